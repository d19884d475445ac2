package com.prirodor.findreplace;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 *  A pane containing the UI of one or more plugins in the
 *  find/replace architecture.
 *
 */
public class PluginPane extends JPanel {

    /**
     *  Creates a pane with the UI of a single plugin.
     *
     *  @param  plugin           the Plugin to display.
     */
    public PluginPane(Plugin plugin) {
        this(new Plugin[] { plugin });
    }

    /**
     *  Creates a pane with the UIs of a list of plugins.
     *
     *  @param  plugins          list of Plugins to display.
     */
    public PluginPane(List plugins) {
       this((Plugin[])plugins.toArray(new Plugin[plugins.size()]));
    }

    /**
     *  Creates a pane with the UIs of an array of plugins.
     *
     *  @param  plugins          array of Plugins to display.
     */
    public PluginPane(Plugin[] plugins) {
        super(new BorderLayout(0, 0));

        // Save the plugins.
        _plugins = plugins;
        if (_plugins == null || _plugins.length == 0) {
            throw new IllegalArgumentException(
                "at least one plugin must be specified");
        }

        // If there are multiple plugins, display them in tabbed pane.
        // Otherwise, just add the single plugin directly
        if (_plugins.length == 1) {
            _tabbedPane = null;
            add(_plugins[0].getComponent(), BorderLayout.CENTER);
        }
        else {
            _tabbedPane = new JTabbedPane();
            for (int i = 0; i < _plugins.length; i++) {
                _tabbedPane.addTab(
                    _plugins[i].getTitle(), _plugins[i].getComponent());
            }
            add(_tabbedPane, BorderLayout.CENTER);
        }
    }

    /**
     *  Returns the plugins contained in this pane.
     */
    public Plugin[] getPlugins() { return _plugins; }

    /**
     *  Returns the selected Plugin.
     */
    public Plugin getSelectedPlugin() {
        int selected = _plugins.length == 1 ?
            0 : _tabbedPane.getSelectedIndex();
        return _plugins[selected];
    }

    /**
     *  Sets the selected plugin.
     */
    public void setSelectedPlugin(Plugin plugin) {
        if (_plugins.length > 1) {
            for (int i = 0; i < _plugins.length; i++) {
                if (_plugins[i].equals(plugin)) {
                    _tabbedPane.setSelectedIndex(i);
                    break;
                }
            }
        }
    }

    /**
     *  The plugins.
     */
    private final Plugin[] _plugins;

    /**
     *  The tabbed pane containing the plugin UI.
     *  Will be null for a single plugin.
     */
    private final JTabbedPane _tabbedPane;

}
