/*
 * Builds a banner page whose center shows a bold title, body text and a footnote as word-wrapped
 * text areas that look like labels, on a white panel. The three areas are created with the page,
 * so their setters work before the panel is built. createCenterComponent stacks them north, center
 * and south.
 */
package com.prirodor.swing.wizard.page;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class WelcomePage extends BannerPage {
  /**
   * One empty 20-pixel border is shared by all three text areas.
   */
  private static final Border BORDER = BorderFactory.createEmptyBorder(20, 20, 20, 20);

  private static final Color BACKGROUND = Color.WHITE;
  private static final Color FOREGROUND = Color.BLACK;

  private final JTextArea _title = createTextArea(true);
  private final JTextArea _text = createTextArea(false);
  private final JTextArea _footnote = createTextArea(false);

  public WelcomePage(String name) {
    super(name);
  }

  private JTextArea createTextArea(boolean title) {
    // The styling sits in updateUI so it is applied again after super.updateUI reinstalls
    // look-and-feel defaults, which would otherwise reset opacity, border, colour and font.
    JTextArea area = new JTextArea() {
      @Override
      public void updateUI() {
        super.updateUI();
        setOpaque(false);
        setFocusable(false);
        // With no focus, a hidden caret and the default cursor, the area behaves like a label that
        // can still wrap.
        getCaret().setVisible(false);
        setBorder(BORDER);
        setForeground(FOREGROUND);
        Font font = UIManager.getFont("Label.font");

        // Only the title area uses the bold form of the label font.
        if (title)
          font = font.deriveFont(Font.BOLD);

        setFont(font);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    };

    area.setLineWrap(true);
    area.setWrapStyleWord(true);
    // Twenty columns give the wrapped area a preferred width of at least 20 character widths.
    area.setColumns(20);

    return area;
  }

  @Override
  protected final Component createCenterComponent() {
    // The 8-pixel gap separates the three areas vertically, and the white background is set in
    // updateUI for the same reason as in the text areas.
    JPanel panel = new JPanel(new BorderLayout(0, 8)) {
      @Override
      public void updateUI() {
        super.updateUI();
        setOpaque(true);
        setBackground(BACKGROUND);
      }
    };

    panel.add(_title, BorderLayout.NORTH);
    panel.add(_text, BorderLayout.CENTER);
    panel.add(_footnote, BorderLayout.SOUTH);

    return panel;
  }

  public String getTitle() {
    return _title.getText();
  }

  public void setTitle(String title) {
    _title.setText(title);
  }

  public String getText() {
    return _text.getText();
  }

  public void setText(String text) {
    _text.setText(text);
  }

  public String getFootnote() {
    return _footnote.getText();
  }

  public void setFootnote(String footnote) {
    _footnote.setText(footnote);
  }
}
