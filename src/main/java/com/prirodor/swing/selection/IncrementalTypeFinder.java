package com.prirodor.swing.selection;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.ListModel;
import javax.swing.Timer;

/**
 * Finds the row corresponding to a key event. This class searches the
 * list following each keystroke. Each keystroke is appended and the
 * pattern is matched against values. The search starts at the current
 * selection. The pattern is reset periodically.
 */
public class IncrementalTypeFinder
        implements KeySelectionFinder, JComboBox.KeySelectionManager
{
  /** Instance fields. */
  private int     _mode = PREFIX;
  private Timer   _timer;
  private String  _pattern = "";
  private boolean _beepEnabled = true;

  /** Select strings starting with the key. This is the default setting. */
  public static final int PREFIX = 0;

  /** Select strings containing the key. */
  public static final int INFIX = 1;

  /** Select strings ending with the key. */
  public static final int SUFFIX = 2;

  /**
   * Default value for the time out. Specifies the period (in milliseconds)
   * between key events at which the key string is reset.
   */
  protected static final int DELAY = 750;

  /** Constructs a <code>IncrementalTypeFinder</code> with a default delay. */
  public IncrementalTypeFinder()
  {
    this(DELAY);
  }

  /**
   * Constructs a <code>IncrementalTypeFinder</code> with the specified
   * time out delay.
   */
  public IncrementalTypeFinder(int delay)
  {
    _timer = new Timer(delay, new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        _pattern = "";
      }
    });
  }

  public int getMode() {
    return _mode;
  }

  public void setMode(int mode) {
    _mode = mode;
  }

  public int getDelay() {
    return _timer.getInitialDelay();
  }

  public void setDelay(int delay) {
    _timer.setInitialDelay(delay);
  }

  public boolean isBeepEnabled() {
    return _beepEnabled;
  }

  public void setBeepEnabled(boolean beepEnabled) {
    _beepEnabled = beepEnabled;
  }

  /**
   * Selects a matching item in the model and matching the
   * specified key. The pattern is reset periodically. Following a mismatch,
   * a beep is issued if the beep is enabled.
   *
   * @param keySelectionModel The model to search.
   * @param key The key typed.
   * @return <code>true</code> if an item was selected based on the key.
   *         false otherwise.
   */
  public boolean setSelectionForKey(KeySelectionModel keySelectionModel,
                                    char key)
  {
    boolean isKeyUsed = false;
    _timer.stop();        // Restart the pattern timer.

    // Append the new key to the pattern.

    _pattern = _pattern + Character.toLowerCase(key);

    // Starting point of the selection is the current selection.

    int start = keySelectionModel.getSelectedIndex();
    if (start == -1)
      start = 0;

    // Traverse the remainder of list.

    int index = find(keySelectionModel, start, keySelectionModel.getSize());

    // No match, traverse from the start.

    if ((index == -1) && (start > 0))
      index = find(keySelectionModel, 0, start);

    // Did we find one?

    if (index != -1) {
      keySelectionModel.setSelectedIndex(index);
      isKeyUsed = true;
    }
    else if (_beepEnabled) {
      Toolkit.getDefaultToolkit().beep();
    }

    _timer.restart();     // Reset the pattern

    return isKeyUsed;
  }

  /**
   * Returns whether the specified string matches the pattern.
   *
   * @param s The string to test.
   * @return <code>true</code> if the string matches the pattern;
   *         <code>false</code> otherwise.
   */
  protected boolean match(String s)
  {
    if (s == null)
      return false;
    switch (_mode)
    {
      case INFIX:
        return s.toLowerCase().indexOf(_pattern) >= 0;
      case SUFFIX:
        return s.toLowerCase().endsWith(_pattern);
      default:
        return s.toLowerCase().startsWith(_pattern);
    }
  }

  /**
   * Finds matching string. This method will compare the pattern to display
   * names of items in the specified range.
   *
   * @param keySelectionModel The model to search.
   * @param start The starting index of the range to search.
   * @param end One more than the last index in the range to search.
   * @return Returns the first index matching the pattern within the range.
   */
  protected int find(KeySelectionModel keySelectionModel,
                     int start,
                     int end)
  {
    for (int i = start; i < end; i++)
    {
      String displayName = keySelectionModel.getDisplayName(i);
      if ((displayName != null) && (displayName.length() > 0))
      {
        String sLower = displayName.toLowerCase();
        if (match(sLower))
          return i;
      }
    }

    return -1;
  }

  /**
   * Attempts to find a match for the key pressed in the combo box.
   *
   * @param key The key typed.
   * @param comboBoxModel The combo box model to search.
   * @return Returns the index of the item matching the key,
   *         otherwise -1.
   * @see JComboBox
   */
  public int selectionForKey(char key, ComboBoxModel comboBoxModel)
  {
    // Local variables.

    int index;
    int start;        // Starting range.

    // Control keys such as Escape or Backspace are no part of the pattern.

    if (Character.isISOControl(key))
      return -1;

    // Starting point of the selection is the current selection.

    Object selectedItem = comboBoxModel.getSelectedItem();
    start = 0;
    if (selectedItem != null)
      for (index = 0; index < comboBoxModel.getSize(); index++)
        if (comboBoxModel.getElementAt(index) == selectedItem) {
          start = index;
          break;
        }

    _timer.stop();        // Restart the pattern timer.

    // Append the new key to the pattern.

    _pattern = _pattern + Character.toLowerCase(key);

    // Traverse the remainder of list.

    index = find(comboBoxModel, start, comboBoxModel.getSize());

    // No match, traverse from the start.

    if ((index == -1) && (start > 0))
      index = find(comboBoxModel, 0, start);

    if ((index == -1) && _beepEnabled)
      Toolkit.getDefaultToolkit().beep();

    _timer.restart();     // Reset the pattern

    return index;
  }

  /**
   * Finds the first item in the list model within the specified range
   * whose string value matches the pattern.
   *
   * @param listModel The listModel to search.
   * @param start The starting index of the range to search.
   * @param end One more than the last index in the range to search.
   * @return The index of the first item matching the pattern,
   *         otherwise -1.
   */
  protected int find(ListModel listModel, int start, int end)
  {
    for (int i = start; i < end; i++)
    {
      if (listModel.getElementAt(i) != null)
      {
        String itemString = listModel.getElementAt(i).toString();
        itemString = itemString.toLowerCase();
        if (match(itemString))
          return i;
      }
    }
    return -1;
  }
}
