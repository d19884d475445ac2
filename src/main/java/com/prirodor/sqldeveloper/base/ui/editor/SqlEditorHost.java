package com.prirodor.sqldeveloper.base.ui.editor;

import com.prirodor.text.edit.TextEditorPane;

import java.awt.Component;

/**
 * A SQL editor pane that other UI embeds through its host component.
 */
public interface SqlEditorHost {

	TextEditorPane getEditorPane();

	Component getHostComponent();

} // interface SqlEditorHost
