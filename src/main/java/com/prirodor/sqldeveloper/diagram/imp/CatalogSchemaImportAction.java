/*
 * Lets the user import database tables and views into the open diagram. When the action fires, it
 * first makes sure an adapter exists, creating one from the IDE's connector configuration if the
 * adapter list is empty. It then gathers the names of objects already on the diagram and of the
 * selected diagram cells, and passes both name sets to CatalogSchemaImportDialog. If the dialog
 * returns an adapter and at least one object, an ImportWorker runs inside an abortable worker
 * dialog.
 */
package com.prirodor.sqldeveloper.diagram.imp;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.connector.ConnectorConfiguration;
import com.prirodor.sqldeveloper.base.connector.InvalidConnectorConfigurationException;
import com.prirodor.sqldeveloper.base.generic.GenericObject;
import com.prirodor.sqldeveloper.base.ui.Msg;
import com.prirodor.sqldeveloper.base.util.WorkerDialog;
import com.prirodor.sqldeveloper.diagram.DiagramIconFactory;
import com.prirodor.sqldeveloper.diagram.DiagramPane;
import com.prirodor.sqldeveloper.diagram.DiagramResources;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;
import com.prirodor.sqldeveloper.diagram.data.object.DdmTable;
import com.prirodor.sqldeveloper.diagram.data.object.DdmView;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmTableCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmViewCell;
import com.prirodor.swing.ErrorPane;

import java.awt.event.ActionEvent;
import java.sql.SQLWarning;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class CatalogSchemaImportAction extends AbstractAction {

  /**
   * Source of everything the action uses from the IDE: the adapter model, connector configuration,
   * adapter selection and parent frame.
   */
  private final Environment _environment;

  private final DiagramPane _diagramPane;

  public CatalogSchemaImportAction(Environment environment,
      DiagramPane diagramPane) {
    // The menu name is the resource text plus "...", while the short description set below uses
    // the bare text.
    super(DiagramResources.getInstance().getText(
        "CatalogSchemaImportAction.name")
        + "...", DiagramIconFactory.getIcon("importObjects")); //$NON-NLS-1$
    putValue(Action.SHORT_DESCRIPTION, DiagramResources.getInstance().getText(
        "CatalogSchemaImportAction.name")); //$NON-NLS-1$
    _environment = environment;
    _diagramPane = diagramPane;
  }

  public void actionPerformed(ActionEvent e) {
    // create adapter
    if (_environment.getIdeContext().getAdapterModel().getAdapters()
        .isEmpty()) {
      try {
        ConnectorConfiguration connectorConfiguration = _environment
            .getIdeContext().getConnectorConfiguration();
        if (connectorConfiguration == null) {
          return;
        }
        if (_environment.getIdeContext().createAdapter(connectorConfiguration) == null) {
          return;
        }
      } catch (InvalidConnectorConfigurationException imcex) {
        // An invalid configuration is shown in an error dialog titled with this action's name, and
        // nothing else happens.
        ErrorPane.showErrorDialog(_environment.getIdeContext().getFrame(),
            (String) getValue(AbstractAction.NAME), imcex);
        return;
      }
    }

    // get already imported and highlighted table and view names
    DiagramDataModel diagramDataModel = _diagramPane.getDiagramModel()
        .getDataModel();
    // Names of tables and views already on the diagram go to the dialog as highlighted names. A
    // table and a view with the same name end up as one entry, because this is a set.
    Set highlightedObjectNames = new HashSet();
    for (DdmTable ddmTable : (Collection<DdmTable>) diagramDataModel.getTableModel().getTables()) {
      highlightedObjectNames.add(ddmTable.getName());
    }
    for (DdmView ddmView : (Collection<DdmView>) diagramDataModel.getViewModel().getViews()) {
      highlightedObjectNames.add(ddmView.getName());
    }

    // get selected table and view names
    Set preselectedObjectNames;
    Object[] selectedCells = _diagramPane.getDiagramGraph().getSelectionCells();
    // Only table and view cells add names. If the selection holds just other cells, the
    // preselection is an empty set rather than the fallback below.
    if ((selectedCells != null) && (selectedCells.length > 0)) {
      preselectedObjectNames = new HashSet();
      for (int i = 0; i < selectedCells.length; i++) {
        if (selectedCells[i] instanceof DgmTableCell) {
          preselectedObjectNames
              .add(((DgmTableCell) selectedCells[i]).getTable().getName());
        } else if (selectedCells[i] instanceof DgmViewCell) {
          preselectedObjectNames
              .add(((DgmViewCell) selectedCells[i]).getView().getName());
        }
      }
    } else {
      // With nothing selected, every object already on the diagram is preselected. This shares the
      // same set instance as the highlighted names.
      preselectedObjectNames = highlightedObjectNames;
    }

    // select adapter and objects
    CatalogSchemaImportDialog catalogSchemaImportDialog = CatalogSchemaImportDialog
        .createDialog(_environment, _environment.getIdeContext()
            .getAdapterSelectionModel().getSelectedAdapter(), _environment
            .getIdeContext().getFrame(), highlightedObjectNames,
            preselectedObjectNames);
    // The dialog starts from the IDE's selected adapter. After a cancel, the object array is still
    // the empty array the dialog set in init, so the length check below skips the import even if
    // an adapter was chosen.
    catalogSchemaImportDialog.setVisible(true);
    Adapter adapter = catalogSchemaImportDialog.getSelectedAdapter();
    GenericObject[] objects = catalogSchemaImportDialog.getSelectedObjects();

    // import selected objects
    if ((adapter != null) && (objects.length > 0)) {
      importObjects(adapter, objects);
    }
  }

  /**
   * Runs the import in a worker dialog that the user can abort, with the diagram pane as the
   * import target.
   */
  private void importObjects(Adapter adapter, GenericObject[] objects) {
    ImportWorker worker = new ImportWorker(_diagramPane, adapter, objects);
    try {
      WorkerDialog.invokeAbortable(_environment.getIdeContext().getFrame(),
          DiagramResources.getInstance().getText(
              "CatalogSchemaImportAction.msg.worker"), //$NON-NLS-1$
          DiagramIconFactory.getIcon("importObjectsLarge"), worker); //$NON-NLS-1$
    } catch (SQLWarning swex) {
      // SQLWarning must be caught before Exception, since it is a subclass of it. A warning is
      // shown as a plain message, while any other failure gets an error dialog.
      Msg.ok(_environment.getIdeContext().getFrame(), swex.getMessage(),
          (String) getValue(AbstractAction.NAME), 3);
    } catch (Exception ex) {
      ErrorPane.showErrorDialog(_environment.getIdeContext().getFrame(),
          (String) getValue(AbstractAction.NAME), ex);
    }
  }
}
