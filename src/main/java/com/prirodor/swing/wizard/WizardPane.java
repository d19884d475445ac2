/*
 * Hosts a wizard's pages in a Swing panel above a row of Back, Next, Finish and Cancel buttons,
 * and can run the wizard in a modal dialog. The constructor attaches the wizard, adds every page
 * component hidden to one page panel, and then shows the starting page. Later navigation goes
 * through switchToPage, which lets the old and new pages veto the move, swaps which component is
 * visible and refreshes the buttons. Finish and Cancel ask the wizard to finish or cancel, detach
 * it and tell registered listeners, which the nested dialog uses to dispose itself and end its
 * blocking modal display.
 */
package com.prirodor.swing.wizard;

import com.prirodor.layout.BarLayout;
import com.prirodor.layout.CongruentLayout;
import com.prirodor.swing.ErrorPane;
import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class WizardPane extends JPanel implements WizardContainer {

    /**
     * Values returned by getReturnCode: OK after a successful finish, CANCEL once cancel was
     * pressed or the dialog window was closed.
     */
    public static final int OK = 0;
    public static final int CANCEL = 1;

    private Wizard _wizard;
    /**
     * Listeners told of finish and cancel; the list is raw, so the fire methods cast each element
     * to WizardPaneListener.
     */
    private final List _wizardPaneListeners;

    private final JPanel _pagePane = new JPanel(new CongruentLayout());
    private final JPanel _buttonPane = new JPanel(new BarLayout(0, 4, 1, 8));

    private final JButton _backButton;
    private final JButton _nextButton;
    private final JButton _finishButton;
    private final JButton _cancelButton;

    private WizardPage _currentPage;
    /**
     * Set by backPressed so the next switchToPage keeps the target's existing previous-page link
     * instead of pointing it at the page being left; switchToPage clears it.
     */
    private boolean _movingToPreviousPage;
    private int _returnCode;

    public WizardPane(Wizard wizard) {

        super(new BorderLayout(0, 0));

        _buttonPane.setBorder(new WizardLineBorder(1, 8, 8, 8, 8));
        add(_pagePane, BorderLayout.CENTER);
        add(_buttonPane, BorderLayout.SOUTH);

        _wizardPaneListeners = new ArrayList();
        _currentPage = null;
        _movingToPreviousPage = false;
        // Must run before the button code below, which reads _wizard.
        setWizard(wizard);

        String back;
        String next;
        String finish;
        String cancel;
        // getString throws MissingResourceException for a missing key as well as for a missing
        // bundle, so if any one label is absent, all four fall back to English.
        try {
            final ResourceBundle l_res = ResourceBundle.getBundle(WizardPane.class.getName(), this
                    .getLocale());
            back = l_res.getString("back");
            next = l_res.getString("next");
            finish = l_res.getString("finish");
            cancel = l_res.getString("cancel");
        } catch (final MissingResourceException ex) {
            back = "Back"; //$NON-NLS-1$
            next = "Next"; //$NON-NLS-1$
            finish = "Finish"; //$NON-NLS-1$
            cancel = "Cancel"; //$NON-NLS-1$
            ex.printStackTrace();
        }

        // Wizards that do not need Back and Next leave both fields null; updateButtons checks for
        // that.
        if (_wizard.needsPreviousAndNextButtons()) {
            _backButton = new JButton(new AbstractAction(back) {
                public void actionPerformed(ActionEvent e) {
                    WizardPane.this.backPressed();
                }
            });
            _buttonPane.add(_backButton);

            _nextButton = new JButton(new AbstractAction(next) {
                public void actionPerformed(ActionEvent e) {
                    WizardPane.this.nextPressed();
                }
            });
            _buttonPane.add(_nextButton);
        } else {
            _backButton = null;
            _nextButton = null;
        }

        _finishButton = new JButton(new AbstractAction(finish) {
            public void actionPerformed(ActionEvent e) {
                WizardPane.this.finishPressed();
            }
        });
        _buttonPane.add(_finishButton);

        _cancelButton = new JButton(new AbstractAction(cancel) {
            public void actionPerformed(ActionEvent e) {
                WizardPane.this.cancelPressed();
            }
        });
        _buttonPane.add(_cancelButton);

        // Runs last because updateButtons needs the Finish button, and the Back and Next buttons
        // when used, to exist already.
        showStartingPage();
    }

    /**
     * The root pane is null until the panel is inside a window, so the default button chosen by
     * updateButtons can only be applied once this runs.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        updateButtons();
    }

    public void addWizardPaneListener(WizardPaneListener listener) {
        _wizardPaneListeners.add(listener);
    }

    public void removeWizardPaneListener(WizardPaneListener listener) {
        _wizardPaneListeners.remove(listener);
    }

    private void fireCancelPerformed() {
        final WizardPaneEvent event = new WizardPaneEvent(this);
        // Iterates over a copy so a listener may remove itself during the call, as
        // WizardDialog.dispose does, without a ConcurrentModificationException.
        for (final Iterator iter = new ArrayList(_wizardPaneListeners).iterator(); iter.hasNext();) {
            final WizardPaneListener listener = (WizardPaneListener) iter.next();
            listener.cancelPerformed(event);
        }
    }

    private void fireFinishPerformed() {
        final WizardPaneEvent event = new WizardPaneEvent(this);
        for (final Iterator iter = new ArrayList(_wizardPaneListeners).iterator(); iter.hasNext();) {
            final WizardPaneListener listener = (WizardPaneListener) iter.next();
            listener.finishPerformed(event);
        }
    }

    /**
     * Either page may throw the veto. The old page is asked first, so a veto from it means the new
     * page is never notified. A null side, as at the start or on finish, is skipped.
     */
    private void notifyWillSwitchPage(WizardPage fromPage, WizardPage toPage)
            throws WizardSwitchPageVetoException {
        if (fromPage != null) {
            fromPage.notifyWillSwitchPage(fromPage, toPage);
        }
        if (toPage != null) {
            toPage.notifyWillSwitchPage(fromPage, toPage);
        }
    }

    private void notifySwitchedPage(WizardPage fromPage, WizardPage toPage) {
        if (fromPage != null) {
            fromPage.notifySwitchedPage(fromPage, toPage);
        }
        if (toPage != null) {
            toPage.notifySwitchedPage(fromPage, toPage);
        }
    }

    public int getReturnCode() {
        return _returnCode;
    }

    protected void backPressed() {
        final WizardPage previousPage = _currentPage.getPreviousPage();
        if (previousPage == null) {
            return;
        }
        // Example: after moving from A to B, B's previous page is A. Going back with this flag set
        // leaves A's own link alone; without it A would point to B, and Back on A would return to
        // B.
        _movingToPreviousPage = true;
        try {
            switchToPage(previousPage);
        } catch (final WizardSwitchPageVetoException e) {
            // switch vetoed: stay on the current page
        }
    }

    protected void nextPressed() {
        final WizardPage nextPage = _currentPage.getNextPage();
        if (nextPage == null) {
            return;
        }
        try {
            switchToPage(nextPage);
        } catch (final WizardSwitchPageVetoException e) {
            // switch vetoed: stay on the current page
        }
    }

    protected void cancelPressed() {
        _returnCode = CANCEL;
        // Listeners are told only if the wizard agreed to cancel; otherwise the pane stays open
        // and usable.
        if (close()) {
            fireCancelPerformed();
        }
    }

    public boolean close() {
        if (_wizard.performCancel()) {
            hardClose();
            return true;
        }
        return false;
    }

    /**
     * Every page component starts hidden so that only the page switched to is seen; pages without
     * a component are skipped.
     */
    private void createPageComponents() {
        _wizard.createPageComponents(_pagePane);
        for (int i = 0; i < _wizard.getPageCount(); i++) {
            final WizardPage page = _wizard.getPage(i);
            if (page.getComponent() != null) {
                page.getComponent().setVisible(false);
                _pagePane.add(page.getComponent());
            }
        }
    }

    protected void finishPressed() {
        try {
            // Passing null as the target lets only the current page veto finishing.
            notifyWillSwitchPage(_currentPage, null);
        } catch (final WizardSwitchPageVetoException e) {
            return;
        }
        if (_wizard.performFinish()) {
            // The return code is set and the wizard detached before listeners run, so a dialog
            // disposed by them has ended with the final code in place.
            _returnCode = OK;
            hardClose();
            fireFinishPerformed();
        }
    }

    public WizardPage getCurrentPage() {
        return _currentPage;
    }

    protected Wizard getWizard() {
        return _wizard;
    }

    /**
     * Detaches the wizard after its dispose call; unlike close, it asks the wizard nothing.
     */
    private void hardClose() {
        _wizard.dispose();
        _wizard.setContainer(null);
    }

    protected void setWizard(Wizard wizard) {
        _wizard = wizard;
        _wizard.setContainer(this);
        try {
            createPageComponents();
        } catch (final RuntimeException e) {
            // Reports the failure with no parent window, then rethrows so construction or the page
            // switch fails.
            ErrorPane.showErrorDialog(null, _wizard.getTitle(), e);
            throw e;
        }
    }

    public void switchToPage(WizardPage page) throws WizardSwitchPageVetoException {
        if (page == null) {
            throw new IllegalArgumentException("page must not be null"); //$NON-NLS-1$
        }
        // Switching to the page already shown does nothing and notifies no one.
        if (page == _currentPage) {
            return;
        }
        if (!_movingToPreviousPage) {
            page.setPreviousPage(_currentPage);
        } else {
            _movingToPreviousPage = false;
        }
        // A page from another wizard swaps in that wizard, whose page components are added to the
        // same page panel.
        if (_wizard != page.getWizard()) {
            setWizard(page.getWizard());
        }

        notifyWillSwitchPage(_currentPage, page);

        final WizardPage oldPage = _currentPage;
        _currentPage = page;

        // The new component is shown before the old one is hidden; oldPage is null only if no page
        // was shown yet.
        _currentPage.getComponent().setVisible(true);
        if (oldPage != null) {
            oldPage.getComponent().setVisible(false);
        }

        updateButtons();
        notifySwitchedPage(oldPage, _currentPage);
    }

    /**
     * Shows the starting page without setting any previous-page link; with no starting page,
     * nothing is shown and _currentPage keeps its value.
     */
    private void showStartingPage() {
        final WizardPage oldPage = _currentPage;
        final WizardPage startingPage = _wizard.getStartingPage();
        if (startingPage == null) {
            return;
        }
        try {
            notifyWillSwitchPage(oldPage, startingPage);
        } catch (final WizardSwitchPageVetoException e) {
            // the starting page is shown even if vetoed
        }
        _currentPage = startingPage;
        _currentPage.getComponent().setVisible(true);

        updateButtons();

        notifySwitchedPage(oldPage, _currentPage);
    }

    public void updateButtons() {
        final boolean canSwitchToNextPage;
        final boolean canFinish = _wizard.canFinish();
        if (_backButton != null) {
            _backButton.setEnabled(_currentPage.getPreviousPage() != null);
        }
        if (_nextButton != null) {
            canSwitchToNextPage = _currentPage.canSwitchToNextPage();
            _nextButton.setEnabled(canSwitchToNextPage);
        } else {
            canSwitchToNextPage = false;
        }
        _finishButton.setEnabled(canFinish);
        if (getRootPane() != null) {
            // Next is the default only when moving on is possible and finishing is not. For
            // example, canSwitchToNextPage true with canFinish true makes Finish the default, and
            // a wizard without Next always gets Finish.
            if (canSwitchToNextPage && !canFinish) {
                getRootPane().setDefaultButton(_nextButton);
            } else {
                getRootPane().setDefaultButton(_finishButton);
            }
        }
    }

    public static int showWizardDialog(Component parentComponent, Wizard wizard) {
        final WizardPane wizardPane = new WizardPane(wizard);
        return wizardPane.showWizardDialog(parentComponent);
    }

    public int showWizardDialog(Component parentComponent) {
        final Window windowForComponent = Windows.getFrameOrDialogForComponent(parentComponent);

        final WizardDialog dialog;

        // Any window that is not a Dialog is cast to Frame.
        if (windowForComponent instanceof Dialog) {
            dialog = new WizardDialog((Dialog) windowForComponent, this);
        } else {
            dialog = new WizardDialog((Frame) windowForComponent, this);
        }

        // The dialog is modal, so this blocks until finish or cancel disposes it.
        dialog.setVisible(true);

        return getReturnCode();
    }

    /**
     * Modal dialog that wraps a pane and disposes itself when the pane reports finish or cancel.
     */
    private static class WizardDialog extends JDialog implements WizardPaneListener {
        private WizardPane _wizardPane;

        public WizardDialog(Dialog owner, WizardPane wizardPane) {
            super(owner, true);

            init(wizardPane);
        }

        public WizardDialog(Frame owner, WizardPane wizardPane) {
            super(owner, true);

            init(wizardPane);
        }

        private void init(WizardPane wizardPane) {
            _wizardPane = wizardPane;
            setTitle(_wizardPane.getWizard().getTitle());
            getContentPane().setLayout(new BorderLayout(0, 0));
            getContentPane().add(_wizardPane, BorderLayout.CENTER);
            setResizable(false);
            pack();
            // Pack gives the preferred size, which is then widened to any explicit minimum: packed
            // 400x300 with a minimum of 500x250 gives 500x300.
            if (wizardPane.isMinimumSizeSet()) {
                final Dimension minimumSize = wizardPane.getMinimumSize();
                setSize(Math.max(getWidth(), minimumSize.width), Math.max(getHeight(),
                        minimumSize.height));
            }
            Windows.centerWindow(this, getOwner());
            _wizardPane.addWizardPaneListener(this);
            // closing the window is a Cancel
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            // Going through cancelPressed lets the wizard refuse, which keeps the dialog open.
            addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    _wizardPane.cancelPressed();
                }
            });
        }

        public void cancelPerformed(WizardPaneEvent e) {
            dispose();
        }

        public void finishPerformed(WizardPaneEvent e) {
            dispose();
        }

        public void dispose() {
            // The guard means a second dispose call, after finish or cancel has already disposed
            // the dialog, does not touch the pane again.
            if (_wizardPane != null) {
                _wizardPane.removeWizardPaneListener(this);
                _wizardPane = null;
            }
            super.dispose();
        }
    }
}
