/*
 * Builds a wizard page whose component is a panel with an icon label on the left and a component
 * from the subclass filling the rest. The icon accessors read and write that label directly.
 */
package com.prirodor.swing.wizard.page;

import com.prirodor.swing.wizard.AbstractWizardPage;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class BannerPage extends AbstractWizardPage {
  private final JLabel _banner = new JLabel();

  public BannerPage(String name) {
    super(name);
  }

  @Override
  public final void createComponent() {
    // Building only while no component is set means later calls keep the first panel and do not
    // call createCenterComponent again.
    if (getComponent() == null) {
      JPanel panel = new JPanel(new BorderLayout(0, 0));

      panel.add(_banner, BorderLayout.WEST);

      Component component = createCenterComponent();

      // If the subclass returns null, the panel holds only the icon label.
      if (component != null)
        panel.add(component, BorderLayout.CENTER);

      setComponent(panel);
    }
  }

  protected abstract Component createCenterComponent();

  public Icon getIcon() {
    return _banner.getIcon();
  }

  public void setIcon(Icon icon) {
    _banner.setIcon(icon);
  }
}
