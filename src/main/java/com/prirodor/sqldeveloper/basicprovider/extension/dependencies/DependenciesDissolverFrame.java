/*
 * Two-step wizard window: a chooser card supplies an adapter and a set of objects, and a second
 * card shows them ordered by foreign key references. Next runs createDependencies inside a worker
 * dialog, which sorts the chosen objects so that each data set comes after every chosen data set
 * it imports keys from. The sorted array is handed to the dependencies page before its card is
 * shown, and Back returns to the chooser. The back and next actions are always switched to
 * opposite states, and _activeCard records the visible card because CardLayout offers no way to
 * read it.
 */
package com.prirodor.sqldeveloper.basicprovider.extension.dependencies;

import com.prirodor.layout.BarLayout;
import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.base.generic.GenericForeignKeyConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericId;
import com.prirodor.sqldeveloper.base.generic.GenericObject;
import com.prirodor.sqldeveloper.base.ui.Msg;
import com.prirodor.sqldeveloper.base.ui.desktop.AbstractInternalFrame;
import com.prirodor.sqldeveloper.base.ui.desktop.DesktopComponent;
import com.prirodor.sqldeveloper.base.util.Worker;
import com.prirodor.sqldeveloper.base.util.WorkerDialog;
import com.prirodor.sqldeveloper.basicprovider.BasicIconFactory;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;
import com.prirodor.swing.ErrorPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

class DependenciesDissolverFrame extends AbstractInternalFrame {
  private final Environment _environment;

  private final CardLayout _cardLayout;

  private final JPanel _cardPane;

  private final ObjectChooserPage _objectChooserPage;

  private final DependenciesPage _dependenciesPage;

  private final BackAction _backAction;

  private final NextAction _nextAction;

  /**
   * Card currently shown, compared by identity in back and next to decide whether a step applies.
   */
  private Component _activeCard;

  public DependenciesDissolverFrame(Environment environment)
      throws SQLException {
    super(BasicResources.getInstance().getText(
        "DependenciesDissolverFrame.title"), false,
        true, false, true);

    setFrameIcon(BasicIconFactory.getInstance().getIcon("dependenciesDissolver"));

    _environment = environment;
    _objectChooserPage = new ObjectChooserPage(_environment);
    _dependenciesPage = new DependenciesPage(_environment);
    _backAction = new BackAction();
    _nextAction = new NextAction();
    _backAction.setEnabled(false);

    _cardLayout = new CardLayout();
    _cardPane = new JPanel(_cardLayout);
    // Cards are keyed by class name and showCard uses the same key, so each card must be of a
    // distinct class.
    _cardPane.add(_objectChooserPage, _objectChooserPage.getClass().getName());
    _cardPane.add(_dependenciesPage, _dependenciesPage.getClass().getName());
    _activeCard = null;
    showCard(_objectChooserPage);

    JPanel south = new JPanel(new BarLayout(0, 4, -2, 8));
    south.add(new JButton(_backAction));
    south.add(new JButton(_nextAction));
    south.add(new JButton(new CancelAction()));

    JPanel contentPane = new JPanel(new BorderLayout(8, 8));
    contentPane.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    contentPane.add(_cardPane, BorderLayout.CENTER);
    contentPane.add(south, BorderLayout.SOUTH);

    setContentPane(contentPane);
    setResizable(true);
    pack();
    setLocation(_environment.getIdeContext().getDesktopComponent()
        .getNextCascadingLocation());
    _environment.getIdeContext().getDesktopComponent().add(this,
        DesktopComponent.DOC_LAYER);

    // A vetoed selection is ignored, so the frame stays visible but may not become the selected
    // frame.
    try {
      setVisible(true);
      setSelected(true);
    } catch (PropertyVetoException e) {
    }
  }

