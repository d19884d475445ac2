/*
 * Arranges the cells of a JGraph diagram with a spring-and-charge simulation and writes the result
 * back as a single edit. layout sorts the graph roots into cells that have edges, cells without
 * edges, and the edges that join them, then gives each cell a charge and each edge a spring.
 * updateBounds is called repeatedly: each call pushes every pair of cells apart, pulls the two
 * ends of each edge toward a set gap, and moves each cell by its summed force. All of this works
 * on copies of the cell bounds held in _cellBoundsMap. After the loop, the connected cells are
 * shifted to start at GAP, edge-free cells are packed in rows beneath them, and edges with bend
 * points are cut down to their two end points.
 */
package com.prirodor.sqldeveloper.diagram.layout;

import com.prirodor.sqldeveloper.diagram.graph.object.DgmDependencyEdge;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmReferenceEdge;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.jgraph.JGraph;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.Edge;
import org.jgraph.graph.GraphCell;
import org.jgraph.graph.GraphConstants;

/**
 * Force-directed graph layout.
 */
public class ForceDirectedLayout
{
    /**
     * Upper bound on the iteration loop. Since _iterations starts at 1 and the loop runs while it
     * is below this value, updateBounds is called at most 999 times.
     */
    private final int _maxIterations = DEFAULT_MAX_ITERATIONS;
    /**
     * Current iteration number, shared with updateBounds, which checks for convergence only when
     * this value is a multiple of 10.
     */
    private int _iterations;
    /**
     * Created lazily the first time two cells are found overlapping, and reused for every later
     * overlap.
     */
    private Random _random = null;

    /**
     * Cells that are an endpoint of at least one kept edge; only these take part in the force
     * simulation.
     */
    private GraphCell[] _cells = null;
    /**
     * Cells with no kept edges; they are not simulated and are placed in rows below the connected
     * block.
     */
    private GraphCell[] _standaloneCells = null;

    /**
     * Maps each cell to its own working Rectangle2D. getBounds and setCenter change these
     * rectangles in place, and the same objects are later passed to GraphConstants.setBounds.
     */
    private final Map _cellBoundsMap = new HashMap();
    /**
     * Number of kept edge ends per cell, filled while the roots are scanned and read by getCharge.
     */
    private final Map _cellEdgeCountMap = new HashMap();
    /**
     * Maps each connected cell to its CellData; it has to be filled before updateBounds runs,
     * which looks up an entry for every cell and every edge endpoint.
     */
    private final Map _cellDataMap = new HashMap();

    private Edge[] _edges = null;
    /**
     * Maps each kept edge to its EdgeData, filled once before the iteration loop.
     */
    private final Map _edgeDataMap = new HashMap();


    public ForceDirectedLayout()
    {
        super();
    }


