/*
 * Supplies separate, empty in-memory roots for system and user preferences, created once per
 * factory, so nothing is ever written to a platform store.
 */
package com.prirodor.util.prefs;

import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

/**
 * A non-persistent Preferences factory.
 */
public class MemoryPreferencesFactory
   implements PreferencesFactory
{
   private final MemoryPreferences _systemRoot;
   private final MemoryPreferences _userRoot;


   public MemoryPreferencesFactory()
   {
      _systemRoot = new MemoryPreferences();
      // A distinct instance, so that system and user trees never share keys or children.
      _userRoot   = new MemoryPreferences();
   }


   public Preferences systemRoot()
   {
      return _systemRoot;
   }


   public Preferences userRoot()
   {
      return _userRoot;
   }
}
