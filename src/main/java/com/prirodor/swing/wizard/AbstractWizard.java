/*
 * Keeps an ordered list of wizard pages and derives navigation from list position. The next and
 * previous page of a page are its neighbours in the list, and the first page is the start. Adding
 * a page also registers this wizard with the page, which lets the page's own navigation fall back
 * to these lookups. Subclasses supply performFinish, and finishing is allowed only when every page
 * reports itself complete.
 */
package com.prirodor.swing.wizard;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWizard implements
                                     Wizard {
    public abstract boolean performFinish();

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        _title = title;
    }

    /**
     * Appends at the end, so pages added in sequence become the default forward order.
     */
    public void addPage(WizardPage page) {
        _pages.add(page);
        page.setWizard(this);
    }

    public void addPage(WizardPage page,
                        int position) {
        _pages.add(position,
                page);
        page.setWizard(this);
    }

    /**
     * Returns true for an empty page list, since no page can fail the check.
     */
    public boolean canFinish() {
        for (int i = 0;
             i < _pages.size();
             i++) {
            if (!((WizardPage) _pages.get(i)).isPageComplete()) {
                return false;
            }
        }
        return true;
    }

    public void dispose() {
        for (int i = 0;
             i < _pages.size();
             i++) {
            ((WizardPage) _pages.get(i)).dispose();
        }

    }

    public WizardContainer getContainer() {
        return _container;
    }

    public void createPageComponents(Container container) {
        for (int i = 0;
             i < _pages.size();
             i++) {
            final WizardPage page = (WizardPage) _pages.get(i);
            // Asks a page to build its component only if it has none yet, then insists that one
            // now exists.
            if (page.getComponent() == null) {
                page.createComponent();
            }
            if (page.getComponent() == null) {
                throw new IllegalStateException("component for page " + page + " must not be null");
            }
        }
    }

    public WizardPage getNextPage(WizardPage page) {
        final int pageCount = _pages.indexOf(page);
        // Returns null when the page is last or is not in the list. For example, with three pages,
        // index 2 yields null and index 1 yields the page at index 2.
        if (pageCount != _pages.size() - 1 && pageCount != -1) {
            return (WizardPage) _pages.get(pageCount + 1);
        }
        else {
            return null;
        }
    }

    public WizardPage getPage(String name) {
        for (int i = 0;
             i < _pages.size();
             i++) {
            final WizardPage page = (WizardPage) _pages.get(i);
            // The first page whose name matches wins, and null is returned when none matches.
            if (page.getName().equals(name)) {
                return page;
            }
        }
        return null;
    }

    public int getPageCount() {
        return _pages.size();
    }

    public WizardPage getPage(int index) {
        return (WizardPage) _pages.get(index);
    }

    public WizardPage getPreviousPage(WizardPage page) {
        final int pageCount = _pages.indexOf(page);
        // Returns null for the first page (index 0) or for an unknown page (index -1).
        if (pageCount != 0 && pageCount != -1) {
            return (WizardPage) _pages.get(pageCount - 1);
        }
        else {
            return null;
        }
    }

    public WizardPage getStartingPage() {
        if (_pages.size() == 0) {
            return null;
        }
        else {
            return (WizardPage) _pages.get(0);
        }
    }

    /**
     * A single-page wizard hides the buttons unless forced. For example, one page with force off
     * gives false, while two pages give true.
     */
    public boolean needsPreviousAndNextButtons() {
        return (_forcePreviousAndNextButtons || _pages.size() > 1);
    }

    public boolean performCancel() {
        return true;
    }

    public void setContainer(WizardContainer container) {
        _container = container;
    }

    public void setForcePreviousAndNextButtons(boolean force) {
        _forcePreviousAndNextButtons = force;
    }

    private String _title = null;

    private WizardContainer _container = null;

    private final List _pages = new ArrayList();

    private boolean _forcePreviousAndNextButtons = false;
}
