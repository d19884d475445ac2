/*
 * Builds the main diagram editor panel: a toolbar of diagram actions across the top, and below it
 * a split pane with a control pane on the left and the scrollable graph on the right. The
 * constructor creates one DiagramModel and hands its graph model to the DiagramGraph, the IO
 * manager and the control pane; setDiagramModel later swaps a new model into all of them.
 * createDoc wraps the graph in a one-page Printable that scales and centres the drawing on the
 * page. The nested ZoomComboBox keeps an editable percentage field and the graph's scale in step
 * in both directions, using a lock flag to stop the two updates from feeding each other.
 */
package com.prirodor.sqldeveloper.diagram;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.diagram.controller.AlignShapesAction;
import com.prirodor.sqldeveloper.diagram.controller.ColorAction;
import com.prirodor.sqldeveloper.diagram.controller.DeleteCellsAction;
import com.prirodor.sqldeveloper.diagram.controller.InvertSelectionAction;
import com.prirodor.sqldeveloper.diagram.controller.LayoutAction;
import com.prirodor.sqldeveloper.diagram.controller.MoveAction;
import com.prirodor.sqldeveloper.diagram.controller.PreferredSizeAction;
import com.prirodor.sqldeveloper.diagram.controller.SelectAllAction;
import com.prirodor.sqldeveloper.diagram.controller.ToggleGridVisibilityAction;
import com.prirodor.sqldeveloper.diagram.controller.ToggleSnapToGridAction;
import com.prirodor.sqldeveloper.diagram.controller.ZoomAction;
import com.prirodor.sqldeveloper.diagram.exp.PngExportAction;
import com.prirodor.sqldeveloper.diagram.exp.SvgExportAction;
import com.prirodor.sqldeveloper.diagram.graph.BaseGraphMouseWheelZoomAdapter;
import com.prirodor.sqldeveloper.diagram.graph.BaseGraphUtilities;
import com.prirodor.sqldeveloper.diagram.graph.DiagramGraph;
import com.prirodor.sqldeveloper.diagram.imp.CatalogSchemaImportAction;
import com.prirodor.sqldeveloper.diagram.io.DefaultDiagramIoManager;
import com.prirodor.sqldeveloper.diagram.io.DiagramIoManager;
import com.prirodor.sqldeveloper.diagram.io.DiagramIoManagerProvider;
import com.prirodor.swing.ToolBarButton;
import com.prirodor.swing.ToolBarPopupMenuButton;
import com.prirodor.swing.ToolBarSeparator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.SimpleDoc;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.standard.DocumentName;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.jgraph.JGraph;

/**
 * The main diagram view.
 */
public class DiagramPane extends JPanel implements DiagramIoManagerProvider {
    /**
     * Passed to the import, layout and export actions, which receive the environment rather than
     * the panel's own state.
     */
    private final Environment _environment;
    /**
     * Not final because setDiagramModel replaces it; the graph, control pane and IO manager are
     * updated at the same time so all of them share one model.
     */
    private DiagramModel _diagramModel;

    private final DiagramGraph _diagramGraph;
    private final DiagramControlPane _diagramControlPane;

    private final DefaultDiagramIoManager _diagramIoManager;

