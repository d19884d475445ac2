package com.prirodor.swing;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * ListModel wrapping a list of all available, installed {@link Locale}'s. The list is sorted
 * alphabetically, using the current display locale. The operation {@link #getElementAt(int)}
 * will return a {@link LocaleElement} instance.
 * 
 * @see #getElementAt(int)
 * @see LocaleElement
 */
public class LocaleListModel extends AbstractListModel {

  private List _list;
  private Locale _displayLocale;

  public LocaleListModel() {
    this(null, null);
  }

  public LocaleListModel(final Locale displayLocale) {
    this(displayLocale, null);
  }

  public LocaleListModel(final Locale[] aLocaleArray) {
    this(null, aLocaleArray);
  }

  public LocaleListModel(final Locale displayLocale,
      final Locale[] aLocaleArray) {
    _displayLocale = (displayLocale == null ? Locale.getDefault()
        : displayLocale);
    _list = new Vector();

    Locale[] array = (aLocaleArray != null ? aLocaleArray : Locale
        .getAvailableLocales());

    for (int i = 0; i < array.length; i++)
      _list.add(new LocaleElement(array[i]));

    Collections.sort(_list);
  }

  public int getSize() {
    return _list.size();
  }

  public Object getElementAt(final int anIndex) {
    return _list.get(anIndex);
  }

  /** Returns the locale used to display locales. */
  public Locale getDisplayLocale() {
    return _displayLocale;
  }

  /** Sets the locale used to display locales. */
  public void setDisplayLocale(final Locale displayLocale) {
    _displayLocale = (displayLocale == null ? Locale.getDefault()
        : displayLocale);
    Collections.sort(_list);
    fireContentsChanged(this, -1, -1);
  }

  /**
   * Returns the list element representing the given locale, or
   * <code>null</code> if this list model does not contain that locale.
   */
  public LocaleElement getLocaleElement(final Locale locale) {
    int index = _list.indexOf(new LocaleElement(locale));
    return (LocaleElement) (index >= 0 ? _list.get(index) : null);
  }

  /**
   * List element used in the LocaleListModel. Wraps a {@link Locale}, and
   * renders itself using the locale's
   * {@link Locale#getDisplayName(Locale)}.
   */
  public class LocaleElement implements Comparable {
    private Locale _locale;

    private LocaleElement(final Locale aLocale) {
      _locale = aLocale;
    }

    public int hashCode() {
      return _locale.hashCode();
    }

    public boolean equals(final Object anObject) {
      if (!(anObject instanceof LocaleElement))
        return false;
      return _locale.equals(((LocaleElement) anObject)._locale);
    }

    public int compareTo(final Object anObject) {
      if (!(anObject instanceof LocaleElement))
        return -1;
      else {
        String s1 = toString();
        String s2 = ((LocaleElement) anObject).toString();
        return s1.compareTo(s2);
      }
    }

    public Locale getLocale() {
      return _locale;
    }

    public String toString() {
      return _locale.getDisplayName(_displayLocale);
    }
  }

}
