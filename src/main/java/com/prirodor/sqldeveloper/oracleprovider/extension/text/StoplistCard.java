/*
 * Shows a stoplist's owner, name and count in a read-only Swing card. The constructor builds the
 * titled panel with three non-editable fields. setStoplist refreshes them from a stoplist object
 * each time a different stoplist is shown.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class StoplistCard extends JPanel {

  private final JTextField ownerField;
  private final JTextField nameField;
  private final JTextField countField;

  public StoplistCard() {
    super(new java.awt.BorderLayout(0, 0));

    JPanel propertiesPanel = new JPanel(new TableLayout());
    propertiesPanel.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(OracleResources.getInstance().getText("OracleTextFrame.StoplistCard.title")),
        BorderFactory.createEmptyBorder(0, 4, 4, 4)));

    ownerField = new JTextField();
    ownerField.setEditable(false);
    propertiesPanel.add(new JLabel(OracleResources.getInstance().getText("OracleTextFrame.StoplistCard.field.splOwner") + ":"));
    propertiesPanel.add(ownerField);

    nameField = new JTextField();
    nameField.setEditable(false);
    propertiesPanel.add(new JLabel(OracleResources.getInstance().getText("OracleTextFrame.StoplistCard.field.splName") + ":"));
    propertiesPanel.add(nameField);

    // Non-editable like the others; the count arrives as an object and is shown in its string
    // form.
    countField = new JTextField();
    countField.setEditable(false);
    propertiesPanel.add(new JLabel(OracleResources.getInstance().getText("OracleTextFrame.StoplistCard.field.splCount") + ":"));
    propertiesPanel.add(countField);

    add(propertiesPanel, BorderLayout.CENTER);
  }

  /**
   * Fixed key for this card, matching neither "section" nor "sectionGroup".
   */
  public String getCardName() {
    return "stoplist";
  }

  public void setStoplist(OracleTextObject.Stoplist stoplist) {
    ownerField.setText(stoplist.splOwner);
    nameField.setText(stoplist.splName);
    // splCount is turned into text with toString, so it must be non-null, unlike owner and name,
    // which go to setText directly.
    countField.setText(stoplist.splCount.toString());
  }
}
