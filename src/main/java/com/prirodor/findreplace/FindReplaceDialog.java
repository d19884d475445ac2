package com.prirodor.findreplace;

import com.prirodor.findreplace.text.TextPluginType;
import com.prirodor.layout.BarLayout;
import com.prirodor.util.Resources;
import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

/**
 *  A modeless dialog for performing find/replace.
 *
 */
public class FindReplaceDialog extends JDialog {

    /**
     *  Creates a FindReplaceDialog with the specified configuration parameters.
     *
     *  @param  relativeComponent    the component which determines the
     *                               dialog's ancestor frame or dialog.
     *  @param  target               specifies the UI target on which the
     *                               dialog should perform actions.
     *  @param  operation            indicates whether this should be a find
     *                               or find/replace dialog.
     *  @param  focusOwner           specifies the component from which the
     *                               initial position in <code>target</code>
     *                               is determined.
     *  @param  pluginTypes          an optional set of plugin types, for
     *                               deciding which plugins will be present
     *                               in the dialog.  Any available types of
     *                               the target not included in this set are
     *                               added as well.
     */
    public static FindReplaceDialog createDialog(Component relativeComponent,
                                                 UITarget target,
                                                 Operation operation,
                                                 Component focusOwner,
                                                 Set pluginTypes) {
        Window window = Windows.getFrameOrDialogForComponent(relativeComponent);
        FindReplaceDialog dialog = window instanceof Dialog ?
            new FindReplaceDialog((Dialog)window, target, operation, 
                                  focusOwner, pluginTypes) : 
            new FindReplaceDialog((Frame)window, target, operation, 
                                  focusOwner, pluginTypes);
        return dialog;
    }

    /**
     *  Creates a FindReplaceDialog with the specified configuration parameters.
     *
     *  @param  owner                the owner of the dialog.
     *  @param  target               specifies the UI target on which the
     *                               dialog should perform actions
     *  @param  operation            indicates whether this should be a find
     *                               or find/replace dialog.
     *  @param  focusOwner           specifies the component from which the
     *                               initial position in <code>target</code>
     *                               is determined.
     *  @param  pluginTypes          an optional set of plugin types, for
     *                               deciding which plugins will be present
     *                               in the dialog.  Any available types of
     *                               the target not included in this set are
     *                               added as well.
     */
    public FindReplaceDialog(Dialog owner, UITarget target, 
                             Operation operation, Component focusOwner,
                             Set pluginTypes) {
        super(owner, false);
        init(target, operation, focusOwner, pluginTypes);
    }

    /**
     *  Creates a FindReplaceDialog with the specified configuration parameters.
     *
     *  @param  owner                the owner of the dialog.
     *  @param  target               specifies the UI target on which the
     *                               dialog should perform actions
     *  @param  operation            indicates whether this should be a find
     *                               or find/replace dialog.
     *  @param  focusOwner           specifies the component from which the
     *                               initial position in <code>target</code>
     *                               is determined.
     *  @param  pluginTypes          an optional set of plugin types, for
     *                               deciding which plugins will be present
     *                               in the dialog.  Any available types of
     *                               the target not included in this set are
     *                               added as well.
     */
    public FindReplaceDialog(Frame owner, UITarget target, 
                             Operation operation, Component focusOwner,
                             Set pluginTypes) {
        super(owner, false);
        init(target, operation, focusOwner, pluginTypes);
    }

