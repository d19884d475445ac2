/*
 * Collects a target catalog/schema and a table name for a data import. init stacks two titled
 * sections, the chooser and a text field, into one panel and hands that panel to the base dialog.
 * showDialog makes the dialog visible and then returns the flag that ok or cancel set before
 * disposing. ok stores both inputs and keeps the dialog open while either is missing, and cancel
 * clears them; the getters return whatever the last of these stored.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.imp;

import com.prirodor.layout.BarLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchema;
import com.prirodor.sqldeveloper.base.ui.AdapterCatalogSchemaChooser;
import com.prirodor.sqldeveloper.base.ui.OptionDialog;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

class DataImportDialog extends OptionDialog
{
    private Environment _environment;
    private AdapterCatalogSchemaChooser _catalogSchemaChooser;
    private JTextField _tableNameField;
    private boolean _result;
    private AdapterCatalogSchema _adapterCatalogSchema;
    private String _tableName;

    /**
     * Both constructors differ only in the owner window type, and both delegate all setup to init.
     */
    public DataImportDialog(Dialog dialog, Environment environment)
    {
        super(dialog, BasicResources.getInstance().getText("DataImportDialog.title"));
        init(environment);
    }

    public DataImportDialog(Frame frame, Environment environment)
    {
        super(frame, BasicResources.getInstance().getText("DataImportDialog.title"));
        init(environment);
    }

    private void init(Environment environment)
    {
        _environment = environment;
        Resources r = BasicResources.getInstance();

        JPanel panel = new JPanel(new BarLayout(1, -1, 1, 4));

        // Catalog Schema
        _catalogSchemaChooser = new AdapterCatalogSchemaChooser(_environment);

        Border labelBorder = BorderFactory.createTitledBorder(r.getText("DataImportDialog.field.catalogSchema"));
        // The titled border goes outside and a 4-pixel padding goes inside on the left, bottom and
        // right, with no top padding under the title.
        Border border = BorderFactory.createEmptyBorder(0, 4, 4, 4);
        JPanel p = new JPanel(new BorderLayout(4, 4));
        p.setBorder(BorderFactory.createCompoundBorder(labelBorder, border));
        p.add(_catalogSchemaChooser, BorderLayout.CENTER);
        panel.add(p);

        // Table name
        _tableNameField = new JTextField();

        labelBorder = BorderFactory.createTitledBorder(r.getText("DataImportDialog.field.table"));
        border = BorderFactory.createEmptyBorder(0, 4, 4, 4);
        p = new JPanel(new BorderLayout(4, 4));
        p.setBorder(BorderFactory.createCompoundBorder(labelBorder, border));
        p.add(_tableNameField, BorderLayout.CENTER);
        panel.add(p);

        // Finish
        setResizable(true);
        setComponent(panel);
    }

    public boolean showDialog()
    {
        setVisible(true);
        // Stays false unless ok accepted the input, since the flag starts false and cancel resets
        // it.
        return _result;
    }

    public AdapterCatalogSchema getAdapterCatalogSchema()
    {
        return _adapterCatalogSchema;
    }

    public String getTableName()
    {
        return _tableName;
    }

    protected void ok()
    {
        _adapterCatalogSchema = _catalogSchemaChooser.getAdapterCatalogSchema();
        _tableName = _tableNameField.getText();

        // With no schema chosen, or with an empty field, the dialog beeps and returns without
        // setting _result or disposing, so the user can correct the input. A name made only of
        // spaces passes, because only length zero is rejected.
        if (_adapterCatalogSchema == null || _tableName.length() == 0)
        {
            getToolkit().beep();
            return;
        }
        _result = true;
        dispose();
    }

    protected void cancel()
    {
        // Nulls both values so the getters return null, even if a rejected ok had stored them
        // earlier.
        _adapterCatalogSchema = null;
        _tableName = null;
        _result = false;
        dispose();
    }
}
