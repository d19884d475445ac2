package com.prirodor.swing.selection;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;

/**
 * Manages key selection for a component. This class is initialized with
 * a <code>KeySelectionModel</code> and a <code>KeySelectionFinder</code>.
 * It uses the <code>keyPressed</code> events to set the selection in the
 * model. The method <code>isNavigationKey</code> is examined to validate
 * characters.
 */
public class KeySelectionManager extends KeyAdapter
{
  /** Instance fields. */
  private KeySelectionModel  _keySelectionModel;
  private KeySelectionFinder _keySelectionFinder;

  /**
   * Constructs a <code>KeySelectionManager</code> with a
   * <code>KeySelectionModel</code> and a <code>KeySelectionFinder</code>.
   *
   * @param keySelectionModel The model to query.
   * @param keySelectionFinder The helper to aid selection.
   */
  public KeySelectionManager(KeySelectionModel keySelectionModel,
                             KeySelectionFinder keySelectionFinder)
  {
    _keySelectionModel  = keySelectionModel;
    _keySelectionFinder = keySelectionFinder;
  }

  /**
   * Handles the keyboard event to select items.
   *
   * @param keyEvent The key action.
   */
  public void keyPressed(KeyEvent keyEvent)
  {
    // Ignore events from disabled components.

    Component component = keyEvent.getComponent();
    if( (component != null) && (component.isEnabled() == false) )
      return;

    // If this is a keyboard navigation key, leave the event for Swing.

    if( isNavigationKey(keyEvent) )
      return;

    // Ignore keys with modifiers other than shift.

    boolean ignoreKey = isTypeAheadKey(keyEvent) == false;
    if( ignoreKey )
      return;

    // Ask the finder to find an element matching the key
    // pressed. Look at the unicode for the KeyEvent.

    char keyChar = keyEvent.getKeyChar();
    boolean isKeyUsed =
            _keySelectionFinder.setSelectionForKey(_keySelectionModel, keyChar);

    // Key processing complete. Consume this event so that
    // Swing components do not process it further. This ensures
    // that the key action is not handled twice.

    if( isKeyUsed )
      keyEvent.consume();
  }

  /**
   * Returns whether the key is a keyboard navigation key.
   *
   * @param keyEvent The keyboard action.
   * @return Returns <code>true</code> if the key is a keyboard
   *         navigation key; <code>false</code> otherwise. For
   *         example, <i>Enter</i> or <i>Tab</i>.
   */
  protected boolean isNavigationKey(KeyEvent keyEvent)
  {
    // Local variables.

    int keyCode = keyEvent.getKeyCode();

    // Check if this is a keyboard navigation key.

    return keyEvent.isActionKey() ||
            (keyCode == KeyEvent.VK_ENTER) ||
            (keyCode == KeyEvent.VK_DELETE) ||
            (keyCode == KeyEvent.VK_ESCAPE) ||
            (keyCode == KeyEvent.VK_BACK_SPACE) ||
            (keyCode == KeyEvent.VK_INSERT) ||
            (keyCode == KeyEvent.VK_SHIFT) ||
            (keyCode == KeyEvent.VK_TAB);
  }

  /**
   * Checks whether the modifiers match the type ahead modifiers.
   * Use this method after this event is not a navigation key.
   *
   * @param keyEvent The  event to test.
   * @return <code>true</code> if the <code>keyEvent</code> is a type
   *         ahead event; <code>false</code> otherwise.
   */
  protected boolean isTypeAheadKey(KeyEvent keyEvent)
  {
    // Ignore alt, control or meta down events.

    return (keyEvent.isAltDown() == false) &&
            (keyEvent.isControlDown() == false) &&
            (keyEvent.isMetaDown() == false);
  }

  /**
   * Returns the KeySelectionManager for a <code>JList</code>.
   *
   * @param list
   * @return KeySelectionManager
   */
  public static KeySelectionManager getListKeySelectionManager(JList list,
                                                               KeySelectionFinder
                                                                       keySelectionFinder)
  {
    KeySelectionModel listKeySelectionModel =
            KeySelectionModel.getListKeySelectionModel(list);
    return new KeySelectionManager(listKeySelectionModel, keySelectionFinder);
  }

  /**
   * Returns the KeySelectionManager for a <code>JComboBox</code>.
   *
   * @param comboBox
   * @return KeySelectionManager
   */
  public static KeySelectionManager getComboBoxKeySelectionManager(JComboBox
                                                                           comboBox,
                                                                   KeySelectionFinder
                                                                           keySelectionFinder)
  {
    KeySelectionModel comboBoxKeySelectionModel =
            KeySelectionModel.getComboBoxKeySelectionModel(comboBox);
    return new KeySelectionManager(comboBoxKeySelectionModel,
                                   keySelectionFinder);
  }

  /**
   * Returns the KeySelectionManager for a <code>JTable</code>.
   *
   * @param table
   * @return KeySelectionManager
   */
  public static KeySelectionManager getTableKeySelectionManager(JTable table,
                                                                KeySelectionFinder
                                                                        keySelectionFinder)
  {
    KeySelectionModel tableKeySelectionModel =
            KeySelectionModel.getTableKeySelectionModel(table);
    return new KeySelectionManager(tableKeySelectionModel, keySelectionFinder);
  }

  /**
   * Returns the KeySelectionManager for a <code>JTree</code>.
   *
   * @param tree
   * @return KeySelectionManager
   */
  public static KeySelectionManager getTreeKeySelectionManager(JTree tree,
                                                               KeySelectionFinder
                                                                       keySelectionFinder)
  {
    KeySelectionModel treeKeySelectionModel =
            KeySelectionModel.getTreeKeySelectionModel(tree);
    return new KeySelectionManager(treeKeySelectionModel, keySelectionFinder);
  }
}