    public void layout(JGraph graph)
    {
        // The data maps are reset so a second call on the same instance does not reuse counts or
        // forces from an earlier graph.
        _cellDataMap.clear();
        _cellEdgeCountMap.clear();
        _edgeDataMap.clear();


        List cellList = new ArrayList();
        Set connectedCells = new HashSet();
        List edgeList = new ArrayList();

        // Separate all of the roots in the graph into cells and edges
        Object[] roots = graph.getRoots();
        if (roots != null && roots.length > 0)
        {
            for (int i = 0; i < roots.length; i++)
            {
                Object root = roots[i];
                // The edge types are tested before the plain GraphCell branch, so edges of these
                // two types never take the cell path. A reference edge whose source and target are
                // the same cell is skipped entirely, while a dependency edge is always kept, and a
                // self-dependency counts twice toward its one cell.
                if (root instanceof DgmReferenceEdge)
                {
                    // The edge's ports are assumed to be DefaultPort; the port's parent is the
                    // cell that owns it.
                    GraphCell sourceCell =
                        (GraphCell)((DefaultPort)((Edge)root).getSource()).getParent();
                    GraphCell targetCell =
                        (GraphCell)((DefaultPort)((Edge)root).getTarget()).getParent();
                    if (!sourceCell.equals(targetCell))
                    {
                        connectedCells.add(sourceCell);
                        connectedCells.add(targetCell);
                        edgeList.add(root);
                        incEdgeCount(sourceCell);
                        incEdgeCount(targetCell);
                    } // TODO: Do something with self-referential edges for now do nothing
                }
                else if (root instanceof DgmDependencyEdge)
                {
                    GraphCell sourceCell =
                        (GraphCell)((DefaultPort)((Edge)root).getSource()).getParent();
                    GraphCell targetCell =
                        (GraphCell)((DefaultPort)((Edge)root).getTarget()).getParent();
                    connectedCells.add(sourceCell);
                    connectedCells.add(targetCell);
                    edgeList.add(root);
                    incEdgeCount(sourceCell);
                    incEdgeCount(targetCell);
                }
                else if (root instanceof GraphCell)
                {
                    GraphCell cell = (GraphCell)root;
                    cellList.add(cell);
                    Rectangle2D bounds = new Rectangle2D.Double();
                    // A new rectangle is filled from the cell's current bounds, so the simulation
                    // can move it without touching the cell's attributes until the final edit.
                    bounds.setFrame(GraphConstants.getBounds(cell.getAttributes()));
                    _cellBoundsMap.put(cell, bounds);
                }
            }
        }

        List standaloneCellList = new ArrayList();
        for (Iterator i = cellList.iterator(); i.hasNext();)
        {
            GraphCell graphCell = (GraphCell)i.next();
            if (!connectedCells.contains(graphCell))
            {
                standaloneCellList.add(graphCell);
            }
        }
        // After this, cellList holds only the connected cells.
        cellList.removeAll(standaloneCellList);

        // With one connected cell or none there is nothing to balance, so the method returns
        // without editing anything, standalone cells included.
        if (cellList.size() <= 1)
        {
            return;
        }

        _cells =
            (GraphCell[])cellList.toArray(new GraphCell[cellList.size()]);
        _standaloneCells =
            (GraphCell[])standaloneCellList.toArray(new GraphCell[standaloneCellList.size()]);
        _edges =
            (Edge[])edgeList.toArray(new Edge[edgeList.size()]);

        // Initialize the map containing data about each of the cells
        for (int i = 0; i < _cells.length; i++)
        {
            GraphCell cell = _cells[i];
            CellData data = new CellData();
            // The charge reads the edge count, so every root must be scanned (as above) before
            // this loop runs.
            data.charge = getCharge(cell);
            data.changeX = 0;
            data.changeY = 0;
            _cellDataMap.put(cell, data);
        }

        // Initialize the map containing data about each of the edges
        for (int i = 0; i < _edges.length; i++)
        {
            Edge edge = _edges[i];
            EdgeData data = new EdgeData();
            data.stiffness = getSpringStiffness(edge);
            data.length = getSpringLength(edge);
            _edgeDataMap.put(edge, data);
        }

        _iterations = 1;
        // The loop stops early when updateBounds reports no meaningful movement, which it can only
        // do on iterations 10, 20, 30 and so on.
        while (_iterations < _maxIterations)
        {
            if (!updateBounds())
            {
                break;
            }
            _iterations++;
        }

        // normalize the connected cell bounds so they start at x=GAP, y=GAP
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;

        for (int i = 0; i < _cells.length; i++)
        {
            Rectangle2D bounds = getBounds(_cells[i]);
            minX = Math.min(minX, bounds.getX());
            minY = Math.min(minY, bounds.getY());
            // The max edges subtract 1, so maxX and maxY are the last pixel a cell covers rather
            // than one past it.
            maxX = Math.max(maxX, bounds.getX() + bounds.getWidth() - 1);
            maxY = Math.max(maxY, bounds.getY() + bounds.getHeight() - 1);
        }
        for (int i = 0; i < _cells.length; i++)
        {
            Rectangle2D bounds = getBounds(_cells[i]);
            // Shifts every connected cell by the same amount, so the leftmost and topmost edges
            // land at GAP while relative positions are kept.
            bounds.setFrame(bounds.getX() - minX + GAP, bounds.getY() - minY + GAP,
                            bounds.getWidth(), bounds.getHeight());
        }

        Map attributeMap = new HashMap();
        for (int i = 0; i < _cells.length; i++)
        {
            GraphCell cell = _cells[i];
            AttributeMap attributes = new AttributeMap();
            // The rectangle from _cellBoundsMap is passed in directly.
            GraphConstants.setBounds(attributes, getBounds(cell));
            attributeMap.put(cell, attributes);
        }

        // Layout standalone cells below the completely layed out connected cells
        if (_standaloneCells.length > 0)
        {
            double x = 0;
            // The connected block now ends at maxY - minY + GAP. Since each cell below is placed
            // at y + GAP, the first standalone row starts one GAP further down.
            double y = maxY - minY + GAP;
            // The width of the connected block, used as the row width for standalone cells.
            double maxWidth = maxX - minX + 1;
            double rowHeight = 0;

            for (int i = 0; i < _standaloneCells.length; i++)
            {
                // The wrap test uses the x where the next cell would start, so a row can run past
                // maxWidth by one cell. For example, with maxWidth 400 and cells 150 wide, cells
                // start at 0, 200 and 400, and only the fourth one wraps.
                if (x > maxWidth)
                {
                    x = 0;
                    y += rowHeight + GAP;
                    rowHeight = 0;
                }
                GraphCell cell = _standaloneCells[i];
                Rectangle2D bounds = getBounds(cell);
                bounds.setFrame(x + GAP, y + GAP, bounds.getWidth(),
                                bounds.getHeight());
                x += bounds.getWidth() + GAP;
                rowHeight = Math.max(rowHeight, bounds.getHeight());

                AttributeMap attributes = new AttributeMap();
                GraphConstants.setBounds(attributes, bounds);
                attributeMap.put(cell, attributes);
            }
        }

        for (int i = 0; i < _edges.length; i++)
        {
            List points = GraphConstants.getPoints(_edges[i].getAttributes());
            // Edges with bend points keep only their first and last points, so they are drawn as
            // straight lines between the new cell positions.
            if (points != null && points.size() > 2)
            {
                // put in the source and target points in order to do direct connections
                List newPoints = new ArrayList(2);
                newPoints.add(points.get(0));
                newPoints.add(points.get(points.size() - 1));
                AttributeMap attributes = new AttributeMap();
                GraphConstants.setPoints(attributes, newPoints);
                attributeMap.put(_edges[i], attributes);
            }
        }

        // Every bounds and point change is applied in one edit through the layout cache.
        graph.getGraphLayoutCache().edit(attributeMap, null, null, null);
    }

