/*
 * Builds a side panel that stacks a titled, name-sorted list of diagram objects above a titled
 * overview of the diagram graph, in a vertical split. The list model is built from the diagram
 * model. A DiagramGraphListSelectionSynchronizer keeps the list selection and the graph selection
 * in step. It is normally created in addNotify and closed in removeNotify, and setDiagramModel
 * swaps in a new list model, closes any current synchronizer and creates a new one. A nested
 * component can paint a scaled thumbnail of the graph's vertices.
 */
package com.prirodor.sqldeveloper.diagram;

import com.prirodor.sqldeveloper.diagram.graph.DiagramGraph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.jgraph.graph.AbstractCellView;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.CellView;
import org.jgraph.graph.GraphCell;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.VertexView;

public class DiagramControlPane extends JPanel {

	private final DiagramGraph _diagramGraph;
	private DiagramModel _diagramModel;

	private DiagramGraphListSelectionSynchronizer _synchronizer;
	private final JList _diagramGraphList;

	/**
	 * Width in pixels of the frame OverviewPane draws around its thumbnail;
	 * INNER_PAPER_INSETS_SIZE reuses the value for the overview pane's empty border and as extra
	 * padding when the thumbnail scale is computed.
	 */
	private static final int BORDER_SIZE = 4;
	private static final int INNER_PAPER_INSETS_SIZE = BORDER_SIZE;

