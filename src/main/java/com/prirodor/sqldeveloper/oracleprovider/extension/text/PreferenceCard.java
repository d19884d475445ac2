/*
 * Displays one Oracle Text preference as four read-only fields plus a two-column table of
 * attribute and value pairs. setPreference fills the fields and hands the value array to the inner
 * table model. The model replaces its rows and fires delete and insert events so the JTable
 * redraws from the new data.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

public class PreferenceCard extends JPanel
{
private final JTextField                   preOwnerField;
private final JTextField                   preNameField;
private final JTextField                   preClassField;
private final JTextField                   preObjectField;
/**
 * Backs the attribute and value table; setValues replaces its rows in place instead of a new model
 * being built.
 */
private final PreferenceValueTableModel    valueModel;

/**************************************************
 * CONSTRUCTOR SECTION
 **************************************************/
public PreferenceCard()
  {
  super(new BorderLayout());

  JPanel  mainPanel = new JPanel(new TableLayout());
          mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(OracleResources.getInstance().getText("OracleTextFrame.PreferenceCard.title")), BorderFactory.createEmptyBorder(0,4,4,4)));
          preOwnerField = new JTextField();
          preOwnerField.setEditable(false);
          mainPanel.add(new JLabel(new StringBuffer().append(OracleResources.getInstance().getText("OracleTextFrame.PreferenceCard.field.preOwner")).append(":").toString()));
          mainPanel.add(preOwnerField);
          preNameField = new JTextField();
          preNameField.setEditable(false);
          mainPanel.add(new JLabel(new StringBuffer().append(OracleResources.getInstance().getText("OracleTextFrame.PreferenceCard.field.preName")).append(":").toString()));
          mainPanel.add(preNameField);
          preClassField = new JTextField();
          preClassField.setEditable(false);
          mainPanel.add(new JLabel(new StringBuffer().append(OracleResources.getInstance().getText("OracleTextFrame.PreferenceCard.field.preClass")).append(":").toString()));
          mainPanel.add(preClassField);
          preObjectField = new JTextField();
          preObjectField.setEditable(false);
          mainPanel.add(new JLabel(new StringBuffer().append(OracleResources.getInstance().getText("OracleTextFrame.PreferenceCard.field.preObject")).append(":").toString()));
          mainPanel.add(preObjectField);
          valueModel = new PreferenceValueTableModel();
  JTable  prvTable = new JTable(valueModel);
          // With auto-resize off, the 100 and 300 pixel preferred widths of the attribute and
          // value columns are kept, and a wider table scrolls horizontally inside its scroll pane.
          prvTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
          // A 64 by 64 preferred viewport keeps the table from asking the layout for a large area.
          prvTable.setPreferredScrollableViewportSize(new Dimension(64, 64));
          prvTable.getColumnModel().getColumn(0).setPreferredWidth(100);
          prvTable.getColumnModel().getColumn(1).setPreferredWidth(300);
          mainPanel.add(new JLabel(new StringBuffer().append(OracleResources.getInstance().getText("OracleTextFrame.PreferenceCard.field.prvValues")).append(":").toString()));
          mainPanel.add(new JScrollPane(prvTable));
  add(mainPanel, BorderLayout.CENTER);
  }

/**************************************************
 * CARD SECTION
 **************************************************/
public String getCardName()
  {
  return "preference";
  }

/**************************************************
 * PREFERENCE SECTION
 **************************************************/
public void setPreference(OracleTextObject.Preference preference, OracleTextObject.PreferenceValue[] vals)
  {
  // preference and vals must both be non-null; an empty vals leaves the table with no rows.
  preOwnerField.setText(preference.preOwner);
  preNameField.setText(preference.preName);
  preClassField.setText(preference.preClass);
  preObjectField.setText(preference.preObject);
  valueModel.setValues(vals);
  }

/**************************************************
 * INTERNAL CLASS SECTION
 **************************************************/
private class PreferenceValueTableModel extends AbstractTableModel
{
/**
 * Never null: it starts as an empty array, and setValues stores the caller's array itself.
 */
private OracleTextObject.PreferenceValue[] values;

public PreferenceValueTableModel()
  {
  super();
  values = new OracleTextObject.PreferenceValue[0];
  }

public void setValues(OracleTextObject.PreferenceValue[] values)
  {
  // Old rows are reported deleted while the model is briefly empty, so the table sees a row count
  // of zero at that event; the new rows are then reported inserted. With 3 old and 5 new values
  // this fires rowsDeleted(0, 2) and then rowsInserted(0, 4).
  int rowCount = this.values.length;
  if (rowCount > 0)
    {
    this.values = new OracleTextObject.PreferenceValue[0];
    fireTableRowsDeleted(0, rowCount-1);
    }
  this.values = values;
  // An empty array fires no insert event, since the range would run from 0 to -1.
  if (this.values.length > 0)
    {
    fireTableRowsInserted(0, this.values.length-1);
    }
  }

public int getColumnCount()
  {
  return 2;
  }

public int getRowCount()
  {
  return values.length;
  }

public Object getValueAt(int rowIndex, int columnIndex)
  {
  // rowIndex must lie between 0 and values.length - 1; column 0 gives the attribute, column 1
  // gives the value, and any other column throws.
  OracleTextObject.PreferenceValue obj = values[rowIndex];

  switch (columnIndex)
    {
    case 0:
      return obj.prvAttribute;
    case 1:
      return obj.prvValue;
    default:
      throw new IndexOutOfBoundsException();
    }
  }

public String getColumnName(int columnIndex)
  {
  // Header text is looked up through OracleResources on every call; columns beyond 1 throw, as in
  // getValueAt.
  switch (columnIndex)
    {
    case 0:
      return OracleResources.getInstance().getText("OracleTextFrame.PreferenceCard.field.prvAttribute");
    case 1:
      return OracleResources.getInstance().getText("OracleTextFrame.PreferenceCard.field.prvValue");
    default:
      throw new IndexOutOfBoundsException();
    }
  }

}

}
