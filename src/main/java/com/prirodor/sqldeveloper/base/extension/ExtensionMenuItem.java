package com.prirodor.sqldeveloper.base.extension;

/**
 * One element of a menu contribution: an {@link ExtensionMenuAction} or an
 * {@link ExtensionMenuSeparator}.
 */

public interface ExtensionMenuItem {
} // interface ExtensionMenuItem
