package com.prirodor.sqldeveloper.basicprovider.extension.exp.page;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Query;
import com.prirodor.sqldeveloper.base.generic.GenericResultSetSourceColumn;
import com.prirodor.sqldeveloper.base.ui.editor.SqlEditor;
import com.prirodor.sqldeveloper.base.ui.editor.SqlEditorHost;
import com.prirodor.sqldeveloper.base.util.Worker;
import com.prirodor.sqldeveloper.base.util.WorkerDialog;
import com.prirodor.sqldeveloper.basicprovider.BasicIconFactory;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.ExportConfiguration;
import com.prirodor.swing.ErrorPane;
import com.prirodor.swing.wizard.WizardPage;
import com.prirodor.swing.wizard.WizardSwitchPageVetoException;
import com.prirodor.swing.wizard.page.TitledPage;
import com.prirodor.text.edit.TextEditorPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The wizard's source statement page.
 * 
 */
public class StatementSourcePage extends TitledPage
{
	/** The wizard's configuration. */
	private final ExportConfiguration _configuration;
	/** The wizard's environment. */
	private final Environment _environment;
	/** The current source SQL editor in the IDE. */
	private final SqlEditor _sqlEditor;
	/** The SQL editor host for the select statement. */
	private SqlEditorHost _sqlEditorHost;
	/** The use selection check box. */
	private JCheckBox _useSelection;
	
	/**
	 * Construct a new instance.
	 * 
	 * @param configuration the wizard's configuration.
	 * @param environment the wizard's environment.
	 * @param sqlEditor the current source SQL editor in the IDE.
	 */
	public StatementSourcePage(ExportConfiguration configuration, Environment environment, SqlEditor sqlEditor)
	{
		super("StatementSourcePage");
		_configuration = configuration;
		_environment = environment;
		_sqlEditor = sqlEditor;
		
		setTitle(BasicResources.getInstance().getText("ExportWizard.StatementSourcePage.title"));
		setDescription(BasicResources.getInstance().getText("ExportWizard.StatementSourcePage.description"));
		setIcon(BasicIconFactory.getInstance().getIcon("export-48"));
	}
	
	/**
	 * @see com.prirodor.swing.wizard.page.TitledPage#createCenterComponent()
	 */
	public Component createCenterComponent()
	{
		_sqlEditorHost = _sqlEditor.getEnvironment().getIdeContext().createSqlEditorHost(_sqlEditor.getAdapter());
		TextEditorPane editorPane = _sqlEditor.getEditorPane();
		TextEditorPane sqlEditorPane = _sqlEditorHost.getEditorPane();
		
		// set size and text as well as selection and caret position
		sqlEditorPane.setColumns(60);
		sqlEditorPane.setRows(16);
		sqlEditorPane.setText(editorPane.getText());
		int startPosition = editorPane.getSelectionStart();
		int endPosition = editorPane.getSelectionEnd();
		if(startPosition != endPosition)
		{
			sqlEditorPane.setSelectionStart(startPosition);
			sqlEditorPane.setSelectionEnd(endPosition);
		}
		else
		{
			sqlEditorPane.setCaretPosition(0);
		}
		
		// enable "use selection" if a selection is present and seems to be a select statement
		boolean useSelection = false;
		if(Math.abs(endPosition - startPosition) >= 15)
		{
			String sql = sqlEditorPane.getSelectedText().toLowerCase();
			int selectPosition = sql.indexOf("select");
			if(selectPosition != -1)
			{
				int fromPosition = sql.lastIndexOf("from");
				if(fromPosition > selectPosition && fromPosition < sql.length() -5)
				{
					useSelection = true;
				}
			}
		}
		_useSelection = new JCheckBox(BasicResources.getInstance().getText("ExportWizard.StatementSourcePage.field.useSelection"), useSelection);
		
		// build panel
		JPanel panel = new JPanel(new BorderLayout(0, 4));
		panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		panel.add(_sqlEditorHost.getHostComponent(), BorderLayout.CENTER);
		panel.add(_useSelection, BorderLayout.SOUTH);
		return panel;
	}
	
	/**
	 * @see com.prirodor.swing.wizard.page.TitledPage#notifyWillSwitchPage(com.prirodor.swing.wizard.WizardPage, com.prirodor.swing.wizard.WizardPage)
	 */
	public void notifyWillSwitchPage(WizardPage oldPage, WizardPage newPage) throws WizardSwitchPageVetoException
	{
		super.notifyWillSwitchPage(oldPage, newPage);
		
		// prepare page
		if(newPage == getNextPage())
		{
			if(!prepareSwitchPage())
			{
				throw new WizardSwitchPageVetoException();
			}
		}
	}
	
	/**
	 * Execute and analyze source statement.
	 * 
	 * @return whether to switch pages or not.
	 */
	private boolean prepareSwitchPage()
	{
		Worker worker = new Worker()
		{
			/**
			 * @see com.prirodor.sqldeveloper.base.util.Worker#run()
			 */
			public void run() throws Exception
			{
				String source;
				if(_useSelection.isSelected())
				{
					source = _sqlEditorHost.getEditorPane().getSelectedText();
				}
				else
				{
					source = _sqlEditorHost.getEditorPane().getText();
				}
				
				// check input
				if(source == null || source.length() == 0)
				{
					StatementSourcePage.this.getComponent().getToolkit().beep();
					throw new WizardSwitchPageVetoException();
				}
				
				// save source
				_configuration.setSourceSql(source);
				
				Query sqlQuery = _sqlEditor.getAdapter().createQuery(source);
				try
				{
					// execute
					Connection connection = _sqlEditor.getAdapter().getConnection();
					try
					{
						Statement statement = connection.createStatement();
						try
						{
							ResultSet resultSet = statement.executeQuery(sqlQuery.getPreparedText());
							try
							{
								// extract metadata
								GenericResultSetSourceColumn[] columns = _sqlEditor.getAdapter().getLowLevelService().getResultSetSourceColumns(resultSet.getMetaData());
								
								// save metadata
								_configuration.setSourceColumns(columns);
							}
							finally
							{
								resultSet.close();
								resultSet = null;
							}
						}
						finally
						{
							statement.close();
							statement = null;
						}
					}
					finally
					{
						connection.close();
						connection = null;
					}
				}
				catch(SQLException e)
				{
					if(!isAborted())
					{
						throw(e);
					}
				}
			}
		};
		
		// execute in worker thread
		try
		{
			WorkerDialog.invokeAbortable(getComponent(), BasicResources.getInstance().getText("ExportWizard.StatementSourcePage.msg.worker"), _environment.getIdeContext().getIcon("remoteLarge"), worker);
		}
		catch(WizardSwitchPageVetoException e)
		{
			return false;
		}
		catch(Exception e)
		{
			ErrorPane.showErrorDialog(getComponent(), getTitle(), e);
			return false;
		}
		
		// an aborted analysis leaves no source columns: stay on this page
		return !worker.isAborted();
	}
}
