/*
 * Lets the user pick a colour from a popup and applies it to one colour attribute of the selected
 * cells. actionPerformed collects the distinct attribute maps of the selection and reads each
 * map's current colour through getColor, so the chooser can mark those colours. It then shows the
 * chooser popup below the component that fired the event. When the chooser later reports a
 * selectedColor change, the listener builds an attribute map through getAttributeMap and applies
 * it to the cells selected at that moment, using setAttributeMap. Each subclass picks the
 * attribute: background, line or foreground.
 */
package com.prirodor.sqldeveloper.diagram.controller;

import com.prirodor.sqldeveloper.diagram.DiagramIconFactory;
import com.prirodor.sqldeveloper.diagram.DiagramResources;
import com.prirodor.swing.ColorChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import org.jgraph.JGraph;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.GraphCell;
import org.jgraph.graph.GraphConstants;

public abstract class ColorAction extends AbstractAction {
	private final JGraph _graph;
	/**
	 * One chooser is created per action and reused on every invocation; its listener is the only
	 * place where cells change colour.
	 */
	private final ColorChooser _colorChooser;
	
	protected ColorAction(JGraph graph, String name, Icon smallIcon, boolean alpha) {
		super(name, smallIcon);
		putValue(SHORT_DESCRIPTION, name);
		_graph = graph;
		// Background is the only subclass here that passes true for alpha.
		_colorChooser = new ColorChooser(ColorChooser.Scheme.getInstance(8), alpha);
		_colorChooser.addPropertyChangeListener("selectedColor", new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
				Color color = _colorChooser.getSelectedColor();
				// A null selected colour is ignored, so no cell is edited.
				if (color != null) {
					// The selection is read again when the colour arrives, not carried over from
					// actionPerformed, so the colour goes to whatever is selected at that time.
					Object[] cells = _graph.getSelectionCells();
					if (cells != null) setAttributeMap(cells, getAttributeMap(color));
				}
			}
		});
	}
	
	protected abstract Color getColor(AttributeMap map);
	
	protected abstract AttributeMap getAttributeMap(Color color);
	
	protected void setAttributeMap(Object[] cells, AttributeMap map) {
		if (cells != null && cells.length > 0) {
			Map attr = new HashMap();
			// Every cell is mapped to the same attribute map instance, so each cell receives the
			// same change in one edit call.
			for (int i = 0; i < cells.length; i++) attr.put(cells[i], map);
			_graph.getGraphLayoutCache().edit(attr, null, null, null);
		}
	}
	
	protected AttributeMap[] getAttributeMaps(Object[] cells) {
		Set set = new HashSet();
		if (cells != null && cells.length > 0) {
			// Entries that are not GraphCells are skipped, and the set keeps equal maps only once,
			// so the result can be shorter than cells and its order is not defined.
			for (int i = 0; i < cells.length; i++) if (cells[i] instanceof GraphCell) set.add(((GraphCell) cells[i]).getAttributes());
		}
		return (AttributeMap[]) set.toArray(new AttributeMap[set.size()]);
	}
	
	protected JGraph getGraph() { return _graph; }
	
	public void actionPerformed(ActionEvent e) {
		// A disabled action does nothing, even when it is invoked directly.
		if (isEnabled()) {
			Object[] cells = _graph.getSelectionCells();
			if (cells != null && cells.length > 0) {
				AttributeMap[] maps = getAttributeMaps(cells);
				Color[] colors = new Color[maps.length];
				for (int i = 0; i < maps.length; i++) colors[i] = getColor(maps[i]);
				_colorChooser.setMarkedColors(colors);
				// The event source is cast to a Component; the popup is placed at its lower-left
				// corner, at x 0 and y equal to its height.
				Component component = (Component) e.getSource();
				_colorChooser.createPopupMenu().show(component, 0, component.getSize().height);
			} else Toolkit.getDefaultToolkit().beep();
		}
	}
	
	public static class Background extends ColorAction {
		public Background(JGraph graph) {
			super(graph, DiagramResources.getInstance().getText("ColorAction.Background.name"), DiagramIconFactory.getIcon("backgroundColor"), true);
		}
		
		protected Color getColor(AttributeMap map) {
			return GraphConstants.getBackground(map);
		}
		
		protected AttributeMap getAttributeMap(Color color) {
			AttributeMap map = new AttributeMap();
			GraphConstants.setBackground(map, color);
			// A fully transparent colour (alpha 0) sets the opaque flag to false; any other alpha
			// sets it to true.
			GraphConstants.setOpaque(map, (color.getAlpha() != 0));
			return map;
		}
	}
	
	public static class Line extends ColorAction {
		public Line(JGraph graph) {
			super(graph, DiagramResources.getInstance().getText("ColorAction.Line.name"), DiagramIconFactory.getIcon("lineColor"), false);
		}
		
		protected Color getColor(AttributeMap map) {
			return GraphConstants.getLineColor(map);
		}
		
		protected AttributeMap getAttributeMap(Color color) {
			AttributeMap map = new AttributeMap();
			GraphConstants.setLineColor(map, color);
			return map;
		}
	}
	
	public static class Foreground extends ColorAction {
		public Foreground(JGraph graph) {
			super(graph, DiagramResources.getInstance().getText("ColorAction.Foreground.name"), DiagramIconFactory.getIcon("foregroundColor"), false);
		}
		
		protected Color getColor(AttributeMap map) {
			return GraphConstants.getForeground(map);
		}
		
		protected AttributeMap getAttributeMap(Color color) {
			AttributeMap map = new AttributeMap();
			GraphConstants.setForeground(map, color);
			return map;
		}
	}
}
