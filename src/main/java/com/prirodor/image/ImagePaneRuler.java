/*
 * Draws a horizontal or vertical ruler strip beside an ImagePane, with minor and major ticks that
 * follow the pane's zoom. The constructor subscribes to the pane's current zoom model and to the
 * pane replacing that model. Every zoom change goes through refresh(), which recomputes the
 * tick-spacing fields and schedules a repaint. paintComponent reads those fields and the pane's
 * bounds to pick the ticks inside the clip and place them, so refresh() must run before the first
 * paint, which the constructor ensures.
 */
package com.prirodor.image;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Ruler for ImagePanes
 */

public class ImagePaneRuler extends JComponent {
    private static final int DPI = Toolkit.getDefaultToolkit().getScreenResolution();
    /**
     * Thickness of the ruler across its length in pixels; ticks and the baseline hang from SIZE-1,
     * the edge nearest the image.
     */
    private static final int SIZE = 35;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    //for JavaBeans
    public static final String MEASUREMENT_PROPERTY = "measurement";
    /**
     * Measurement codes accepted by checkMeasurement and reported as old and new values of
     * MEASUREMENT_PROPERTY.
     */
    public static final int MEASURE_PIXEL = 0;
    public static final int MEASURE_INCH = 1;
    public static final int MEASURE_CENTIMETER = 2;
    private ImagePane _imagePane;
    private int _orientation;
    private int _measurement;
    private Font _font;
    private double _unitPixels;          //zoom→pixels per unit
    private double _minorTickPixels;     //pixels per tick
    private double _minorTickFactor;     //no of ticks per unit
    private int _majorTickCount;         //ticks per huge tick
    /**
     * Kept in a field so the same listener instance can be removed from an old zoom model when the
     * pane swaps models.
     */
    private ChangeListener _zoomModelListener;
    
    public ImagePaneRuler(ImagePane imagePane, int orientation) {
        this(imagePane, orientation, MEASURE_PIXEL);
    }
    
