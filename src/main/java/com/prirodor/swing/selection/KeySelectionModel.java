package com.prirodor.swing.selection;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Implementing classes support <code>selectedIndex</code> and size getters
 * and setters. The <code>displayName</code> method returns the name string
 * as it appears in the user-interface. There are four implementations of
 * the model: <code>ListKeySelectionModel</code>,
 * <code>ComboBoxKeySelectionModel</code>, <code>TableKeySelectionModel</code>
 * and <code>TreeKeySelectionModel</code>.
 *
 */
public abstract class KeySelectionModel
{
  /**
   * Returns the size of the data object.
   * @return an integer value representing the size of the collection
   */
  public abstract int getSize();

  /**
   * Returns the display name at the given index.
   *
   * @param     index       the requested index
   * @return                the value to be displayed for
   *                        the specified index
   */
  public abstract String getDisplayName(int index);

  /**
   * Returns the index selected by this data object.
   *
   * @return an integer value representing the index selection
   * @see #setSelectedIndex
   */
  public abstract int getSelectedIndex();

  /**
   * Selects the specified index in the data object.
   *
   * @param index           the index to select
   * @see #getSelectedIndex
   */
  public abstract void setSelectedIndex(int index);


  // -----------------------------------------------------------------------
  // Static methods
  // -----------------------------------------------------------------------

  /**
   * Returns the <code>KeySelectionModel</code> backed by a
   * <code>JList</code> component.
   *
   * @param list
   * @return KeySelectionModel
   */
  public static KeySelectionModel getListKeySelectionModel(JList list)
  {
    return new ListKeySelectionModel(list);
  }

  /**
   * Returns the <code>KeySelectionModel</code> backed by a
   * <code>JComboBox</code> component.
   *
   * @param comboBox
   * @return KeySelectionModel
   */
  public static KeySelectionModel getComboBoxKeySelectionModel(JComboBox comboBox)
  {
    return new ComboBoxKeySelectionModel(comboBox);
  }

  /**
   * Returns the <code>KeySelectionModel</code> backed by a
   * <code>JTable</code> component.
   *
   * @param table
   * @return KeySelectionModel
   */
  public static KeySelectionModel getTableKeySelectionModel(JTable table)
  {
    return new TableKeySelectionModel(table);
  }

  /**
   * Returns the <code>KeySelectionModel</code> backed by a
   * <code>JTree</code> component.
   *
   * @param tree
   * @return KeySelectionModel
   */
  public static KeySelectionModel getTreeKeySelectionModel(JTree tree)
  {
    return new TreeKeySelectionModel(tree);
  }


  // -----------------------------------------------------------------------
  // Inner class accessing a JList model.
  // -----------------------------------------------------------------------

  private static class ListKeySelectionModel extends KeySelectionModel
  {
    /** The <code>JList</code> to examine. */
    private JList _list;

    /**
     * Constructs a <code>ListKeySelectionModel</code> for a specified
     * <code>JList</code>.
     *
     * @param list The list box to examine.
     */
    public ListKeySelectionModel(JList list)
    {
      _list = list;
    }

    /**
     * Returns the size of the data object.
     * @return An integer value representing the size of the collection.
     */
    public int getSize()
    {
      return _list.getModel().getSize();
    }

    /**
     * Returns the display name at the given index.
     *
     * @param     index       the requested index
     * @return                the value to be displayed for
     *                        the specified index
     */
    public String getDisplayName(int index)
    {
      Object value = _list.getModel().getElementAt(index);

      // Use the list cell renderer
      Component component = _list.getCellRenderer().getListCellRendererComponent(
              _list,
              value,
              index,
              false,
              false);

      // Return label text.
      if( component instanceof JLabel )
        return ((JLabel)component).getText();
      else
        return (value == null) ? null : value.toString();
    }


    /**
     * Returns the index selected by this data object.
     *
     * @return an integer value representing the index selection
     * @see #setSelectedIndex
     */
    public int getSelectedIndex()
    {
      return _list.getSelectedIndex();
    }


    /**
     * Selects the specified index in the data object.
     *
     * @param index           the index to select
     * @see #getSelectedIndex
     */
    public void setSelectedIndex(int index)
    {
      _list.setSelectedIndex(index);
      _list.ensureIndexIsVisible(index);
    }
  }


  // -----------------------------------------------------------------------
  // Inner class accessing a combo box model.
  // -----------------------------------------------------------------------

  private static class ComboBoxKeySelectionModel extends KeySelectionModel
  {
    /** The <code>JComboBox</code> to examine. */
    private JComboBox _comboBox;

    /**
     * Constructs a <code>ComboBoxKeySelectionModel</code>
     * with the specified <code>JComboBox</code>.
     *
     * @param comboBox The combo box to examine.
     */
    public ComboBoxKeySelectionModel(JComboBox comboBox)
    {
      // Initialize instance fields.

      _comboBox = comboBox;
    }

