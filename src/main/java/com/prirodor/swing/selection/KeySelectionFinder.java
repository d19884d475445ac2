package com.prirodor.swing.selection;

/**
 * Interface for finding an item in a <code>KeySelectionModel</code>
 * corresponding to a key. A finder searches for matching items and sets
 * the selection in response to the <code>keyPressed</code> events.
 */
public interface KeySelectionFinder
{
  /**
   * Finds an item matching the specified character.
   *
   * @param keySelectionModel The model query.
   * @param key The key typed.
   * @return <code>true</code> if an item was selected based on the key.
   *         false otherwise.
   */
  public abstract boolean setSelectionForKey(KeySelectionModel
                                                     keySelectionModel,
                                             char key);
}
