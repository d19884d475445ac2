/*
 * Single-method predicate that accepts or rejects a given object.
 */
package com.prirodor.util.model;

public interface ModelFilter {
  public boolean accept(Object obj);
}