    /**
     * Adds one to the cell's count, starting from 1 when the cell has no entry yet.
     */
    private void incEdgeCount(GraphCell sourceCell)
    {
        Integer count = (Integer)_cellEdgeCountMap.get(sourceCell);
        if (count == null)
        {
            count = new Integer(1);
        }
        else
        {
            count = new Integer(count.intValue() + 1);
        }
        _cellEdgeCountMap.put(sourceCell, count);
    }

    /**
     * Returns 0 for a cell that was never an edge endpoint.
     */
    protected int getEdgeCount(GraphCell cell)
    {
        Integer count = (Integer)_cellEdgeCountMap.get(cell);
        return count == null ? 0 : count.intValue();
    }

    /**
     * Measures the gap between the two rectangles rather than the distance between their centers.
     * Side-by-side cells use the horizontal gap, stacked cells use the vertical gap, and diagonal
     * cells use the straight line between their nearest corners. For example, with x1=0, w1=100,
     * x2=150 and overlapping y ranges, the result is 50. Overlapping or touching rectangles return
     * 0.1, which callers treat as less than 1.
     */
    protected double getDistance(GraphCell cell1, GraphCell cell2)
    {
        double distance = 0;
        Rectangle2D cell1Bounds = getBounds(cell1);
        double x1 = cell1Bounds.getX();
        double y1 = cell1Bounds.getY();
        double w1 = cell1Bounds.getWidth();
        double h1 = cell1Bounds.getHeight();
        Rectangle2D cell2Bounds = getBounds(cell2);
        double x2 = cell2Bounds.getX();
        double y2 = cell2Bounds.getY();
        double w2 = cell2Bounds.getWidth();
        double h2 = cell2Bounds.getHeight();
        if (x1 + w1 < x2)
        {
            // cell1 is to left of cell2
            if (y1 > y2 + h2)
            {
                // cell1 is below cell2
                distance = Math.sqrt(Math.pow(x1 + w1 - x2, 2) + Math.pow(y1 - (y2 + h2), 2));
            }
            else if (y1 + h1 < y2)
            {
                // cell1 is above cell2
                distance = Math.sqrt(Math.pow(x1 + w1 - x2, 2) + Math.pow(y1 + h1 - y2, 2));
            }
            else
            {
                // cell1 is level with cell2 y-wise
                distance = Math.abs(x1 + w1 - x2);
            }
        }
        else if (x1 > x2 + w2)
        {
            // cell1 is to right of cell2
            if (y1 > y2 + h2)
            {
                // cell1 is below cell2
                distance = Math.sqrt(Math.pow(x1 - (x2 + w2), 2) + Math.pow(y1 - (y2 + h2), 2));
            }
            else if (y1 + h1 < y2)
            {
                // cell1 is above cell2
                distance = Math.sqrt(Math.pow(x1 - (x2 + w2), 2) + Math.pow(y1 + h1 - y2, 2));
            }
            else
            {
                // cell1 is level with cell2 y-wise
                distance = Math.abs(x1 - (x2 + w2));
            }
        }
        else
        {
            // cell1 is directly above or below cell2
            if (y1 > y2 + h2)
            {
                // cell1 is below cell2
                distance = Math.abs(y1 - (y2 + h2));
            }
            else if (y1 + h1 < y2)
            {
                // cell1 is above cell2
                distance = Math.abs(y1 + h1 - y2);
            }
            else
            {
                // cell1 is touching cell2
                distance = 0.1;
            }
        }
        return distance;
    }

