/*
 * Presents one bold radio button with a description for each FormatPage it is given, and decides
 * which of those pages the wizard shows next. Index i of the button array belongs to index i of
 * the page array, and every method relies on that pairing. On entering, the selection comes from
 * the configuration's current format type, else from the type saved in preferences, else the first
 * page. On leaving, the chosen type is saved, and getNextPage returns the page of the selected
 * button.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.exp.page;

import com.prirodor.layout.BarLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.basicprovider.BasicIconFactory;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.sqldeveloper.basicprovider.extension.exp.ExportConfiguration;
import com.prirodor.swing.MultilineLabel;
import com.prirodor.swing.wizard.WizardPage;
import com.prirodor.swing.wizard.WizardSwitchPageVetoException;
import com.prirodor.swing.wizard.page.TitledPage;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FormatChooserPage extends TitledPage {

    // --------------------------------------------------------------- Constants

    private static final String PREFERENCES_PATH = "sqldeveloper/basicprovider/ExportWizard/FormatChooserPage";


    // --------------------------------------------------------------- Members

    private final ExportConfiguration _configuration;
    private final Environment _environment;
    /**
     * Their order sets the order of the options and the fallback, since the first page is selected
     * when no type matches.
     */
    private final FormatPage[] _formatPages;

    /**
     * Filled by createCenterComponent, which must run before notifyWillSwitchPage or getNextPage
     * use it.
     */
    private JRadioButton[] _radioButtons;


    // ----------------------------------------------------------- Constructors

    public FormatChooserPage(ExportConfiguration configuration, Environment environment, FormatPage[] formatPages) {
        super("FormatChooserPage");

        _configuration = configuration;
        _environment = environment;
        _formatPages = formatPages;

        setTitle(BasicResources.getInstance().getText("ExportWizard.FormatChooserPage.title"));
        setDescription(BasicResources.getInstance().getText("ExportWizard.FormatChooserPage.description"));
        setIcon(BasicIconFactory.getInstance().getIcon("export-48"));
    }


    // --------------------------------------------------------------- Methods

    public Component createCenterComponent() {

        JPanel panel = new JPanel(new BarLayout(1, 2, 1, 0));
        panel.setBorder(BorderFactory.createEmptyBorder(20, 40, 40, 40));

        //
        // Radio buttons
        //
        _radioButtons = new JRadioButton[_formatPages.length];
        // The group makes the buttons mutually exclusive, so getNextPage finds at most one
        // selected page.
        ButtonGroup buttonGroup = new ButtonGroup();
        for (int i = 0; i < _radioButtons.length; i++) {
            _radioButtons[i] = createOption(_formatPages[i].getFormatName());
            _radioButtons[i].setMnemonic(_formatPages[i].getFormatNameMnemonic());
            buttonGroup.add(_radioButtons[i]);
        }

        //
        // Description
        //
        for (int i = 0; i < _radioButtons.length; i++) {
            // A 16-pixel strut separates consecutive options; none precedes the first.
            if (i > 0) {
                panel.add(Box.createVerticalStrut(16));
            }

            panel.add(_radioButtons[i]);

            MultilineLabel label = new MultilineLabel(_formatPages[i].getFormatDescription());
            // The 21-pixel left inset moves each description to the right of its radio button's
            // left edge.
            label.setBorder(BorderFactory.createEmptyBorder(0, 21, 0, 0));
            panel.add(label);
        }
        
        return panel;
    }

    private JRadioButton createOption(String title) {
        return new JRadioButton(title) {
            // Bold is reapplied here because a look-and-feel update resets the font, so a font set
            // only once would be lost.
            public void updateUI() {
                super.updateUI();
                setFont(getFont().deriveFont(Font.BOLD));
            }
        };
    }

    public void notifyWillSwitchPage(WizardPage oldPage, WizardPage newPage) throws WizardSwitchPageVetoException {
        super.notifyWillSwitchPage(oldPage, newPage);

        if (newPage == this) {
            // Stays 0 when no type is known or no page matches, so the first page is preselected;
            // at least one format page is needed, or the array access below fails.
            int selectedPageIndex = 0;


            // The configuration's current format wins over preferences, so coming back to this
            // page shows the format last set up in this wizard run.
            String type = (_configuration.getFormat() != null) ? _configuration.getFormat().getType() : null;

            if (type == null) {
                // If no value set read value from preferences
                type = _environment.getBaseContext().getPreferences(PREFERENCES_PATH).get("formatType", null);
            }

            if (type != null) {
                for (int i = 0; i < _formatPages.length; i++) {
                    if (type.equals(_formatPages[i].getFormatType())) {
                        selectedPageIndex = i;
                        break;
                    }
                }
            }

            _radioButtons[selectedPageIndex].setSelected(true);
        }
        else if (oldPage == this) {
            // Only the selected page's type is saved; if no button is selected nothing is written.
            for (int i = 0; i < _formatPages.length; i++) {
                if (_radioButtons[i].isSelected()) {
                    _environment.getBaseContext().getPreferences(PREFERENCES_PATH).put("formatType", _formatPages[i].getFormatType());
                    break;
                }
            }
        }
    }

    public WizardPage getNextPage() {
        for (int i = 0; i < _radioButtons.length; i++) {
            if (_radioButtons[i].isSelected()) {
                return _formatPages[i];
            }
        }

        // Reached when no button is selected.
        return null;
    }
}
