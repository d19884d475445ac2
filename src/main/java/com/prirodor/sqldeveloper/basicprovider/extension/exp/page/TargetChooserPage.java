/*
 * Lets the user choose whether the export goes to the clipboard or to a file, and moves that
 * choice between the two radio buttons, the file name field and the shared export configuration.
 * The controls are built in createCenterComponent, so notifyWillSwitchPage needs them to exist
 * before the wizard switches to or from this page. Entering the page copies the configured target
 * type and file name into the controls. Leaving it writes them back and refuses a forward move in
 * file mode when the name is empty. Typing in the name field, or picking a file with the browse
 * button, selects the file option automatically.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp.page;

import com.prirodor.layout.BarLayout;
import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.ui.FileChooserUtilities;
import com.prirodor.sqldeveloper.basicprovider.BasicIconFactory;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.ExportConfiguration;
import com.prirodor.swing.MultilineLabel;
import com.prirodor.swing.wizard.WizardPage;
import com.prirodor.swing.wizard.WizardSwitchPageVetoException;
import com.prirodor.swing.wizard.page.TitledPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * The wizard's target chooser page.
 * 
 */
public class TargetChooserPage extends TitledPage
{
	/** The wizard's configuration. */
	private final ExportConfiguration _configuration;
	/** The wizard's environment. */
	private final Environment _environment;
	/** The clipboard radio button. */
	private JRadioButton _clipboardRadioButton;
	/** The file radio button. */
	private JRadioButton _fileRadioButton;
	/** The file name text field. */
	private JTextField _fileName;
	
	/**
	 * Construct a new instance.
	 * 
	 * @param configuration the wizard's configuration.
	 * @param environment the wizard's environment.
	 */
	public TargetChooserPage(ExportConfiguration configuration, Environment environment)
	{
		super("TargetChooserPage");
		_configuration = configuration;
		_environment = environment;
		
		setTitle(BasicResources.getInstance().getText("ExportWizard.TargetChooserPage.title"));
		setDescription(BasicResources.getInstance().getText("ExportWizard.TargetChooserPage.description"));
		setIcon(BasicIconFactory.getInstance().getIcon("export-48"));
	}
	
