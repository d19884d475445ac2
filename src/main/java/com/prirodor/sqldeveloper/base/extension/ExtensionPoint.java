package com.prirodor.sqldeveloper.base.extension;

/**
 * A place in the user interface where extension factories contribute menu items. The kinds are
 * told apart by their sub-interfaces.
 */

public interface ExtensionPoint {
} // interface ExtensionPoint
