/*
 * Specializes the default collection model to sets, starting from an empty HashSet and handing out
 * read-only Set views.
 */
package com.prirodor.util.model;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class AbstractDefaultSetModel extends AbstractDefaultCollectionModel implements SetModel {
    
  public AbstractDefaultSetModel() {
    super(new HashSet());
  }
  
  public AbstractDefaultSetModel(int initialCapacity) {
    super(new HashSet(initialCapacity));
  }
  
  protected Collection createUnmodifiableCollection(Collection c) {
    return Collections.unmodifiableSet((Set)c);
  }
  
  /**
   * A non-Set collection is copied into a new HashSet, which drops duplicates. This keeps the Set
   * casts in createUnmodifiableCollection and getSet valid.
   */
  protected void setCollection(Collection c) {
    Set set = null;
    if (c instanceof Set) {
      set = (Set)c;
    }
    else {
      set = new HashSet(c);
    }
    super.setCollection(set);
  }
  
  protected void setSet(Set set) {
    setCollection(set);
  }
  
  public Set getSet() {
    return (Set)getCollection();
  }  
  
}
