/*
 * Result card of the wizard: a tabbed panel with two views of one ordered object array.
 * setDependencies passes the adapter and the array to both panes. The identifiers pane lists every
 * object's identifier in the direction chosen by two radio buttons. The delete script pane writes
 * a DELETE statement for each table id, walking the array from its end. Given the referenced-first
 * order the frame produces, this deletes referencing tables before the tables they reference. Both
 * panes resolve names through the adapter's low level service, and an SQLException raised while
 * building the text is written into the text area instead of being thrown.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.dependencies;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.generic.GenericId;
import com.prirodor.sqldeveloper.base.generic.GenericObject;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.ui.TransferAction;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.swing.PopupInvokerManager;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

class DependenciesPage extends JPanel {
  private final Environment _environment;

  private final IdentifiersPane _identifiersPane;

  private final DeleteScriptPane _deleteScriptPane;

  public DependenciesPage(Environment environment) {
    super(new BorderLayout(4, 4));
    _environment = environment;

    _identifiersPane = new IdentifiersPane();
    _identifiersPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    _deleteScriptPane = new DeleteScriptPane();
    _deleteScriptPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

    JTabbedPane pane = new JTabbedPane();
    pane.addTab(_identifiersPane.getTitle(), _identifiersPane);
    pane.addTab(_deleteScriptPane.getTitle(), _deleteScriptPane);

    add(pane, BorderLayout.CENTER);
  }

  public void setDependencies(Adapter adapter, GenericObject[] objects)
      throws SQLException {
    _identifiersPane.setAdapterObjects(adapter, objects);
    _deleteScriptPane.setAdapterObjects(adapter, objects);
  }

  /**
   * Shows a script of DELETE statements, each followed by a slash line, for table ids only; other
   * ids are skipped.
   */
  private class DeleteScriptPane extends JPanel {
    private final JTextArea _text;

    public DeleteScriptPane() {
      super(new BorderLayout(4, 4));

      _text = new JTextArea();
      _text.setEditable(false);
      _text.setFont(_environment.getIdeContext().getEditorDefaults().getFont(
          "editorFont"));

      JScrollPane textScroller = new JScrollPane(_text);

      JPanel scriptPanel = new JPanel(new BorderLayout(0, 0));
      scriptPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
          .createTitledBorder(BasicResources.getInstance().getText(
              "DependenciesDissolverFrame.DeleteScriptPane.field.script")),
          BorderFactory.createEmptyBorder(0, 4, 4, 4)));
      scriptPanel.add(textScroller);

      add(scriptPanel, BorderLayout.CENTER);

      // Editor popup menu
      JPopupMenu popup = new JPopupMenu();
      popup.add(new JMenuItem(new TransferAction.Copy(_environment, _text)));

      PopupInvokerManager popupInvokerManager = new PopupInvokerManager(popup);
      popupInvokerManager.addPopupInvoker(_text);
      popupInvokerManager.addPopupInvoker(textScroller);
    }

    public String getTitle() {
      return BasicResources.getInstance().getText(
          "DependenciesDissolverFrame.DeleteScriptPane.title");
    }

    public void setAdapterObjects(Adapter adapter, GenericObject[] objects)
        throws SQLException {
      StringBuffer text = new StringBuffer();

      // A null adapter or null objects leave the text area empty.
      if ((adapter != null) && (objects != null)) {
        try {
          LowLevelService lowLevelService = adapter.getLowLevelService();
          // Walks from the end: for an input order of B, A, where A references B, the script
          // deletes from A first and then from B.
          for (int i = objects.length - 1; i >= 0; i--) {
            GenericId id = objects[i].getId();
            if (id instanceof GenericTableId) {
              text.append("DELETE FROM ").append(lowLevelService.getIdentifier(id)).append(
                  "\n/\n");
            }
          }
        } catch (SQLException e) {
          text.append(e.toString());
        }
      }

      _text.setText(text.toString());
      // Moves the caret to the start so the view shows the top of the new text.
      _text.setCaretPosition(0);
    }
  }

  /**
   * Lists the identifiers of all objects, not only tables, in an order picked by the radio
   * buttons. It keeps the last adapter and objects so that the list can be rebuilt whenever the
   * choice changes.
   */
  private class IdentifiersPane extends JPanel {
    private final JRadioButton _dependentObjectsAtStart;

    private final JRadioButton _dependentObjectsAtEnd;

    private final JTextArea _text;

    private Adapter _adapter;

    private GenericObject[] _objects;

    public IdentifiersPane() {
      super(new BorderLayout(4, 4));

      _dependentObjectsAtStart = new JRadioButton(BasicResources.getInstance().getText(
          "DependenciesDissolverFrame.IdentifiersPane.field.dependentObjectsAtStart"));
      _dependentObjectsAtEnd = new JRadioButton(BasicResources.getInstance().getText(
          "DependenciesDissolverFrame.IdentifiersPane.field.dependentObjectsAtEnd"));

      ButtonGroup bg = new ButtonGroup();
      bg.add(_dependentObjectsAtStart);
      bg.add(_dependentObjectsAtEnd);
      // Selected before the listener is added, so no refresh runs at this point; the list starts
      // in reverse array order.
      _dependentObjectsAtStart.setSelected(true);

      ItemListener changeListener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          refresh();
        }
      };
      // Listening to the start button is enough: in the group, any change of choice selects or
      // deselects it, which fires an item event.
      _dependentObjectsAtStart.addItemListener(changeListener);

      _text = new JTextArea();
      _text.setEditable(false);
      _text.setFont(_environment.getIdeContext().getEditorDefaults().getFont(
          "editorFont"));

      JScrollPane textScroller = new JScrollPane(_text);

      JPanel optionPanel = new JPanel(new GridLayout(0, 1, 0, 2));
      optionPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
          .createTitledBorder(BasicResources.getInstance().getText(
              "DependenciesDissolverFrame.IdentifiersPane.field.sort")),
          BorderFactory.createEmptyBorder(0, 4, 4, 4)));
      optionPanel.add(_dependentObjectsAtStart);
      optionPanel.add(_dependentObjectsAtEnd);

      add(optionPanel, BorderLayout.NORTH);

      JPanel listPanel = new JPanel(new BorderLayout(0, 0));
      listPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
          .createTitledBorder(BasicResources.getInstance().getText(
              "DependenciesDissolverFrame.IdentifiersPane.field.list")),
          BorderFactory.createEmptyBorder(0, 4, 4, 4)));
      listPanel.add(textScroller);
      add(listPanel, BorderLayout.CENTER);

      // Editor popup menu
      JPopupMenu popup = new JPopupMenu();
      popup.add(new JMenuItem(new TransferAction.Copy(_environment, _text)));

      PopupInvokerManager popupInvokerManager = new PopupInvokerManager(popup);
      popupInvokerManager.addPopupInvoker(_text);
      popupInvokerManager.addPopupInvoker(textScroller);

      _adapter = null;
      _objects = null;

      // Builds the initial state; with no adapter set yet, the text area is simply cleared.
      refresh();
    }

    public String getTitle() {
      return BasicResources.getInstance().getText(
          "DependenciesDissolverFrame.IdentifiersPane.title");
    }

    /**
     * Stores the inputs for later refreshes triggered by the radio buttons, then rebuilds the
     * list.
     */
    public void setAdapterObjects(Adapter adapter, GenericObject[] objects) {
      _adapter = adapter;
      _objects = objects;
      refresh();
    }

    public void refresh() {
      StringBuffer text = new StringBuffer();

      if ((_adapter != null) && (_objects != null)) {
        try {
          LowLevelService lowLevelService = _adapter.getLowLevelService();

          // The start option gives reverse array order, which puts objects that reference others
          // ahead of the objects they reference.
          if (_dependentObjectsAtStart.isSelected() == true) {
            for (int i = _objects.length - 1; i >= 0; i--) {
              text.append(lowLevelService.getIdentifier(_objects[i].getId())).append('\n');
            }
          } else {
            // Array order, which puts referenced objects first when the array comes from the
            // frame's sort.
            for (int i = 0; i < _objects.length; i++) {
              text.append(lowLevelService.getIdentifier(_objects[i].getId())).append('\n');
            }
          }
        } catch (SQLException e) {
          // A failure stops the list at that point and appends the error text after the
          // identifiers already written.
          text.append(e.toString());
        }
      }

      _text.setText(text.toString());
      _text.setCaretPosition(0);
    }
  }
}
