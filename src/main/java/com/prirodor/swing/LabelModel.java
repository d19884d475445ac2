package com.prirodor.swing;

import javax.swing.Icon;

/**
 *
 * Interface describing a  JLabel's bound properties' getters
 *
 *
 */
public interface LabelModel extends PropertyChangeModel {

    public final static String TEXT_PROPERTY = "text";
    public final static String ICON_PROPERTY = "icon";

    /** Returns the label's text property. */
    String getText();

    /** Returns the label's icon property. */
    Icon   getIcon();

}
