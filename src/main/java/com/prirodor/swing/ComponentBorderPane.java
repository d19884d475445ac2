/*
 * Panel whose ComponentBorder draws a child component, with all other content in an inner content
 * pane that fills the space inside the border insets. No layout manager is set, so doLayout places
 * both children by hand. Direct add and remove calls on the pane throw an Error that points to
 * getContentPane; the pane turns this check off only around its own child changes.
 */
package com.prirodor.swing;

import com.prirodor.swing.border.ComponentBorder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Pane with support for a border component
 */
public class ComponentBorderPane extends JPanel {
    private ComponentBorder _border;

    private JComponent _component;
    private JPanel _contentPane;

    /**
     * Starts false so the constructor can add its own children; the constructor turns it on at its
     * end.
     */
    private boolean _rootPaneCheckingEnabled = false;

    public ComponentBorderPane() {
        this(null);
    }

    public ComponentBorderPane(final JComponent component) {
        super(null);

        _component = component;

        setBorder(new ComponentBorder(_component));

        _contentPane = new JPanel(new BorderLayout(0, 0));

        // Checking stays off while the pane installs its own children, since addImpl would
        // otherwise throw.
        setRootPaneCheckingEnabled(false);

        if (_component != null) {
            add(_component);
        }

        add(_contentPane);

        setRootPaneCheckingEnabled(true);
    }

    public JPanel getContentPane() {
        return _contentPane;
    }

    /**
     * Only a ComponentBorder or null is accepted, because layout and sizing ask the border for
     * component bounds and insets.
     */
    public void setBorder(final Border border) {
        if (border != null && !(border instanceof ComponentBorder)) {
            throw new ClassCastException("border must be a ComponentBorder");
        }

        _border = (ComponentBorder)border;

        super.setBorder(_border);
    }

    public JComponent getBorderComponent() {
        return _component;
    }

    public void setBorderComponent(final JComponent component) {
        setRootPaneCheckingEnabled(false);

        if (_component != null) {
            remove(_component);
        }

        if (component != null) {
            add(component);
        }

        setRootPaneCheckingEnabled(true);

        _component = component;
        // The border is told about the new component after the child swap, so it places the same
        // component the pane now holds.
        _border.setComponent(_component);
    }

    public void doLayout() {
        final Insets insets = getInsets();

        // The bounds are moved to the origin because children are placed in this pane's own
        // coordinates; the border component gets whatever area the border computes from these
        // bounds and the insets.
        final Rectangle size = getBounds();
        size.x = 0;
        size.y = 0;

        if (_component != null) {
            _component.setBounds(_border.getComponentBounds(size, insets));
        }

        // For example, a 200x100 pane with insets top 20, left 5, bottom 5 and right 5 gives the
        // content pane (5, 20) and 190x75.
        size.x += insets.left;
        size.y += insets.top;
        size.width -= insets.left + insets.right;
        size.height -= insets.top + insets.bottom;

        _contentPane.setBounds(size);
    }

    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * Border insets plus the content pane's preferred size when it is visible; the border
     * component is not measured here, only the border's insets.
     */
    public Dimension getPreferredSize() {
        final Insets borderInsets = _border.getBorderInsets(this);

        final Dimension size = new Dimension(borderInsets.left + borderInsets.right,
            borderInsets.top + borderInsets.bottom);

        if (_contentPane.isVisible()) {
            final Dimension contentSize = _contentPane.getPreferredSize();

            size.width += contentSize.width;
            size.height += contentSize.height;
        }

        return size;
    }

    private Error createRootPaneException(final String methodName) {
        final String className = getClass().getName();

        // Uses the runtime class, so a subclass's message names the subclass, as in "Do not use
        // X.add() use X.getContentPane().add() instead".
        return new Error(new StringBuffer().append("Do not use ").append(className).append(".").append(methodName).
            append("() use ").append(className).append(".getContentPane().").append(methodName).append(
            "() instead").toString());
    }

    protected boolean isRootPaneCheckingEnabled() {
        return _rootPaneCheckingEnabled;
    }

    protected void setRootPaneCheckingEnabled(final boolean rootPaneCheckingEnabled) {
        _rootPaneCheckingEnabled = rootPaneCheckingEnabled;
    }

    /**
     * Swing routes every add overload through addImpl, so this single check covers them all.
     */
    protected void addImpl(final Component component, final Object object, final int index) {
        if (isRootPaneCheckingEnabled()) {
            throw createRootPaneException("add");
        } else {
            super.addImpl(component, object, index);
        }
    }

    public void remove(final Component component) {
        if (isRootPaneCheckingEnabled()) {
            throw createRootPaneException("remove");
        } else {
            super.remove(component);
        }
    }

    public void remove(final int index) {
        if (isRootPaneCheckingEnabled()) {
            throw createRootPaneException("remove");
        } else {
            super.remove(index);
        }
    }

    public void removeAll() {
        if (isRootPaneCheckingEnabled()) {
            throw createRootPaneException("removeAll");
        } else {
            super.removeAll();
        }
    }
}
