/*
 * Wizard page for SQL export, where the user picks or types a table name and chooses the statement
 * separator, stored in a SqlExportFormat on the shared ExportConfiguration. notifyWillSwitchPage
 * makes sure such a format exists, seeding a new one's separator from preferences. When arriving
 * from the previous page, it rebuilds the table name list from the source columns and data sets.
 * Entering shows the format's values or a lone candidate table; leaving copies the choices back
 * and saves only the separator to preferences.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp.page;

import com.prirodor.layout.FormConstraints;
import com.prirodor.layout.FormLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.base.util.NamedValue;
import com.prirodor.sqldeveloper.base.util.NamedValueUtilities;
import com.prirodor.sqldeveloper.basicprovider.BasicIconFactory;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.ExportConfiguration;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.format.SqlExportFormat;
import com.prirodor.swing.wizard.WizardPage;
import com.prirodor.swing.wizard.WizardSwitchPageVetoException;
import com.prirodor.swing.wizard.page.TitledPage;

import java.awt.Component;
import java.util.Set;
import java.util.TreeSet;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SqlFormatPage extends TitledPage implements FormatPage {

    // --------------------------------------------------------------- Constants

    private static final String PREFERENCES_PATH = "sqldeveloper/basicprovider/ExportWizard/SqlFormatPage";


    // --------------------------------------------------------------- Members

    private final ExportConfiguration _configuration;
    private final Environment _environment;

    /**
     * Editable, so the user can enter a table name that is not among the collected names.
     */
    private JComboBox _tableNameComboBox;
    private JComboBox _separatorComboBox;


    // ----------------------------------------------------------- Constructors

    public SqlFormatPage(ExportConfiguration configuration, Environment environment) {
        super("SqlFormatPage");

        _configuration = configuration;
        _environment = environment;

        setTitle(BasicResources.getInstance().getText("ExportWizard.SqlFormatPage.title"));
        setDescription(BasicResources.getInstance().getText("ExportWizard.SqlFormatPage.description"));
        setIcon(BasicIconFactory.getInstance().getIcon("export-48"));
    }

    
    // --------------------------------------------------------------- Methods

    public String getFormatType() {
        return "sql";
    }

    public String getFormatName() {
        return BasicResources.getInstance().getText("ExportWizard.SqlFormatPage.formatName");
    }

    public int getFormatNameMnemonic() {
        return BasicResources.getInstance().getMnemonic("ExportWizard.SqlFormatPage.formatName");
    }

    public String getFormatDescription() {
        return BasicResources.getInstance().getText("ExportWizard.SqlFormatPage.formatDescription");
    }

    public Component createCenterComponent() {

        Resources resources = BasicResources.getInstance();
        
        _tableNameComboBox = new JComboBox();
        _tableNameComboBox.setEditable(true);

        _separatorComboBox = new JComboBox();
        // The slash and GO values begin with a newline; the semicolon value does not.
        _separatorComboBox.addItem(new NamedValue.NameDisplay(resources.getText("ExportWizard.SqlFormatPage.field.separator.slash"), "\n/"));
        _separatorComboBox.addItem(new NamedValue.NameDisplay(resources.getText("ExportWizard.SqlFormatPage.field.separator.semicolon"), ";"));
        _separatorComboBox.addItem(new NamedValue.NameDisplay(resources.getText("ExportWizard.SqlFormatPage.field.separator.go"), "\nGO"));

        JPanel panel = new JPanel(new FormLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 40));

        FormConstraints cons = new FormConstraints();
        panel.add(new JLabel(new StringBuffer().append(resources.getText("ExportWizard.SqlFormatPage.field.tableName")).append(":").toString()), cons);
        panel.add(_tableNameComboBox, cons.x(-1).ha(5));

        panel.add(new JLabel(new StringBuffer().append(resources.getText("ExportWizard.SqlFormatPage.field.separator")).append(":").toString()), cons.xy(0, -1));
        panel.add(_separatorComboBox, cons.x(-1).ha(5));

        return panel;
    }

    public void notifyWillSwitchPage(WizardPage oldPage, WizardPage newPage) throws WizardSwitchPageVetoException {
        super.notifyWillSwitchPage(oldPage, newPage);

        // Setup format object if necesary
        SqlExportFormat format;
        if (_configuration.getFormat() instanceof SqlExportFormat) {
            // An existing SQL format is reused so the table name and separator survive moving back
            // and forth; any other or null format is replaced.
            format = (SqlExportFormat) _configuration.getFormat();
        }
        else {
            format = new SqlExportFormat();

            // Read preferences
            Preferences preferences = _environment.getBaseContext().getPreferences(PREFERENCES_PATH);
            // With nothing saved, the separator defaults to the slash entry's value "\n/".
            format.setSeparator(preferences.get("separator", "\n/"));

            // Stored at once so the configuration holds an SQL format even if the page is left
            // unchanged.
            _configuration.setFormat(format);
        }

        // The name list is rebuilt only when arriving from the previous page, and before the
        // newPage branch so the list exists when a name is selected; returning from a later page
        // leaves it as it is.
        if (oldPage == getPreviousPage()) {
            // A TreeSet keeps the trimmed names sorted and free of duplicates: column tables "
            // EMP" and "EMP" plus data set "DEPT" give the list DEPT, EMP.
            Set tableNames = new TreeSet();

            // The source columns array must be non-null here; a column whose data set id is null
            // or whose name is blank adds nothing.
            for (int i = 0; i < _configuration.getSourceColumns().length; ++i) {
                GenericDataSetColumnId columId = _configuration.getSourceColumns()[i].getDataSetColumnId();

                if (columId.getDataSetId() != null) {
                    String tableName = columId.getDataSetId().getDataSetName();
                    if (tableName != null && tableName.trim().length() != 0) {
                        tableNames.add(tableName.trim());
                    }
                }
            }

            // Data set names are added too, skipping a null array, null entries and blank names.
            if (_configuration.getSourceDataSetIds() != null) {
                for (int i = 0; i < _configuration.getSourceDataSetIds().length; ++i) {
                    GenericDataSetId dataSetId = _configuration.getSourceDataSetIds()[i];

                    if (dataSetId != null) {
                        String tableName = dataSetId.getDataSetName();
                        if (tableName != null && tableName.trim().length() != 0) {
                            tableNames.add(tableName.trim());
                        }
                    }
                }
            }

            // Setting a new model drops the previous items.
            _tableNameComboBox.setModel(new DefaultComboBoxModel(tableNames.toArray()));
        }

        if (newPage == this) {
            // A table name already in the format takes precedence, and the editable combo shows it
            // even if it is not in the list; otherwise exactly one candidate is picked
            // automatically, while zero or several are left to the user.
            if (format.getTableName() != null) {
                _tableNameComboBox.setSelectedItem(format.getTableName());
            }
            else if (_tableNameComboBox.getItemCount() == 1) {
                _tableNameComboBox.setSelectedIndex(0);
            }

            // Selects the separator item whose value equals the format's separator.
            NamedValueUtilities.setSelectedValue(_separatorComboBox, format.getSeparator());
        }
        else if (oldPage == this) {
            // On the editable combo this is the chosen or typed name, and it may be null when
            // nothing was chosen or typed.
            format.setTableName((String) _tableNameComboBox.getSelectedItem());
            format.setSeparator(NamedValueUtilities.getSelectedStringValue(_separatorComboBox));

            // Store settings
            Preferences preferences = _environment.getBaseContext().getPreferences(PREFERENCES_PATH);
            // Only the separator is remembered, so a new format in a later run starts without a
            // table name.
            preferences.put("separator", format.getSeparator());
        }
    }
}
