/*
 * Shows a form for an Oracle sequence's schema, name, value bounds, start value, increment and the
 * order, cache and cycle options, and turns the entries into a BasicSequence. Callers use create
 * or alter. Each one builds the dialog against the owner window of a component, fills the fields,
 * shows the dialog and then reads getResult. For a new sequence the fields get defaults; for an
 * altered one they get the existing values. ok validates the entries, stores the built sequence in
 * result and disposes the dialog, while cancel clears result. The cache checkbox controls whether
 * the cache-size spinner is enabled.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter.command;

import com.prirodor.layout.BarLayout;
import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Sequence;
import com.prirodor.sqldeveloper.base.adapter.object.Sequences;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.ui.OptionDialog;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSequence;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;
import com.prirodor.swing.SpinnerBigDecimalModel;
import com.prirodor.util.Windows;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class OracleSequenceDialog extends OptionDialog
{
   /**
    * Fills in the schema from sequences when one is given and leaves the name blank. Returns the
    * entered sequence, or null when the dialog was cancelled or ok never completed.
    */
   public static Sequence create(Environment environment, Adapter adapter, Component component, Sequences sequences)
   {
      OracleSequenceDialog dialog = createDialog(environment, adapter, component);
      dialog.initFromSequences(sequences);
      dialog.setVisible(true);
      return dialog.getResult();
   }

   /**
    * Shows an existing sequence with schema and name locked, so only values and options can
    * change. Returns a newly built sequence, or null.
    */
   public static Sequence alter(Environment environment, Adapter adapter, Component component, Sequence sequence)
   {
      OracleSequenceDialog dialog = createDialog(environment, adapter, component);
      dialog.initFromSequence(sequence);
      dialog.setVisible(true);
      return dialog.getResult();
   }

   /**
    * Standalone launch with every argument null, so no schema is filled in, and System.exit ends
    * the run once create returns. If the system look and feel cannot be set, the error is ignored
    * and the default look and feel stays.
    */
   public static void main(String[] args)
   {
      try
      {
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }
      catch (Exception e)
      {
      }
      create(null, null, null, null);
      System.exit(0);
   }

//--------------------------------------------------------------------------------------------------------------------

   private static OracleSequenceDialog createDialog(Environment environment, Adapter adapter, Component component)
   {
      // Picks the constructor that matches the owner window type. Anything that is not a Dialog,
      // including null, goes to the Frame constructor, because casting null to Frame succeeds.
      Window frameOrDialogForComponent = Windows.getFrameOrDialogForComponent(component);
      if (frameOrDialogForComponent instanceof Dialog)
      {
         return new OracleSequenceDialog(environment, adapter, (Dialog)frameOrDialogForComponent);
      }
      else
      {
         return new OracleSequenceDialog(environment, adapter, (Frame)frameOrDialogForComponent);
      }
   }

//--------------------------------------------------------------------------------------------------------------------

   public OracleSequenceDialog(Environment environment, Adapter adapter, Frame frame)
   {
      super(frame, OracleResources.getInstance().getText("OracleSequenceDialog.title"));
      initialize(environment, adapter);
   }

   public OracleSequenceDialog(Environment environment, Adapter adapter, Dialog dialog)
   {
      super(dialog, OracleResources.getInstance().getText("OracleSequenceDialog.title"));
      initialize(environment, adapter);
   }

