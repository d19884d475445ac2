/*
 * Shows a section group's owner, name and type in a read-only Swing card. The constructor builds
 * three non-editable fields under a titled border. setSectionGroup fills them from a section group
 * object whenever the group shown changes.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SectionGroupCard extends JPanel {

  private final JTextField ownerField;
  private final JTextField nameField;
  private final JTextField typeField;

  public SectionGroupCard() {
    super(new java.awt.BorderLayout(0, 0));

    JPanel propertiesPanel = new JPanel(new TableLayout());
    // The inner empty border pads the content 4 pixels on the left, bottom and right, leaving the
    // top to the title.
    propertiesPanel.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(OracleResources.getInstance().getText("OracleTextFrame.SectionGroupCard.title")),
        BorderFactory.createEmptyBorder(0, 4, 4, 4)));

    ownerField = new JTextField();
    ownerField.setEditable(false);
    propertiesPanel.add(new JLabel(OracleResources.getInstance().getText("OracleTextFrame.SectionGroupCard.field.sgpOwner") + ":"));
    propertiesPanel.add(ownerField);

    nameField = new JTextField();
    nameField.setEditable(false);
    propertiesPanel.add(new JLabel(OracleResources.getInstance().getText("OracleTextFrame.SectionGroupCard.field.sgpName") + ":"));
    propertiesPanel.add(nameField);

    typeField = new JTextField();
    typeField.setEditable(false);
    propertiesPanel.add(new JLabel(OracleResources.getInstance().getText("OracleTextFrame.SectionGroupCard.field.sgpType") + ":"));
    propertiesPanel.add(typeField);

    add(propertiesPanel, BorderLayout.CENTER);
  }

  /**
   * Fixed key for this card; it differs from "section" and "stoplist", used by the sibling cards.
   */
  public String getCardName() {
    return "sectionGroup";
  }

  /**
   * Replaces all three values at once; sectionGroup must not be null.
   */
  public void setSectionGroup(OracleTextObject.SectionGroup sectionGroup) {
    ownerField.setText(sectionGroup.sgpOwner);
    nameField.setText(sectionGroup.sgpName);
    typeField.setText(sectionGroup.sgpType);
  }

}
