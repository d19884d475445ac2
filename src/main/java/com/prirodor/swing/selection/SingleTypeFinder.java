package com.prirodor.swing.selection;

import java.awt.Toolkit;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.ListModel;

/**
 * Finds the row corresponding to a key event. This class starts the search
 * in the row following the current selection. It finds the next row
 * whose first letter matches (non-case sensitive) the key typed. A beep is
 * issued if there is no match.
 */
public class SingleTypeFinder 
  implements KeySelectionFinder, JComboBox.KeySelectionManager 
{
  /** Instance fields. */
  private boolean _beepEnabled = true;
  
  /**
   * Returns whether a beep is issued when no selection is possible.
   * 
   * @return boolean Returns <code>true</code> if a beep is issued 
   *         for key that cannot be selected; <code>false</code> otherwise.
   */
  public boolean isBeepEnabled() {
    return _beepEnabled;
  }

  /**
   * Sets whether a beep should be issued when no selection is possible.
   * 
   * @param enabled Set to <code>true</code> to issue a beep for an
   *        invalid key; <code>false</code> otherwise.
   */
  public void setBeepEnabled(boolean enabled) {
    _beepEnabled = enabled;
  }

  /**
   * Selects a matching item in the specified key list and 
   * matching the specified key. A beep
   * is issued if the beep is enabled and the key cannot be matched to 
   * any item.
   * 
   * @param keySelectionModel The model to search.
   * @param key The key typed.
   * @return <code>true</code> if an item was selected based on the key.
   *         <code>false</code> otherwise.
   */
  public boolean setSelectionForKey(KeySelectionModel keySelectionModel, 
                                    char key)
  {
    // Convert to lower case.
    
    key = Character.toLowerCase(key);
    
    // Starting point of the selection is the row after the current selection.
    
    int i = keySelectionModel.getSelectedIndex();
    int start;
    if( i == -1 )
      start = 0;
    else
      start = (i + 1) % keySelectionModel.getSize();

    // Traverse the remainder of list.
    
    i = find(keySelectionModel, start, keySelectionModel.getSize(), key);
    
    // No match, traverse from the start.
    
    if( (i == -1) && (start > 0) )
      i = find(keySelectionModel, 0, start, key);
    
    // Did we find one?
    
    boolean isKeyUsed = false;
    if( i != -1 ) {
      keySelectionModel.setSelectedIndex(i);
      isKeyUsed = true;
    }
    else if( _beepEnabled )
      Toolkit.getDefaultToolkit().beep();
    
    return isKeyUsed;
  }

  /**
   * Finds a matching row for the key.
   * 
   * @param keySelectionModel The list of items to query.
   * @param start The starting index of the range to search.
   * @param end One more than the last index in the range to search.
   * @param key The key typed by the user.
   * @return Returns the first index matching the key within the range.
   */
  protected int find(KeySelectionModel keySelectionModel, int start, int end, char key)
  {

    for( int i=start; i<end; i++ ) {
      String displayName = keySelectionModel.getDisplayName(i);
      if( (displayName != null) && (displayName.length() > 0) ) {
        char keyLower = displayName.charAt(0);
        keyLower = Character.toLowerCase(keyLower);
        if( keyLower == Character.toLowerCase(key) )
          return i;
      }
    }
    
    return -1;
  }
  
  /**
   * Attempts to find a match for the key pressed in the combo box.
   * Returns the index of the next list-box item that starts with the
   * key, otherwise -1.
   * 
   * @param key The key typed.
   * @param comboBoxModel The combo box model to search.
   * @return Returns the index of the item matching the key, otherwise -1.
   * @see JComboBox
   */
  public int selectionForKey(char key, ComboBoxModel comboBoxModel)
  {
    // Local variables.

    int start = 0;
    
    // Starting point of the selection is the row after the current selection.
    
    Object selectedItem = comboBoxModel.getSelectedItem();
    if( selectedItem != null )
      for(int i=0; i<comboBoxModel.getSize(); i++)
        if( comboBoxModel.getElementAt(i) == selectedItem ){
          start = (i + 1) % comboBoxModel.getSize();
          break;
        }

    // Traverse the remainder of list.

    key = Character.toLowerCase(key);
    int index = find(comboBoxModel, start, comboBoxModel.getSize(), key);
    
    // No match, traverse from the start.
    
    if( (index == -1) && (start > 0) )
      index = find(comboBoxModel, 0, start, key);
    
    if( (index == -1) && _beepEnabled )
      Toolkit.getDefaultToolkit().beep();
    
    return index;
  }

  /**
   * Finds the first item in the list model within the specified range
   * whose string value starts with the specified key.
   *
   * @param listModel The listModel to search.
   * @param start The starting index of the range to search.
   * @param end One more than the last index in the range to search.
   * @param key The key typed.
   * @return The index of the next list-box item that starts with the 
   *         key, otherwise -1.
   */
  protected int find(ListModel listModel, int start, int end, char key)
  {
    for(int i=start; i<end; i++)
    {
      if( listModel.getElementAt(i) != null ) {
        String itemString = listModel.getElementAt(i).toString();
        itemString = itemString.toLowerCase();
        if( (itemString.length() > 0) && 
            (Character.toLowerCase(itemString.charAt(0)) == key) )
          return i;
      }
    }

    return -1;
  }
   
}
