/*
 * Builds a wizard page with a header strip across the top, holding a title, description and icon,
 * above a component from the subclass. The header exists from construction, so the title,
 * description and icon setters work both before and after createComponent builds the panel.
 */
package com.prirodor.swing.wizard.page;

import com.prirodor.swing.wizard.AbstractWizardPage;
import com.prirodor.swing.wizard.WizardHeader;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JPanel;

public abstract class TitledPage extends AbstractWizardPage {
  private final WizardHeader _header = new WizardHeader();

  public TitledPage(String name) {
    super(name);
  }

  @Override
  public final void createComponent() {
    // The panel is built only on the first call while no component is set, so
    // createCenterComponent runs at most once per page.
    if (getComponent() == null) {
      JPanel panel = new JPanel(new BorderLayout(0, 0));

      panel.add(_header, BorderLayout.NORTH);

      Component component = createCenterComponent();

      // A null center component leaves only the header in the panel.
      if (component != null)
        panel.add(component, BorderLayout.CENTER);

      setComponent(panel);
    }
  }

  protected abstract Component createCenterComponent();

  public String getTitle() {
    return _header.getTitle();
  }

  public void setTitle(String title) {
    _header.setTitle(title);
  }

  public String getDescription() {
    return _header.getDescription();
  }

  public void setDescription(String description) {
    _header.setDescription(description);
  }

  public Icon getIcon() {
    return _header.getIcon();
  }

  public void setIcon(Icon icon) {
    _header.setIcon(icon);
  }
}
