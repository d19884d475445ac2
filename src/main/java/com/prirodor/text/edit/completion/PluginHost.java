package com.prirodor.text.edit.completion;

public interface PluginHost
{
    //##################################################################################
    //## Public methods
    //##################################################################################
    
    //########################
    //## State manipulation
    
    /**
     * Disposes of all the plugins currently in the plugin host.
     */
    public abstract void dispose();
}
