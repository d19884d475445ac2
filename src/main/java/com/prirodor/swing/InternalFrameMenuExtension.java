package com.prirodor.swing;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Manages adding and removing menu items for internal frames.
 * 
 * Subclasses can override the {@link #getName(JInternalFrame)} and
 * {@link #getIcon(JInternalFrame)} to change the name/icon of the
 * menu item for the given internal frame.
 */
public class InternalFrameMenuExtension {
  private final InternalFrameManager _manager;
  private final InternalFrameManager.InternalFrameListModel _listModel;
  private final JMenu _menu;
  private final int _menuItemOffset;


  public InternalFrameMenuExtension(final InternalFrameManager manager,
      final JMenu menu) {
    _manager = manager;
    _listModel = _manager.getInternalFrameListModel();
    _menu = menu;
    _menuItemOffset = _menu.getMenuComponentCount();

    _listModel.addListDataListener(new ListDataListener() {
      public void intervalAdded(final ListDataEvent e) {
        int index = e.getIndex0();
        JInternalFrame frame = _listModel.getInternalFrame(index);
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(new ActivateInternalFrameAction(
            frame));
        item.setState(frame.isSelected());
        _menu.add(item, _menuItemOffset + index);
      }

      public void contentsChanged(final ListDataEvent e) {
        int index = e.getIndex0();
        JInternalFrame frame = _listModel.getInternalFrame(index);
        JCheckBoxMenuItem item = (JCheckBoxMenuItem) _menu
            .getMenuComponent(_menuItemOffset + index);
        item.setState(frame.isSelected());
      }

      public void intervalRemoved(final ListDataEvent e) {
        int index = e.getIndex0();
        _menu.remove(_menuItemOffset + index);
      }
    });

    for (int i = 0; i < _listModel.getSize(); i++) {
      JInternalFrame frame = _listModel.getInternalFrame(i);
      JCheckBoxMenuItem item = new JCheckBoxMenuItem(new ActivateInternalFrameAction(
          frame));
      item.setState(frame.isSelected());
      _menu.add(item);
    }
  }

  /**
   * Returns the name to display in the menu for the given internal frame.
   */
  protected String getName(final JInternalFrame frame) {
    return frame.getTitle();
  }

  /**
   * Returns the icon to display in the menu for the given internal frame.
   */
  protected Icon getIcon(final JInternalFrame frame) {
    return frame.getFrameIcon();
  }

  /**
   * Returns the tooltip to display in the menu for the given internal frame.
   */
  protected String getToolTipText(final JInternalFrame frame) {
    return null;
  }

  /**
   * Action that brings the given internal frame to the front and
   * deiconifies it if needed.
   */
  private class ActivateInternalFrameAction extends AbstractAction {
    private final JInternalFrame _frame;

    public ActivateInternalFrameAction(final JInternalFrame frame) {
      super(getName(frame), getIcon(frame));
      putValue(SHORT_DESCRIPTION, getToolTipText(frame));
      _frame = frame;

      _frame.addPropertyChangeListener(JInternalFrame.TITLE_PROPERTY,
          new PropertyChangeListener() {
            public void propertyChange(final PropertyChangeEvent e) {
              putValue(Action.NAME, getName(_frame));
              putValue(Action.SHORT_DESCRIPTION, getToolTipText(_frame));
            }
          });
    }

    public void actionPerformed(final ActionEvent e) {
      _manager.setSelectedInternalFrame(_frame);
      if (_frame.isIcon()) {
        try {
          _frame.setIcon(false);
        } catch (PropertyVetoException ignored) {
        }
      }
    }
  }
}
