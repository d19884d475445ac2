/*
 * Contract for one wizard page: it builds and exposes its component, reports whether it is
 * complete and resolves its neighbours. It is told before and after a page switch, and the before
 * call may throw WizardSwitchPageVetoException.
 */
package com.prirodor.swing.wizard;

import java.awt.Component;

public interface WizardPage {
    void createComponent();

    Component getComponent();

    void dispose();

    String getName();

    WizardPage getNextPage();

    boolean canSwitchToNextPage();

    WizardPage getPreviousPage();

    Wizard getWizard();

    boolean isPageComplete();

    void setPreviousPage(WizardPage previous);

    void setNextPage(WizardPage next);

    void setWizard(Wizard w);

    void notifyWillSwitchPage(WizardPage oldPage,
                              WizardPage newPage) throws WizardSwitchPageVetoException;

    void notifySwitchedPage(WizardPage oldPage,
                            WizardPage newPage);
}
