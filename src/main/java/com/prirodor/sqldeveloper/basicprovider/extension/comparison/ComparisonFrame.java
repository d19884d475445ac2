/*
 * An internal desktop window where the user picks two catalog/schema targets and a set of
 * comparison options, then starts a comparison. The constructor builds the whole interface: two
 * choosers preset to the currently selected adapter, tabbed groups of check boxes and Start/Close
 * buttons. It then adds the frame to the desktop and shows it, so constructing it is all a caller
 * has to do. Start calls compare, which copies every check box into a ComparisonOptions under its
 * key, creates a report document and runs a ComparisonWorker through an abortable worker dialog.
 * The table and view master boxes enable or disable their dependent boxes through
 * registerOptionGroup.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.comparison;

import com.prirodor.layout.BarLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchema;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchemaChooser;
import com.prirodor.sqldeveloper.base.ui.desktop.AbstractInternalFrame;
import com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent;
import com.prirodor.sqldeveloper.base.util.WorkerDialog;
import com.prirodor.sqldeveloper.basicprovider.BasicIconFactory;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.swing.ErrorPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.Document;

class ComparisonFrame extends AbstractInternalFrame {
  private final Environment _environment;
  /**
   * Left and right choosers supply the two sides of the comparison; compare reads their current
   * selection only when Start is pressed.
   */
  private final AdapterCatalogSchemaChooser _leftCatalogSchemaChooser;
  private final AdapterCatalogSchemaChooser _rightCatalogSchemaChooser;
  /**
   * Each check box is read only in compare, by its selected state; the enabled state set by the
   * option groups is not consulted there.
   */
  private final JCheckBox _ignoreCaseOption;
  private final JCheckBox _ignoreGeneratedOption;
  private final JCheckBox _includeTablesOption;
  private final JCheckBox _includeTablePrimaryKeyOption;
  private final JCheckBox _includeTableForeignKeyOption;
  private final JCheckBox _includeTableUniqueKeyOption;
  private final JCheckBox _includeTableCheckConstraintOption;
  private final JCheckBox _includeTableIndexOption;
  private final JCheckBox _includeTableTriggerOption;
  private final JCheckBox _includeTableRowCountOption;
  private final JCheckBox _includeViewsOption;
  private final JCheckBox _includeViewRowCountOption;
  private final JCheckBox _includeProceduresOption;
  private final JCheckBox _includeFunctionsOption;
  private final JCheckBox _includeRoutineModifiersOption;
  private final JCheckBox _includeColumnDataTypeOption;
  private final JCheckBox _includeColumnTypeNameOption;
  private final JCheckBox _includeColumnSizeOption;
  private final JCheckBox _includeColumnNullableOption;
  private final JCheckBox _includeColumnDefaultValueOption;
  private final JCheckBox _includeColumnOrdinalPositionOption;
  private final JCheckBox _includeColumnRemarkOption;

  public ComparisonFrame(Environment environment) {
    super(BasicResources.getInstance().getText("ComparisonFrame.title"), false, true, false, true);

    setFrameIcon(BasicIconFactory.getInstance().getIcon("comparison"));

    _environment = environment;

    Resources resources = BasicResources.getInstance();

    JPanel mainPanel = new JPanel(new BarLayout(1, -1, 1, 4));

    // - Left / Right
    _leftCatalogSchemaChooser = new AdapterCatalogSchemaChooser(_environment);

    JPanel leftPanel = new JPanel(new BorderLayout(4, 4));
    leftPanel.setBorder(
        BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(resources.getText("ComparisonFrame.field.left")),
            BorderFactory.createEmptyBorder(0, 4, 4, 4)
        )
    );
    leftPanel.add(_leftCatalogSchemaChooser, BorderLayout.CENTER);
    mainPanel.add(leftPanel);

    _rightCatalogSchemaChooser = new AdapterCatalogSchemaChooser(_environment);

    JPanel rightPanel = new JPanel(new BorderLayout(4, 4));
    rightPanel.setBorder(
        BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(resources.getText("ComparisonFrame.field.right")),
            BorderFactory.createEmptyBorder(0, 4, 4, 4)
        )
    );
    rightPanel.add(_rightCatalogSchemaChooser, BorderLayout.CENTER);
    mainPanel.add(rightPanel);

    // Both sides start on the same selected adapter so the user only has to change what differs;
    // when no adapter is selected the choosers are left empty, and compare will beep until both
    // sides are chosen.
    Adapter selectedAdapter = environment.getIdeContext().getAdapterSelectionModel().getSelectedAdapter();
    if (selectedAdapter != null) {
      _leftCatalogSchemaChooser.setAdapter(selectedAdapter);
      _rightCatalogSchemaChooser.setAdapter(selectedAdapter);
    }

    // - Options
    // - Global Options
    _ignoreCaseOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.ignoreCase"), true);
    _ignoreGeneratedOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.ignoreGenerated"), true);

    // - Tables
    _includeTablesOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeTables"), true);
    _includeTablePrimaryKeyOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeTablePrimaryKey"), true);
    _includeTableForeignKeyOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeTableForeignKey"), true);
    _includeTableUniqueKeyOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeTableUniqueKey"), true);
    _includeTableCheckConstraintOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeTableCheckConstraint"), true);
    _includeTableIndexOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeTableIndex"), true);
    _includeTableTriggerOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeTableTrigger"), true);
    _includeTableRowCountOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeTableRowCount"), false);

    // - Views
    _includeViewsOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeViews"), true);
    _includeViewRowCountOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeViewRowCount"), false);

    // - Routines
    _includeProceduresOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeProcedures"), true);
    _includeFunctionsOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeFunctions"), true);
    _includeRoutineModifiersOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeRoutineModifiers"), true);

    // - Columns
    _includeColumnDataTypeOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeColumnDataType"), true);
    _includeColumnTypeNameOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeColumnTypeName"), true);
    _includeColumnSizeOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeColumnSize"), true);
    _includeColumnNullableOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeColumnNullable"), true);
    _includeColumnDefaultValueOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeColumnDefaultValue"), true);
    _includeColumnOrdinalPositionOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeColumnOrdinalPosition"), false);
    _includeColumnRemarkOption = new JCheckBox(resources.getText("ComparisonFrame.field.option.includeColumnRemark"), false);

    JTabbedPane optionsTabbedPane = new JTabbedPane();

    // - Options
    JPanel optionsPanel = new JPanel(new BarLayout(1, 2, 1, 0));
    optionsPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    optionsPanel.add(_ignoreCaseOption);
    optionsPanel.add(_ignoreGeneratedOption);
    optionsTabbedPane.addTab(resources.getText("ComparisonFrame.field.options"), optionsPanel);

    // - Table Options
    JPanel tableOptionsPanel = new JPanel(new BarLayout(1, 2, 1, 0));
    tableOptionsPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    tableOptionsPanel.add(_includeTablesOption);
    tableOptionsPanel.add(_includeTablePrimaryKeyOption);
    tableOptionsPanel.add(_includeTableForeignKeyOption);
    tableOptionsPanel.add(_includeTableUniqueKeyOption);
    tableOptionsPanel.add(_includeTableCheckConstraintOption);
    tableOptionsPanel.add(_includeTableIndexOption);
    tableOptionsPanel.add(_includeTableTriggerOption);
    tableOptionsPanel.add(_includeTableRowCountOption);
    // Must run after the check boxes are created; it greys out every table sub-option while
    // "include tables" is unchecked, and those sub-options still pass their own checked state into
    // the options.
    registerOptionGroup(_includeTablesOption,
        new JComponent[]{
            _includeTablePrimaryKeyOption,
            _includeTableForeignKeyOption,
            _includeTableUniqueKeyOption,
            _includeTableCheckConstraintOption,
            _includeTableIndexOption,
            _includeTableTriggerOption,
            _includeTableRowCountOption
        }
    );
    optionsTabbedPane.addTab(resources.getText("ComparisonFrame.field.tableOptions"), _environment.getIdeContext().getIcon("object/table"), tableOptionsPanel);

    // - View Options
    JPanel viewOptionsPanel = new JPanel(new BarLayout(1, 2, 1, 0));
    viewOptionsPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    viewOptionsPanel.add(_includeViewsOption);
    viewOptionsPanel.add(_includeViewRowCountOption);
    // The view row count box follows the "include views" box in the same way.
    registerOptionGroup(_includeViewsOption, new JComponent[]{ _includeViewRowCountOption });
    optionsTabbedPane.addTab(resources.getText("ComparisonFrame.field.viewOptions"), _environment.getIdeContext().getIcon("object/view"), viewOptionsPanel);

    // - Column Options
    JPanel columnOptionsPanel = new JPanel(new BarLayout(1, 2, 1, 0));
    columnOptionsPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    columnOptionsPanel.add(_includeColumnDataTypeOption);
    columnOptionsPanel.add(_includeColumnTypeNameOption);
    columnOptionsPanel.add(_includeColumnSizeOption);
    columnOptionsPanel.add(_includeColumnNullableOption);
    columnOptionsPanel.add(_includeColumnDefaultValueOption);
    columnOptionsPanel.add(_includeColumnOrdinalPositionOption);
    columnOptionsPanel.add(_includeColumnRemarkOption);
    // Column options have no master box, so they always stay enabled.
    optionsTabbedPane.addTab(resources.getText("ComparisonFrame.field.columnOptions"), _environment.getIdeContext().getIcon("object/tableColumn"), columnOptionsPanel);

    // - Routine Options
    JPanel routineOptionsPanel = new JPanel(new BarLayout(1, 2, 1, 0));
    routineOptionsPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    routineOptionsPanel.add(_includeProceduresOption);
    routineOptionsPanel.add(_includeFunctionsOption);
    routineOptionsPanel.add(_includeRoutineModifiersOption);
    // Routine options have no master box either, so the modifiers box stays enabled even when
    // procedures and functions are both unchecked.
    optionsTabbedPane.addTab(resources.getText("ComparisonFrame.field.routineOptions"), _environment.getIdeContext().getIcon("object/routine"), routineOptionsPanel);

    mainPanel.add(optionsTabbedPane);

    JPanel buttonPanel = new JPanel(new BarLayout(0, 4, -2, 8));
    // Both button actions are inner classes that call back into this frame.
    buttonPanel.add(new JButton(new StartAction()));
    buttonPanel.add(new JButton(new CloseAction()));

    // - Layout
    JPanel contentPanel = new JPanel(new BorderLayout(8, 8));
    contentPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    contentPanel.add(mainPanel, BorderLayout.CENTER);
    contentPanel.add(buttonPanel, BorderLayout.SOUTH);
    setContentPane(contentPanel);

    // Fixed size: the window is packed to its preferred size and the user cannot resize it
    // afterwards.
    setResizable(false);
    pack();
    // Widens to a minimum of 480 pixels while keeping the packed height, e.g. a packed 420x300
    // becomes 480x300; wider packs are left as they are.
    if (getSize().width < 480) {
      setSize(480, getSize().height);
    }

    // The position is taken from the desktop's cascade before the frame is added, so new
    // comparison windows are offset from earlier ones.
    setLocation(_environment.getIdeContext().getDesktopComponent().getNextCascadingLocation());
    _environment.getIdeContext().getDesktopComponent().add(this, DesktopComponent.DOC_LAYER);
    try {
      setVisible(true);
      // A listener may veto selection with PropertyVetoException; it is ignored, leaving the frame
      // visible but not selected.
      setSelected(true);
    } catch (PropertyVetoException ignored) {
      // Ignore.
    }
  }

  /**
   * Ties the enabled state of the dependent components to the selected state of the master box.
   * The final copies let the anonymous listener reach the arguments.
   */
  private void registerOptionGroup(JCheckBox option, JComponent[] components) {
    final JCheckBox _option = option;
    final JComponent[] _components = components;

    option.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent changeEvent) {
        // A button's ChangeListener also fires on pressed and rollover changes, not only on
        // selection; re-applying the same state each time is harmless because it is derived from
        // isSelected.
        setEnabled(_components, _option.isSelected());
      }
    });

    // The listener only reacts to later changes, so the current state is applied once here; with
    // the default checked masters the dependents start enabled.
    setEnabled(_components, _option.isSelected());
  }

  /**
   * Enables or disables every element; an empty array does nothing.
   */
  private void setEnabled(JComponent[] components, boolean enabled) {
    for (int i = 0; i < components.length; i++) {
      components[i].setEnabled(enabled);
    }
  }

  /**
   * Reads both chooser selections, builds the options and report document, and runs the worker.
   * Each press of Start creates a new report document and a new worker.
   */
  private void compare() {
    AdapterCatalogSchema leftCatalogSchema = _leftCatalogSchemaChooser.getAdapterCatalogSchema();
    AdapterCatalogSchema rightCatalogSchema = _rightCatalogSchemaChooser.getAdapterCatalogSchema();

    // Both sides must be chosen; if either is null the frame only beeps and nothing is created.
    if (leftCatalogSchema != null && rightCatalogSchema != null) {
      // Every key is set explicitly, including unchecked ones, because getBoolean would also
      // report a missing key as false.
      ComparisonOptions options = new ComparisonOptions();
      options.setBoolean(ComparisonOptions.IGNORE_CASE_OPTION, _ignoreCaseOption.isSelected());
      options.setBoolean(ComparisonOptions.IGNORE_GENERATED_OPTION, _ignoreGeneratedOption.isSelected());
      options.setBoolean(ComparisonOptions.INCLUDE_TABLES, _includeTablesOption.isSelected());
      options.setBoolean(ComparisonOptions.INCLUDE_TABLE_PRIMARY_KEY, _includeTablePrimaryKeyOption.isSelected());
      options.setBoolean(ComparisonOptions.INCLUDE_TABLE_FOREIGN_KEY, _includeTableForeignKeyOption.isSelected());
      options.setBoolean(ComparisonOptions.INCLUDE_TABLE_UNIQUE_KEY, _includeTableUniqueKeyOption.isSelected());
      options.setBoolean(ComparisonOptions.INCLUDE_TABLE_CHECK_CONSTRAINT, _includeTableCheckConstraintOption.isSelected());
      options.setBoolean(ComparisonOptions.INCLUDE_TABLE_INDEX, _includeTableIndexOption.isSelected());
      options.setBoolean(ComparisonOptions.INCLUDE_TABLE_TRIGGER, _includeTableTriggerOption.isSelected());
      options.setBoolean(ComparisonOptions.INCLUDE_TABLE_ROW_COUNT, _includeTableRowCountOption.isSelected());
      options.setBoolean(ComparisonOptions.INCLUDE_VIEWS, _includeViewsOption.isSelected());
      options.setBoolean(ComparisonOptions.INCLUDE_VIEW_ROW_COUNT, _includeViewRowCountOption.isSelected());
      options.setBoolean(ComparisonOptions.INCLUDE_PROCEDURES, _includeProceduresOption.isSelected());
      options.setBoolean(ComparisonOptions.INCLUDE_FUNCTIONS, _includeFunctionsOption.isSelected());
      options.setBoolean(ComparisonOptions.INCLUDE_ROUTINE_MODIFIER, _includeRoutineModifiersOption.isSelected());
      options.setBoolean(ComparisonOptions.INCLUDE_COLUMN_DATA_TYPE_OPTION, _includeColumnDataTypeOption.isSelected());
      options.setBoolean(ComparisonOptions.INCLUDE_COLUMN_TYPE_NAME_OPTION, _includeColumnTypeNameOption.isSelected());
      options.setBoolean(ComparisonOptions.INCLUDE_COLUMN_SIZE_OPTION, _includeColumnSizeOption.isSelected());
      options.setBoolean(ComparisonOptions.INCLUDE_COLUMN_NULLABLE_OPTION, _includeColumnNullableOption.isSelected());
      options.setBoolean(ComparisonOptions.INCLUDE_COLUMN_DEFAULT_VALUE_OPTION, _includeColumnDefaultValueOption.isSelected());
      options.setBoolean(ComparisonOptions.INCLUDE_COLUMN_ORDINAL_POSITION_OPTION, _includeColumnOrdinalPositionOption.isSelected());
      options.setBoolean(ComparisonOptions.INCLUDE_COLUMN_REMARKS_OPTION, _includeColumnRemarkOption.isSelected());

      // The report title joins both sides through their string forms, e.g. "<title> (left -
      // right)".
      Document reportDocument = _environment.getIdeContext().createReportDocument(
          BasicResources.getInstance().getText("ComparisonWorker.title") + " (" + leftCatalogSchema + " - " + rightCatalogSchema + ")",
          BasicIconFactory.getInstance().getIcon("comparisonReport")
      );

      ComparisonWorker comparisonWorker = new ComparisonWorker(_environment, leftCatalogSchema, rightCatalogSchema, options, reportDocument);

      try {
          // Any exception thrown out of the worker dialog is shown in an error dialog over the
          // main IDE frame, titled with this window's title; the comparison frame stays open.
          WorkerDialog.invokeAbortable(
            _environment.getIdeContext().getFrame(),
            BasicResources.getInstance().getText("ComparisonWorker.msg.worker"),
            BasicIconFactory.getInstance().getIcon("comparisonLarge"),
            comparisonWorker
          );
      } catch (Exception ex) {
        ErrorPane.showErrorDialog(_environment.getIdeContext().getFrame(), getTitle(), ex);
      }
    } else {
      getToolkit().beep();
    }
  }

  /**
   * Button action that starts a comparison with the current choices.
   */
  private class StartAction extends AbstractAction {
    public StartAction() {
      super(BasicResources.getInstance().getText("ComparisonFrame.StartAction.name"));
    }

    public void actionPerformed(ActionEvent actionEvent) {
      compare();
    }
  }

  /**
   * Button action that disposes the frame; the chosen sides and options are not kept anywhere
   * else.
   */
  private class CloseAction extends AbstractAction {
    public CloseAction() {
      super(BasicResources.getInstance().getText("ComparisonFrame.CloseAction.name"));
    }

    public void actionPerformed(ActionEvent actionEvent) {
      dispose();
    }
  }
}
