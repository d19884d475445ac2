/*
 * Holds the provider's single text resources object, loaded on first use from its Resources bundle
 * with this class's loader and returned by every later getInstance call.
 */
package com.prirodor.sqldeveloper.h2provider;

import com.prirodor.sqldeveloper.base.Resources;

public class H2Resources extends Resources {

    private static H2Resources instance = null;

    private H2Resources() {
        super("com.prirodor.sqldeveloper.h2provider.resources.Resources",
                H2Resources.class.getClassLoader());
    }

    public static H2Resources getInstance() {
        if (instance == null) {
            instance = new H2Resources();
        }
        return instance;
    }
}
