package com.prirodor.swing;

import com.prirodor.layout.BarLayout;
import com.prirodor.util.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * A panel showing a preview of a look-and-feel
 *
 */
public class LookAndFeelPreviewPane extends JPanel
{
    private static final Resources _resources =
        new Resources("com.prirodor.swing.resources.LookAndFeelPreviewPane");

    private static final Dimension PREVIEW_SIZE = new Dimension(400, 300);

    private final Set _internalFrames = new HashSet();
    private final JComponent _previewComponent = createPreviewComponent();
    private final JLabel _previewImage = new JLabel();
    private boolean _init = false;

    /**
     * Creates a new <code>LookAndFeelPreviewPane</code> instance.
     */
    public LookAndFeelPreviewPane()
    {
        super(new FlowLayout());

        _previewImage.setPreferredSize(PREVIEW_SIZE);
        add(_previewImage);

        _previewComponent.setVisible(false);
        add(_previewComponent);
    }

    /**
     * {@inheritDoc}
     */
    public void addNotify()
    {
        super.addNotify();
    }

    /**
     * {@inheritDoc}
     */
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
    }

    /**
     * Update the look-and-feel of the preview image
     *
     * @param lookAndFeelClassName
     *            the name of the look-and-feel class
     *
     * @throws ClassNotFoundException
     *             if the look-and-feel class could not be found
     * @throws InstantiationException
     *             if an instance of the look-and-feel class could not be
     *             instanciated
     * @throws IllegalAccessException
     *             if the constructor of the look-and-feel class could not be
     *             accessed
     * @throws UnsupportedLookAndFeelException
     */
    public void updateLookAndFeel(String lookAndFeelClassName)
            throws ClassNotFoundException, InstantiationException,
            IllegalAccessException, UnsupportedLookAndFeelException
    {
        if (!_init) {
            _init = true;

            try {
                updateLookAndFeel(lookAndFeelClassName);
            }
            catch (Exception exc) {
                // ignore any errors
                exc.printStackTrace();
            }
        }

        final LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
        try {
            // clear the defaults - otherwise, any colors in the current
            // look-and-feel may overwrite the new look-and-feel
            UIManager.getDefaults().clear();

            UIManagerUtilities.setLookAndFeel(lookAndFeelClassName, true);

            SwingUtilities.updateComponentTreeUI(_previewComponent);

            for (Iterator it = _internalFrames.iterator(); it.hasNext();) {
                JInternalFrame frame = (JInternalFrame) it.next();

                // always pack the frame - for themes with LAF-dependent fonts
                // and/or borders, the resulting frame size may be very
                // different
                frame.pack();
            }

            _previewComponent.revalidate();

            _previewComponent.setSize(PREVIEW_SIZE);
            layoutTree(_previewComponent);

            Dimension previewSize = _previewComponent.getSize();
            BufferedImage image = new BufferedImage(previewSize.width,
                previewSize.height, BufferedImage.TYPE_INT_ARGB_PRE);

            Graphics g = image.getGraphics();
            try {
                _previewComponent.paint(g);

                _previewImage.setIcon(new ImageIcon(image));
                _previewImage.revalidate();
            }
            finally {
                g.dispose();
                g = null;
            }
        }
        finally {
            // clear the defaults - otherwise, any colors in the new
            // look-and-feel may interfere with the previous look-and-feel
            UIManager.getDefaults().clear();

            UIManagerUtilities.setLookAndFeel(lookAndFeel, true);
        }
    }

    /**
     * Lays out the given component and all of its descendants immediately.
     *
     * @param component
     *            the component to lay out
     */
    private static void layoutTree(Component component)
    {
        if (component instanceof Container) {
            Container container = (Container) component;
            container.doLayout();
            for (int i = 0, count = container.getComponentCount(); i < count; i++) {
                layoutTree(container.getComponent(i));
            }
        }
    }

    /**
     * Creates the component to preview in the image.
     *
     * The component is rendered to a BufferedImage and that image is shown on
     * screen.
     *
     * @return the component to preview in the image
     */
    private JComponent createPreviewComponent()
    {
        JPanel mainPanel = new JPanel(new BorderLayout(0, 0));
        {
            JMenuBar menuBar = createMenuBar();
            mainPanel.add(menuBar, BorderLayout.NORTH);

            JDesktopPane desktopPane = createDesktopPane();
            JScrollPane scrollPane = new JScrollPane(desktopPane);
            mainPanel.add(scrollPane, BorderLayout.CENTER);
        }

        return mainPanel;
    }

    /**
     * Creates a MenuBar
     *
     * @return the menu bar
     */
    private JMenuBar createMenuBar()
    {
        JMenuBar menuBar = new JMenuBar();
        {
            JMenu menu = new JMenu(_resources.getText("menu.file"));
            {
                menu.add(createMenuItem(new StringBuffer()
                    .append(_resources.getText("menu.file.open")).append(
                        "...").toString(), KeyStroke.getKeyStroke(KeyEvent.VK_O,
                    InputEvent.CTRL_MASK)));
                menu.add(createMenuItem(_resources.getText("menu.file.save"),
                    KeyStroke.getKeyStroke(KeyEvent.VK_S,
                    InputEvent.CTRL_MASK)));
                menu.addSeparator();
                menu.add(createMenuItem(_resources.getText("menu.file.exit"),
                    KeyStroke.getKeyStroke(KeyEvent.VK_F4,
                    InputEvent.CTRL_MASK)));
            }
            menuBar.add(menu);

            menu = new JMenu(_resources.getText("menu.edit"));
            {
                menu.add(createMenuItem(_resources.getText("menu.edit.cut"),
                    KeyStroke.getKeyStroke(KeyEvent.VK_X,
                    InputEvent.CTRL_MASK)));
                menu.add(createMenuItem(_resources.getText("menu.edit.copy"),
                    KeyStroke.getKeyStroke(KeyEvent.VK_C,
                    InputEvent.CTRL_MASK)));
                menu.add(createMenuItem(_resources.getText("menu.edit.paste"),
                    KeyStroke.getKeyStroke(KeyEvent.VK_V,
                    InputEvent.CTRL_MASK)));
            }
            menuBar.add(menu);
        }

        return menuBar;
    }

    /**
     * Creates a menu item with an accelerator
     *
     * @param text
     *            the text of the menu item
     * @param accelerator
     *            the accelerator
     *
     * @return the menu item
     */
    private JMenuItem createMenuItem(String text, KeyStroke accelerator)
    {
        JMenuItem menuItem = new JMenuItem(text);
        menuItem.setAccelerator(accelerator);

        return menuItem;
    }

    /**
     * Creates the desktop pane that displays the internal frames
     *
     * @return the desktop pane
     */
    private JDesktopPane createDesktopPane()
    {
        JDesktopPane desktopPane = new ScrollableDesktopPane();
        {
            JInternalFrame internalFrame = createInternalFrame(_resources
                .getText("frame.controls"), false, createControlsPane(),
                new Point(190, 10));
            desktopPane.add(internalFrame, JDesktopPane.DEFAULT_LAYER);

            internalFrame = createInternalFrame(_resources
                .getText("frame.tree"), true, createTreePane(), new Point(70,
                70));
            desktopPane.add(internalFrame, JDesktopPane.DEFAULT_LAYER);

            internalFrame = createInternalFrame(_resources
                .getText("frame.text"), true, createTextPane(), new Point(10,
                10));
            desktopPane.add(internalFrame, JDesktopPane.DEFAULT_LAYER);
        }

        return desktopPane;
    }

    /**
     * Creates an internal frame and makes it visible
     *
     * @param title
     *            the title of the internal frame
     * @param resizable
     *            whether the internal frame is resizable or not
     * @param component
     *            the contents of the internal frame
     * @param location
     *            the location of the internal frame within the desktop pane
     *
     * @return the internal frame
     */
    private JInternalFrame createInternalFrame(String title, boolean resizable,
        Container component, Point location)
    {
        JInternalFrame internalFrame = new JInternalFrame(title, resizable);
        {
            internalFrame.setContentPane(component);
            internalFrame.pack();
            internalFrame.setLocation(location);
            internalFrame.setVisible(true);
        }

        _internalFrames.add(internalFrame);

        return internalFrame;
    }

    /**
     * Creates the controls shown in an internal frame
     *
     * @return the component containing the control components
     */
    private JComponent createControlsPane()
    {
        JPanel controlsPanel = new JPanel(new BorderLayout(8, 8));
        controlsPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        {
            JPanel panel = new JPanel(new BarLayout(1, -1, 1, 4));

            panel.add(new JButton(_resources.getText("frame.controls.button")));

            panel.add(new JComboBox(new Object[] { "Red", "Green", "Blue" }));

            JCheckBox box = new JCheckBox(_resources
                .getText("frame.controls.checkBox"), true);
            panel.add(box);

            JRadioButton radioButton = new JRadioButton(_resources
                .getText("frame.controls.radioButton"), true);
            panel.add(radioButton);

            SpinnerNumberModel numberModel = new SpinnerNumberModel(1000, 0,
                10000, 100);
            panel.add(new JSpinner(numberModel));

            panel.add(new JTextField(_resources
                .getText("frame.controls.textField")));

            controlsPanel.add(panel, BorderLayout.CENTER);

            panel = new JPanel(new BarLayout(0, 2, -1, 8));

            JProgressBar progressBar = new JProgressBar(JProgressBar.VERTICAL)
            {
                public Dimension getPreferredSize()
                {
                    Dimension dimension = new Dimension(super
                        .getPreferredSize());

                    dimension.height = 50;

                    return dimension;
                }
            };
            JSlider slider = new JSlider(JSlider.VERTICAL)
            {
                public Dimension getPreferredSize()
                {
                    Dimension dimension = new Dimension(super
                        .getPreferredSize());

                    dimension.height = 50;

                    return dimension;
                }
            };
            progressBar.setModel(slider.getModel());
            panel.add(progressBar);
            panel.add(slider);

            controlsPanel.add(panel, BorderLayout.EAST);

            JPanel tablePanel = new JPanel(new BorderLayout(0, 0));
            tablePanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
            {
                JTable table = new JTable(new Object[][] { { "1", "One" },
                    { "2", "Two" }, { "3", "Three" }, { "4", "Four" },
                    { "5", "Five" } }, new String[] { "ID", "Name" });
                {
                    table
                        .setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                    table.getColumnModel().getColumn(0).setPreferredWidth(
                        32);
                    table.getColumnModel().getColumn(1).setPreferredWidth(
                        120);
                    table.setRowSelectionInterval(2, 2);
                }

                JScrollPane scrollPane = new JScrollPane(table);
                scrollPane.setPreferredSize(new Dimension(100, 100));

                tablePanel.add(scrollPane);
            }

            JTabbedPane tabbedPane = new JTabbedPane();
            {
                tabbedPane.addTab(_resources.getText("frame.controls.misc"),
                    controlsPanel);
                tabbedPane.addTab(_resources.getText("frame.controls.table"),
                    tablePanel);
            }

            JPanel containerPanel = new JPanel(new BorderLayout(0, 0));
            containerPanel.setOpaque(true);
            containerPanel.add(tabbedPane, BorderLayout.CENTER);

            controlsPanel = containerPanel;
        }

        return controlsPanel;
    }

    /**
     * Creates the text pane shown in an internal frame
     *
     * @return the component containing the text components
     */
    private JComponent createTextPane()
    {
        JTextPane textPane = new JTextPane();
        {
            textPane.setEditable(false);
            textPane.setText("Causarum enim cognitio cognitionem eventorum facit.");
        }
        JScrollPane scrollPane = new JScrollPane(textPane);
        {
            scrollPane.setPreferredSize(new Dimension(100, 100));
        }

        return scrollPane;
    }

    /**
     * Creates the tree pane shown in an internal frame
     *
     * @return the component containing the tree
     */
    private JComponent createTreePane()
    {
        JTree tree = new JTree(createTreeModel());
        {
            tree.expandRow(2);
        }
        JScrollPane scrollPane = new JScrollPane(tree);
        {
            scrollPane.setPreferredSize(new Dimension(100, 100));
        }

        return scrollPane;
    }

    /**
     * Creates a tree model for the tree pane shown in an internal frame
     *
     * @return the tree model
     */
    private TreeModel createTreeModel()
    {
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Root");
        {
            DefaultMutableTreeNode group = new DefaultMutableTreeNode("Colors");
            rootNode.add(group);
            group.add(new DefaultMutableTreeNode("Red"));
            group.add(new DefaultMutableTreeNode("Green"));
            group.add(new DefaultMutableTreeNode("Blue"));

            group = new DefaultMutableTreeNode("Numbers");
            rootNode.add(group);
            group.add(new DefaultMutableTreeNode("One"));
            group.add(new DefaultMutableTreeNode("Two"));
            group.add(new DefaultMutableTreeNode("Three"));
            group.add(new DefaultMutableTreeNode("Four"));
            group.add(new DefaultMutableTreeNode("Five"));

            group = new DefaultMutableTreeNode("Sizes");
            rootNode.add(group);
            group.add(new DefaultMutableTreeNode("XS - Extra Small"));
            group.add(new DefaultMutableTreeNode("S - Small"));
            group.add(new DefaultMutableTreeNode("M - Medium"));
            group.add(new DefaultMutableTreeNode("L - Large"));
            group.add(new DefaultMutableTreeNode("XL - Extra Large"));
        }

        return new DefaultTreeModel(rootNode);
    }

    /**
     * A JDesktopPane whose preferred size fits all shown internal frames.
     */
    private class ScrollableDesktopPane extends JDesktopPane
    {
        /**
         * Creates a new <code>ScrollableDesktopPane</code> instance.
         */
        public ScrollableDesktopPane()
        {
            super();

            addContainerListener(new ContainerHandler());
        }

        /**
         * {@inheritDoc}
         */
        public Dimension getPreferredSize()
        {
            Dimension dimension = super.getPreferredSize();

            for (int i = 0, count = getComponentCount(); i < count; i++) {
                Component component = getComponent(i);

                if (component.isVisible()) {
                    Rectangle rectangle = component.getBounds();

                    dimension.width = Math.max(dimension.width, rectangle.x
                        + rectangle.width);
                    dimension.height = Math.max(dimension.height, rectangle.y
                        + rectangle.height);
                }
            }

            return dimension;
        }

        /**
         * Event handler that tracks the components of this pane and
         * revalidates the pane whenever one of them is moved, resized, shown
         * or hidden
         */
        private class ContainerHandler implements ContainerListener,
            ComponentListener
        {
            /**
             * {@inheritDoc}
             */
            public void componentAdded(ContainerEvent e)
            {
                // track moves, resizes and visibility changes of the new child
                e.getChild().addComponentListener(this);
            }

            /**
             * {@inheritDoc}
             */
            public void componentRemoved(ContainerEvent e)
            {
                e.getChild().removeComponentListener(this);
            }

            /**
             * {@inheritDoc}
             */
            public void componentHidden(ComponentEvent e)
            {
                // the preferred size may have changed
                ScrollableDesktopPane.this.revalidate();
            }

            /**
             * {@inheritDoc}
             */
            public void componentMoved(ComponentEvent e)
            {
                ScrollableDesktopPane.this.revalidate();
            }

            /**
             * {@inheritDoc}
             */
            public void componentResized(ComponentEvent e)
            {
                ScrollableDesktopPane.this.revalidate();
            }

            /**
             * {@inheritDoc}
             */
            public void componentShown(ComponentEvent e)
            {
                // the preferred size may have changed
                ScrollableDesktopPane.this.revalidate();
            }
        }
    }
}
