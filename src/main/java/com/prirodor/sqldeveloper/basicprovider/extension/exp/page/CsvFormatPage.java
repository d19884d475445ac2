/*
 * Builds the wizard page where the CSV separator, quote character and header option are chosen,
 * and keeps them in a CsvExportFormat held by the shared ExportConfiguration.
 * createCenterComponent builds the controls. notifyWillSwitchPage then copies the format's values
 * into them when the page is entered, and copies them back when it is left, also saving them to
 * preferences. If the configuration holds no CsvExportFormat, a new one is seeded from the saved
 * preferences, so choices from an earlier run come back.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp.page;

import com.prirodor.layout.FormConstraints;
import com.prirodor.layout.FormLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.util.NamedValue;
import com.prirodor.sqldeveloper.base.util.NamedValueUtilities;
import com.prirodor.sqldeveloper.basicprovider.BasicIconFactory;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.ExportConfiguration;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.format.CsvExportFormat;
import com.prirodor.swing.wizard.WizardPage;
import com.prirodor.swing.wizard.WizardSwitchPageVetoException;
import com.prirodor.swing.wizard.page.TitledPage;

import java.awt.Component;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CsvFormatPage extends TitledPage implements FormatPage {

    // --------------------------------------------------------------- Constants

    private static final String PREFERENCES_PATH = "sqldeveloper/basicprovider/ExportWizard/CsvFormatPage";


    // --------------------------------------------------------------- Members

    private final ExportConfiguration _configuration;
    private final Environment _environment;

    /**
     * Created in createCenterComponent, so that method must have run before notifyWillSwitchPage
     * enters or leaves this page, or these fields are still null.
     */
    private JComboBox _separatorComboBox;
    private JComboBox _quoteComboBox;
    private JCheckBox _headerOutputEnabled;


    // ----------------------------------------------------------- Constructors

    public CsvFormatPage(ExportConfiguration configuration, Environment environment) {
        super("CsvFormatPage");

        _configuration = configuration;
        _environment = environment;

        setTitle(BasicResources.getInstance().getText("ExportWizard.CsvFormatPage.title"));
        setDescription(BasicResources.getInstance().getText("ExportWizard.CsvFormatPage.description"));
        setIcon(BasicIconFactory.getInstance().getIcon("export-48"));
    }


    // --------------------------------------------------------------- Methods
    
    public String getFormatType() {
        // Key that FormatChooserPage saves under "formatType" and compares against the
        // configuration's current format type to preselect this page.
        return "cvs";
    }

    public String getFormatName() {
        return BasicResources.getInstance().getText("ExportWizard.CsvFormatPage.formatName");
    }

    public int getFormatNameMnemonic() {
        // Read from the same resource key as the format name, and used as the mnemonic of this
        // page's radio button on the chooser page.
        return BasicResources.getInstance().getMnemonic("ExportWizard.CsvFormatPage.formatName");
    }

    public String getFormatDescription() {
        return BasicResources.getInstance().getText("ExportWizard.CsvFormatPage.formatDescription");
    }

    public Component createCenterComponent() {

        Resources resources = BasicResources.getInstance();

        // Each item pairs a localized label with the literal separator string; the "none" entry
        // carries an empty string.
        _separatorComboBox = new JComboBox();
        _separatorComboBox.addItem(new NamedValue.NameDisplay(resources.getText("ExportWizard.CsvFormatPage.field.separator.semicolon"), ";"));
        _separatorComboBox.addItem(new NamedValue.NameDisplay(resources.getText("ExportWizard.CsvFormatPage.field.separator.comma"), ","));
        _separatorComboBox.addItem(new NamedValue.NameDisplay(resources.getText("ExportWizard.CsvFormatPage.field.separator.tab"), "\t"));
        _separatorComboBox.addItem(new NamedValue.NameDisplay(resources.getText("ExportWizard.CsvFormatPage.field.separator.none"), ""));

        _quoteComboBox = new JComboBox();
        // Quote values are Character objects so NamedValueUtilities can match them against new
        // Character(format.getQuote()); the "none" entry holds char 0, which the preference round
        // trip maps to and from an empty string.
        _quoteComboBox.addItem(new NamedValue.NameDisplay(resources.getText("ExportWizard.CsvFormatPage.field.quote.doubleQuote"), new Character((char) 34)));
        _quoteComboBox.addItem(new NamedValue.NameDisplay(resources.getText("ExportWizard.CsvFormatPage.field.quote.singleQuote"), new Character((char) 39)));
        _quoteComboBox.addItem(new NamedValue.NameDisplay(resources.getText("ExportWizard.CsvFormatPage.field.quote.none"), new Character((char) 0)));
        
        _headerOutputEnabled = new JCheckBox(resources.getText("ExportWizard.CsvFormatPage.field.header.outputEnabled"));

        JPanel panel = new JPanel(new FormLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 40));

        FormConstraints cons = new FormConstraints();
        panel.add(new JLabel(new StringBuffer().append(resources.getText("ExportWizard.CsvFormatPage.field.separator")).append(":").toString()), cons);
        panel.add(_separatorComboBox, cons.x(-1).ha(5));

        panel.add(new JLabel(new StringBuffer().append(resources.getText("ExportWizard.CsvFormatPage.field.quote")).append(":").toString()), cons.xy(0, -1));
        panel.add(_quoteComboBox, cons.x(-1).ha(5));

        panel.add(new JLabel(new StringBuffer().append(resources.getText("ExportWizard.CsvFormatPage.field.header")).append(":").toString()), cons.xy(0, -1));
        panel.add(_headerOutputEnabled, cons.x(-1));

        return panel;
    }

    public void notifyWillSwitchPage(WizardPage oldPage, WizardPage newPage) throws WizardSwitchPageVetoException {
        super.notifyWillSwitchPage(oldPage, newPage);

        // A null format, or one of another class such as the HtmlExportFormat set by
        // HtmlFormatPage, fails the instanceof test below and is replaced; an existing CSV format
        // is reused so edits survive moving back and forth.
        CsvExportFormat format;

        // Setup format object if necesary
        if (_configuration.getFormat() instanceof CsvExportFormat) {
            format = (CsvExportFormat) _configuration.getFormat();
        }
        else {
            format = new CsvExportFormat();

            Preferences preferences = _environment.getBaseContext().getPreferences(PREFERENCES_PATH);
            // Missing keys fall back to a ";" separator, a double quote and no header output.
            format.setSeparator(preferences.get("separator", ";"));
            String quoteString = preferences.get("quote", "\"");
            // An empty stored quote string means "none" and becomes char 0; otherwise only its
            // first character is used, so a stored "\"" yields the double quote.
            format.setQuote(quoteString.length() > 0 ? quoteString.charAt(0) : (char) 0);
            format.setHeaderOutputEnabled(preferences.getBoolean("headerOutputEnabled", false));

            // Registered at once, so the configuration already holds a CSV format even if the page
            // is entered and left without changes.
            _configuration.setFormat(format);
        }

        if (newPage == this) {
            // Entering the page: setSelectedValue picks the combo item whose value equals the
            // format's value.
            NamedValueUtilities.setSelectedValue(_separatorComboBox, format.getSeparator());
            NamedValueUtilities.setSelectedValue(_quoteComboBox, new Character(format.getQuote()));
            _headerOutputEnabled.setSelected(format.isHeaderOutputEnabled());
        }
        else if (oldPage == this) {
            // Leaving the page: the quote cast relies on every quote item holding a Character.
            format.setSeparator(NamedValueUtilities.getSelectedStringValue(_separatorComboBox));
            format.setQuote(((Character) NamedValueUtilities.getSelectedValue(_quoteComboBox)).charValue());
            format.setHeaderOutputEnabled(_headerOutputEnabled.isSelected());

            // Store settings
            Preferences preferences = _environment.getBaseContext().getPreferences(PREFERENCES_PATH);
            preferences.put("separator", format.getSeparator());
            // char 0 is saved as an empty string, the form that the read path turns back into char
            // 0.
            preferences.put("quote", format.getQuote() == 0 ? "" : Character.toString(format.getQuote()));
            preferences.putBoolean("headerOutputEnabled", format.isHeaderOutputEnabled());
        }
    }
}
