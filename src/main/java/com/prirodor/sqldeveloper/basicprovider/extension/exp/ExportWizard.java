/*
 * Puts together the export wizard around one ExportConfiguration that every page shares. Both
 * constructors set the environment and adapter and then call init. init adds the column selection
 * page, the format chooser, the four format pages and the target chooser. The editor constructor
 * also inserts a statement source page at the front, while the data set constructor fills in the
 * source SQL, ids and columns directly. Finishing runs ExportWorker in an abortable dialog.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumn;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.base.ui.editor.SqlEditor;
import com.prirodor.sqldeveloper.base.util.WorkerDialog;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.page.ColumnSelectionPage;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.page.CsvFormatPage;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.page.FormatChooserPage;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.page.FormatPage;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.page.HtmlFormatPage;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.page.SqlFormatPage;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.page.StatementSourcePage;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.page.TargetChooserPage;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.page.XmlFormatPage;
import com.prirodor.swing.ErrorPane;
import com.prirodor.swing.wizard.AbstractWizard;
import com.prirodor.util.Windows;

import java.awt.Window;

public class ExportWizard extends AbstractWizard {

	private final Environment _environment;
	private final Adapter _adapter;
	private final ExportConfiguration _configuration;

	/**
	 * Used by editor.
	 */
	public ExportWizard(SqlEditor sqlEditor) {

		_environment = sqlEditor.getEnvironment();
		_adapter = sqlEditor.getAdapter();

		// Created before init because every page is constructed with it.
		_configuration = new ExportConfiguration();

		init();

		// Added after init at index 0, so it comes before the column selection page.
		addPage(new StatementSourcePage(_configuration, _environment, sqlEditor), 0);

	}

	/**
	 * Used by data sets.
	 */
	public ExportWizard(Environment environment, Adapter adapter, String sourceSql, GenericDataSetId[] sourceDataSetIds, GenericDataSetColumn[] sourceColumns) {

		_environment = environment;
		_adapter = adapter;

		_configuration = new ExportConfiguration();
		_configuration.setSourceSql(sourceSql);
		_configuration.setSourceDataSetIds(sourceDataSetIds);
		// setSourceColumns also clears any column exclusions.
		_configuration.setSourceColumns(sourceColumns);

		init();

	}

	private void init() {

		setTitle(BasicResources.getInstance().getText("ExportWizard.title"));

		addPage(new ColumnSelectionPage(_configuration, _environment));

		TargetChooserPage targetChooserPage = new TargetChooserPage(_configuration, _environment);

		// Each format page leads to the same target page, so whichever format is picked, the
		// wizard goes on to target selection.
		FormatPage sqlFormatPage = new SqlFormatPage(_configuration, _environment);
		sqlFormatPage.setNextPage(targetChooserPage);
		FormatPage csvFormatPage = new CsvFormatPage(_configuration, _environment);
		csvFormatPage.setNextPage(targetChooserPage);
		FormatPage xmlFormatPage = new XmlFormatPage(_configuration, _environment);
		xmlFormatPage.setNextPage(targetChooserPage);
		FormatPage htmlFormatPage = new HtmlFormatPage(_configuration, _environment);
		htmlFormatPage.setNextPage(targetChooserPage);

		addPage(new FormatChooserPage(_configuration, _environment, new FormatPage[] {
				sqlFormatPage,
				csvFormatPage,
				xmlFormatPage,
				htmlFormatPage,
		}));
		// The format pages are also registered with the wizard itself, besides being handed to the
		// chooser.
		addPage(sqlFormatPage);
		addPage(csvFormatPage);
		addPage(xmlFormatPage);
		addPage(htmlFormatPage);

		addPage(targetChooserPage);

	}

	/**
	 * Returns true when the worker dialog returns normally, which includes an abort, because the
	 * worker drops errors raised after an abort. Any other exception is shown and false is
	 * returned.
	 */
	public boolean performFinish() {
		ExportWorker worker = new ExportWorker(_adapter, _configuration);
		// The dialogs are parented to the window that holds the current page.
		Window window = Windows.getWindowForComponent(getContainer().getCurrentPage().getComponent());
		try {
			WorkerDialog.invokeAbortable(
					window,
					BasicResources.getInstance().getText("ExportWizard.msg.worker"),
					_environment.getIdeContext().getIcon("remoteLarge"),
					worker);
			return true;
		} catch (Exception exception) {
			ErrorPane.showErrorDialog(window, getTitle(), exception);
			return false;
		}
	}

	public boolean canFinish() {
		// Finish is available only on the target chooser page.
		return getContainer().getCurrentPage() instanceof TargetChooserPage;
	}

}