  /**
   * Returns the chosen objects ordered so that every data set comes after the chosen data sets it
   * references, or null after a beep when there is no adapter or no objects. It reports one
   * progress step per distinct id to the worker and throws DependenciesCycleException when the
   * references among the remaining objects form a loop.
   */
  private GenericObject[] createDependencies(Worker worker)
      throws SQLException, DependenciesCycleException {
    Adapter adapter = _objectChooserPage.getAdapter();
    Map objectIdMap = new HashMap();
    GenericObject[] objects = _objectChooserPage.getObjects();
    if ((adapter == null) || (objects.length == 0)) {
      getToolkit().beep();
      return null;
    }

    // Keyed by id, so when chosen objects share an id only the last one is kept.
    for (int i = 0; i < objects.length; i++) {
      objectIdMap.put(objects[i].getId(), objects[i]);
    }

    // Build list with all dependent object ids for each id.
    Map dependentObjectIdsMap = new HashMap();
    int i = 0;
    for (Iterator j = objectIdMap.keySet().iterator(); j.hasNext(); i++) {
      GenericId objectId = (GenericId) j.next();
      worker.setProgress(i + 1, objectIdMap.size());

      // Only data set ids get a dependency entry; any other id has none and counts as free in the
      // first round.
      if (objectId instanceof GenericDataSetId) {
        GenericDataSetId dataSetId = (GenericDataSetId) objectId;
        Set dependentObjectIds = new HashSet();
        GenericForeignKeyConstraint[] constraints = adapter.getLowLevelService()
            .getImportedKeyConstraints(dataSetId);
        for (int c = 0; c < constraints.length; c++) {
          GenericDataSetId primaryKeyDataSetId = constraints[c]
              .getPrimaryKeyDataSetId();
          // Keeps only references to chosen objects and drops self references, so a table that
          // references itself is not treated as a cycle.
          if (objectIdMap.containsKey(primaryKeyDataSetId)
              && !dataSetId.equals(primaryKeyDataSetId)) {
            dependentObjectIds.add(primaryKeyDataSetId);
          }
        }

        // Maps each data set to the chosen data sets it imports keys from, which must be placed
        // before it.
        dependentObjectIdsMap.put(dataSetId, dependentObjectIds);
      }
    }

    // Build ordered list of object ids.
    List sortedObjectIds = new ArrayList();
    Set leftObjectIds = new HashSet(objectIdMap.keySet());
    // Each round takes every id whose dependencies are all placed. For example, with A referencing
    // B and B referencing C, the rounds yield C, then B, then A. The order within one round
    // follows HashSet iteration and is therefore unspecified.
    while (leftObjectIds.isEmpty() == false) {
      List freeObjectIds = new ArrayList();
      for (Iterator j = leftObjectIds.iterator(); j.hasNext();) {
        GenericId objectId = (GenericId) j.next();

        Set dependentObjectIds = (Set) dependentObjectIdsMap.get(objectId);
        if ((dependentObjectIds == null)
            || (dependentObjectIds.isEmpty() == true)) {
          freeObjectIds.add(objectId);
        }
      }

      // No free id while ids remain means every remaining id waits on another remaining one. The
      // exception carries all remaining ids, which can include ids that only depend on the cycle
      // without being part of it.
      if (freeObjectIds.isEmpty() == true) {
        throw new DependenciesCycleException("Cyclic dependencies.", leftObjectIds
            .toArray());
      }

      leftObjectIds.removeAll(freeObjectIds);
      sortedObjectIds.addAll(freeObjectIds);

      // Removing the placed ids from every dependency set is what frees ids for the next round.
      for (Iterator j = dependentObjectIdsMap.values().iterator(); j.hasNext();) {
        ((Set) j.next()).removeAll(freeObjectIds);
      }
    }

    // Maps the sorted ids back to the chosen objects.
    List sortedObjectList = new ArrayList(sortedObjectIds.size());
    for (Iterator j = sortedObjectIds.iterator(); j.hasNext();) {
      GenericId objectId = (GenericId) j.next();
      sortedObjectList.add(objectIdMap.get(objectId));
    }

    return (GenericObject[]) sortedObjectList
        .toArray(new GenericObject[sortedObjectList.size()]);
  }

  private void showCard(Component card) {
    _cardLayout.show(_cardPane, card.getClass().getName());
    _activeCard = card;
  }

  /**
   * Always ends in the chooser state, with next enabled and back disabled.
   */
  private void back() {
    if (_activeCard == _dependenciesPage) {
      showCard(_objectChooserPage);
    }

    _backAction.setEnabled(false);
    _nextAction.setEnabled(true);
  }

  /**
   * Only acts from the chooser card. On a cycle, an error or an empty choice it returns early and
   * leaves the buttons unchanged; otherwise it shows the dependencies card and swaps the enabled
   * buttons.
   */
  private void next() {
    if (_activeCard == _objectChooserPage) {
      // A one-element array lets the anonymous worker hand its result back, because a captured
      // local must be final.
      final Object[] result = new Object[1];
      Worker worker = new Worker(4) {
        public void run() throws Exception {
          result[0] = createDependencies(this);
        }
      };

      try {
        WorkerDialog.invoke(DependenciesDissolverFrame.this, BasicResources.getInstance()
            .getText("DependenciesDissolverFrame.msg.worker"), BasicIconFactory
            .getInstance().getIcon("dependenciesDissolverLarge"), worker);
      } catch (Exception e) {
        // A cycle gets a message listing each remaining id on its own line; any other failure goes
        // to the generic error dialog.
        if (e instanceof DependenciesCycleException) {
          DependenciesCycleException cycleException = (DependenciesCycleException) e;
          StringBuffer message = new StringBuffer();
          message.append(cycleException.getMessage());
          message.append("\n\n");
          Object[] cycleObjects = cycleException.getCycleObjects();
          for (int i = 0; i < cycleObjects.length; i++) {
            message.append(cycleObjects[i]).append('\n');
          }
          Msg.ok(this, message.toString(), getTitle(), 1);
        } else {
          ErrorPane.showErrorDialog(this, getTitle(), e);
        }
        return;
      }

      GenericObject[] objects = (GenericObject[]) result[0];
      // Null means createDependencies already beeped for a missing adapter or empty choice, so the
      // wizard stays on the chooser.
      if (objects == null) {
        return;
      }

      try {
        _dependenciesPage.setDependencies(_objectChooserPage.getAdapter(), objects);
      } catch (SQLException e) {
        ErrorPane.showErrorDialog(this, getTitle(), e);
        return;
      }

      showCard(_dependenciesPage);
    }

    _backAction.setEnabled(true);
    _nextAction.setEnabled(false);
  }

  /**
   * Disposes the frame without any further step, whichever card is showing.
   */
  private void cancel() {
    dispose();
  }

  private class CancelAction extends AbstractAction {
    public CancelAction() {
      super(BasicResources.getInstance().getText(
          "DependenciesDissolverFrame.CancelAction.name"));
    }

    public void actionPerformed(ActionEvent event) {
      cancel();
    }
  }

  private class NextAction extends AbstractAction {
    public NextAction() {
      super(BasicResources.getInstance().getText("DependenciesDissolverFrame.NextAction.name"));
    }

    public void actionPerformed(ActionEvent event) {
      next();
    }
  }

  private class BackAction extends AbstractAction {
    public BackAction() {
      super(BasicResources.getInstance().getText("DependenciesDissolverFrame.BackAction.name"));
    }

    public void actionPerformed(ActionEvent event) {
      back();
    }
  }
}
