package com.prirodor.text.edit.completion;

import java.awt.Component;

import javax.swing.text.JTextComponent;

public interface Plugin
{
    //##################################################################################
    //## Public methods
    //##################################################################################
    
    //########################
    //## Accessor methods
    
    public abstract Component getPluginComponent();
    
    //########################
    //## State manipulation
    
    /**
     * This method is called when the plugin component is added to a plugin host.
     * The plugin will not be notified on how to communicate it's intent to close
     * until this method is called.
     * 
     * The process of adding a plugin is as follows:
     * <ol>
     *  <li>Register the plugin host with the plugin.</li>
     *  <li>Add the plugin's component to the plugin host (@see getPluginComponent()).</li>
     *  <li>Add the plugin to the hosts list of plugins.</li>
     *  <li>Install the plugin.</li>
     * </ol>
     * 
     * @param host The plugin host.
     */
    public abstract void addPluginNotify(PluginHost host);
    
    /**
     * This method is called when the plugin component is removed from plugin host.
     * The plugin should de-register any references to the component's parent.
     * 
     * The process of removing a plugin is as follows:
     * <ol>
     *  <li>Uninstall the plugin.</li>
     *  <li>Remove the plugin from the hosts list of plugins.</li>
     *  <li>Remove the plugin's component from the plugin host (@see getPluginComponent()).</li>
     *  <li>De-register the plugin host from the plugin.</li>
     * </ol>
     * 
     * @param host The plugin host.
     */
    public abstract void removePluginNotify(PluginHost host);
    
    /**
     * This method is called when this plugin becomes active and has been added to
     * a plugin host.
     * 
     * @param component The text component the plugin is attached to.
     */
    public void install(JTextComponent component);
    
    /**
     * This method is called when this plugin has become in-active and has been
     * removed from a plugin host.
     * 
     * @param component The text component the plugin was attached to.
     */
    public void uninstall(JTextComponent component);
    
    /**
     * A plugin can use this method to notify the plugin host of whether or not it
     * can currently complete the operations it was written to do.
     * 
     * @return true if this plugin can complete it's normal operations.
     */
    public abstract boolean canComplete();
}
