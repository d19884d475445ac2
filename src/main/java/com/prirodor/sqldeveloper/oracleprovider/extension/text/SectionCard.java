/*
 * Builds a read-only Swing card that shows one text section's owner, name, section group, type,
 * tag and visibility. The constructor lays out each caption and its field once. setSection then
 * copies a section's values into them and can be called again to switch the section shown.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.oracleprovider.OracleResources;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SectionCard extends JPanel {

  /**
   * The text fields are made non-editable, so they only display values pushed in by setSection.
   */
  private final JTextField ownerField;
  private final JTextField nameField;
  private final JTextField sectionGroupField;
  private final JTextField typeField;
  private final JTextField tagField;
  /**
   * A check box has no editable flag, so it is disabled instead; the user cannot toggle it.
   */
  private final JCheckBox visibleCheckBox;

  public SectionCard() {
    super(new java.awt.BorderLayout(0, 0));

    JPanel propertiesPanel = new JPanel(new TableLayout());
    // The titled border is outside, with 4 pixels of inner padding on the left, bottom and right
    // and none on top.
    propertiesPanel.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createTitledBorder(OracleResources.getInstance().getText("OracleTextFrame.SectionCard.title")),
        BorderFactory.createEmptyBorder(0, 4, 4, 4)));

    ownerField = new JTextField();
    ownerField.setEditable(false);
    // Each caption gets a trailing colon and is added just before the field it names.
    propertiesPanel.add(new JLabel(OracleResources.getInstance().getText("OracleTextFrame.SectionCard.field.secOwner") + ":"));
    propertiesPanel.add(ownerField);

    nameField = new JTextField();
    nameField.setEditable(false);
    propertiesPanel.add(new JLabel(OracleResources.getInstance().getText("OracleTextFrame.SectionCard.field.secName") + ":"));
    propertiesPanel.add(nameField);

    sectionGroupField = new JTextField();
    sectionGroupField.setEditable(false);
    propertiesPanel.add(new JLabel(OracleResources.getInstance().getText("OracleTextFrame.SectionCard.field.secSectionGroup") + ":"));
    propertiesPanel.add(sectionGroupField);

    typeField = new JTextField();
    typeField.setEditable(false);
    propertiesPanel.add(new JLabel(OracleResources.getInstance().getText("OracleTextFrame.SectionCard.field.secType") + ":"));
    propertiesPanel.add(typeField);

    tagField = new JTextField();
    tagField.setEditable(false);
    propertiesPanel.add(new JLabel(OracleResources.getInstance().getText("OracleTextFrame.SectionCard.field.secTag") + ":"));
    propertiesPanel.add(tagField);

    visibleCheckBox = new JCheckBox();
    visibleCheckBox.setEnabled(false);
    propertiesPanel.add(new JLabel(OracleResources.getInstance().getText("OracleTextFrame.SectionCard.field.secVisible") + ":"));
    propertiesPanel.add(visibleCheckBox);

    add(propertiesPanel, BorderLayout.CENTER);
  }

  /**
   * Fixed key for this card, distinct from the sibling cards' "sectionGroup" and "stoplist".
   */
  public String getCardName() {
    return "section";
  }

  /**
   * Overwrites every displayed value; section must not be null.
   */
  public void setSection(OracleTextObject.Section section) {
    ownerField.setText(section.secOwner);
    nameField.setText(section.secName);
    sectionGroupField.setText(section.secSectionGroup);
    typeField.setText(section.secType);
    tagField.setText(section.secTag);
    // Only the exact string "Y" checks the box; "N", "y" or null all leave it cleared. Putting the
    // constant first keeps a null secVisible from being dereferenced.
    visibleCheckBox.setSelected("Y".equals(section.secVisible));
  }
}
