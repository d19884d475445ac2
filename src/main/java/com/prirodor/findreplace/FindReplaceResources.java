/*
 * Lazily builds one Resources bundle for the find/replace package on first call and returns that
 * cached instance afterwards; the private constructor prevents instances.
 */
package com.prirodor.findreplace;

import com.prirodor.util.Resources;

public class FindReplaceResources {

    private FindReplaceResources() {}

    public static Resources getInstance() {
        if (_resources == null) {
            _resources = new Resources("com.prirodor.findreplace.resources.Resources");
        }
        return _resources;
    }

    private static Resources _resources = null;

}
