/*
 * An undecorated window that shows an image or component in the middle of the screen and can close
 * itself after a delay. Content is added through the superclass's content pane, while the
 * overridden getContentPane returns the glass pane, which is made visible. killSplash hides and
 * disposes the window only if it is still visible.
 */
package com.prirodor.swing;

import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JWindow;

public class Splash extends JWindow {
	public Splash(final Image splash) {
		this(new ImageIcon(splash));
	}

	public Splash(final ImageIcon icon) {
		this(new JLabel(icon));
	}

	public Splash(final Component comp) {
		super.getContentPane().add(comp);
		pack();

		Windows.centerWindow(this);

		getGlassPane().setVisible(true);
		setBackground(Color.black);
	}

	public Container getContentPane() {
		return (Container) getGlassPane();
	}

	public void showSplash() {
		showSplash(0);
	}

	public void showSplash(final int duration) {
		setVisible(true);
		toFront();

		// The duration is in milliseconds; zero or less keeps the splash until killSplash is
		// called.
		if (duration > 0) {
			new Thread() {
				public void run() {
					try {
						Thread.sleep(duration);
					} catch (InterruptedException e) {}
					// Runs even if the sleep is interrupted.
					killSplash();
				}
			}.start();
		}
	}

	public synchronized void killSplash() {
		// The visibility check makes later calls do nothing once the window has been closed.
		if (isVisible()) {
			setVisible(false);
			dispose();
		}
	}

	protected JRootPane createRootPane() {
		JRootPane rootPane = new JRootPane() {
			protected Container createContentPane() {
				JComponent c = new JPanel();
				c.setName(getName() + ".contentPane");
				c.setLayout(new BorderLayout() {
					public void addLayoutComponent(final Component comp, final Object constraints) {
						// Components added without a constraint go to CENTER and fill the window.
						if (constraints == null) {
							super.addLayoutComponent(comp, BorderLayout.CENTER);
						} else {
							super.addLayoutComponent(comp, constraints);
						}
					}
				});
				return c;
			}
		};

		return rootPane;
	}
}
