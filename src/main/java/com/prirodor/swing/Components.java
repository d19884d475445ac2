package com.prirodor.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.KeyStroke;

/**
 * Utility class for components
 * 
 */
public class Components {
	private static Set _managingFocusForwardTraversalKeys = null;
	private static Set _managingFocusBackwardTraversalKeys = null;

	/** Disable constructor */
	private Components() {
		; // NOP
	}

	/**
	 * Switch focus traversal keys to allow KeyEvent to be passed to component. This should be called if the component processes TAB key
	 * events.
	 * 
	 * @param c
	 *            the component to set the focus traversal keys
	 * @param managingFocus
	 *            <code>true</code> if TAB keys will be trapped by the component; <code>false</code> otherwise
	 */
	public static void setFocusTraversalKeys(Component c, boolean managingFocus) {
		if (managingFocus) {
			c.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
			c.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, Collections.EMPTY_SET);
		} else {
			c.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, getManagingFocusForwardTraversalKeys());
			c.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, getManagingFocusBackwardTraversalKeys());
		}
	}

	/**
	 * Return the forward traversal key set that allows a component to process TAB key events
	 * 
	 * @return the forward traversal key set that allows a component to process TAB key events
	 */
	private static Set getManagingFocusForwardTraversalKeys() {
		if (_managingFocusForwardTraversalKeys == null) {
			HashSet keystrokes = new HashSet();
			keystrokes.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
			keystrokes.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.CTRL_MASK));
			_managingFocusForwardTraversalKeys = Collections.unmodifiableSet(keystrokes);
		}

		return _managingFocusForwardTraversalKeys;
	}

	/**
	 * Return the backwardward traversal key set that allows a component to process TAB key events
	 * 
	 * @return the backward traversal key set that allows a component to process TAB key events
	 */
	private static Set getManagingFocusBackwardTraversalKeys() {
		if (_managingFocusBackwardTraversalKeys == null) {
			HashSet keystrokes = new HashSet();
			keystrokes.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK));
			keystrokes.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK));
			_managingFocusBackwardTraversalKeys = Collections.unmodifiableSet(keystrokes);
		}

		return _managingFocusBackwardTraversalKeys;
	}

	/**
	 * Returns the focusable component before the specified component. Follows the <code>FocusTraversalPolicy</code> of the component's
	 * top-level focus traversal container.
	 * 
	 * @param c
	 *            the component to start lookup for a focusable component
	 * 
	 * @return the focusable component
	 */
	public static Component getFocusableComponentBefore(Component c) {
		return getFocusableComponent(c, false);
	}

	/**
	 * Returns the focusable component after the specified component. Follows the <code>FocusTraversalPolicy</code> of the component's
	 * top-level focus traversal container.
	 * 
	 * @param c
	 *            the component to start lookup for a focusable component
	 * 
	 * @return the focusable component
	 */
	public static Component getFocusableComponentAfter(Component c) {
		return getFocusableComponent(c, true);
	}

	/**
	 * Returns the focusable component direct above or below the specified component. Follows the <code>FocusTraversalPolicy</code> of
	 * the component's top-level focus traversal container.
	 * 
	 * @param c
	 *            the component to start lookup for a focusable component
	 * @param forward
	 *            if <code>true</code> focusable component after otherwise focusable component before
	 * 
	 * @return the focusable component
	 */
	private static Component getFocusableComponent(Component c, boolean forward) {
		Container containerAncestor = c.getFocusCycleRootAncestor();
		Component cAncestor = c;
		while (containerAncestor != null
				&& (!containerAncestor.isShowing() || !containerAncestor.isFocusable() || !containerAncestor.isEnabled())) {
			cAncestor = containerAncestor;
			containerAncestor = cAncestor.getFocusCycleRootAncestor();
		}
		if (containerAncestor != null) {
			FocusTraversalPolicy traversalPolicy = containerAncestor.getFocusTraversalPolicy();
			Component result = forward ? traversalPolicy.getComponentAfter(containerAncestor, cAncestor) : traversalPolicy
					.getComponentBefore(containerAncestor, cAncestor);
			// traverse to first/last component if we can't get another in this traversal cycle
			if (result == null) {
				result = traversalPolicy.getDefaultComponent(containerAncestor);
			}
			return result;
		} else {
			return null;
		}

	}

	/**
	 * Helper to calcualte relative location from a component to an ancestor. Return <code>null</code> if container is not an ancestor of
	 * component.
	 * 
	 * @param component
	 *            the component to calculate relative location
	 * @param ancestor
	 *            the ancestor
	 * 
	 * @return the relative location
	 */
	public static Point getLocationRelativeToAncestor(Component component, Container ancestor) {
		Point location = new Point(0, 0);

		Component c = component;
		while (c != null) {
			Point p = c.getLocation();
			location.translate(p.x, p.y);
			c = c.getParent();
			if (c == ancestor) {
				return location;
			}
		}

		return null;
	}
}
