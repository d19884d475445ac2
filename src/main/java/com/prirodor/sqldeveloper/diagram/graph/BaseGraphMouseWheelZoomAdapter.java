/*
 * Turns mouse wheel rotation into a zoom on the owning BaseGraph, keeping the point under the
 * cursor as the new viewport center through zoomViewLocation.
 */
package com.prirodor.sqldeveloper.diagram.graph;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Class BaseGraphMouseWheelZoomAdapter.
 */
public class BaseGraphMouseWheelZoomAdapter implements MouseWheelListener
{
	private final static double ZOOM_FACTOR = 1.3;
	private final static double MIN_SCALE = 0.01;
	private final static double MAX_SCALE = 10.0;

	// owning graph
	private BaseGraph _graph;

	public BaseGraphMouseWheelZoomAdapter(BaseGraph graph)
	{
		_graph = graph;
	}

	public void mouseWheelMoved(MouseWheelEvent event)
	{
		// Each notch scales by 1.3, for example rotation -1 gives 1.3 and rotation 1 gives about
		// 0.77, and the product with the current scale is clamped to 0.01 through 10.
		double f = Math.pow(ZOOM_FACTOR, -event.getWheelRotation());
		double scale = Math.max(Math.min(_graph.getScale() * f, MAX_SCALE), MIN_SCALE);
		_graph.zoomViewLocation(event.getPoint(), scale);
	}
}