    /**
     * Returns the size of the data object.
     * @return an integer value representing the size of the collection
     */
    public int getSize()
    {
      return _comboBox.getItemCount();
    }

    /**
     * Returns the display name at the given index.
     *
     * @param     index       the requested index
     * @return                the value to be displayed for
     *                        the specified index
     */
    public String getDisplayName(int index)
    {
      Object object = _comboBox.getItemAt(index);
      return (object == null) ? null : object.toString();
    }

    /**
     * Returns the index selected by this data object.
     *
     * @return an integer value representing the index selection
     * @see #setSelectedIndex
     */
    public int getSelectedIndex()
    {
      return _comboBox.getSelectedIndex();
    }

    /**
     * Selects the specified index in the data object.
     *
     * @param index           the index to select
     * @see #getSelectedIndex
     */
    public void setSelectedIndex(int index)
    {
      _comboBox.setSelectedIndex(index);
    }
  }


  // -----------------------------------------------------------------------
  // Inner class accessing a JTable model.
  // -----------------------------------------------------------------------

  private static class TableKeySelectionModel extends KeySelectionModel
  {
    /** The <code>JTable</code> to examine. */
    private JTable _table;

    /**
     * Constructs a <code>TableKeySelectionModel</code> with the
     * specified <code>JTable</code>.
     *
     * @param table The table to examine.
     */
    public TableKeySelectionModel(JTable table)
    {
      _table = table;
    }

    /**
     * Returns the size of the data object.
     * @return an integer value representing the size of the collection
     */
    public int getSize()
    {
      return _table.getRowCount();
    }

    /**
     * Returns the display name at the given index.
     *
     * @param     index       the requested index
     * @return                the value to be displayed for
     *                        the specified index
     */
    public String getDisplayName(int index)
    {
      int column = _table.getColumnModel().getSelectionModel().getAnchorSelectionIndex();
      if( column < 0 )
        column = 0;
      Object value = _table.getValueAt(index, column);

      // Use renderer to get the label text.

      Component component = _table.getCellRenderer(index, column).getTableCellRendererComponent(
              _table, value, false, false, index, column);
      if( component instanceof JLabel )
        return ((JLabel)component).getText();
      else
        return (value == null) ? null : value.toString();
    }


    /**
     * Returns the index selected by this data object.
     *
     * @return an integer value representing the index selection
     * @see #setSelectedIndex
     */
    public int getSelectedIndex()
    {
      return _table.getSelectedRow();
    }


    /**
     * Selects the specified index in the data object.
     *
     * @param index           the index to select
     * @see #getSelectedIndex
     */
    public void setSelectedIndex(int index)
    {
      // Select row.
      _table.setRowSelectionInterval(index, index);

      // Scroll the last selected column into view.

      int column = _table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
      Rectangle rectangle = _table.getCellRect(index, column, true);
      _table.scrollRectToVisible(rectangle);
    }
  }


  // -----------------------------------------------------------------------
  // Inner class accessing a JTree model.
  // -----------------------------------------------------------------------

  private static class TreeKeySelectionModel extends KeySelectionModel
  {
    /** The <code>JTree</code> to examine. */
    private JTree _tree;

    /**
     * Constructs a <code>TreeKeySelectionModel</code> with the
     * specified <code>JTree</code>.
     *
     * @param tree The tree to examine.
     */
    public TreeKeySelectionModel(JTree tree)
    {
      _tree = tree; }

    /**
     * Returns the size of the data object.
     * @return an integer value representing the size of the collection
     */
    public int getSize() {
      return _tree.getRowCount();
    }

    /**
     * Returns the display name at the given index.
     *
     * @param     index       the requested index
     * @return                the value to be displayed for
     *                        the specified index
     */
    public String getDisplayName(int index) {
      TreePath path = _tree.getPathForRow(index);
      Object value = path == null ? null : path.getLastPathComponent();

      Component component = _tree.getCellRenderer().getTreeCellRendererComponent
              (_tree,
               value,
               false/*selected*/,
               false/*expanded*/,
               false/*leaf*/,
               index /*row*/,
               false /*hasFocus*/);

      if( component instanceof JLabel )
        return ((JLabel)component).getText();
      else
        return (value == null) ? null : value.toString();
    }

    /**
     * Returns the index selected by this data object.
     *
     * @return an integer value representing the index selection
     * @see #setSelectedIndex
     */
    public int getSelectedIndex() {
      return _tree.getMinSelectionRow();
    }

    /**
     * Selects the specified index in the data object.
     *
     * @param index           the index to select
     * @see #getSelectedIndex
     */
    public void setSelectedIndex(int index)
    {
      _tree.setSelectionRow(index);

      // Scroll row into view.

      _tree.scrollRowToVisible(index);
    }
  }
}
