package com.prirodor.sqldeveloper.base.extension;

/**
 * Menu contribution that shows a separator line.
 */

public class ExtensionMenuSeparator implements ExtensionMenuItem {
} // class ExtensionMenuSeparator
