/*
 * A file preview's component, the filters naming the files it shows, and a setter to which Preview
 * passes null to clear it.
 */
package com.prirodor.swing.filechooser;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.filechooser.FileFilter;

public interface Previewable
{
    public JComponent getPreviewComponent();
    public FileFilter[] getFileFilters();
    public void setPreviewFile(File f);
}
