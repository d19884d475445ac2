package com.prirodor.findreplace;

/**
 *  Represents a type of plugin to the find/replace operation instance.
 */
public interface PluginType {

    public Plugin createPlugin();

}