    /**
     *  Initializes the dialog in a common manner.
     *
     *  @param  target               specifies the UI target on which the
     *                               dialog should perform actions
     *  @param  operation            indicates whether this should be a find
     *                               or find/replace dialog.
     *  @param  focusOwner           specifies the component from which the
     *                               initial position in <code>target</code>
     *                               is determined.
     *  @param  pluginTypes          an optional set of plugin types, for
     *                               deciding which plugins will be present
     *                               in the dialog.  Any available types of
     *                               the target not included in this set are
     *                               added as well.
     */
    private void init(UITarget target, Operation operation, 
                      Component focusOwner, Set pluginTypes) {
        // Initialize members
        _target = target;
        _operation = operation;
        _resources = FindReplaceResources.getInstance();
        _focusOwner = focusOwner;
        _currentPosition = null;
        _keyboardFocusHandler = new KeyboardFocusHandler();

        // Determine title and configure which actions are required.
        if (Operation.FIND.equals(_operation)) {
            setTitle(_resources.getText("FindReplaceDialog.title.find"));
        }
        else if (Operation.REPLACE.equals(_operation)) {
            setTitle(_resources.getText("FindReplaceDialog.title.replace"));
        }
        else {
            throw new IllegalArgumentException(
                "operation must be FIND or REPLACE");
        }

        // Get the plugin instances we'll be displaying for the current
        // configuration and initialize our plugin pane.  Sort the plugins
        // alphabetically by title, but display all text-based plugins at
        // the top of the pane by sorting them first.
        List pluginInstances = new ArrayList();
        if (pluginTypes != null) {
            for (Iterator it = pluginTypes.iterator(); it.hasNext();) {
                PluginType pluginType = (PluginType)it.next();
                pluginInstances.add(pluginType.createPlugin());
            }
        }
        for (Iterator it = _target.getPluginTypes(operation).iterator();
             it.hasNext();) {
            PluginType pluginType = (PluginType)it.next();
            if (pluginTypes == null || !pluginTypes.contains(pluginType)) {
                pluginInstances.add(pluginType.createPlugin());
            }
        }

        Collections.sort(pluginInstances, new Comparator() {
            public int compare(Object o1, Object o2) {
                Plugin plugin1 = (Plugin)o1;
                Plugin plugin2 = (Plugin)o2;
                if (plugin1.getPluginType() instanceof TextPluginType) {
                    if (!(plugin2.getPluginType() instanceof TextPluginType)) {
                        return -1;
                    }
                }
                else {
                    if (plugin2.getPluginType() instanceof TextPluginType) {
                        return 1;
                    }
                }
                return plugin1.getTitle().compareTo(plugin2.getTitle());
            }
        });

        _pluginPane = new PluginPane(pluginInstances);
        JPanel fieldPanel = new JPanel(new BarLayout(1, -1, 1, 4));
        fieldPanel.add(_pluginPane);

        ButtonGroup directionBG = new ButtonGroup();
        _backward = new JRadioButton(
                        _resources.getText("FindReplaceDialog.field.backward"));
        _backward.setMnemonic(
                _resources.getMnemonic("FindReplaceDialog.field.backward"));
        directionBG.add(_backward);
        _forward = new JRadioButton(
                        _resources.getText("FindReplaceDialog.field.forward"),
                        true);
        _forward.setMnemonic(
                _resources.getMnemonic("FindReplaceDialog.field.forward"));
        directionBG.add(_forward);

        JPanel directionPanel = new JPanel(new BarLayout(1, 2, 1, 0));
        directionPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createTitledBorder(
                _resources.getText("FindReplaceDialog.field.direction")),
            BorderFactory.createEmptyBorder(0, 4, 4, 4)));
        directionPanel.add(_backward);
        directionPanel.add(_forward);

        fieldPanel.add(directionPanel);

        // Create action components.
        JPanel actionPanel = new JPanel(new BarLayout(1, -1, 1, 8));
        Action findAction = new AbstractAction(
                        _resources.getText("FindReplaceDialog.FindAction.name")) {
            public void actionPerformed(ActionEvent e) {
                find(_backward.isSelected());
            }
        };
        findAction.putValue(Action.MNEMONIC_KEY, new Integer(
            _resources.getMnemonic("FindReplaceDialog.FindAction.name")));
        JButton findButton = new JButton(findAction);
        actionPanel.add(findButton);
        getRootPane().setDefaultButton(findButton);
        if (_operation.equals(Operation.REPLACE)) {
            Action replaceAction = new AbstractAction(_resources.getText(
                                "FindReplaceDialog.ReplaceAction.name")) {
                public void actionPerformed(ActionEvent e) {
                    replace(_backward.isSelected());
                }
            };
            replaceAction.putValue(Action.MNEMONIC_KEY, new Integer(
                _resources.getMnemonic("FindReplaceDialog.ReplaceAction.name")));
            actionPanel.add(new JButton(replaceAction));

            Action replaceAllAction = new AbstractAction(_resources.getText(
                                "FindReplaceDialog.ReplaceAllAction.name")) {
                public void actionPerformed(ActionEvent e) {
                    replaceAll();
                }
            };
            replaceAllAction.putValue(Action.MNEMONIC_KEY, new Integer(
                _resources.getMnemonic("FindReplaceDialog.ReplaceAllAction.name")));
            actionPanel.add(new JButton(replaceAllAction));
        }

        Action closeAction = new AbstractAction(
                        _resources.getText("FindReplaceDialog.field.close")) {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        };
        actionPanel.add(new JButton(closeAction));

        getRootPane().registerKeyboardAction(closeAction, 
                                             KeyStroke.getKeyStroke(
                                                 KeyEvent.VK_ESCAPE, 0), 
                                             JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Build up panel containing these components.
        JPanel mainPanel = new JPanel(new BorderLayout(8, 8));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        mainPanel.add(fieldPanel, BorderLayout.CENTER);
        mainPanel.add(actionPanel, BorderLayout.EAST);

        // Create root panel and add main panel to it.
        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().add(mainPanel);
        setResizable(false);
        
        // Pack and center dialog.
        pack();
        Windows.centerWindow(this, getOwner());

        // Make sure that to perform actions properly when window is closing.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                FindReplaceDialog.this.cancel();
            }
        });
    }

    /**
     *  Returns the currently selected expression from the dialog.
     */
    public Expression getExpression() {
        return _pluginPane.getSelectedPlugin().getExpression();
    }

    /**
     *  Sets the current expression for the dialog.
     */
    public void setExpression(Expression expression) {
        Plugin[] plugins = _pluginPane.getPlugins();
        boolean selected = false;
        for (int i = 0; i < plugins.length; i++) {
            if (plugins[i].isExpressionSupported(expression)) {
                if (!selected) {
                    _pluginPane.setSelectedPlugin(plugins[i]);
                    selected = true;
                }
                plugins[i].setExpression(expression);
            }
        }
    }

    /**
     *  Returns the focus owner used as a starting position.
     */
    private Component getPositionFocusOwner() {
        return _focusOwner;
    }

    /**
     *  Sets the focus owner to be used as a starting position.
     */
    private void setPositionFocusOwner(Component focusOwner) {
        _focusOwner = focusOwner;
        _currentPosition = null;
    }

    /**
     *  Returns the current position in the UI target for the purposes
     *  of operations.  Defaults to determining a position from the
     *  current focus owner in the target if some previous operation
     *  has not already set one.
     */
    private Position getCurrentPosition() {
        return _currentPosition == null ? 
            _target.getPosition(getPositionFocusOwner()) : _currentPosition;
    }

    /**
     *  Sets the position that should be used as a starting point for
     *  wrap-around searching in the UI target for the purposes of
     *  find/replace.
     */
    private void setCurrentPosition(Position position) {
        _currentPosition = position;
    }

    /**
     *  Sets whether the dialog is visible.  Listens for focus owner
     *  changes while the dialog is visible.
     */
    public void setVisible(boolean visible) {
        if (visible && !isVisible()) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().
                addPropertyChangeListener("focusOwner", 
                                          _keyboardFocusHandler);
        }
        else {
            if (!visible && isVisible()) {
                KeyboardFocusManager.getCurrentKeyboardFocusManager().
                    removePropertyChangeListener("focusOwner", 
                                                 _keyboardFocusHandler);
            }
        }
        super.setVisible(visible);
    }

    /** 
     *  Called whenever a wrap-around search is performed during a
     *  backward or forward find operation.  The default implementation
     *  beeps the system beep, but subclasses can override this to
     *  provide alternative notification behavior.
     */
    protected void wrapSearchNotify() { getToolkit().beep(); }

    /**
     *  Finds the position of the next match after the current position
     *  from the combination of the current state of the UI target and
     *  the current selected plugin expression.  Selects the match in
     *  the target.
     *
     *  @param  backward    indicates whether to search backward.
     */
    protected void find(boolean backward) {
        // Determine current focus owner (so we can possibly restore it
        // later).
        Component oldFocusOwner = getFocusOwner();

        // Attempt to perform the action.
        try {
            Expression expression = getExpression();
            Position currentPosition = getCurrentPosition();

            Match match;
            if (!backward) {
                match = _target.findMatch(expression, currentPosition, null, 
                                          backward);

                // Handle wrapping search.
                if (match == null && currentPosition != null) {
                    wrapSearchNotify();
                    match = _target.findMatch(expression, null, 
                                              currentPosition, backward);
                }
            }
            else {
                match = _target.findMatch(expression, null, currentPosition, 
                                          backward);

                // Handle wrapping search.
                if (match == null && currentPosition != null) {
                    wrapSearchNotify();
                    match = _target.findMatch(expression, currentPosition, 
                                              null, backward);
                }
            }

            if (match != null) {
                _target.selectPosition(null);
                _target.selectPosition(match);
                setCurrentPosition(match);
            }
            else {
                setCurrentPosition(null);
                JOptionPane.showMessageDialog(this, 
                    _resources.getText("FindReplaceDialog.msg.find.noMatches"), 
                    getTitle(), JOptionPane.INFORMATION_MESSAGE);
            }
        }
        catch (FindReplaceException fre) {
            JOptionPane.showMessageDialog(this, fre.getMessage(), getTitle(),
                                          JOptionPane.INFORMATION_MESSAGE);
        }

        // Restore old focus owner if possible.
        if (oldFocusOwner != null) oldFocusOwner.requestFocus();
        else requestFocus();
    }

    /**
     *  Finds the position of the next match after the current position from
     *  the combination of the current state of the UI target and the current
     *  selected plugin expression.  Selects the match in the target.
     *  If we are at a match position, operates on that match with the
     *  current plugin expression first.
     *
     *  @param  backward    indicates whether to search backward.
     */
    protected void replace(boolean backward) {
        // Determine current focus owner (so we can possibly restore it
        // later).
        Component oldFocusOwner = getFocusOwner();
        
        // Attempt to perform the action.
        try {
            Expression expression = getExpression();
            Position currentPosition = getCurrentPosition();

            // First, replace previous match if current position
            // is a match.
            if (currentPosition instanceof Match) {
                currentPosition = _target.operateMatch((Match)currentPosition, 
                                                       expression);
            }

            Match match;
            if (!backward) {
                match = _target.findMatch(expression, currentPosition, null, 
                                          backward);

                // Handle wrapping search.
                if (match == null && currentPosition != null) {
                    wrapSearchNotify();
                    match = _target.findMatch(expression, null, 
                                              currentPosition, backward);
                }
            }
            else {
                match = _target.findMatch(expression, null, currentPosition, 
                                          backward);

                // Handle wrapping search.
                if (match == null && currentPosition != null) {
                    wrapSearchNotify();
                    match = _target.findMatch(expression, currentPosition, 
                                              null, backward);
                }
            }

            if (match != null) {
                _target.selectPosition(null);
                _target.selectPosition(match);
                setCurrentPosition(match);
            }
            else {
                setCurrentPosition(null);
                JOptionPane.showMessageDialog(this, 
                    _resources.getText("FindReplaceDialog.msg.replace.noMatches"), 
                    getTitle(), JOptionPane.INFORMATION_MESSAGE);
            }
        }
        catch (FindReplaceException fre) {
            JOptionPane.showMessageDialog(this, fre.getMessage(), getTitle(),
                                          JOptionPane.INFORMATION_MESSAGE);
        }

        // Restore old focus owner if possible.
        if (oldFocusOwner != null) oldFocusOwner.requestFocus();
        else requestFocus();
    }

    /**
     *  Finds and replaces all matches to the current expression from the
     *  current state of the UI.
     */
    protected void replaceAll() {
        // Determine current focus owner (so we can possibly restore it
        // later).
        Component oldFocusOwner = getFocusOwner();
        
        // Attempt to perform the action.
        try {
            Expression expression = getExpression();
            int numMatches = 0;
            Match match = null;
            while ((match = _target.findMatch(expression, match, null, false)) 
                   != null) {
                numMatches++;
                match = _target.operateMatch(match, expression);
            }

            setCurrentPosition(null);
            if (numMatches == 0) {
                JOptionPane.showMessageDialog(this, 
                    _resources.getText("FindReplaceDialog.msg.replaceAll.noMatches"), 
                    getTitle(), JOptionPane.INFORMATION_MESSAGE);
            }
        }
        catch (FindReplaceException fre) {
            JOptionPane.showMessageDialog(this, fre.getMessage(), getTitle(),
                                          JOptionPane.INFORMATION_MESSAGE);
        }

        // Restore old focus owner if possible.
        if (oldFocusOwner != null) oldFocusOwner.requestFocus();
        else requestFocus();
    }

    /**
     *  Cancels the dialog operation and closes the dialog.
     *  Called when the close button or escape are pressed
     *  while the dialog is focused.
     */
    private void cancel() { setVisible(false); dispose(); }

    /**
     *  The UI target on which actions are performed.
     */
    private UITarget _target;

    /**
     *  Indicates whether this is a find or a find/replace dialog.
     */
    private Operation _operation;

    /**
     *  A component within the target for which a position in the UI 
     *  target should be determined.
     */
    private Component _focusOwner;

    /**
     *  The current position in the UI target.
     */
    private Position _currentPosition;

    /**
     *  A handler which will pick up on changes to the keyboard focus owner.
     *  This is installed when this becomes visible, and removed when it
     *  becomes hidden.  Ignores changes to the focus owner if the target
     *  returns no position for the component.
     */
    private PropertyChangeListener _keyboardFocusHandler;

    /**
     *  Plugin pane for this dialog.
     */
    private PluginPane _pluginPane;

    /**
     *  Radio button specifying that we search forwards.
     */
    private JRadioButton _forward;

    /**
     *  Radio button specifying that we search backwards.
     */
    private JRadioButton _backward;

    /**
     *  Resources used for this dialog.
     */
    private Resources _resources;

    /**
     *  Listener for focus changes which will search for a 
     *  component within the UI target in order to start the
     *  find/replace operation.
     */
    private class KeyboardFocusHandler implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent e) {
            Component c = (Component)e.getNewValue();

            // Check that this is a valid focus owner in 
            // our target, and if so, remember it.
            if (c != null && FindReplaceDialog.this._target.getPosition(c) != null) {
                FindReplaceDialog.this.setPositionFocusOwner(c);
            }
        }
    }

}
