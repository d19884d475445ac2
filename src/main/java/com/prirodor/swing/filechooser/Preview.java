/*
 * Card panel that follows a JFileChooser and shows the Previewable whose filter accepts the newly
 * selected file, or an empty label when none does. addPreview adds each preview's component as a
 * card named by its class and maps each of its filters to that preview. On a selection change,
 * setPreviewFile picks the preview, shows its card, clears every preview and then passes the file
 * to the chosen one.
 */
package com.prirodor.swing.filechooser;

import java.awt.CardLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

public class Preview extends JPanel
                     implements PropertyChangeListener
{
    protected static final String NOPREVIEW = "";

    /**
     * Maps each FileFilter to the Previewable that supplied it; Hashtable key order is
     * unspecified, so when several filters accept a file, any one of their previews may win.
     */
    protected Hashtable fileFilters;


    public Preview(JFileChooser chooser)
    {
        this(chooser, "");
    }


    public Preview(JFileChooser chooser, String title)
    {
        super(new CardLayout());

        setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createTitledBorder(title),
                    BorderFactory.createEmptyBorder(4,4,4,4)));

        fileFilters = new Hashtable();

        add(new JLabel(), NOPREVIEW);
        chooser.addPropertyChangeListener(this);
    }


    public void addPreview(Previewable p)
    {
        JComponent comp = p.getPreviewComponent();
        // Cards are named by the component's class name, which setPreviewFile uses to show the
        // same card again.
        add(comp, comp.getClass().getName());
        FileFilter[] filters = p.getFileFilters();
        for (int i = 0; i < filters.length; i++) {
            fileFilters.put(filters[i], p);
        }
    }


    public void setPreviewFile(File f)
    {
        Previewable p = null;

        if (f != null) {
            Enumeration keys = fileFilters.keys();
            while (keys.hasMoreElements()) {
                FileFilter key = (FileFilter) keys.nextElement();
                if (key.accept(f)) {
                    p = (Previewable) fileFilters.get(key);
                    break;
                }
            }
        }

        // Determine card and display it...
        String card = (p == null) ? NOPREVIEW : p.getPreviewComponent().getClass().getName();
        ((CardLayout) getLayout()).show(this, card);

        // Loop through all embeded entries and deselect them to 
        // avoid double plays...
        int j = getComponentCount();
        for (int i = 0; i < j; i++) {
            if (getComponent(i) instanceof Previewable) {
                ((Previewable) getComponent(i)).setPreviewFile(null);
            }
        }

        // Pass on selection...
        if (p != null) {
            // This runs after the clearing loop above, so the chosen preview is not reset right
            // after it gets the file.
            p.setPreviewFile(f);
        }
    }


    /**
    * PropertyChange listener interface...
    */
    public void propertyChange(PropertyChangeEvent e)
    {
        if (e.getPropertyName().equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
            File file = (File) e.getNewValue();
            // Selection changes made while the panel is not showing are ignored.
            if (isShowing()) {
                setPreviewFile(file);
            }
        }
    }
}
