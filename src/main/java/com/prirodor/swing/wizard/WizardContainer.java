/*
 * Display side of a wizard: it tracks the shown page, switches pages and refreshes buttons.
 */
package com.prirodor.swing.wizard;

public interface WizardContainer {
    WizardPage getCurrentPage();

    void switchToPage(WizardPage page) throws WizardSwitchPageVetoException;

    void updateButtons();
}