    private double getSpringStiffness(Edge edge)
    {
        // The same stiffness is used for every edge.
        double stiffness =
            0.03; // TODO: can we derive stiffness from edge type/cardinality?
        return stiffness;
    }

    private double getSpringLength(Edge edge)
    {
        // The preferred gap, in pixels, between the two ends of every edge.
        double length = 50; // TODO: calculate spring length based on
        // cell bounds
        return length;
    }

    private double getCharge(GraphCell cell)
    {
        // Cells with more edges repel harder. For example, a cell with 3 edge ends gets 100 + 300
        // = 400.
        double charge = 100 + (getEdgeCount(cell) * 100);
        return charge;
    }

    /**
     * Runs one simulation step and moves the connected cells. It returns false only on an
     * iteration that is a multiple of 10, when no cell's net movement over the last window was
     * more than 1 pixel on either axis.
     */
    private boolean updateBounds()
    {
        // set the initial movement force to zero
        for (int i = 0; i < _cells.length; i++)
        {
            GraphCell cell = _cells[i];
            getCellData(cell).forceX = 0.0;
            getCellData(cell).forceY = 0.0;
        }

        // calculate repulsive forces
        boolean needsLayout = false;
        for (int i = 0; i < _cells.length; i++)
        {
            GraphCell cell = _cells[i];
            Point2D cellCenter = getCenter(cell);

            // calculate repulsive forces for this cell
            for (int j = i + 1; j < _cells.length; j++)
            {
                GraphCell otherCell = _cells[j];
                Point2D otherCenter = getCenter(otherCell);
                double distance = getDistance(cell, otherCell);
                double x;
                double y;
                // Overlapping or touching cells (gap 0.1) get a random push of 0 to 19 on each
                // axis: added to cell and subtracted from otherCell.
                if (distance < 1)
                {
                    // cells are overlapping so push them apart by a random amount
                    if (_random == null)
                    {
                        _random = new Random();
                    }
                    x = _random.nextInt(20);
                    y = _random.nextInt(20);
                }
                else
                {
                    // A Coulomb-style force, negative so it moves cell away from otherCell. For
                    // example, charges 200 and 300 at a gap of 100 give -6.
                    double repulsiveForce =
                        -1.0 * (getCellData(cell).charge * getCellData(otherCell).charge) / (distance *
                                                                                             distance);
                    // The direction is divided by the gap, not the distance between centers, so
                    // the factor can exceed 1. For example, 100-wide cells 50 apart have centers
                    // 150 apart, which gives a factor of 3.
                    x =
repulsiveForce * ((otherCenter.getX() - cellCenter.getX()) / distance);
                    y =
repulsiveForce * ((otherCenter.getY() - cellCenter.getY()) / distance);
                }
                getCellData(cell).forceX += x;
                getCellData(cell).forceY += y;
                getCellData(otherCell).forceX -= x;
                getCellData(otherCell).forceY -= y;
            }
        }

        // calculate attractive forces
        for (int i = 0; i < _edges.length; i++)
        {
            Edge edge = _edges[i];
            GraphCell sourceCell =
                (GraphCell)((DefaultPort)edge.getSource()).getParent();
            GraphCell targetCell =
                (GraphCell)((DefaultPort)edge.getTarget()).getParent();
            Point2D sourceCenter = getCenter(sourceCell);
            Point2D targetCenter = getCenter(targetCell);
            double distance = getDistance(sourceCell, targetCell);
            double x;
            double y;
            if (distance < 1)
            {
                // cells are overlapping so push them apart by a random amount
                if (_random == null)
                {
                    _random = new Random();
                }
                x = _random.nextInt(20);
                y = _random.nextInt(20);
            }
            else
            {
                // Hooke's law on the gap: positive beyond 50 pixels, which pulls source toward
                // target, and negative below it, which pushes them apart. For example, a gap of
                // 150 gives 0.03 * 100 = 3.
                double attractiveForce =
                    getEdgeData(edge).stiffness * (distance - getEdgeData(edge).length);
                x =
attractiveForce * ((targetCenter.getX() - sourceCenter.getX()) / distance);
                y =
attractiveForce * ((targetCenter.getY() - sourceCenter.getY()) / distance);
            }
            getCellData(sourceCell).forceX += x;
            getCellData(sourceCell).forceY += y;
            getCellData(targetCell).forceX -= x;
            getCellData(targetCell).forceY -= y;
        }

        // move the cells
        for (int i = 0; i < _cells.length; i++)
        {
            GraphCell cell = _cells[i];
            Point2D cellCenter = getCenter(cell);
            // Moves are whole pixels, so changeX and changeY add up exact integer steps.
            int x = 0;
            int y = 0;
            double requestedCellMoveFactor = 1.0;
            // If the force rounds to no move, it is scaled up by 1.25 repeatedly until it does, or
            // until the factor reaches 256; the largest factor actually used is about 212. For
            // example, a force of 0.004 first rounds to 1 at a factor of about 135.5.
            do
            {
                x =
                  (int)Math.round((getCellData(cell).forceX * requestedCellMoveFactor));
                y =
                  (int)Math.round((getCellData(cell).forceY * requestedCellMoveFactor));
                requestedCellMoveFactor *= 1.25;
            }
            while ((x == 0 && y == 0) && requestedCellMoveFactor < 256);
            // Each cell moves at most 50 pixels per axis per step.
            x = Math.min(Math.max(x, -50), 50);
            y = Math.min(Math.max(y, -50), 50);
            setCenter(cell, cellCenter.getX() + x, cellCenter.getY() + y);
            getCellData(cell).changeX += x;
            getCellData(cell).changeY += y;

            // only evaluate for convergence every 10 iterations
            if (_iterations % 10 == 0)
            {
                // if any cell has moved enough to cause a restart, then a new layout is needed
                if (Math.abs(getCellData(cell).changeX) > 1 || Math.abs(getCellData(cell).changeY) > 1)
                {
                    needsLayout = true;
                }
                getCellData(cell).changeX = 0;
                getCellData(cell).changeY = 0;
            }
        }

        // only allow the layout to stop on iterations where convergence was evaluated
        if (_iterations % 10 != 0)
        {
            needsLayout = true;
        }

        return needsLayout;
    }

