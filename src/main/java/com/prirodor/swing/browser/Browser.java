package com.prirodor.swing.browser;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class Browser extends JPanel {
    /**
     * Fired with null old and new values as a bare signal; Component.firePropertyChange still
     * delivers it because it only drops equal non-null values.
     */
    public static final String DOCUMENT_HISTORY_PROPERTY = "com.prirodor.swing.browser.documentHistory";

    /**
     * Zero margin applied to every button made by addToolBarButton.
     */
    protected static final Insets INSETS_0 = new Insets(0, 0, 0, 0);

    private BrowserPane _browserPane;

    private JToolBar _ToolBar;
    private JToolBar _AddressBar;
    private JTextField _Base;
    private JPanel _StatusBar;
    private JTextField _Status;

    private JButton _ButtonBack;
    private JButton _ButtonForward;

    private URLHistory _URLHistory;
    private ResourceBundle _resourceBundle;

    public Browser() {
        super(new BorderLayout(0, 2));

        try {
            // The bundle is looked up under the full runtime class name, so a subclass needs its
            // own bundle; if none is found the field stays null and getResourceString falls back
            // to placeholder text.
            this._resourceBundle = ResourceBundle.getBundle(getClass().getName());
        } catch (MissingResourceException e) {
            this._resourceBundle = null;
            e.printStackTrace();
        }
        this._URLHistory = new URLHistory();
        this._browserPane = new BrowserPane();
        // Status text goes to the status field and a new document base URL to the address field;
        // "page" changes are matched but do nothing.
        this._browserPane.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                String propertyName = event.getPropertyName();

                if (propertyName.equals("com.prirodor.swing.browser.documentStatus"))
                    Browser.this._Status.setText((String) event.getNewValue());
                else if (propertyName.equals("com.prirodor.swing.browser.documentBase"))
                    Browser.this._Base.setText(((URL) event.getNewValue()).toString());
                else if (propertyName.equals("page"))
                    ;
            }
        });
        // Registered before the buttons exist, so no history event may fire until the constructor
        // has created them below.
        addPropertyChangeListener(DOCUMENT_HISTORY_PROPERTY, new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                Browser.this._ButtonBack.setEnabled(canGoBack());
                Browser.this._ButtonForward.setEnabled(canGoForward());
            }
        });
        this._ToolBar = new JToolBar();
        this._ToolBar.setFloatable(false);
        this._ToolBar.addSeparator();
        this._ButtonBack = addToolBarButton(_ToolBar, "back", getResourceString("back"));
        // Both buttons stay disabled until the first history event.
        this._ButtonBack.setEnabled(false);
        this._ButtonBack.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                goBack();
            }
        });
        this._ButtonForward = addToolBarButton(_ToolBar, "forward", getResourceString("forward"));
        this._ButtonForward.setEnabled(false);
        this._ButtonForward.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                goForward();
            }
        });
        // These buttons run the pane's own actions, not this class's refresh and print methods.
        this._ToolBar.add(this._browserPane.getRefreshAction());
        this._ToolBar.add(this._browserPane.getPrintAction());
        this._AddressBar = new JToolBar();
        this._AddressBar.setFloatable(false);
        this._AddressBar.addSeparator();
        this._Base = new JTextField();
        this._Base.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                setPage(_Base.getText());
            }
        });
        this._AddressBar.add(new JLabel(getResourceString("address")));
        this._AddressBar.addSeparator();
        this._AddressBar.add(this._Base);
        this._Status = new JTextField();
        this._Status.setOpaque(false);
        this._Status.setEditable(false);
        this._StatusBar = new JPanel(new BorderLayout(0, 0));
        this._StatusBar.add(this._Status, BorderLayout.CENTER);
        JPanel panel = new JPanel(new BorderLayout(0, 2));
        panel.add(_ToolBar, BorderLayout.NORTH);
        panel.add(_AddressBar, BorderLayout.CENTER);
        add(panel, BorderLayout.NORTH);
        add(new JScrollPane(_browserPane), BorderLayout.CENTER);
        add(_StatusBar, BorderLayout.SOUTH);
    }

    public JButton addToolBarButton(JToolBar toolBar, String iconName, String toolTip) {
        // The path is resolved relative to getClass(), e.g. "back" becomes icons/backIcon.gif
        // beside the runtime class, so a subclass in another package must ship its own icons.
        URL url = getClass().getResource(new StringBuffer().append("icons/").append(iconName).append("Icon.gif").toString());
        // JToolBar.add returns the added component, hence the cast back to JButton.
        JButton button = (JButton) toolBar.add(new JButton(new ImageIcon(url)));
        button.setToolTipText(toolTip);
        button.setMargin(INSETS_0);
        button.setFocusPainted(false);
        return button;
    }

    public void setToolBarVisible(boolean visible) {
        this._ToolBar.setVisible(visible);
    }

    public void setAddressBarVisible(boolean visible) {
        this._AddressBar.setVisible(visible);
    }

    public void setStatusBarVisible(boolean visible) {
        this._StatusBar.setVisible(visible);
    }

    public void setPage(String url) {
        setPage(url, true);
    }

    /**
     * addToHistory is false for back and forward, so revisiting an entry does not push it again.
     */
    protected void setPage(String url, boolean addToHistory) {
        String protocol = null;
        // Parsing only detects a protocol; text without one throws MalformedURLException, leaving
        // protocol null.
        try {
            protocol = new URL(url).getProtocol();
        } catch (MalformedURLException e) {
        }
        // Assume http when no protocol is given
        String location = url;
        if (protocol == null || protocol.length() == 0)
            location = new StringBuffer().append("http://").append(location).toString();
        try {
            this._browserPane.setPage(location);
            // The URL is recorded only after the pane accepted the location without an
            // IOException, so failed loads never enter the history.
            if (addToHistory) {
                try {
                    this._URLHistory.addURL(new URL(location));
                    firePropertyChange(DOCUMENT_HISTORY_PROPERTY, null, null);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the exception text replaces the status line; history and buttons stay
            // unchanged.
            this._Status.setText(e.toString());
        }
    }

    public void goBack() {
        // Loads the URL returned by URLHistory without appending it; the fire afterward updates
        // both buttons.
        setPage(this._URLHistory.goBack().toString(), false);
        firePropertyChange(DOCUMENT_HISTORY_PROPERTY, null, null);
    }

    public void goForward() {
        setPage(this._URLHistory.goForward().toString(), false);
        firePropertyChange(DOCUMENT_HISTORY_PROPERTY, null, null);
    }

    public void refresh() {
        try {
            this._browserPane.refresh();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void print() {
        try {
            this._browserPane.print_2();
        } catch (PrinterException e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing bundle or missing key both yield the key in angle brackets, e.g. "back" gives
     * "<back>", so the UI still shows a label.
     */
    protected String getResourceString(String key) {
        if (this._resourceBundle != null) {
            try {
                return this._resourceBundle.getString(key);
            } catch (MissingResourceException e) {
            }
        }
        return new StringBuffer().append("<").append(key).append(">").toString();
    }

    public boolean canGoBack() {
        return this._URLHistory.canGoBack();
    }

    public boolean canGoForward() {
        return this._URLHistory.canGoForward();
    }
}
