package com.prirodor.findreplace;

import java.awt.Component;

/**
 *  Represents a plugin to the find/replace operation instance.
 *  Plugins contain the expression information from a particular
 *  UI view.
 */
public interface Plugin {

    /**
     *  Returns the type of this plugin.
     */
    public PluginType getPluginType();

    /**
     *  Returns a title for the UI representing this plugin.  It
     *  is intended for display in a tab of a tabbed pane.
     */
    public String getTitle();

    /**
     *  Returns the UI for this plugin.  This method
     *  should always return the same instance of a component.
     */
    public Component getComponent();

    /**
     *  Returns the current expression wrapped by the plugin.
     */
    public Expression getExpression();

    /**
     *  Sets the expression for this plugin.
     */
    public void setExpression(Expression expression);

    /**
     *  Returns whether the specified expression is supported by
     *  the plugin.
     */
    public boolean isExpressionSupported(Expression expression);

}
