/*
 * Shows a LabelModel's text and icon in a JLabel and keeps them in step. The constructor seeds the
 * label from the model and registers one listener per property. Those listeners write through the
 * protected superSet methods, while the public setters refuse outside calls once construction is
 * done.
 */
package com.prirodor.swing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * JLabel wrapping a model. Disallows the setting of a model's managed
 * properties.
 *
 */
public class LabelOnLabelModel extends JLabel {

    /**
     * Stays false while the JLabel constructor runs, so that constructor's own setText and setIcon
     * calls pass through; it is set to true right after.
     */
    private boolean m_superInitialized = false;

    public LabelOnLabelModel(LabelModel aModel) {
        this(aModel, CENTER);
    }

    public LabelOnLabelModel(LabelModel aModel, int anHorizontalAlignment) {
        super(aModel.getText(), aModel.getIcon(), anHorizontalAlignment);
        m_superInitialized = true;

        aModel.addPropertyChangeListener(LabelModel.TEXT_PROPERTY,
                                         new PropertyChangeListener() {
                                             public void propertyChange(PropertyChangeEvent anEvent) {
                                                 // Model changes go through superSetText, since
                                                 // setText would throw once m_superInitialized is
                                                 // true.
                                                 superSetText((String)anEvent.getNewValue());
                                             }
                                         });

        aModel.addPropertyChangeListener(LabelModel.ICON_PROPERTY,
                                         new PropertyChangeListener() {
                                             public void propertyChange(PropertyChangeEvent anEvent) {
                                                 superSetIcon((Icon)anEvent.getNewValue());
                                             }
                                         });

    }

    public void setText(String aText) {
        if(m_superInitialized)
            throw new UnsupportedOperationException("Text is set via LabelModel");
        else
            superSetText(aText);
    }

    public void setIcon(Icon anIcon) {
        if(m_superInitialized)
            throw new UnsupportedOperationException("Icon is set via LabelModel");
        else
            superSetIcon(anIcon);
    }

    /**
     * Overriding this also changes how model text updates are applied, because the text listener
     * calls it.
     */
    protected void superSetText(String aText) {
        super.setText(aText);
    }

    protected void superSetIcon(Icon anIcon) {
        super.setIcon(anIcon);
    }
}
