package com.prirodor.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.io.Serializable;

public class OverviewPaneLayout implements LayoutManager2, Serializable
{
	private Component _component = null;

    protected Component addSingletonComponent(Component oldComp, Component newComp) {
        if (oldComp != null && oldComp != newComp) {
            oldComp.getParent().remove(oldComp);
        }
        return newComp;
    }

	public Component getComponent()
	{
		return _component;
	}

    public void addLayoutComponent(Component comp, Object constraints) {
        _component = addSingletonComponent(_component, comp);
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }

    public Dimension maximumLayoutSize(Container target) {
        return preferredLayoutSize(target);
    }


    public void addLayoutComponent(String name, Component comp) {
        _component = addSingletonComponent(_component, comp);
    }

    /**
     * Lays out the container in the specified panel.  No constraints
     * are checked.
     * @param parent the component which needs to be laid out
     */
    public void layoutContainer(Container parent) {
		if (_component != null) {
			Dimension dim = _component.getPreferredSize();
			_component.setBounds(-dim.width, -dim.height, dim.width, dim.height);
		}
    }

    /**
     * Calculates the minimum size dimensions for the specified
     * panel given the components in the specified parent container.
     * @param parent the component to be laid out
     *
     * @see #preferredLayoutSize
     */
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    /**
     * Returns the preferred dimensions for this layout given the
     * components in the specified target container.
     * @param parent the component which needs to be laid out
     *
     * @see Container
     * @see #minimumLayoutSize
     */
    public Dimension preferredLayoutSize(Container parent) {
    	if (_component == null)
    	{
    		return new Dimension(0, 0);
    	}
    	else
    	{
    		return _component.getPreferredSize();
    	}
    }

    public void removeLayoutComponent(Component comp) {
        if (_component == comp)
        {
        	_component = null;
        }
    }
}