    private Rectangle2D getBounds(GraphCell cell)
    {
        return (Rectangle2D)_cellBoundsMap.get(cell);
    }

    private Point2D getCenter(GraphCell cell)
    {
        Rectangle2D bounds = getBounds(cell);
        return new Point2D.Double(bounds.getCenterX(), bounds.getCenterY());
    }

    /**
     * Moves the rectangle so its center is at (x, y) and keeps its size.
     */
    private void setCenter(GraphCell cell, double x, double y)
    {
        Rectangle2D bounds = getBounds(cell);
        bounds.setFrame(x - (bounds.getWidth() / 2.0),
                        y - (bounds.getHeight() / 2.0), bounds.getWidth(),
                        bounds.getHeight());
    }

    private CellData getCellData(GraphCell cell)
    {
        return (CellData)_cellDataMap.get(cell);
    }

    private EdgeData getEdgeData(Edge edge)
    {
        return (EdgeData)_edgeDataMap.get(edge);
    }

    /**
     * Per-edge spring settings, filled once from getSpringStiffness and getSpringLength.
     */
    private static class EdgeData
    {
        public double stiffness;
        public double length;


        public EdgeData()
        {
            super();
        }
    }

    /**
     * Per-cell simulation state. forceX and forceY are rebuilt each step, changeX and changeY add
     * up rounded moves between convergence checks, and charge is fixed once before the loop.
     */
    private static class CellData
    {
        public int changeX;
        public int changeY;
        public double forceX;
        public double forceY;
        public double charge;


        public CellData()
        {
            super();
        }
    }


    private static final int DEFAULT_MAX_ITERATIONS = 1000;
    /**
     * Spacing in pixels used for the top-left margin, between standalone cells, and between the
     * connected block and the first standalone row.
     */
    private static final double GAP = 50.0;
}
