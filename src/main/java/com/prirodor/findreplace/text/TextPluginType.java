package com.prirodor.findreplace.text;

import com.prirodor.findreplace.Operation;
import com.prirodor.findreplace.Plugin;
import com.prirodor.findreplace.PluginType;

/**
 * This defines the types for the generic text manipulation plugin.
 */
public abstract class TextPluginType implements PluginType
{
	/**
	 * This is the find plugin type.
	 */
	public static final TextPluginType FIND=new TextPluginType()
	{
		public Plugin createPlugin()
		{
			return new TextPlugin(Operation.FIND);
		}
	};
	
	/**
	 * This is the replace plugin type.
	 */
	public static final TextPluginType REPLACE=new TextPluginType()
	{
		public Plugin createPlugin()
		{
			return new TextPlugin(Operation.REPLACE);
		}
	};
	
	private TextPluginType()
	{		
	}
}
