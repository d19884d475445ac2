/*
 * Replaces the table's mouse handler so that a plain or control left press on an already selected
 * row leaves the selection alone until release. The press is stored in the outer class's fields
 * and applied by mouseReleased, but any drag in between cancels it. Presses on unselected rows, or
 * with shift held, update the row and column selection models at once. A press that starts a cell
 * editor forwards the event to the deepest editor component, and later drag and release events are
 * reposted there until release, enter, exit or move clears that target.
 */
package com.prirodor.swing.plaf;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * This class provides the same functionality as the
 * <code>BasicTableUI</code> mouse input handler except that a press on
 * an already selected row defers the change of the Selection Model until
 * the mouse is released, and drops it if the Mouse was dragged meanwhile.
 */
public class MultipleDragTableUI extends BasicTableUI
{
  /**
   * Cleared on every press and set by any drag, including non-left ones. Release checks it to drop
   * a deferred selection.
   */
  private boolean m_MouseDragged;
  /**
   * Set by mousePressed with the press's row, column and modifiers, and replayed by mouseReleased.
   * m_SelectsShiftDown is stored only when shift is up, so it is always false.
   */
  private boolean m_SelectLater;
  private int     m_SelectRow;
  private int     m_SelectColumn;
  private boolean m_SelectIsControlDown;
  private boolean m_SelectsShiftDown;

  protected MouseInputListener createMouseInputListener()
  {
    return new LocalMouseInputHandler(table);
  }

  /**
   * Without shift, a plain press selects only index, and a control press toggles index. Example:
   * with 3 selected, control on 3 removes it. With shift, only the lead index moves.
   */
  private void updateSelectionModel(ListSelectionModel selectionModel, int index, boolean controlDown, boolean shiftDown)
  {
    if(shiftDown == false)
    {
      if(controlDown == false)
        selectionModel.setSelectionInterval(index, index);
      else
        if(selectionModel.isSelectedIndex(index))
          selectionModel.removeSelectionInterval(index, index);
        else
          selectionModel.addSelectionInterval(index, index);
    }
    else
      selectionModel.setLeadSelectionIndex(index);
  }

  private void updateSelection(int row, int column, boolean controlDown, boolean shiftDown)
  {
    Rectangle r = table.getCellRect(row, column, false);
    if (r != null)
      table.scrollRectToVisible(r);

    ListSelectionModel rsm = table.getSelectionModel();
    // The column model gets the same modifier rule as the row, so a control press toggles the
    // column too.
    updateSelectionModel(table.getColumnModel().getSelectionModel(), column, controlDown, shiftDown);
    updateSelectionModel(rsm, row, controlDown, shiftDown);
  }

  public class LocalMouseInputHandler implements MouseInputListener
  {
    private JTable      table;
    private Component dispatchComponent;

    public LocalMouseInputHandler(JTable table)
    {
      this.table = table;
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    /**
     * Returns false when no editor target exists, and the caller then handles the event itself.
     * Coordinates are converted from the table to the target.
     */
    private boolean repostEvent(MouseEvent e)
    {
      if (dispatchComponent == null)
        return false;
      MouseEvent e2 = SwingUtilities.convertMouseEvent(table, e, dispatchComponent);
      dispatchComponent.dispatchEvent(e2);
      return true;
    }

    private void setValueIsAdjusting(boolean flag)
    {
      table.getSelectionModel().setValueIsAdjusting(flag);
      table.getColumnModel().getSelectionModel().setValueIsAdjusting(flag);
    }

    public void mousePressed(MouseEvent e)
    {
      m_MouseDragged = false;
      m_SelectLater = false;

      if(SwingUtilities.isLeftMouseButton(e) == false)
        return;

      Point p = e.getPoint();
      int row = table.rowAtPoint(p);
      int column = table.columnAtPoint(p);
      if ((column == -1) || (row == -1))
        return;

      // editCellAt may decline, and isEditing confirms an editor is actually active.
      boolean editing = table.editCellAt(row, column, e) && table.isEditing();
      if (editing)
      {
        Component editorComponent = table.getEditorComponent();
        Point p2 = SwingUtilities.convertPoint(table, p, editorComponent);
        dispatchComponent = SwingUtilities.getDeepestComponentAt(editorComponent, p2.x, p2.y);
        repostEvent(e);
      }
      // Selection changes only when no editor started or the editor allows selecting the cell.
      if ((!editing || table.getCellEditor().shouldSelectCell(e)))
      {
        table.requestFocus();

        setValueIsAdjusting(true);

        // A press on a selected row is applied on release unless a drag follows.
        if(table.isRowSelected(row) && e.isShiftDown() == false)
        {
          m_SelectLater = true;
          m_SelectRow = row;
          m_SelectColumn = column;
          m_SelectIsControlDown = e.isControlDown();
          m_SelectsShiftDown = e.isShiftDown();
        }
        else
          updateSelection(row, column, e.isControlDown(), e.isShiftDown());
      }
    }

    public void mouseReleased(MouseEvent e)
    {
      if(SwingUtilities.isLeftMouseButton(e) == false)
        return;

      repostEvent(e);
      dispatchComponent = null;
      setValueIsAdjusting(false);

      // Example: with rows 2 and 5 selected, a plain press and release on 5 leaves only row 5. If
      // the mouse dragged, both rows stay selected.
      if(m_SelectLater && m_MouseDragged == false)
        updateSelection(m_SelectRow, m_SelectColumn, m_SelectIsControlDown, m_SelectsShiftDown);
    }

    public void mouseEntered(MouseEvent e)
    {
      dispatchComponent = null;
    }

    public void mouseExited(MouseEvent e)
    {
      dispatchComponent = null;
    }

    public void mouseMoved(MouseEvent e)
    {
      dispatchComponent = null;
    }

    /**
     * The flag is set before the button check, so even a non-left drag cancels the deferred
     * selection.
     */
    public void mouseDragged(MouseEvent e)
    {
      m_MouseDragged = true;

      if(SwingUtilities.isLeftMouseButton(e) == false)
        return;

      if (repostEvent(e))
        return;

      Point p = e.getPoint();
      int row = table.rowAtPoint(p);
      int column = table.columnAtPoint(p);
      if ((column == -1) || (row == -1))
        return;
    }
  }
}
