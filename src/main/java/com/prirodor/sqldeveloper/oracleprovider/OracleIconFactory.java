package com.prirodor.sqldeveloper.oracleprovider;

import com.prirodor.sqldeveloper.base.IconFactory;

/**
 * Provides support for displaying additional icons for the Oracle provider.
 * This factory looks for icons under <code>icons/</code> relative to this class.
 *
 */
public class OracleIconFactory extends IconFactory {

    private static OracleIconFactory instance = null;

    /**
     * Return the single instance of this IconFactory
     * @return instance of IconFactory
     */
    public static OracleIconFactory getInstance() {
        if (instance == null) {
            instance = new OracleIconFactory();
        }
        return instance;
    }

    private OracleIconFactory() {
        super("icons/", OracleIconFactory.class);
    }

    /**
     * Oracle's IconFactory extension appends ".png" to the file to
     * get the resource name for the icon image.
     * @param file file to append to.
     * @return resource name for the corresponding icon image name.
     */
    protected String getIconResourceName(String file) {
        StringBuffer resourceName = new StringBuffer();
        resourceName.append(file);
        resourceName.append(".png");
        return resourceName.toString();
    }
}
