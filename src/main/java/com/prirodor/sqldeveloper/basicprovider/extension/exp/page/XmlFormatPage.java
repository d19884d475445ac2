/*
 * Collects the XML export options and keeps them in an XmlExportFormat held by the shared export
 * configuration: whether column names are written, and whether an XSL stylesheet is applied from a
 * given source. Each switch notification first makes sure the configuration holds such a format,
 * creating one from stored preferences when another format is there. Entering the page loads the
 * format into the check boxes and text field. Leaving it writes the controls back, stores them in
 * preferences for the next wizard run, and blocks a forward move when XSL is on but no source is
 * given. The browse action opens a file chooser that fills the source field.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp.page;

import com.prirodor.layout.FormConstraints;
import com.prirodor.layout.FormLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.ui.Msg;
import com.prirodor.sqldeveloper.basicprovider.BasicIconFactory;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.ExportConfiguration;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.format.XmlExportFormat;
import com.prirodor.swing.ToolBarButton;
import com.prirodor.swing.wizard.WizardPage;
import com.prirodor.swing.wizard.WizardSwitchPageVetoException;
import com.prirodor.swing.wizard.page.TitledPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * The wizard's XML format page.
 * 
 */
public class XmlFormatPage extends TitledPage implements FormatPage
{
	/** The preferences path. */
	private static final String PREFERENCES_PATH = "sqldeveloper/basicprovider/ExportWizard/XmlFormatPage";
	
	/** The wizard's configuration. */
	private final ExportConfiguration _configuration;
	/** The wizard's environment. */
	private final Environment _environment;
	/** The column name output enabled check box. */
	private JCheckBox _columnNameOutputEnabled;
	/** The XSL enabled check box. */
	private JCheckBox _xslEnabled;
	/** The XSL source text field. */
	private JTextField _xslSource;
	
	/**
	 * Construct a new instance.
	 * 
	 * @param configuration the wizard's configuration.
	 * @param environment the wizard's environment.
	 */
	public XmlFormatPage(ExportConfiguration configuration, Environment environment)
	{
		super("XmlFormatPage");
		_configuration = configuration;
		_environment = environment;
		
		setTitle(BasicResources.getInstance().getText("ExportWizard.XmlFormatPage.title"));
		setDescription(BasicResources.getInstance().getText("ExportWizard.XmlFormatPage.description"));
		setIcon(BasicIconFactory.getInstance().getIcon("export-48"));
	}
	
	/**
	 * @see com.prirodor.sqldeveloper.basicprovider.extension.exp.page.FormatPage#getFormatType()
	 */
	public String getFormatType()
	{
		return "xml";
	}
	
	/**
	 * @see com.prirodor.sqldeveloper.basicprovider.extension.exp.page.FormatPage#getFormatName()
	 */
	public String getFormatName()
	{
		return BasicResources.getInstance().getText("ExportWizard.XmlFormatPage.formatName");
	}
	
	/**
	 * @see com.prirodor.sqldeveloper.basicprovider.extension.exp.page.FormatPage#getFormatNameMnemonic()
	 */
	public int getFormatNameMnemonic()
	{
		return BasicResources.getInstance().getMnemonic("ExportWizard.XmlFormatPage.formatName");
	}
	
	/**
	 * @see com.prirodor.sqldeveloper.basicprovider.extension.exp.page.FormatPage#getFormatDescription()
	 */
	public String getFormatDescription()
	{
		return BasicResources.getInstance().getText("ExportWizard.XmlFormatPage.formatDescription");
	}
	
	/**
	 * @see com.prirodor.swing.wizard.page.TitledPage#createCenterComponent()
	 */
	public Component createCenterComponent()
	{
		Resources resources = BasicResources.getInstance();
		
		_columnNameOutputEnabled = new JCheckBox(resources.getText("ExportWizard.XmlFormatPage.field.columnNameOutputEnabled"));
		_xslEnabled = new JCheckBox(resources.getText("ExportWizard.XmlFormatPage.field.xslEnabled"));
		_xslSource = new JTextField(40);
		
		JPanel panel = new JPanel(new FormLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 40));
		FormConstraints constraints = new FormConstraints();
		
		// column name output enabled check box
		panel.add(_columnNameOutputEnabled, constraints.w(2));
		
		// vertical strut
		panel.add(Box.createVerticalStrut(16), constraints.y(-1).w(2));
		
		// xsl enabled check box
		panel.add(_xslEnabled, constraints.y(-1).w(2));
		
		// xsl source
		JLabel xslSourceLabel = new JLabel(resources.getText("ExportWizard.XmlFormatPage.field.xslSource") + ":");
		xslSourceLabel.setBorder(BorderFactory.createEmptyBorder(0, 21, 0, 0));
		panel.add(xslSourceLabel, constraints.xy(0, -1).w(1));
		JPanel browsePanel = new JPanel(new BorderLayout(0, 0));
		browsePanel.add(_xslSource, BorderLayout.CENTER);
		browsePanel.add(new ToolBarButton(new BrowseAction()), BorderLayout.EAST);
		panel.add(browsePanel, constraints.x(-1));
		
