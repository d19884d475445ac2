/*
 * Implements a Collator that forwards every operation to a wrapped Collator and also compares
 * arbitrary objects by their toString text. Strength and decomposition live only in the delegate,
 * so their getters and setters act on it directly.
 */
package com.prirodor.text;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Locale;

public class ObjectCollator extends Collator {
  private Collator _delegate;

  public ObjectCollator(Collator delegate) {
    _delegate = delegate;
  }

  public static Collator getInstance() {
    return new ObjectCollator(Collator.getInstance());
  }

  public static Collator getInstance(Locale locale) {
    return new ObjectCollator(Collator.getInstance(locale));
  }

  public int hashCode() {
    return _delegate.hashCode();
  }

  public boolean equals(String source, String target) {
    return _delegate.equals(source, target);
  }

  public Object clone() {
    // The delegate is cloned, so changing the strength or decomposition of the copy leaves the
    // original unchanged.
    return new ObjectCollator((Collator) _delegate.clone());
  }

  public int compare(String source, String target) {
    return _delegate.compare(source, target);
  }

  public int compare(Object source, Object target) {
    // Null objects are passed on as null strings, so the delegate decides how null compares.
    return _delegate.compare((source == null ? null : source.toString()), (target == null ? null : target.toString()));
  }

  public CollationKey getCollationKey(String source) {
    return _delegate.getCollationKey(source);
  }

  public int getStrength() {
    return _delegate.getStrength();
  }

  public void setStrength(int newStrength) {
    _delegate.setStrength(newStrength);
  }

  public int getDecomposition() {
    return _delegate.getDecomposition();
  }

  public void setDecomposition(int decompositionMode) {
    _delegate.setDecomposition(decompositionMode);
  }

  public String toString() {
    return _delegate.toString();
  }
}
