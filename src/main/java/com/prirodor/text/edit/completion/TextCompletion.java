package com.prirodor.text.edit.completion;

import javax.swing.text.JTextComponent;

public interface TextCompletion
{
    //##################################################################################
    //## Public methods
    //##################################################################################
    
    //########################
    //## State manipulation
    
    /**
     * This method is called when a TextCompleter needs to begin operating on some
     * JTextComponent. The text completer may display some kind of customized dialog
     * that allows users to select some element with which a portion of the text
     * requires "completing".
     * 
     * @param textComponent The text component that needs completion.
     */
    public abstract void complete(JTextComponent textComponent);
}