//--------------------------------------------------------------------------------------------------------------------

   private void initialize(Environment environment, Adapter adapter)
   {
      // Environment and adapter are kept only to be passed into the BasicSequence that ok builds.
      this.environment = environment;
      this.adapter = adapter;

      Resources resources = OracleResources.getInstance();
      schemaField = new JTextField(20);
      nameField = new JTextField(20);
      startWithSpinner = createSpinner(null, 8);
      incrementSpinner = createSpinner(null, 8);
      minValueSpinner = createSpinner(null, 8);
      maxValueSpinner = createSpinner(null, 8);
      orderCheckBox = new JCheckBox(resources.getText("OracleSequenceDialog.field.order"), false);
      cacheCheckBox = new JCheckBox(resources.getText("OracleSequenceDialog.field.cache"), false);
      // The listener keeps the cache-size spinner enabled only while caching is checked. It refers
      // to cacheSizeSpinner, which is assigned a few lines below. This works because no item event
      // can fire before initialize finishes.
      cacheCheckBox.addItemListener(
         new ItemListener()
         {
            public void itemStateChanged(ItemEvent event)
            {
               cacheSizeSpinner.setEnabled(cacheCheckBox.isSelected());
            }
         });
      // Cache size gets a lower bound of 1; the other four spinners are created with no explicit
      // minimum.
      cacheSizeSpinner = createSpinner(BigDecimal.valueOf(1), 3);
      // The initial enabled state is set directly because the listener only reacts to later
      // changes. With the box unchecked, the spinner starts disabled.
      cacheSizeSpinner.setEnabled(cacheCheckBox.isSelected());
      cycleCheckBox = new JCheckBox(resources.getText("OracleSequenceDialog.field.cycle"), false);

      JPanel panel;
      // Three titled panels (identifier, values and options) are stacked in componentPanel, which
      // setComponent installs as the dialog content.
      JPanel componentPanel = new JPanel(new BarLayout(1, -1, 1, 4));

      panel = new JPanel(new TableLayout());
      panel.setBorder(
         BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(resources.getText("OracleSequenceDialog.field.identifier")),
            BorderFactory.createEmptyBorder(0, 4, 4, 4)));
      panel.add(new JLabel(resources.getText("OracleSequenceDialog.field.schema") + ":"));
      panel.add(schemaField);
      panel.add(new JLabel(resources.getText("OracleSequenceDialog.field.sequence") + ":"));
      panel.add(nameField);
      componentPanel.add(panel);

      panel = new JPanel(new TableLayout(4));
      panel.setBorder(
         BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(resources.getText("OracleSequenceDialog.field.values")),
            BorderFactory.createEmptyBorder(0, 4, 4, 4)));
      panel.add(new JLabel(resources.getText("OracleSequenceDialog.field.minValue") + ":"));
      panel.add(minValueSpinner);
      panel.add(new JLabel(resources.getText("OracleSequenceDialog.field.maxValue") + ":"));
      panel.add(maxValueSpinner);
      panel.add(new JLabel(resources.getText("OracleSequenceDialog.field.startWith") + ":"));
      panel.add(startWithSpinner);
      panel.add(new JLabel(resources.getText("OracleSequenceDialog.field.increment") + ":"));
      panel.add(incrementSpinner);
      componentPanel.add(panel);

      panel = new JPanel(new BarLayout(0, 2, 0, 2));
      panel.setBorder(
         BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(resources.getText("OracleSequenceDialog.field.options")),
            BorderFactory.createEmptyBorder(0, 4, 4, 4)));
      panel.add(orderCheckBox);
      // Rigid areas 8 pixels wide separate the order, cache and cycle groups, and the size spinner
      // sits right after its checkbox.
      panel.add(Box.createRigidArea(new Dimension(8, 1)));
      panel.add(cacheCheckBox);
      panel.add(cacheSizeSpinner);
      panel.add(Box.createRigidArea(new Dimension(8, 1)));
      panel.add(cycleCheckBox);
      componentPanel.add(panel);

      setComponent(componentPanel);
   }

   private JSpinner createSpinner(BigDecimal minimum, int columns)
   {
      // A null minimum leaves the model without an explicitly set lower bound.
      SpinnerBigDecimalModel model = new SpinnerBigDecimalModel();
      if (minimum != null)
      {
         model.setMinimum(minimum);
      }
      JSpinner spinner = new JSpinner(model);
      // The "#" pattern displays whole numbers without grouping separators, and the column count
      // only sets the editor width.
      JSpinner.NumberEditor editor = new JSpinner.NumberEditor(spinner, "#");
      editor.getTextField().setColumns(columns);
      spinner.setEditor(editor);
      return spinner;
   }

   protected void ok()
   {
      // An empty schema or sequence name aborts the step. Focus moves to the offending field and
      // the look and feel gives error feedback. The dialog stays open and result is untouched.
      String schemaName = schemaField.getText();
      if (schemaName.length() == 0)
      {
         schemaField.requestFocus();
         UIManager.getLookAndFeel().provideErrorFeedback(this);
         return;
      }
      String sequenceName = nameField.getText();
      if (sequenceName.length() == 0)
      {
         nameField.requestFocus();
         UIManager.getLookAndFeel().provideErrorFeedback(this);
         return;
      }

      // These casts rely on each spinner model holding BigDecimal values.
      BigDecimal minValue = (BigDecimal)minValueSpinner.getValue();
      BigDecimal maxValue = (BigDecimal)maxValueSpinner.getValue();
      BigDecimal startWith = (BigDecimal)startWithSpinner.getValue();
      BigDecimal increment = (BigDecimal)incrementSpinner.getValue();
      boolean order = orderCheckBox.isSelected();
      // Cache size is passed only when caching is checked and is null otherwise, even though the
      // spinner still holds a number.
      BigDecimal cacheSize = cacheCheckBox.isSelected() ? (BigDecimal)cacheSizeSpinner.getValue() : null;
      boolean cycle = cycleCheckBox.isSelected();

      // The arguments come in a different order from the form: increment, cycle, order, cacheSize,
      // then startWith. For example, the defaults with schema HR and name S give min 1, max
      // 999999999999999, increment 1, cycle false, order true, cache null and start 1.
      result = new BasicSequence(environment, adapter, null, GenericSchemaId.valueOf(schemaName), sequenceName,
                                 minValue, maxValue, increment, cycle, order, cacheSize, startWith);
      dispose();
   }

   protected void cancel()
   {
      // Clearing result makes create and alter return null.
      result = null;
      dispose();
   }

   public Sequence getResult()
   {
      return result;
   }

