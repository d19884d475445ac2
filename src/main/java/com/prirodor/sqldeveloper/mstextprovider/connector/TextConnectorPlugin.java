/*
 * Provides the Swing panel where a user enters a text-file connection: a file path with a browse
 * button, a user, a password and a name. getConnectorConfiguration reads the fields into a new
 * TextConnectorConfiguration and derives a name when none is typed. setConnectorConfiguration
 * fills the fields from an existing configuration, and reset clears them. The browse button opens
 * a file chooser that offers a filter for folders and .txt or .csv files, and writes the chosen
 * path back into the file field.
 */
package com.prirodor.sqldeveloper.mstextprovider.connector;

import com.prirodor.layout.TableLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.Resources;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.ConnectorFactory;
import com.prirodor.sqldeveloper.base.connector.ConnectorPlugin;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.mstextprovider.TextResources;
import com.prirodor.swing.ToolBarButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class TextConnectorPlugin extends JPanel implements ConnectorPlugin
{
    private final Environment environment;
    private final ConnectorFactory connectorFactory;
    private final Resources resources;
    private final JTextField fileField;
    private final JTextField userField;
    private final JPasswordField passwordField;
    private final JTextField nameField;


    public TextConnectorPlugin(Environment environment, ConnectorFactory connectorFactory)
    {
        // Components are added in label, field order for file, user, password and name.
        super(new TableLayout());
        this.environment = environment;
        this.connectorFactory = connectorFactory;
        resources = TextResources.getInstance();
        fileField = new JTextField();
        userField = new JTextField(20);
        passwordField = new JPasswordField();
        nameField = new JTextField();
        add(new JLabel(new StringBuffer().append(resources.getText("TextConnector.file")).append(":").toString()));
        // The file field and its browse button share one cell; BorderLayout stretches the field in
        // the centre and keeps the button at the east edge.
        JPanel fp = new JPanel(new BorderLayout(0, 0));
        fp.add(fileField, BorderLayout.CENTER);
        fp.add(new ToolBarButton(new BrowseAction()), BorderLayout.EAST);
        add(fp);
        add(new JLabel(new StringBuffer().append(resources.getText("TextConnector.user")).append(":").toString()));
        add(userField);
        add(new JLabel(new StringBuffer().append(resources.getText("TextConnector.password")).append(":").toString()));
        add(passwordField);
        add(new JLabel(new StringBuffer().append(resources.getText("TextConnector.name")).append(":").toString()));
        add(nameField);
    }


    public ConnectorFactory getConnectorFactory()
    {
        return connectorFactory;
    }


    public Component getComponent()
    {
        return this;
    }
    
    
    public void reset()
    {
        fileField.setText("");
        userField.setText("");
        passwordField.setText("");
        nameField.setText("");
    }


    /**
     * A file connection has no host or port, so both getters return null.
     */
    public String getHost()
    {
        return null;
    }


    public Integer getPort()
    {
        return null;
    }


    /**
     * The file is the only required field; an empty file field throws with a localized message.
     */
    public ConnectorConfiguration getConnectorConfiguration() throws InvalidConnectorConfigurationException
    {
        String file = fileField.getText();
        if ((file == null) || (file.length() == 0))
        {
            throw new InvalidConnectorConfigurationException(TextResources.getInstance().getText("TextConnector.msg.missingFile"));
        }
        Properties info = new Properties();
        info.put(TextConnectorConfiguration.USER_KEY, userField.getText());
        // The password goes into the properties as plain text; TextConnectorConfiguration.write
        // encodes it when the configuration is stored.
        info.put(TextConnectorConfiguration.PASSWORD_KEY, new String(passwordField.getPassword()));
        String name = nameField.getText();
        // An empty name is derived from the file's last path element, with the user appended when
        // one was entered. For example, file /data/sales.csv and user admin give "sales.csv -
        // admin"; with no user the name is just "sales.csv".
        if (name.length() == 0)
        {
            name = new File(file).getName();
            String user = info.getProperty(TextConnectorConfiguration.USER_KEY);
            if ((user != null) && (user.length() > 0))
            {
                name = new StringBuffer().append(name).append(" - ").append(user).toString();
            }
        }
        return new TextConnectorConfiguration(getConnectorFactory(), name, file, info);
    }


    /**
     * Expects a TextConnectorConfiguration. A null file, user or password is shown as an empty
     * field, while the name is set exactly as stored.
     */
    public void setConnectorConfiguration(ConnectorConfiguration connectorConfiguration)
    {
        TextConnectorConfiguration textConnectorConfiguration = (TextConnectorConfiguration) connectorConfiguration;
        String connectorConfigurationName = textConnectorConfiguration.getConnectorConfigurationName();
        String file = textConnectorConfiguration.getFile() != null ? textConnectorConfiguration.getFile() : "";
        String user = textConnectorConfiguration.getInfoProperty(TextConnectorConfiguration.USER_KEY);
        if (user == null)
        {
            user = "";
        }
        String password = textConnectorConfiguration.getInfoProperty(TextConnectorConfiguration.PASSWORD_KEY);
        if (password == null)
        {
            password = "";
        }
        nameField.setText(connectorConfigurationName);
        fileField.setText(file);
        userField.setText(user);
        passwordField.setText(password);
    }


    private void browseForFile()
    {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setDialogTitle(resources.getText("TextConnectorPlugin.BrowseAction.name"));
        // The added filter becomes a choice alongside the chooser's default accept-all filter,
        // which stays available.
        fileChooser.addChoosableFileFilter(new TextFileFilter());
        String fileName = fileField.getText();
        // Preselecting the current path makes the chooser open on it.
        if ((fileName != null) && (fileName.length() > 0))
        {
            fileChooser.setSelectedFile(new File(fileName));
        }
        // Only an approved dialog with a selection changes the field; cancelling leaves the field
        // as it was.
        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
        {
            File selectedFile = fileChooser.getSelectedFile();
            if (selectedFile != null)
            {
                fileField.setText(selectedFile.getPath());
            }
        }
    }


    /**
     * Directories are always accepted so the user can navigate into them. Files match on a
     * case-insensitive .txt or .csv ending, so DATA.CSV passes.
     */
    private class TextFileFilter extends FileFilter
    {
        public boolean accept(File file)
        {
            if (file.isDirectory())
            {
                return true;
            }
            else
            {
                return    (file.getName().toLowerCase().endsWith(".txt"))
                       || (file.getName().toLowerCase().endsWith(".csv"));
            }
        }
        
        
        public String getDescription()
        {
            return resources.getText("TextConnectorPlugin.TextFileFilter.description");
        }
    }


    /**
     * Toolbar action whose label doubles as its tooltip and whose icon comes from the IDE context;
     * it only delegates to browseForFile.
     */
    private class BrowseAction extends AbstractAction
    {
        public BrowseAction()
        {
            super(resources.getText("TextConnectorPlugin.BrowseAction.name"), 
                  environment.getIdeContext().getIcon("browseSmall"));
            putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
        }


        public void actionPerformed(ActionEvent actionEvent)
        {
            browseForFile();
        }
    }
}
