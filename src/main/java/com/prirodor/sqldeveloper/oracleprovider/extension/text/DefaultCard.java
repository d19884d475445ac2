/*
 * Placeholder panel that shows one message, looked up through OracleResources, centred in the
 * panel; it holds no data and has nothing to update after construction.
 */
package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import com.prirodor.sqldeveloper.oracleprovider.OracleResources;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DefaultCard extends JPanel
{
/**************************************************
 * CONSTRUCTOR SECTION
 **************************************************/
public DefaultCard()
  {
  super(new BorderLayout());

  JLabel msgLabel = new JLabel(OracleResources.getInstance().getText("OracleTextFrame.DefaultCard.msg.selectObject"));
  // Centred on both axes because BorderLayout.CENTER stretches the label over the whole panel, so
  // the text ends up in the middle of the card.
  msgLabel.setHorizontalAlignment(SwingConstants.CENTER);
  msgLabel.setVerticalAlignment(SwingConstants.CENTER);
  add(msgLabel, BorderLayout.CENTER);
  }

/**************************************************
 * CARD SECTION
 **************************************************/
public String getCardName()
  {
  // Fixed name this card reports; it differs from the names the other cards return.
  return "default";
  }

}