    /**
     * Order matters: the model must exist before the graph and IO manager are built from it, and
     * the scroll pane must exist before the control pane, which takes its viewport.
     */
    public DiagramPane(Environment environment) {
        super(new BorderLayout());

        _environment = environment;

        _diagramModel = new DiagramModel();

        _diagramGraph = new DiagramGraph(_diagramModel.getGraphModel());
        _diagramIoManager = new DefaultDiagramIoManager(this, _diagramModel);

        // Lets the mouse wheel change the zoom of the graph directly.
        _diagramGraph.addMouseWheelListener(new BaseGraphMouseWheelZoomAdapter(_diagramGraph));

        final CatalogSchemaImportAction catalogSchemaImportAction =
            new CatalogSchemaImportAction(_environment, this);
        final DeleteCellsAction deleteCellsAction = new DeleteCellsAction(this);
        final SelectAllAction selectAllAction = new SelectAllAction(_diagramGraph);
        final InvertSelectionAction invertSelectionAction = new InvertSelectionAction(_diagramGraph);
        final ToggleGridVisibilityAction toggleGridVisibilityAction =
            new ToggleGridVisibilityAction(_diagramGraph);
        final ToggleSnapToGridAction toggleSnapToGridAction = new ToggleSnapToGridAction(_diagramGraph);
        final PreferredSizeAction preferredSizeAction = new PreferredSizeAction(_diagramGraph);
        final LayoutAction layoutAction = new LayoutAction(_environment, _diagramGraph);
        final MoveAction.ToFront moveToFrontAction = new MoveAction.ToFront(_diagramGraph);
        final MoveAction.ToBack moveToBackAction = new MoveAction.ToBack(_diagramGraph);
        final AlignShapesAction.Left alignLeftAction = new AlignShapesAction.Left(_diagramGraph);
        final AlignShapesAction.CenterHorizontal alignCenterHorizontalAction =
            new AlignShapesAction.CenterHorizontal(_diagramGraph);
        final AlignShapesAction.Right alignRightAction = new AlignShapesAction.Right(_diagramGraph);
        final AlignShapesAction.Top alignTopAction = new AlignShapesAction.Top(_diagramGraph);
        final AlignShapesAction.CenterVertical alignCenterVerticalAction =
            new AlignShapesAction.CenterVertical(_diagramGraph);
        final AlignShapesAction.Bottom alignBottomAction = new AlignShapesAction.Bottom(_diagramGraph);
        final ColorAction.Foreground setForegroundAction = new ColorAction.Foreground(_diagramGraph);
        final ColorAction.Line setLineAction = new ColorAction.Line(_diagramGraph);
        final ColorAction.Background setBackgroundAction = new ColorAction.Background(_diagramGraph);
        final ZoomAction.In zoomInAction = new ZoomAction.In(_diagramGraph);
        final ZoomAction.Out zoomOutAction = new ZoomAction.Out(_diagramGraph);
        final ZoomAction.Selection zoomSelectionAction = new ZoomAction.Selection(_diagramGraph);
        final ZoomAction.Window zoomWindowAction = new ZoomAction.Window(_diagramGraph);
        final ZoomAction.Off zoomOffAction = new ZoomAction.Off(_diagramGraph);
        final SvgExportAction svgExportAction = new SvgExportAction(_environment, this);
        final PngExportAction pngExportAction = new PngExportAction(_environment, this);

        // These bindings fire whenever keyboard focus is anywhere inside this panel, such as the
        // graph or the control pane, not only when the panel itself has focus. Plus and minus are
        // the numeric keypad keys.
        registerKeyboardAction(deleteCellsAction, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        registerKeyboardAction(selectAllAction, KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        registerKeyboardAction(zoomInAction, KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        registerKeyboardAction(zoomOutAction, KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // A fixed (non-floatable) toolbar; each ToolBarButton wraps one of the actions above, so
        // an action's enabled state and icon drive its button.
        final JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
        toolBar.setFloatable(false);
        toolBar.add(new ToolBarButton(catalogSchemaImportAction, true));
        toolBar.add(new ToolBarSeparator());
        toolBar.add(new ToolBarButton(deleteCellsAction, true));
        toolBar.add(new ToolBarSeparator());
        toolBar.add(new ToolBarButton(selectAllAction, true));
        toolBar.add(new ToolBarButton(invertSelectionAction, true));
        toolBar.add(new ToolBarSeparator());
        toolBar.add(new ToolBarButton(toggleGridVisibilityAction, true));
        toolBar.add(new ToolBarButton(toggleSnapToGridAction, true));
        toolBar.add(new ToolBarButton(preferredSizeAction, true));
        toolBar.add(new ToolBarButton(layoutAction, true));
        toolBar.add(new ToolBarSeparator());
        toolBar.add(new ToolBarButton(moveToFrontAction, true));
        toolBar.add(new ToolBarButton(moveToBackAction, true));

        // The six align actions share one toolbar button that opens this popup, split into a
        // horizontal group and a vertical group.
        final JPopupMenu align = new JPopupMenu();
        align.add(createMenuItem(alignLeftAction));
        align.add(createMenuItem(alignCenterHorizontalAction));
        align.add(createMenuItem(alignRightAction));
        align.addSeparator();
        align.add(createMenuItem(alignTopAction));
        align.add(createMenuItem(alignCenterVerticalAction));
        align.add(createMenuItem(alignBottomAction));

        toolBar.add(new ToolBarPopupMenuButton(DiagramIconFactory.getIcon("alignShapes"), // NOI18N
                DiagramResources.getInstance().getText("AlignShapesAction.name"), align, // NOI18N
                true));

        toolBar.add(new ToolBarSeparator());
        toolBar.add(new ToolBarButton(setForegroundAction, true));
        toolBar.add(new ToolBarButton(setLineAction, true));
        toolBar.add(new ToolBarButton(setBackgroundAction, true));
        toolBar.add(new ToolBarSeparator());
        toolBar.add(new ToolBarButton(zoomInAction, true));
        toolBar.add(new ToolBarButton(zoomOutAction, true));
        // Sits between the zoom in/out buttons and the fit buttons; it reads and sets the same
        // graph scale that those actions change.
        toolBar.add(new ZoomComboBox(_diagramGraph));
        toolBar.add(new ToolBarButton(zoomSelectionAction, true));
        toolBar.add(new ToolBarButton(zoomWindowAction, true));
        toolBar.add(new ToolBarButton(zoomOffAction, true));
        toolBar.add(new ToolBarSeparator());
        toolBar.add(new ToolBarButton(svgExportAction, true));
        toolBar.add(new ToolBarButton(pngExportAction, true));

        add(toolBar, BorderLayout.NORTH);

        final JScrollPane scrollPane = new JScrollPane(_diagramGraph);

        _diagramControlPane = new DiagramControlPane(_diagramGraph, scrollPane.getViewport(), _diagramModel);

        final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, _diagramControlPane, scrollPane);
        // Gives the control pane an initial width of 200 pixels; the rest goes to the graph view.
        splitPane.setDividerLocation(200);
        add(splitPane, BorderLayout.CENTER);
    }

    /**
     * Clears the tooltip that the menu item would otherwise take from the action, so popup entries
     * show only their text and icon.
     */
    private JMenuItem createMenuItem(Action action) {
        final JMenuItem menuItem = new JMenuItem(action);
        menuItem.setToolTipText(null);

        return menuItem;
    }

    // -----------------------------------------------------------------------------------------
    // PROPERTIES
    // -----------------------------------------------------------------------------------------
    /**
     * <p>Getter for the property <code>diagramModel</code>.</p>
     *
     * @return the diagramModel
     */
    public DiagramModel getDiagramModel() {
        return _diagramModel;
    }

    /**
     * <p>Setter for the property <code>diagramModel</code>.</p>
     *
     * @param diagramModel the diagramModel to set
     */
    public void setDiagramModel(DiagramModel diagramModel) {
        // The new model must be non-null because its graph model is read at once. The graph,
        // control pane and IO manager are all switched to it, so none of them is left pointing at
        // the old model.
        _diagramModel = diagramModel;
        _diagramGraph.setModel(_diagramModel.getGraphModel());
        _diagramControlPane.setDiagramModel(_diagramModel);
        _diagramIoManager.setDiagramModel(_diagramModel);
    }

    /**
     * <p>Getter for the property <code>diagramGraph</code>.</p>
     *
     * @return the diagramGraph
     */
    public DiagramGraph getDiagramGraph() {
        return _diagramGraph;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DiagramIoManager getDiagramIoManager() {
        return _diagramIoManager;
    }

    /**
     * <p>Creates a printable document of the diagram.</p>
     *
     * @return a printable doc with its attributes
     */
    public Doc createDoc() {
        // Printing is limited to page 0; any later page index reports NO_SUCH_PAGE, so the whole
        // diagram is always fitted onto one sheet.
        final Printable printable = new Printable() {
            /**
             * {@inheritDoc}
             */
            @Override
            public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
                if (pageIndex > 0) {
                    return NO_SUCH_PAGE;
                }

                // Clearing the selection keeps selection marks out of the print, and the selection
                // is not restored afterwards.
                _diagramGraph.getSelectionModel().clearSelection();

                // The grid is hidden for printing and shown again afterwards, but only if it was
                // visible to begin with.
                final boolean gridVisible = _diagramGraph.isGridVisible();
                if (gridVisible) {
                    _diagramGraph.setGridVisible(false);
                }

                final Rectangle bounds = BaseGraphUtilities.getCellBounds(_diagramGraph.getRoots());
                // An empty diagram (zero width or height) prints as a blank page, with the grid
                // restored first.
                if ((bounds.width == 0) || (bounds.height == 0)) {
                    if (gridVisible) {
                        _diagramGraph.setGridVisible(true);
                    }
                    return PAGE_EXISTS;
                }

                final Rectangle2D pageBounds =
                    new Rectangle2D.Double(pageFormat.getImageableX(), pageFormat.getImageableY(),
                        pageFormat.getImageableWidth(), pageFormat.getImageableHeight());

                final Graphics2D g2 = (Graphics2D) graphics.create();
                try {
                    g2.translate(pageBounds.getX(), pageBounds.getY());

                    // Picks the largest scale at which the cell bounds plus 50 units of margin fit
                    // both page dimensions. Example: an imageable area of 468 by 648 and bounds of
                    // 936 by 400 give min(468/986, 648/450) = min(0.4746, 1.44), so the scale is
                    // about 0.4746.
                    final double scale =
                        Math.min(pageBounds.getWidth() / (bounds.getWidth() + 50),
                            pageBounds.getHeight() / (bounds.getHeight() + 50));

                    // printAll paints at the graph's current zoom, so dividing by that zoom makes
                    // the net scale on paper equal to the scale chosen above. At 200% zoom and
                    // scale 0.4746, the compensation is 0.2373.
                    final double scaleCompensation = scale / _diagramGraph.getScale();

                    final double scaledGraphX = bounds.getX() * scale;
                    final double scaledGraphY = bounds.getY() * scale;
                    final double scaledGraphWidth = bounds.getWidth() * scale;
                    final double scaledGraphHeight = bounds.getHeight() * scale;

                    // Centres the scaled drawing and moves its top-left corner to the origin.
                    // Continuing the example with bounds x = 20: scaled width is 444.2 and scaled
                    // x is 9.5, so tx = (468 - 444.2) / 2 - 9.5, which is about 2.4.
                    final double tx = (pageBounds.getWidth() - scaledGraphWidth) / 2 - scaledGraphX;
                    final double ty = (pageBounds.getHeight() - scaledGraphHeight) / 2 - scaledGraphY;

                    // The translation is applied before the scale, so tx and ty are in page units
                    // and are not scaled again.
                    g2.translate(tx, ty);
                    g2.scale(scaleCompensation, scaleCompensation);

                    // Double buffering is switched off while painting into the printer graphics,
                    // then restored in finally even if painting throws.
                    final boolean doubleBuffered = _diagramGraph.isDoubleBuffered();
                    _diagramGraph.setDoubleBuffered(false);
                    try {
                        _diagramGraph.printAll(g2);
                    } finally {
                        _diagramGraph.setDoubleBuffered(doubleBuffered);
                    }
                } finally {
                    // g2 is a copy, so disposing it leaves the printer's own graphics context and
                    // transform untouched.
                    g2.dispose();
                }

                if (gridVisible) {
                    _diagramGraph.setGridVisible(true);
                }

                return PAGE_EXISTS;
            }
        };

        // The document is named after the diagram's file only when one is set; an unsaved diagram
        // gets no name attribute. The null locale argument means no locale is attached to the
        // name.
        final DocAttributeSet docAttributes = new HashDocAttributeSet();
        if (_diagramIoManager.getFile() != null) {
            docAttributes.add(new DocumentName(_diagramIoManager.getFile().getName(), null));
        }

        // SERVICE_FORMATTED.PRINTABLE tells the print service to call the Printable above rather
        // than read a byte stream.
        return new SimpleDoc(printable, DocFlavor.SERVICE_FORMATTED.PRINTABLE, docAttributes);
    }

    // -----------------------------------------------------------------------------------------
    // ZOOM FACTOR COMBO BOX
    // -----------------------------------------------------------------------------------------
    private static class ZoomComboBox extends JPanel {
        /**
         * These are the preset choices, in descending order. Typed values are clamped to the same
         * 1 to 1000 range by apply.
         */
        private static int[] PERCENTAGES = new int[]{1000, 800, 600, 400, 200, 100, 75, 50, 25, 10};

        private final JGraph _graph;
        private final JComboBox _comboBox;
        private final ActionListener _actionListener;
        private final ItemListener _itemListener;
        private final PropertyChangeListener _propertyChangeListener;

        /**
         * Set while either direction of the sync is writing. apply changes the graph scale, which
         * fires the scale listener, and the listener edits the combo, which can fire action or
         * item events; the flag makes each of those nested calls return at once.
         */
        private boolean _lock;

        {
            _actionListener = new ActionListener() {
                /**
                 * {@inheritDoc}
                 */
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    apply();
                }
            };
        }

        {
            _itemListener = new ItemListener() {
                /**
                 * {@inheritDoc}
                 */
                @Override
                public void itemStateChanged(ItemEvent itemEvent) {
                    apply();
                }
            };
        }

        {
            _propertyChangeListener = new PropertyChangeListener() {
                /**
                 * {@inheritDoc}
                 */
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // A scale change caused by apply itself is ignored here, because apply has
                    // already written the normalised text.
                    if (_lock) {
                        return;
                    }
                    _lock = true;
                    try {
                        // Rounds the scale up, so a scale of 0.333 shows as 34%. The constructor
                        // truncates instead and would show 33% for the same scale.
                        _comboBox.getEditor().setItem(
                            Integer.toString((int) Math.ceil(_graph.getScale() * 100)) + "%");
                    } finally {
                        _lock = false;
                    }
                }
            };
        }

        /**
         * The listeners are not attached here but in addNotify, so only the scale shown at
         * construction time is set now.
         */
        public ZoomComboBox(JGraph graph) {
            super(new BorderLayout());
            setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
            _graph = graph;
            _lock = false;

            final String[] items = new String[PERCENTAGES.length];
            for (int i = 0; i < items.length; i++) {
                items[i] = Integer.toString(PERCENTAGES[i]) + "%";
            }
            _comboBox = new JComboBox(items);
            // Editable so the user can type any percentage, not just the listed ones; apply parses
            // whatever is typed.
            _comboBox.setEditable(true);
            _comboBox.getEditor().setItem(
                Integer.toString((int) (_graph.getScale() * 100)) + "%");
            // 20 rows is more than the ten presets, so the drop-down opens without a scrollbar.
            _comboBox.setMaximumRowCount(20);

            add(_comboBox, BorderLayout.CENTER);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void addNotify() {
            super.addNotify();
            // Listeners are attached only while the combo is in a displayed hierarchy and are
            // removed in removeNotify, so a removed combo no longer holds the graph's listener or
            // reacts to scale changes.
            _comboBox.addActionListener(_actionListener);
            _comboBox.addItemListener(_itemListener);
            _graph.addPropertyChangeListener("scale", _propertyChangeListener);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void removeNotify() {
            super.removeNotify();
            _comboBox.removeActionListener(_actionListener);
            _comboBox.removeItemListener(_itemListener);
            _graph.removePropertyChangeListener("scale", _propertyChangeListener);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Dimension getMaximumSize() {
            // The maximum and minimum equal the preferred size, so the toolbar never stretches or
            // squeezes the combo from its fixed 60-pixel width.
            return getPreferredSize();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Dimension getPreferredSize() {
            return new Dimension(60, super.getPreferredSize().height);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Dimension getMinimumSize() {
            return getPreferredSize();
        }

        /**
         * Both the action and item listeners call this, so one selection can run it twice; the
         * second run just reapplies the same value.
         */
        private void apply() {
            if (_lock) {
                return;
            }
            _lock = true;
            try {
                // -1 marks input that could not be parsed.
                int percent = -1;
                final Object item = _comboBox.getEditor().getItem();
                if (item instanceof String) {
                    final String s = (String) item;
                    int i = 0;
                    // Only the leading run of digits is used, so "150%" and "150 percent" both
                    // give 150. A string that starts with a non-digit leaves i at 0.
                    for (; i < s.length(); i++) {
                        final char c = s.charAt(i);
                        if (c < '0' || c > '9') {
                            break;
                        }
                    }
                    if (i > 0) {
                        try {
                            percent = Integer.parseInt(s.substring(0, i));
                            // Clamps the value to 1 to 1000, so "5000" becomes 1000 and "0"
                            // becomes 1. A digit run too long for an int throws, leaves percent at
                            // -1, and ends in a beep.
                            percent = Math.max(1, Math.min(1000, percent));
                        } catch (NumberFormatException ignore) {
                        }
                    }
                }
                if (percent != -1) {
                    // Writes back the normalised text, e.g. "075abc" becomes "75%", before setting
                    // the scale to percent / 100 (0.75).
                    _comboBox.getEditor().setItem(Integer.toString(percent) + "%");
                    _graph.setScale((double) percent / 100);
                } else {
                    // A non-string editor item or text with no leading digits leaves the graph
                    // scale unchanged and only beeps.
                    Toolkit.getDefaultToolkit().beep();
                }
            } finally {
                _lock = false;
            }
        }
    }
}
