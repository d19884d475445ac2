/*
 * Lazily creates one shared icon factory that looks up icons under "icons/" relative to this class
 * and maps each icon name to a PNG resource name.
 */
package com.prirodor.sqldeveloper.msexcelprovider;

import com.prirodor.sqldeveloper.base.IconFactory;

public class ExcelIconFactory extends IconFactory {

    private static ExcelIconFactory instance = null;

    public static ExcelIconFactory getInstance() {
        if(instance == null) {
            instance = new ExcelIconFactory();
        }

        return instance;
    }


    private ExcelIconFactory() {
        super(
            "icons/",
            ExcelIconFactory.class
        );
    }

    /**
     * Only appends the extension, so for example "excelLarge" becomes "excelLarge.png"; the
     * "icons/" base given to the constructor is not added here.
     */
    protected String getIconResourceName(String iconName) {
        return new StringBuffer().append(iconName).append(".png").toString();
    }
}
