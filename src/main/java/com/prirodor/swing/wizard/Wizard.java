/*
 * Contract for a multi-page wizard: it owns the pages, answers navigation and finish queries about
 * them, and is linked to the container that displays it.
 */
package com.prirodor.swing.wizard;

import java.awt.Container;

public interface Wizard {
    String getTitle();

    boolean canFinish();

    void dispose();

    WizardContainer getContainer();

    void createPageComponents(Container container);

    WizardPage getNextPage(WizardPage page);

    WizardPage getPage(String name);

    WizardPage getPage(int index);

    int getPageCount();

    WizardPage getPreviousPage(WizardPage page);

    WizardPage getStartingPage();

    boolean needsPreviousAndNextButtons();

    boolean performCancel();

    boolean performFinish();

    void setContainer(WizardContainer container);
}
