/*
 * Lets FormatChooserPage list, label, describe and match a wizard page by its format type.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp.page;

import com.prirodor.swing.wizard.WizardPage;

public interface FormatPage extends WizardPage {
    public String getFormatType();
    public String getFormatName();
    public int getFormatNameMnemonic();
    public String getFormatDescription();
}
