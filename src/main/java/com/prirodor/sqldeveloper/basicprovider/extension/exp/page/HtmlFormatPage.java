/*
 * Wizard page for the HTML export option: a single checkbox controlling header output, stored in
 * an HtmlExportFormat on the shared ExportConfiguration. notifyWillSwitchPage first makes sure the
 * configuration holds such a format, seeding a new one from saved preferences when it does not. It
 * then loads the checkbox from the format when the page is entered, and writes the checkbox back
 * to the format and to preferences when it is left. The checkbox is created in
 * createCenterComponent, which must run before the page is entered or left.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp.page;

import com.prirodor.layout.FormConstraints;
import com.prirodor.layout.FormLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.basicprovider.BasicIconFactory;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.ExportConfiguration;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.format.HtmlExportFormat;
import com.prirodor.swing.wizard.WizardPage;
import com.prirodor.swing.wizard.WizardSwitchPageVetoException;
import com.prirodor.swing.wizard.page.TitledPage;

import java.awt.Component;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HtmlFormatPage extends TitledPage implements FormatPage {

    // --------------------------------------------------------------- Constants

    private static final String PREFERENCES_PATH = "sqldeveloper/basicprovider/ExportWizard/HtmlFormatPage";

    
    // --------------------------------------------------------------- Members

    private final ExportConfiguration _configuration;
    private final Environment _environment;

    private JCheckBox _outputHeaderCheckBox;


    // ----------------------------------------------------------- Constructors

    public HtmlFormatPage(ExportConfiguration configuration, Environment environment) {
        super("HtmlFormatPage");

        _configuration = configuration;
        _environment = environment;

        setTitle(BasicResources.getInstance().getText("ExportWizard.HtmlFormatPage.title"));
        setDescription(BasicResources.getInstance().getText("ExportWizard.HtmlFormatPage.description"));
        setIcon(BasicIconFactory.getInstance().getIcon("export-48"));
    }

    
    // --------------------------------------------------------------- Methods

    public String getFormatType() {
        // Type key saved and matched by FormatChooserPage to preselect this format.
        return "html";
    }

    public String getFormatName() {
        return BasicResources.getInstance().getText("ExportWizard.HtmlFormatPage.formatName");
    }

    public int getFormatNameMnemonic() {
        return BasicResources.getInstance().getMnemonic("ExportWizard.HtmlFormatPage.formatName");
    }

    public String getFormatDescription() {
        return BasicResources.getInstance().getText("ExportWizard.HtmlFormatPage.formatDescription");
    }

    public Component createCenterComponent() {

        Resources resources = BasicResources.getInstance();

        _outputHeaderCheckBox = new JCheckBox(resources.getText("ExportWizard.HtmlFormatPage.field.header.outputEnabled"));

        JPanel panel = new JPanel(new FormLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 40));

        FormConstraints cons = new FormConstraints();
        panel.add(new JLabel(new StringBuffer().append(resources.getText("ExportWizard.HtmlFormatPage.field.header")).append(":").toString()), cons);
        panel.add(_outputHeaderCheckBox, cons.x(-1));

        return panel;
    }

    public void notifyWillSwitchPage(WizardPage oldPage, WizardPage newPage) throws WizardSwitchPageVetoException {
        super.notifyWillSwitchPage(oldPage, newPage);

        HtmlExportFormat format;

        // Setup format object if necesary
        if (_configuration.getFormat() instanceof HtmlExportFormat) {
            // An existing HTML format is reused so the choice survives moving back and forth; a
            // null format or one of any other class is replaced by a new HtmlExportFormat.
            format = (HtmlExportFormat) _configuration.getFormat();
        }
        else {
            format = new HtmlExportFormat();

            // Read preferences
            Preferences preferences = _environment.getBaseContext().getPreferences(PREFERENCES_PATH);
            // With no saved value, header output starts off.
            format.setHeaderOutputEnabled(preferences.getBoolean("headerOutputEnabled", false));

            // Stored at once so the configuration carries an HTML format even if the checkbox is
            // never touched.
            _configuration.setFormat(format);
        }

        if (newPage == this) {
            // Entering the page shows the format's current setting.
            _outputHeaderCheckBox.setSelected(format.isHeaderOutputEnabled());
        }
        else if (oldPage == this) {
            // The checkbox is read only here, so a change reaches the format only when the wizard
            // moves off this page.
            format.setHeaderOutputEnabled(_outputHeaderCheckBox.isSelected());

            // Store settings
            Preferences preferences = _environment.getBaseContext().getPreferences(PREFERENCES_PATH);
            // A new format in a later run starts from this value.
            preferences.putBoolean("headerOutputEnabled", format.isHeaderOutputEnabled());
        }
    }
}