	public DiagramControlPane(final DiagramGraph diagramGraph,
			final JViewport diagramViewport, final DiagramModel diagramModel) {
		super(new BorderLayout());

		_diagramGraph = diagramGraph;
		_diagramModel = diagramModel;

		final DiagramGraphListModel diagramGraphListModel = new DiagramGraphListModel(
				_diagramModel);
		_diagramGraphList = new JList(diagramGraphListModel);
		_diagramGraphList.setCellRenderer(new DiagramGraphListCellRenderer());

		// No synchronizer yet: addNotify creates it once the panel becomes displayable, so the
		// selection listeners are attached while the panel is shown.
		_synchronizer = null;

		final JPanel objectsPanel = new JPanel(new BorderLayout(0, 0));
		objectsPanel.add(new TitleLabel(DiagramResources.getInstance().getText(
				"DiagramControlPane.field.objects")), BorderLayout.NORTH);
		objectsPanel.add(new JScrollPane(_diagramGraphList), BorderLayout.CENTER);

		final JPanel overviewPanel = new JPanel(new BorderLayout(0, 0));
		overviewPanel.add(new TitleLabel(DiagramResources.getInstance().getText(
				"DiagramControlPane.field.overview")), BorderLayout.NORTH);
		final DiagramOverviewPane diagramOverviewPane = new DiagramOverviewPane(
				_diagramGraph, diagramViewport);
		diagramOverviewPane
				.setBorder(BorderFactory.createEmptyBorder(INNER_PAPER_INSETS_SIZE,
						INNER_PAPER_INSETS_SIZE, INNER_PAPER_INSETS_SIZE,
						INNER_PAPER_INSETS_SIZE));
		diagramOverviewPane.setPreferredSize(new Dimension(200, 200));
		overviewPanel.add(diagramOverviewPane, BorderLayout.CENTER);

		final JSplitPane contentPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				true, objectsPanel, overviewPanel);
		// A resize weight of 1.0 gives all extra height to the objects list, so the overview keeps
		// its size when the panel grows; the divider starts 400 pixels from the top.
		contentPane.setResizeWeight(1.0);
		contentPane.setDividerLocation(400);
		add(contentPane, BorderLayout.CENTER);
	}

	public void addNotify() {
		super.addNotify();

		// The null check keeps a repeated addNotify, or one after setDiagramModel already built a
		// synchronizer, from stacking a second set of listeners.
		if (_synchronizer == null) {
			_synchronizer = new DiagramGraphListSelectionSynchronizer(_diagramGraph
					.getSelectionModel(), (DiagramGraphListModel) _diagramGraphList
					.getModel(), _diagramGraphList.getSelectionModel());
		}
	}

	public void removeNotify() {
		super.removeNotify();

		// Closing detaches both selection listeners, so the graph selection stops driving this
		// list once the panel is removed.
		if (_synchronizer != null) {
			_synchronizer.close();
			_synchronizer = null;
		}
	}

	/**
	 * The old synchronizer is closed because it is bound to the previous list model; a new one is
	 * created even if the panel is not displayed, and removeNotify closes it later.
	 */
	public void setDiagramModel(final DiagramModel diagramModel) {
		_diagramModel = diagramModel;

		final DiagramGraphListModel diagramGraphListModel = new DiagramGraphListModel(
				_diagramModel);
		_diagramGraphList.setModel(diagramGraphListModel);

		if (_synchronizer != null) {
			_synchronizer.close();
		}
		_synchronizer = new DiagramGraphListSelectionSynchronizer(_diagramGraph
				.getSelectionModel(), (DiagramGraphListModel) _diagramGraphList
				.getModel(), _diagramGraphList.getSelectionModel());
	}

	private static class TitleLabel extends JLabel {

		public TitleLabel(final String text) {
			super(text);
		}

		public void updateUI() {
			super.updateUI();

			setOpaque(true);

			final Insets buttonMargin = UIManager.getInsets("Button.margin");
			// The UIManager insets are cloned so that changing left and right below leaves the
			// shared value untouched; zero insets are the fallback when no button margin is
			// defined.
			final Insets margin = buttonMargin != null ? (Insets) buttonMargin
					.clone() : new Insets(0, 0, 0, 0);
			// Horizontal padding is forced to equal the top margin, e.g. a button margin of (2,
			// 14, 2, 14) becomes (2, 2, 2, 2).
			margin.left = margin.top;
			margin.right = margin.top;
			setBorder(BorderFactory.createCompoundBorder(BorderFactory
					.createEtchedBorder(), BorderFactory.createEmptyBorder(margin.top,
					margin.left, margin.bottom, margin.right)));
			setFont(UIManager.getFont("Button.font"));
			setBackground(UIManager.getColor("controlShadow"));
			setForeground(UIManager.getColor("controlLtHighlight"));
			setHorizontalAlignment(SwingConstants.LEFT);
		}

	}

	private class OverviewPane extends JComponent {

		private Rectangle2D _graphBounds;
		private Rectangle2D _visibleBounds;

		public OverviewPane() {
			setPreferredSize(new Dimension(200, 200));
			_graphBounds = null;
		}

		public void updateUI() {
			super.updateUI();

			setOpaque(true);
			setBackground(new Color(160, 160, 160));
		}

		private void update() {
			_graphBounds = getVertexViewBounds(_diagramGraph
					.getGraphLayoutCache().getCellViews());
		}

		/**
		 * Returns the union of all vertex bounds, widened by one unit in each direction; edges and
		 * other views are skipped.
		 */
		private Rectangle2D getVertexViewBounds(final Object[] cellViews) {

			double minX = Double.MAX_VALUE;
			double minY = Double.MAX_VALUE;
			double maxX = Double.MIN_VALUE;
			double maxY = Double.MIN_VALUE;

			for (int i = 0; i < cellViews.length; i++) {
				final CellView cellView = (CellView) cellViews[i];

				if (cellView instanceof VertexView) {
					final Rectangle2D b = cellView.getBounds();

					minX = Math.min(minX, b.getMinX());
					minY = Math.min(minY, b.getMinY());
					maxX = Math.max(maxX, b.getMaxX());
					maxY = Math.max(maxY, b.getMaxY());
				}

			}

			return new Rectangle2D.Double(minX, minY, maxX - minX + 1, maxY - minY
					+ 1);
		}

		protected void paintComponent(final Graphics g) {
			super.paintComponent(g);

			final Dimension size = getSize();
			final Insets insets = getInsets();

			final Rectangle clientArea = new Rectangle(insets.left, insets.top,
					size.width - insets.left - insets.right, size.height - insets.top
							- insets.bottom);

			final CellView[] cellViews = _diagramGraph.getGraphLayoutCache()
					.getCellViews();

			_graphBounds = getVertexViewBounds(cellViews);

			// Usable space per axis loses 2 * (4 + 4) = 16 pixels for frame and padding, and the
			// smaller ratio keeps the aspect. E.g. a 200x200 client area at (0, 0) and 400x200
			// graph bounds give xScale 184/400 = 0.46 and yScale 184/200 = 0.92. Scale 0.46 yields
			// a 184x92 drawing placed at (8, 54).
			final double xScale = ((double) clientArea.getWidth() - 2 * (BORDER_SIZE + INNER_PAPER_INSETS_SIZE))
					/ _graphBounds.getWidth();
			final double yScale = ((double) clientArea.getHeight() - 2 * (BORDER_SIZE + INNER_PAPER_INSETS_SIZE))
					/ _graphBounds.getHeight();

			final double scale = Math.min(xScale, yScale);

			final int drawWidth = (int) (_graphBounds.getWidth() * scale);
			final int drawHeight = (int) (_graphBounds.getHeight() * scale);

			final Rectangle drawBounds = new Rectangle(clientArea.x
					+ (clientArea.width - drawWidth) / 2, clientArea.y
					+ (clientArea.height - drawHeight) / 2, drawWidth, drawHeight);

			g.setColor(Color.BLACK);
			// A black frame BORDER_SIZE pixels outside the drawing, then a white fill starting one
			// pixel inside the frame, forms the paper.
			g.drawRect(drawBounds.x - BORDER_SIZE, drawBounds.y - BORDER_SIZE,
					drawBounds.width + 2 * BORDER_SIZE, drawBounds.height + 2
							* BORDER_SIZE);
			g.setColor(Color.WHITE);
			g.fillRect(drawBounds.x - BORDER_SIZE + 1, drawBounds.y - BORDER_SIZE
					+ 1, drawBounds.width + 2 * BORDER_SIZE - 2, drawBounds.height + 2
					* BORDER_SIZE - 2);

			final Graphics2D g2 = (Graphics2D) g;

			// The transforms apply in this order: move to the drawing's corner, scale, then shift
			// by the graph's minimum corner in graph units. The graph's top-left vertex therefore
			// lands on drawBounds' corner.
			g2.translate(drawBounds.x, drawBounds.y);
			g2.scale(scale, scale);
			g2.translate(-_graphBounds.getX(), -_graphBounds.getY());

			for (int i = 0; i < cellViews.length; i++) {
				final AbstractCellView cellView = (AbstractCellView) cellViews[i];
				final GraphCell cell = (GraphCell) cellView.getCell();

				final Rectangle2D b = cellView.getBounds();
				final AttributeMap am = cell.getAttributes();

				// Only vertices are drawn, filled with the cell's background attribute and
				// outlined with its foreground attribute.
				if (cellView instanceof VertexView) {
					g2.setColor(GraphConstants.getBackground(am));
					g2.fill(b);
					g2.setColor(GraphConstants.getForeground(am));
					g2.draw(b);
				}
			}
		}

	}

}
