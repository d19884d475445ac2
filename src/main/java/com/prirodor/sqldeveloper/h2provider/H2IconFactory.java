/*
 * Provides the provider's one shared icon factory, created on the first getInstance call with the
 * "icons/" prefix and this class, and reused afterward.
 */
package com.prirodor.sqldeveloper.h2provider;

import com.prirodor.sqldeveloper.base.IconFactory;

public class H2IconFactory extends IconFactory {

    private static H2IconFactory instance = null;

    public static H2IconFactory getInstance() {
        if (instance == null) {
            instance = new H2IconFactory();
        }

        return instance;
    }

    private H2IconFactory() {
        super("icons/", H2IconFactory.class);
    }

    /**
     * Turns an icon name into its file name: "h2" becomes "h2.png".
     */
    protected String getIconResourceName(String iconName) {
        return iconName + ".png";
    }

}
