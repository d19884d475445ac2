/*
 * Base page that stores its name, component, owning wizard, completeness flag and optional
 * explicit neighbours. Navigation prefers an explicitly set next or previous page and otherwise
 * asks the owning wizard, so a page not yet added to a wizard has no neighbours. Completeness
 * changes are pushed to the wizard's container so that it can refresh its buttons.
 */
package com.prirodor.swing.wizard;

import java.awt.Component;

public abstract class AbstractWizardPage implements
                                        WizardPage {
    /**
     * Pages start complete, so a page holds back finishing only after setPageComplete(false) is
     * called.
     */
    protected AbstractWizardPage(String name) {
        _name = name;
        _wizard = null;
        _isPageComplete = true;
        _previousPage = null;
        _nextPage = null;
    }

    public void dispose() {}

    public Component getComponent() {
        return _component;
    }

    public String getName() {
        return _name;
    }

    /**
     * False on the last page even when the page is complete, because there is no page to move to.
     */
    public boolean canSwitchToNextPage() {
        return isPageComplete() && getNextPage() != null;
    }

    public WizardPage getNextPage() {
        if (_nextPage != null) {
            return _nextPage;
        }
        else if (_wizard == null) {
            return null;
        }
        else {
            return _wizard.getNextPage(this);
        }
    }

    public WizardPage getPreviousPage() {
        if (_previousPage != null) {
            return _previousPage;
        }
        else if (_wizard == null) {
            return null;
        }
        else {
            return _wizard.getPreviousPage(this);
        }
    }

    public Wizard getWizard() {
        return _wizard;
    }

    public boolean isPageComplete() {
        return _isPageComplete;
    }

    public void setPageComplete(boolean isComplete) {
        // Skips the refresh when the value is unchanged, and refreshes only when this page is the
        // one the container currently shows.
        if (isComplete != _isPageComplete) {
            _isPageComplete = isComplete;
            if (isCurrentPage() && getContainer() != null) {
                getContainer().updateButtons();
            }
        }
    }

    public void setPreviousPage(WizardPage previous) {
        _previousPage = previous;
    }

    public void setNextPage(WizardPage next) {
        _nextPage = next;
    }

    public void setWizard(Wizard w) {
        _wizard = w;
    }

    public void notifyWillSwitchPage(WizardPage oldPage,
                                     WizardPage newPage) throws WizardSwitchPageVetoException {}

    public void notifySwitchedPage(WizardPage oldPage,
                                   WizardPage newPage) {}

    protected void setComponent(Component component) {
        _component = component;
    }

    protected WizardContainer getContainer() {
        if (_wizard == null) {
            return null;
        }
        else {
            return _wizard.getContainer();
        }
    }

    protected boolean isCurrentPage() {
        // Compares by identity, not by name.
        return (getContainer() != null && this == getContainer().getCurrentPage());
    }

    public String toString() {
        return _name;
    }

    private final String _name;

    private Component _component;

    private Wizard _wizard;

    private boolean _isPageComplete;

    private WizardPage _previousPage;

    private WizardPage _nextPage;

}
