/*
 * A JList whose model also holds a checked flag for each row. Cells are painted through an adapter
 * that passes that flag to a CheckListCellRenderer. Rows are toggled by a mouse click near the
 * left edge or by the space key, and both act on the selected row. Array and List data are wrapped
 * in anonymous models that keep the flags in a BitSet and fire a one-row contents-changed event
 * per change. getModel and setModel cast to CheckListModel, so every model installed must
 * implement it.
 */
package com.prirodor.swing;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

public class CheckList extends JList {
  /**
   * Initialised after super(dataModel) returns but before the rest of the constructor body runs,
   * so it is ready when the constructor installs it as the cell renderer.
   */
  private ListDelegateCheckListCellRenderer _renderer =
    new ListDelegateCheckListCellRenderer(new DefaultCheckListCellRenderer());
  
  /**
   * Every other constructor funnels here, so each instance gets the adapter renderer, one listener
   * registered for both mouse and key events, and a 2-pixel empty left border.
   */
  public CheckList(CheckListModel dataModel) {
    super(dataModel);
    super.setCellRenderer(_renderer);
    CheckListener checker = new CheckListener();
    this.addMouseListener(checker);
    this.addKeyListener(checker);
    this.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
  }
  
  public CheckList() {
    // An empty model: its size is 0, so no element or checked flag is ever read, and setCheckedAt
    // does nothing.
    this(new AbstractCheckListModel() {
      public int getSize() { return 0; }
      public Object getElementAt(int index) { return "No Data Model"; }
      public boolean isCheckedAt(int index) { return false; } 
      public void setCheckedAt(int index, boolean value) {} 
    });
  }

  public CheckList(final Object[] listData) {
    this(new AbstractCheckListModel() {
      // The BitSet length is only a size hint; bits outside it read as false, so every row starts
      // unchecked.
      private BitSet checkBitSet = new BitSet(listData.length);
      public int getSize() { return listData.length; }
      public Object getElementAt(int index) { return listData[index]; }
      public boolean isCheckedAt(int index) { return checkBitSet.get(index);  } 
      public void setCheckedAt(int index, boolean value) {
        if (value == true) {
          checkBitSet.set(index);
        } else {
          checkBitSet.clear(index);
        }
        fireContentsChanged(this, index, index);
      }
    });
  }

  /**
   * getSize reads the live list, but checked bits stay tied to index positions and are not shifted
   * when elements are inserted or removed; list changes fire no event.
   */
  public CheckList(final List listData) {
    this(new AbstractCheckListModel() {
      private BitSet checkBitSet = new BitSet(listData.size());
      public int getSize() { return listData.size(); }
      public Object getElementAt(int index) { return listData.get(index); }
      public boolean isCheckedAt(int index) { return checkBitSet.get(index);  } 
      public void setCheckedAt(int index, boolean value) { 
        if (value == true) {
          checkBitSet.set(index);
        } else {
          checkBitSet.clear(index);
        }
        fireContentsChanged(this, index, index);
      }
    });
  }

  public ListModel getModel() {
    return getCheckListModel();
  }

  /**
   * Any model that is not a CheckListModel causes a ClassCastException here.
   */
  public void setModel(ListModel dataModel) {
    this.setCheckListModel((CheckListModel)dataModel);
  }
  
  public CheckListModel getCheckListModel() {
    return (CheckListModel)super.getModel();
  }
  
  public void setCheckListModel(CheckListModel dataModel) {
    super.setModel(dataModel);
  }

  /**
   * Overrides JList's version so plain array data still gets a checkable model; previous checked
   * flags are discarded with the old model.
   */
  public void setListData(Object[] listData) {
    this.setCheckListData(listData);
  }

  public void setCheckListData(final Object[] listData) {
    this.setModel(new AbstractCheckListModel() {
      private BitSet checkBitSet = new BitSet(listData.length);
      public int getSize() { return listData.length; }
      public Object getElementAt(int index) { return listData[index]; }
      public boolean isCheckedAt(int index) { return checkBitSet.get(index);  } 
      public void setCheckedAt(int index, boolean value) {
        if (value == true) {
          checkBitSet.set(index);
        } else {
          checkBitSet.clear(index);
        }
        fireContentsChanged(this, index, index);
      }
    });
  }

  /**
   * A Vector is a List, so this reaches the List overload.
   */
  public void setListData(Vector listData) {
    this.setCheckListData(listData);
  }

  public void setCheckListData(final List listData) {
    this.setModel(new AbstractCheckListModel() {
      private BitSet checkBitSet = new BitSet(listData.size());
      public int getSize() { return listData.size(); }
      public Object getElementAt(int index) { return listData.get(index); }
      public boolean isCheckedAt(int index) { return checkBitSet.get(index);  } 
      public void setCheckedAt(int index, boolean value) {
        if (value == true) {
          checkBitSet.set(index);
        } else {
          checkBitSet.clear(index);
        }
        fireContentsChanged(this, index, index);
      }
    });
  }
  