    public ImagePaneRuler(ImagePane imagePane, int orientation, int measurement) {
        checkOrientation(orientation);
        checkMeasurement(measurement);
        _imagePane = imagePane;
        _orientation = orientation;
        _measurement = measurement;
        _font = new Font("SansSerif", Font.PLAIN, 9);
        _zoomModelListener = new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
                refresh();
            }
        };
        // When the pane replaces its zoom model, the listener moves from the old model to the new
        // one, so the ruler follows only the current model, and the ticks are recomputed for the
        // new zoom.
        _imagePane.addPropertyChangeListener("zoomModel", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                ((ZoomModel)event.getOldValue()).removeChangeListener(_zoomModelListener);
                ((ZoomModel)event.getNewValue()).addChangeListener(_zoomModelListener);
                refresh();
            }
        });
        _imagePane.getZoomModel().addChangeListener(_zoomModelListener);
        // The length along the ruler is 65536 so it is not the limiting size in layout; the size
        // across is fixed at SIZE.
        setPreferredSize((_orientation==HORIZONTAL)?new Dimension(65536, SIZE):new Dimension(SIZE, 65536));
        refresh();
    }
    
    private void checkOrientation(int orientation) {
        switch (orientation) {
        case HORIZONTAL:
        case VERTICAL:
            return;
        default:
            throw new IllegalArgumentException("unknown orientation "+orientation);
        }
    }

    private void checkMeasurement(int measurement) {
        switch (measurement) {
        case MEASURE_PIXEL:
        case MEASURE_INCH:
        case MEASURE_CENTIMETER:
            return;
        default:
            throw new IllegalArgumentException("unknown measurement "+measurement);
        }
    }

    /**
     * For pixels, minor ticks stay 10 screen pixels apart at any zoom, so the number of image
     * units per tick changes instead: at zoom 2, _unitPixels is 2 and _minorTickFactor is 10/2 = 5
     * image pixels per tick; at zoom 0.5 it is 20.
     */
    private void refresh() {
        double zoom = _imagePane.getZoom();
        switch (_measurement) {
        case MEASURE_PIXEL:
            _unitPixels = 1.0 * zoom;
                _minorTickPixels = 10;
                _minorTickFactor = _minorTickPixels/_unitPixels;
                _majorTickCount = 5;
                break;
        default:
            throw new IllegalArgumentException("unknown measurement");
        }
        repaint();
    }
    
    /**
     * Get the measurement of the ruler.
     */
    public int getMeasurement() {
        return _measurement;
    }
    
    /**
     * Set the measurement of the ruler.
     */
    public void setMeasurement(int measurement) {
        checkMeasurement(measurement);
        int oldMeasurement=_measurement;
        _measurement = measurement;
        // refresh runs before the event fires, so listeners already see tick fields that match the
        // new measurement.
        refresh();
        firePropertyChange(MEASUREMENT_PROPERTY, oldMeasurement, _measurement);
    }
    
    public void paintComponent(Graphics graphics) {
        // Only the clip rectangle is cleared, so a partial repaint redraws just its own strip.
        Rectangle paintRegion = graphics.getClipBounds();
        graphics.setColor(UIManager.getColor("control"));
        graphics.fillRect(paintRegion.x, paintRegion.y, paintRegion.width, paintRegion.height);
        graphics.setColor(UIManager.getColor("controlText"));
        Rectangle bounds = _imagePane.getBounds();
        double zoom = _imagePane.getZoom();

        //draw ruler
        int extentOffset, extent, start, end;
        if (_orientation==HORIZONTAL) {
            // The light band starts at the clip start shifted by the pane's position and stops at
            // the pane's far edge: pane width 300 with clip x 250, width 100 gives extent min(50,
            // 100) = 50.
            extentOffset = bounds.x + paintRegion.x;
            extent = Math.min(bounds.width - paintRegion.x, paintRegion.width);
            start = bounds.x;
            end = ((paintRegion.x + (int)_minorTickPixels - 1)/(int)_minorTickPixels)*(int)_minorTickPixels;
            
            graphics.setColor(UIManager.getColor("controlLtHighlight"));
            graphics.fillRect(extentOffset, SIZE-10, extent, 10);
            graphics.setColor(UIManager.getColor("controlText"));
            graphics.drawLine(paintRegion.x, SIZE-1, paintRegion.x + paintRegion.width, SIZE-1);
        } else {
            extentOffset = bounds.y + paintRegion.y;
            extent = Math.min(bounds.height - paintRegion.y, paintRegion.height);
            start = bounds.y;
            end = ((paintRegion.y + (int)_minorTickPixels - 1)/(int)_minorTickPixels)*(int)_minorTickPixels;
            
            graphics.setColor(UIManager.getColor("controlLtHighlight"));
            graphics.fillRect(SIZE-10, extentOffset, 10, extent);
            graphics.setColor(UIManager.getColor("controlText"));
            graphics.drawLine(SIZE-1, paintRegion.y, SIZE-1, paintRegion.y + paintRegion.height);
        }
        graphics.setFont(_font);
        int clipStart = (_orientation==HORIZONTAL) ? paintRegion.x : paintRegion.y;
        // first and n are tick indices: dividing by _minorTickFactor and then by _unitPixels is
        // the same as dividing by _minorTickPixels. With start 0, clip start 35 and extent 50,
        // first is 3 and n is 8, giving ticks at 30, 40, ... 70.
        int first = Math.max(0, (int)((float)(clipStart - start)/_minorTickFactor/_unitPixels));
        int n = (int)((float)(clipStart - start + extent)/_minorTickFactor/_unitPixels);
        for (int tick=first; tick<n; tick++) {
            int length;
            // Every _majorTickCount-th tick (indices 0, 5, 10 with the pixel settings) is drawn 10
            // pixels long; the rest are 5.
            if ((tick%_majorTickCount)==0) {
                length = 10;
            } else {
                length = 5;
            }
            // Positions count from the pane origin start, not from the clip, so ticks land in the
            // same places however the clip is split.
            int offset = start + (int)((float)tick*_minorTickPixels);
            
            if (_orientation==HORIZONTAL) {
                graphics.drawLine(offset, SIZE-1, offset, SIZE - length - 1);
            } else {
                graphics.drawLine(SIZE-1, offset, SIZE - length - 1, offset);
            }
        }
    }
}