		return panel;
	}
	
	/**
	 * @see com.prirodor.swing.wizard.page.TitledPage#notifyWillSwitchPage(com.prirodor.swing.wizard.WizardPage, com.prirodor.swing.wizard.WizardPage)
	 */
	public void notifyWillSwitchPage(WizardPage oldPage, WizardPage newPage) throws WizardSwitchPageVetoException
	{
		super.notifyWillSwitchPage(oldPage, newPage);
		
		XmlExportFormat format;
		// An existing XmlExportFormat is reused, so edits survive moving back and forth. Any other
		// format object is replaced, so a switch notification on this page sets the
		// configuration's format to XML.
		if(_configuration.getFormat() instanceof XmlExportFormat)
		{
			format = (XmlExportFormat)_configuration.getFormat();
		}
		else
		{
			format = new XmlExportFormat();
			
			// pick up remembered preference values
			Preferences preferences = _environment.getBaseContext().getPreferences(PREFERENCES_PATH);
			format.setColumnNameOutputEnabled(preferences.getBoolean("columnNameOutputEnabled", false));
			format.setXslEnabled(preferences.getBoolean("xslEnabled", false));
			// With nothing stored, both options start off and the source is an empty string, which
			// the field then shows as empty text.
			format.setXslSource(preferences.get("xslSource", ""));
			
			_configuration.setFormat(format);
		}
		
		if(newPage == this)
		{
			_columnNameOutputEnabled.setSelected(format.isColumnNameOutputEnabled());
			_xslEnabled.setSelected(format.isXslEnabled());
			// A null source is shown as an empty field rather than as the text null.
			_xslSource.setText(format.getXslSource() != null ? format.getXslSource() : "");
		}
		else if(oldPage == this)
		{
			format.setColumnNameOutputEnabled(_columnNameOutputEnabled.isSelected());
			format.setXslEnabled(_xslEnabled.isSelected());
			// An empty field becomes null, and the XSL check below tests for that null. Text made
			// only of spaces has a non-zero length and is kept as given.
			format.setXslSource(_xslSource.getDocument().getLength() > 0 ? _xslSource.getText() : null);
			
			// remember
			Preferences preferences = _environment.getBaseContext().getPreferences(PREFERENCES_PATH);
			preferences.putBoolean("columnNameOutputEnabled", format.isColumnNameOutputEnabled());
			preferences.putBoolean("xslEnabled", format.isXslEnabled());
			// Preferences.put rejects a null value, so a missing source is stored as an empty
			// string and read back as one on the next run.
			preferences.put("xslSource", format.getXslSource() != null ? format.getXslSource() : "");
			
			// check xsl source
			if(newPage == getNextPage() && format.isXslEnabled() && format.getXslSource() == null)
			{
				// Only a move to the next page is checked. The message tells the user why before
				// the veto keeps the wizard on this page.
				Msg.ok(getComponent(), BasicResources.getInstance().getText("ExportWizard.XmlFormatPage.msg.missingXslSource"), getTitle(), 3);
				throw new WizardSwitchPageVetoException();
			}
		}
	}
	
	private class BrowseAction extends AbstractAction
	{
		/**
		 * Construct a new instance.
		 */
		public BrowseAction()
		{
			super(BasicResources.getInstance().getText("ExportWizard.XmlFormatPage.BrowseAction.name"), _environment.getIdeContext().getIcon("browseSmall"));
			// Copying the name into the short description makes the action's name serve as its
			// tooltip text as well.
			putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		}
		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent e)
		{
			browse();
		}
	}
	
	private class TextFileFilter extends FileFilter
	{
		/**
		 * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
		 */
		public boolean accept(File file)
		{
			if(file.isDirectory())
			{
				return true;
			}
			
			// Directories always pass so the user can navigate through them. Files match on an
			// .xsl or .xslt ending in any letter case, so Style.XSLT is accepted.
			return file.getName().toLowerCase().endsWith(".xsl") || file.getName().toLowerCase().endsWith(".xslt");
		}
		
		/**
		 * @see javax.swing.filechooser.FileFilter#getDescription()
		 */
		public String getDescription()
		{
			return BasicResources.getInstance().getText("ExportWizard.XmlFormatPage.XslFileFilter.description");
		}
	}
	
	/**
	 * Browse for the XSL stylesheet file.
	 */
	private void browse()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(BasicResources.getInstance().getText("ExportWizard.XmlFormatPage.BrowseAction.name"));
		// Adding the filter also makes it the active one, while the chooser's accept-all filter
		// stays selectable.
		chooser.addChoosableFileFilter(new TextFileFilter());
		String currentFile = _xslSource.getText();
		if(currentFile != null && currentFile.length() > 0)
		{
			File file = new File(currentFile);
			// An existing file is preselected. For a path that does not exist, the dialog opens in
			// its parent folder if that folder exists, and otherwise in the chooser's default
			// directory.
			if(file.exists())
			{
				chooser.setSelectedFile(file);
			}
			else
			{
				file = file.getParentFile();
				if(file != null && file.exists())
				{
					chooser.setCurrentDirectory(file);
				}
			}
		}
		int rc = chooser.showOpenDialog(_xslSource);
		if(rc == JFileChooser.APPROVE_OPTION)
		{
			File newFile = chooser.getSelectedFile();
			if(newFile != null)
			{
				// Choosing a stylesheet also ticks the XSL box, so the user does not have to
				// enable it separately.
				_xslEnabled.setSelected(true);
				_xslSource.setText(newFile.getPath());
			}
		}
	}
}
