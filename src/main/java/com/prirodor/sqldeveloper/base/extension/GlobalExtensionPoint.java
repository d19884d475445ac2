package com.prirodor.sqldeveloper.base.extension;

/**
 * The application's global menu (tools that need only the environment).
 */

public interface GlobalExtensionPoint extends ExtensionPoint {
} // interface GlobalExtensionPoint
