/*
 * Static helper returning the text after a file name's last dot, such as "gz" for "a.tar.gz", or
 * an empty string when there is no dot or the dot ends the name.
 */
package com.prirodor.swing.filechooser;

import java.io.File;

public abstract class PreviewUtilities
{
    private PreviewUtilities()
    {
    }


    /**
    * Utility method to return the extender of the provided file.
    */
    public static String getExtender(File file)
    {
        String name = file.getName();
        if (name != null) {
            int x = name.lastIndexOf('.');
            if ((x != -1) && (x < name.length()-1)) {
                return name.substring(x+1);
            }
        }
        return "";
    }
}
