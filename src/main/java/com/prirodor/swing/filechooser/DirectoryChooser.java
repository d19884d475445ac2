/*
 * Directory picker built on a JTree over a lazily loaded file system model, shown in a modal
 * dialog by showDialog. The hidden RootTreeNode lists the FileSystemView roots, and each
 * FileTreeNode lists only the subdirectories of its file. DynamicTreeNode reads children the first
 * time the tree asks for a count, child or index, and FileTreeModel turns any IOException into a
 * beep and an error dialog. The dialog's OK, Cancel and close handlers write _returnValue before
 * hiding the dialog, and showDialog reads it once the modal dialog returns.
 */
package com.prirodor.swing.filechooser;

import com.prirodor.layout.BarLayout;
import com.prirodor.swing.ErrorPane;
import com.prirodor.swing.selection.IncrementalTypeFinder;
import com.prirodor.swing.selection.KeySelectionManager;
import com.prirodor.swing.tree.AbstractTreeModel;
import com.prirodor.util.Windows;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DirectoryChooser extends JComponent
{
    public static final int APPROVE_OPTION = 0;
    public static final int CANCEL_OPTION  = 1;

    private JTree _tree;
    /**
     * Written by the dialog's handlers; starts as CANCEL_OPTION so a dialog that is never approved
     * reports cancel.
     */
    private int _returnValue = CANCEL_OPTION;



    public DirectoryChooser()
    {
        // The tree uses the platform's default FileSystemView, so roots, display names and icons
        // all come from it.
        _tree = new JTree(new FileTreeModel(FileSystemView.getFileSystemView()));
        _tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        _tree.setCellRenderer(new LocalTreeCellRenderer());
        // Hiding the root leaves the file system roots as the top-level rows.
        _tree.setRootVisible(false);
        _tree.putClientProperty("JTree.lineStyle", "Angled");
        _tree.addKeyListener(KeySelectionManager.getTreeKeySelectionManager(_tree, new IncrementalTypeFinder()));
        // With the root hidden, row 0 is the first file system root, so this expands it and makes
        // the model load its subdirectories at once.
        _tree.expandRow(0);

        JScrollPane sp = new JScrollPane(_tree);
        // The size is set on the scroll pane so the dialog packs to 320 by 480 however many
        // directories have been loaded.
        sp.setPreferredSize(new Dimension(320, 480));

        setLayout(new BorderLayout(0,0));
        add(sp, BorderLayout.CENTER);
    }


    public File getSelectedFile()
    {
        // Returns null when nothing is selected or the selected node is not a FileTreeNode, which
        // covers the hidden root.
        File file = null;
        TreePath path = _tree.getSelectionPath();
        if (path != null) {
            Object node = path.getLastPathComponent();
            if (node instanceof FileTreeNode) {
                file = ((FileTreeNode) node).getFile();
            }
        }
        return file;
    }


    public int showDialog(Component parent, String title)
    {
        JDialog dialog = createDialog(parent, title);
        // The modal dialog blocks here until a handler hides it, so the value returned is the one
        // that handler just wrote.
        dialog.setVisible(true);
        dialog.dispose();
        return _returnValue;
    }


    private JDialog createDialog(Component parent, String title)
    {
        // The dialog is owned by the Dialog or Frame that contains parent, so it is modal to that
        // window and is centered over parent below.
        Window window = Windows.getFrameOrDialogForComponent(parent);
        JDialog dialog;
        if (window instanceof Dialog) {
            dialog = new JDialog((Dialog) window, title, true);
        }
        else {
            dialog = new JDialog((Frame) window, title, true);
        }

        // Create the ok and cancel buttons...
        JButton ok = new JButton((String) UIManager.get("OptionPane.okButtonText"));
        JButton cancel = new JButton((String) UIManager.get("OptionPane.cancelButtonText"));

        // Layout panel
        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
        panel.add(this, BorderLayout.CENTER);

        // Add buttons
        JPanel buttons = new JPanel(new BarLayout(0, 4, 3, 8));
        buttons.add(ok);
        buttons.add(cancel);
        panel.add(buttons, BorderLayout.SOUTH);

        // Layout dialog box
        Container content = dialog.getContentPane();
        content.setLayout(new BorderLayout());
        content.add(panel, BorderLayout.CENTER);
        dialog.pack();
        Windows.centerWindow(dialog, parent);

        // Allow window closing
        dialog.addWindowListener(new WindowAdapter() {
                                        public void windowClosing(WindowEvent e)
                                        {
                                            // Closing the window counts as a cancel.
                                            _returnValue = CANCEL_OPTION;
                                            dialog.setVisible(false);
                                        }
                                    });

        // Setup default button and add action handlers
        dialog.getRootPane().setDefaultButton(ok);
        ok.addActionListener(new ActionListener() {
                                public void actionPerformed(ActionEvent event)
                                {
                                    // OK closes the dialog only when a directory is selected;
                                    // otherwise it beeps and the dialog stays open, so an approved
                                    // dialog always has a selection at the moment it closes.
                                    if (getSelectedFile() != null) {
                                        _returnValue = APPROVE_OPTION;
                                        dialog.setVisible(false);
                                    }
                                    else {
                                        getToolkit().beep();
                                    }
                                }
                            });
        cancel.addActionListener(new ActionListener() {
                                    public void actionPerformed(ActionEvent event)
                                    {
                                        _returnValue = CANCEL_OPTION;
                                        dialog.setVisible(false);
                                    }
                                });
 
        return dialog;
    }


    /**
     * Adapts the DynamicTreeNode hierarchy to the tree model. Every query is delegated to the
     * node, and a read failure is reported through processException and answered with an empty
     * result of 0, null or -1.
     */
    private class FileTreeModel extends AbstractTreeModel
    {
        private final RootTreeNode _root;


        public FileTreeModel(FileSystemView fileSystemView)
        {
            _root = new RootTreeNode(fileSystemView);
        }


        public Object getRoot()
        {
            return _root;
        }


        public int getChildCount(Object parent)
        {
            if (parent instanceof DynamicTreeNode) {
                try {
                    return ((DynamicTreeNode) parent).getChildCount();
                }
                catch (IOException x) {
                    processException(x, parent);
                    return 0;
                }
            }
            // This model only hands out DynamicTreeNode objects, so any other parent is rejected.
            throw new IllegalArgumentException("unknown parent");
        }


        public Object getChild(Object parent, int index)
        {
            if (parent instanceof DynamicTreeNode) {
                try {
                    return ((DynamicTreeNode) parent).getChild(index);
                }
                catch (IOException x) {
                    processException(x, parent);
                    return null;
                }
            }
            throw new IllegalArgumentException("unknown parent");
        }


        public int getIndexOfChild(Object parent, Object child)
        {
            if (parent instanceof DynamicTreeNode) {
                try {
                    return ((DynamicTreeNode) parent).getIndexOfChild(child);
                }
                catch (IOException x) {
                    processException(x, parent);
                    return -1;
                }
            }
            throw new IllegalArgumentException("unknown parent");
        }


        /**
         * Re-reads the children of the node at the end of path and fires a structure change so the
         * tree discards its rows beneath it; a null path does nothing.
         */
        public void refresh(TreePath path)
        {
            if (path != null) {
                Object lastNode = path.getLastPathComponent();
                if (lastNode instanceof DynamicTreeNode) {
                    try {
                        ((DynamicTreeNode) lastNode).refresh();
                    }
                    catch (IOException x) {
                        processException(x, lastNode);
                    }
                }
                fireTreeStructureChanged(this, path);
            }
        }


        /**
         * Nodes always answer false, so every directory shows an expand handle until it is opened
         * and found empty.
         */
        public boolean isLeaf(Object node)
        {
            if (node instanceof DynamicTreeNode) {
                try {
                    return ((DynamicTreeNode) node).isLeaf();
                }
                catch (IOException x) {
                    processException(x, node);
                    return false;
                }
            }
            return false;
        }


        /**
         * Beeps and shows an error dialog over the chooser, titled with the node's display name.
         */
        private void processException(Exception x, Object node)
        {
            Toolkit.getDefaultToolkit().beep();
            ErrorPane.showErrorDialog(DirectoryChooser.this, node == null ? "Error" : node.toString(), x);
        }
    }


    /**
     * Tree node for one directory; its children are the subdirectories that the FileSystemView
     * returns for it.
     */
    private class FileTreeNode extends DynamicTreeNode
    {
        private final File _file;
        private Icon       _icon;


        public FileTreeNode(FileSystemView fileSystemView, File file)
        {
            super(fileSystemView);
            _file = file;
            _icon = null;
        }


        public File getFile()
        {
            return _file;
        }


        public Icon getIcon()
        {
            // The system icon is fetched on first render and cached for later repaints.
            if (_icon == null) {
                _icon = getFileSystemView().getSystemIcon(_file);
            }
            return _icon;
        }


        public String toString()
        {
            // The display name comes from the FileSystemView, so the tree shows the platform's
            // names rather than raw paths.
            return getFileSystemView().getSystemDisplayName(_file);
        }


        public List createChildNodes() throws IOException
        {
            List children = new ArrayList();
            // Passing false turns off file hiding, so hidden directories are listed too; plain
            // files are dropped below.
            File[] files = getFileSystemView().getFiles(_file, false);
            // A null result yields no children.
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        children.add(new FileTreeNode(getFileSystemView(), files[i]));
                    }
                }
            }
            return children;
        }
    }


    /**
     * Hidden root whose children are the FileSystemView's roots; the renderer shows it with the
     * computer icon and no text.
     */
    private class RootTreeNode extends DynamicTreeNode
    {
        public RootTreeNode(FileSystemView fileSystemView)
        {
            super(fileSystemView);
        }


        public List createChildNodes() throws IOException
        {
            List children = new ArrayList();
            File[] roots = getFileSystemView().getRoots();
            for (int i = 0; i < roots.length; i++) {
                children.add(new FileTreeNode(getFileSystemView(), roots[i]));
            }
            return children;
        }
    }


    /**
     * Node whose children are read lazily. The first getChildCount, getChild or getIndexOfChild
     * call runs refresh through ensureInitialized, which calls the subclass's createChildNodes and
     * appends the results.
     */
    private abstract class DynamicTreeNode
    {
        private final FileSystemView _fileSystemView;
        private final List           _children;
        /**
         * True only while ensureInitialized runs, so add and remove during that refresh change the
         * list directly instead of starting another initialization.
         */
        private boolean              _initializeLock = false;
        private boolean              _initialized;
        /**
         * Set when createChildNodes threw; the getters then return 0 or null without reading the
         * directory again.
         */
        private boolean              _failed;


        public DynamicTreeNode(FileSystemView fileSystemView)
        {
            _fileSystemView = fileSystemView;
            _children = new ArrayList();
            _initialized = false;
            _failed = false;
        }


        protected final FileSystemView getFileSystemView()
        {
            return _fileSystemView;
        }


        private final void ensureInitialized() throws IOException
        {
            // The lock stops a refresh that re-enters here through add from recursing.
            if (!_initializeLock) {
                _initializeLock = true;
                try {
                    if (!_initialized) {
                        refresh();
                        // The node is marked initialized only after a refresh that returned
                        // normally; if refresh throws, the finally block still releases the lock
                        // and _failed stays set.
                        _initialized = true;
                    }
                }
                finally {
                    _initializeLock = false;
                }
            }
        }


        public final void refresh() throws IOException
        {
            // This is the chooser's own setCursor, so the wait cursor shows over the tree while
            // the directory is read.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                removeAll();

                // Assume failure to read children until createChildNodes()
                // has returned
                _failed = true;
                List children = createChildNodes();
                if (children != null) {
                    Iterator iter = children.iterator();
                    while (iter.hasNext()) {
                        // Each element is cast, so createChildNodes must return only
                        // DynamicTreeNode objects.
                        add((DynamicTreeNode) iter.next());
                    }
                }
                _failed = false;
            }
            finally {
                // The default cursor comes back even when reading fails.
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }


        public int getChildCount() throws IOException
        {
            if (_failed) {
                return 0;
            }
            ensureInitialized();
            return _children.size();
        }


        public DynamicTreeNode getChild(int index) throws IOException
        {
            if (_failed) {
                return null;
            }
            ensureInitialized();
            return (DynamicTreeNode) _children.get(index);
        }


        public int getIndexOfChild(Object child) throws IOException
        {
            if (_failed) {
                return -1;
            }
            ensureInitialized();
            // A child that is not in the loaded list gives -1, as List.indexOf does.
            return _children.indexOf(child);
        }


        public void add(DynamicTreeNode child) throws IOException
        {
            // Outside initialization, an uninitialized node loads its own children instead of
            // taking the given one.
            if (_initialized || _initializeLock) {
                _children.add(child);
            }
            else {
                ensureInitialized();
            }
        }


        public void remove(DynamicTreeNode child) throws IOException
        {
            if (_initialized || _initializeLock) {
                _children.remove(child);
            }
            else {
                ensureInitialized();
            }
        }


        public void removeAll() throws IOException
        {
            _children.clear();
        }


        public boolean isLeaf() throws IOException
        {
            return false;
        }


        public abstract List createChildNodes() throws IOException;
    }


    /**
     * Renderer that puts node icons in place: the computer icon with no text for the root, and the
     * cached system icon for a directory.
     */
    private static class LocalTreeCellRenderer extends DefaultTreeCellRenderer
    {
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
        {
            Component me = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            // If the superclass returned some other component, it is passed through untouched with
            // a warning, because the setters below only affect this renderer.
            if (me != this) {
                System.err.println("warning: getTreeCellRendererComponent() does not equal " + getClass().getName());
                return me;
            }

            if (value instanceof RootTreeNode) {
                setIcon(UIManager.getIcon("FileView.computerIcon"));
                setText("");
            }
            else if (value instanceof FileTreeNode) {
                setIcon(((FileTreeNode) value).getIcon());
            }
            else {
                setIcon(null);
            }

            return this;
        }
    }
}
