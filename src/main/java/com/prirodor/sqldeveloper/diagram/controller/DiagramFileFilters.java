/*
 * Holds one shared file-chooser filter for diagram files with the sqlddm extension, built once
 * with a localized description. The private constructor prevents instances.
 */
package com.prirodor.sqldeveloper.diagram.controller;

import com.prirodor.sqldeveloper.base.ui.FileChooserUtilities;
import com.prirodor.sqldeveloper.diagram.DiagramResources;

import javax.swing.filechooser.FileFilter;

public class DiagramFileFilters {
	public static final String DIAGRAM_EXTENDER = "sqlddm";
	
	public static final FileFilter diagramFileFilter = new FileChooserUtilities.ExtenderFileFilter(DiagramResources.getInstance().getText("DiagramFileFilters.Diagram.name"), new String[] {DIAGRAM_EXTENDER});
	
	private DiagramFileFilters() {}
}
