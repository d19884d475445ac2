/*
 * Provides one shared icon factory that finds provider icons under the "icons/" path relative to
 * this class.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider;

import com.prirodor.sqldeveloper.base.IconFactory;

public class AsaIconFactory extends IconFactory {
    
    private static AsaIconFactory instance = null;
    
    public static AsaIconFactory getInstance() {
        if (instance == null)
            instance = new AsaIconFactory();
        return instance;
    }
    
    private AsaIconFactory() {
        super("icons/", AsaIconFactory.class);
    }
    
    /**
     * Maps an icon name to its file name, so "asa" becomes "asa.png".
     */
    protected String getIconResourceName(String iconName) {
        return iconName + ".png";
    }
    
}