  /**
   * Scans every row in order, e.g. 3 rows with rows 0 and 2 checked give [0, 2]; an empty model
   * gives a zero-length array.
   */
  public int[] getCheckedIndices() {
    CheckListModel dataModel = getCheckListModel();
    List list = new ArrayList();
    int size = dataModel.getSize();
    for (int index = 0; index < size; index++) {
      if (dataModel.isCheckedAt(index) == true) {
        list.add(new Integer(index));
      }
    }
    int[] indices = new int[list.size()];
    for (int index = 0; index < indices.length; index++) {
      indices[index] = ((Integer)list.get(index)).intValue();
    }
    return indices;
  }
  
  public void setCheckedIndices(int[] indices) {
    CheckListModel dataModel = getCheckListModel();
    int size = dataModel.getSize();
    for (int index = 0; index < size; index++) {
      // Only rows that are currently checked are cleared, so the built-in models fire events only
      // for those rows. For example, with rows 1 and 3 checked, passing {0, 1} clears 1 and 3 and
      // then sets 0 and 1.
      if (dataModel.isCheckedAt(index) == true) {
        dataModel.setCheckedAt(index, false);
      }
    }
    for (int index = 0; index < indices.length; index++) {
      dataModel.setCheckedAt(indices[index], true);
    }
  }
  
  /**
   * Returns the elements of the checked rows in index order, using the same scan as
   * getCheckedIndices.
   */
  public Object[] getCheckedValues() {
    CheckListModel dataModel = getCheckListModel();
    List list = new ArrayList();
    int size = dataModel.getSize();
    for (int index = 0; index < size; index++) {
      if (dataModel.isCheckedAt(index) == true) {
        list.add(dataModel.getElementAt(index));
      }
    }
    Object[] values = new Object[list.size()];
    for (int index = 0; index < values.length; index++) {
      values[index] = list.get(index);
    }
    return values;
  }
  
  public boolean isCheckedAt(int index) {
    return getCheckListModel().isCheckedAt(index);
  }
  
  public void setCheckedAt(int index, boolean value) {
    getCheckListModel().setCheckedAt(index, value);
  } 

  public ListCellRenderer getCellRenderer() {
    return super.getCellRenderer();
  }

  /**
   * Installs the renderer directly on the JList in place of the adapter, so cells drawn by it do
   * not receive the checked flag.
   */
  public void setCellRenderer(ListCellRenderer delegateRenderer) {
    super.setCellRenderer(delegateRenderer);
  }

  public CheckListCellRenderer getCheckListCellRenderer() {
    return _renderer.getCheckListCellRenderer();
  }

  /**
   * Swaps only the delegate inside the adapter, which stays installed; this call itself triggers
   * no repaint.
   */
  public void setCheckListCellRenderer(CheckListCellRenderer delegateRenderer) {
    _renderer.setCheckListCellRenderer(delegateRenderer);
  }
  
  // Adapts a CheckListCellRenderer to the plain ListCellRenderer interface,
  // passing along the checked state of each cell.
  private class ListDelegateCheckListCellRenderer implements ListCellRenderer {
    private CheckListCellRenderer _delegateRenderer;
    
    public ListDelegateCheckListCellRenderer(CheckListCellRenderer delegateRenderer) {
      _delegateRenderer = delegateRenderer;
    }
    
    public CheckListCellRenderer getCheckListCellRenderer() {
      return _delegateRenderer;
    }
    
    public void setCheckListCellRenderer(CheckListCellRenderer delegateRenderer) {
      _delegateRenderer = delegateRenderer;
    }
    
    public Component getListCellRendererComponent(JList list, Object value, int index, 
                                                  boolean isSelected, boolean cellHasFocus) {
      // Ignores the list argument. It passes this CheckList and reads the checked flag from the
      // model at paint time, so the delegate always sees current state.
      return _delegateRenderer.getCheckListCellRendererComponent(CheckList.this, value, index, isSelected, 
                                                                 cellHasFocus, CheckList.this.getCheckListModel().isCheckedAt(index)); 
    }
  }
  
  // Toggles the selected item on a click in the check box area or on the space key.
  private class CheckListener implements MouseListener, KeyListener {
    public void mouseClicked(MouseEvent e) {
      // Uses x in list coordinates, so only clicks in the leftmost 20 pixels toggle. The toggle
      // applies to the selected row, not the row under the pointer.
      if (e.getX() < 20) {
        check();
      }
    }
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
  
    public void keyPressed(KeyEvent e) {
      if (e.getKeyChar() == ' ') {
        check();
      }
    }
    public void keyTyped(KeyEvent e) {}
    public void keyReleased(KeyEvent e) {}
    
    private void check() {
      int index = CheckList.this.getSelectedIndex();
      // getSelectedIndex returns -1 when nothing is selected, so nothing is toggled then.
      if (index != -1) {
        CheckList.this.getCheckListModel().setCheckedAt(index, !CheckList.this.getCheckListModel().isCheckedAt(index));
      }
    }
  }
}