//--------------------------------------------------------------------------------------------------------------------

   private void initFromSequences(Sequences sequences)
   {
      // Defaults for a new sequence are a blank name, values from 1 to 999999999999999 stepping by
      // 1 from 1, and order on. Cache is off with 20 preset, so checking the box later shows a
      // size. Unchecking cache here raises no event, because the box already starts unchecked.
      schemaField.setText(sequences != null ? sequences.getSchemaId().getSchemaName() : "");
      nameField.setText("");
      minValueSpinner.setValue(BigDecimal.valueOf(1));
      maxValueSpinner.setValue(BigDecimal.valueOf(999999999999999L));
      startWithSpinner.setValue(BigDecimal.valueOf(1));
      incrementSpinner.setValue(BigDecimal.valueOf(1));
      orderCheckBox.setSelected(true);
      cacheCheckBox.setSelected(false);
      cacheSizeSpinner.setValue(BigDecimal.valueOf(20));
      cycleCheckBox.setSelected(false);
   }

   private void initFromSequence(Sequence sequence)
   {
      // Schema and name become read-only, so an alter cannot rename or move the sequence. The
      // sequence passed in must be non-null.
      schemaField.setEditable(false);
      nameField.setEditable(false);
      schemaField.setText(sequence.getSchemaId().getSchemaName());
      nameField.setText(sequence.getName());
      minValueSpinner.setValue(sequence.getMinValue());
      maxValueSpinner.setValue(sequence.getMaxValue());
      // The start-with spinner is filled from the sequence's last value.
      startWithSpinner.setValue(sequence.getLastValue());
      incrementSpinner.setValue(sequence.getIncrement());
      // Boolean.TRUE.equals treats a null order or cycle flag as unchecked.
      orderCheckBox.setSelected(Boolean.TRUE.equals(sequence.isOrder()));
      // Checking cache here fires the listener, which enables the size spinner. An uncached
      // sequence shows 20 as the size.
      cacheCheckBox.setSelected(sequence.isCached());
      cacheSizeSpinner.setValue(sequence.isCached() ? sequence.getCacheSize() : BigDecimal.valueOf(20));
      cycleCheckBox.setSelected(Boolean.TRUE.equals(sequence.isCycle()));
   }

//--------------------------------------------------------------------------------------------------------------------

   private Environment environment;
   private Adapter adapter;
   private JTextField schemaField;
   private JTextField nameField;
   private JSpinner minValueSpinner;
   private JSpinner maxValueSpinner;
   private JSpinner startWithSpinner;
   private JSpinner incrementSpinner;
   private JCheckBox orderCheckBox;
   private JCheckBox cacheCheckBox;
   private JSpinner cacheSizeSpinner;
   private JCheckBox cycleCheckBox;
   /**
    * Stays null until ok succeeds, and cancel resets it to null.
    */
   private Sequence result;

}