	/**
	 * @see com.prirodor.swing.wizard.page.TitledPage#createCenterComponent()
	 */
	public Component createCenterComponent()
	{
		// clipboard option
		JPanel panel = new JPanel(new BarLayout(1, 2, 1, 0));
		panel.setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 40));
		_clipboardRadioButton = createOption(BasicResources.getInstance().getText("ExportWizard.TargetChooserPage.field.clipboardOption"));
		_fileRadioButton = createOption(BasicResources.getInstance().getText("ExportWizard.TargetChooserPage.field.fileOption"));
		
		// both options in a group
		ButtonGroup buttonGroup = new ButtonGroup();
		// Grouping lets only one of the two options be selected at a time; until the page is
		// entered neither is selected, and notifyWillSwitchPage then selects one.
		buttonGroup.add(_clipboardRadioButton);
		buttonGroup.add(_fileRadioButton);
		
		// file name text field
		_fileName = new JTextField(30);
		
		// listen to typing on file name text field
		_fileName.addKeyListener
		(
			new KeyAdapter()
			{
				/**
				 * @see java.awt.event.KeyAdapter#keyTyped(java.awt.event.KeyEvent)
				 */
				public void keyTyped(KeyEvent e)
				{
					// A typed key switches to file mode, because editing the name only matters for
					// the file target; the check avoids selecting a button that is already
					// selected.
					if(!_fileRadioButton.isSelected())
					{
						_fileRadioButton.setSelected(true);
					}
				}
			}
		);
		
		// clipboard option part
		panel.add(_clipboardRadioButton);
		MultilineLabel clipboardOptionDescription = new MultilineLabel(BasicResources.getInstance().getText("ExportWizard.TargetChooserPage.field.clipboardDescription"));
		clipboardOptionDescription.setBorder(BorderFactory.createEmptyBorder(0, 21, 0, 0));
		panel.add(clipboardOptionDescription);
		panel.add(Box.createVerticalStrut(20));
		
		// file option part
		panel.add(_fileRadioButton);
		MultilineLabel fileOptionDescription = new MultilineLabel(BasicResources.getInstance().getText("ExportWizard.TargetChooserPage.field.fileDescription"));
		fileOptionDescription.setBorder(BorderFactory.createEmptyBorder(0, 21, 0, 0));
		panel.add(fileOptionDescription);
		panel.add(Box.createVerticalStrut(20));
		
		// file name text field part
		JPanel fileNamePanel = new JPanel(new TableLayout());
		fileNamePanel.setBorder(BorderFactory.createEmptyBorder(0, 21, 0, 0));
		fileNamePanel.add(new JLabel(BasicResources.getInstance().getText("ExportWizard.TargetChooserPage.field.fileName") + ":"));
		JButton browseButton = new JButton(_environment.getIdeContext().getIcon("browseSmall"));
		browseButton.setMargin(new Insets(0, 0, 0, 0));
		browseButton.addActionListener
		(
			new ActionListener()
			{
				/**
				 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
				 */
				public void actionPerformed(ActionEvent event)
				{
					// compute filters
					FileFilter fileFilter;
					// The filter follows the format type held in the configuration at click time.
					// A type that matches no branch throws IllegalArgumentException out of the
					// listener, and no dialog opens.
					if("sql".equals(_configuration.getFormat().getType()))
					{
						fileFilter = FileChooserUtilities.sqlFileFilter;
					}
					else if("cvs".equals(_configuration.getFormat().getType()))
					{
						fileFilter = FileChooserUtilities.csvFileFilter;
					}
					else if("xml".equals(_configuration.getFormat().getType()))
					{
						fileFilter = FileChooserUtilities.xmlFileFilter;
					}
					else if("html".equals(_configuration.getFormat().getType()))
					{
						fileFilter = FileChooserUtilities.htmlFileFilter;
					}
					else
					{
						throw new IllegalArgumentException("unsupported format type " + _configuration.getFormat().getType());
					}
					
					// ask user
					File file = FileChooserUtilities.saveFile(_environment, panel, null, new FileFilter[] {fileFilter}, new File(_fileName.getText().trim()));
					// The dialog starts from the trimmed field text, so an empty field gives it an
					// empty file name; a null result leaves both the field and the selected option
					// unchanged.
					if(file != null)
					{
						_fileName.setText(file.getPath());
						_fileRadioButton.setSelected(true);
					}
				}
			}
		);
		JPanel fileNameModifierPanel = new JPanel(new BorderLayout(0, 0));
		fileNameModifierPanel.add(_fileName, BorderLayout.CENTER);
		fileNameModifierPanel.add(browseButton, BorderLayout.EAST);
		fileNamePanel.add(fileNameModifierPanel);
		
		// finish the file name text field part
		panel.add(fileNamePanel);
		
		return panel;
	}
	
	/**
	 * Create a standard option, i.e. clipboard or file.
	 * 
	 * @param name the name of the option.
	 * @return the radio button for the option.
	 */
	private JRadioButton createOption(String name)
	{
		return new JRadioButton(name)
		{
			/**
			 * @see javax.swing.AbstractButton#updateUI()
			 */
			public void updateUI()
			{
				// Deriving the bold font inside updateUI keeps the option labels bold after a
				// look-and-feel update resets the font. It also makes the labels bold at
				// construction, because the radio button calls updateUI itself.
				super.updateUI();
				setFont(getFont().deriveFont(Font.BOLD));
			}
		};
	}
	
	/**
	 * @see com.prirodor.swing.wizard.page.TitledPage#notifyWillSwitchPage(com.prirodor.swing.wizard.WizardPage, com.prirodor.swing.wizard.WizardPage)
	 */
	public void notifyWillSwitchPage(WizardPage oldPage, WizardPage newPage) throws WizardSwitchPageVetoException
	{
		super.notifyWillSwitchPage(oldPage, newPage);
		
		if(newPage == this)
		{
			// Any target type other than "file", null included, falls back to the clipboard
			// option, so a fresh configuration starts in clipboard mode.
			if(!"file".equals(_configuration.getTargetType()))
			{
				_clipboardRadioButton.setSelected(true);
			}
			else
			{
				_fileRadioButton.setSelected(true);
			}
			_fileName.setText(_configuration.getTargetFileName());
		}
		else if(oldPage == this)
		{
			if(_clipboardRadioButton.isSelected())
			{
				_configuration.setTargetType("clipboard");
			}
			else
			{
				_configuration.setTargetType("file");
			}
			// The file name is stored even in clipboard mode, so it reappears if the user comes
			// back and switches to the file option.
			_configuration.setTargetFileName(_fileName.getText());
			
			// check that we have a file name if we are in file mode and in forward direction
			if(newPage != getPreviousPage() && "file".equals(_configuration.getTargetType()) && (_configuration.getTargetFileName() == null || _configuration.getTargetFileName().length() == 0))
			{
				// Only a move to a page other than the previous one is checked, so going back is
				// never blocked. The name is not trimmed, so a name made only of spaces passes,
				// while an empty field beeps and vetoes the switch.
				getComponent().getToolkit().beep();
				throw new WizardSwitchPageVetoException();
			}
		}
	}
}
