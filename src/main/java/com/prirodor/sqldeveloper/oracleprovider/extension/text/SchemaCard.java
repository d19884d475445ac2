/*
 * Shows the name of one schema in a single read-only field inside a titled panel; setSchema
 * overwrites that field each time it is called.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SchemaCard extends JPanel
{
private final JTextField                   nameField;

/**************************************************
 * CONSTRUCTOR SECTION
 **************************************************/
public SchemaCard()
  {
  super(new BorderLayout());

  JPanel  mainPanel = new JPanel(new TableLayout());
  // Titled border with 4-pixel padding on the left, bottom and right, matching the index and
  // preference cards.
  mainPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(OracleResources.getInstance().getText("OracleTextFrame.SchemaCard.title")), BorderFactory.createEmptyBorder(0,4,4,4)));
  nameField = new JTextField();
  nameField.setEditable(false);
  mainPanel.add(new JLabel(new StringBuffer().append(OracleResources.getInstance().getText("OracleTextFrame.SchemaCard.field.name")).append(":").toString()));
  mainPanel.add(nameField);
  add(mainPanel, BorderLayout.CENTER);
  }

/**************************************************
 * CARD SECTION
 **************************************************/
public String getCardName()
  {
  // Fixed name this card reports.
  return "schema";
  }

/**************************************************
 * SCHEMA SECTION
 **************************************************/
public void setSchema(OracleTextObject.Schema schema)
  {
  // schema must be non-null; its name replaces whatever the field showed before.
  nameField.setText(schema.name);
  }

}
