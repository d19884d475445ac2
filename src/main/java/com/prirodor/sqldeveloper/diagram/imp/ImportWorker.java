/*
 * Imports selected catalog tables and views into an open diagram in one background run. It reads
 * columns, primary keys, foreign keys and view dependencies through the adapter's low-level
 * service, rebuilds the matching data model objects, and adds every new graph cell and edge in a
 * single graph model insert. Before anything is removed, the bounds and styles of existing cells
 * and edges are captured, keyed by dataset name or by a CompoundSourceTargetKey, so re-imported
 * objects reappear where they were. Other new objects are laid out in a roughly square grid below
 * the existing content. Failed key or dependency lookups are counted rather than stopping the
 * import, and they surface as an SQLWarning after the diagram is updated.
 */
package com.prirodor.sqldeveloper.diagram.imp;

import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumnJoin;
import com.prirodor.sqldeveloper.base.generic.GenericForeignKeyConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericId;
import com.prirodor.sqldeveloper.base.generic.GenericObject;
import com.prirodor.sqldeveloper.base.generic.GenericPrimaryKeyConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericTable;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumn;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericView;
import com.prirodor.sqldeveloper.base.generic.GenericViewColumn;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;
import com.prirodor.sqldeveloper.base.util.Worker;
import com.prirodor.sqldeveloper.diagram.DiagramModel;
import com.prirodor.sqldeveloper.diagram.DiagramPane;
import com.prirodor.sqldeveloper.diagram.DiagramResources;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;
import com.prirodor.sqldeveloper.diagram.data.object.DdmDataSet;
import com.prirodor.sqldeveloper.diagram.data.object.DdmDependency;
import com.prirodor.sqldeveloper.diagram.data.object.DdmPrimaryKey;
import com.prirodor.sqldeveloper.diagram.data.object.DdmRefIdModel;
import com.prirodor.sqldeveloper.diagram.data.object.DdmReference;
import com.prirodor.sqldeveloper.diagram.data.object.DdmReferenceJoin;
import com.prirodor.sqldeveloper.diagram.data.object.DdmReferenceJoinModel;
import com.prirodor.sqldeveloper.diagram.data.object.DdmTable;
import com.prirodor.sqldeveloper.diagram.data.object.DdmTableColumn;
import com.prirodor.sqldeveloper.diagram.data.object.DdmTableColumnModel;
import com.prirodor.sqldeveloper.diagram.data.object.DdmView;
import com.prirodor.sqldeveloper.diagram.data.object.DdmViewColumn;
import com.prirodor.sqldeveloper.diagram.data.object.DdmViewColumnModel;
import com.prirodor.sqldeveloper.diagram.graph.BaseGraphUtilities;
import com.prirodor.sqldeveloper.diagram.graph.DiagramGraph;
import com.prirodor.sqldeveloper.diagram.graph.DiagramGraphModel;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmDataSetCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmDependencyEdge;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmReferenceEdge;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmTableCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmTableRenderer;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmViewCell;
import com.prirodor.sqldeveloper.diagram.graph.object.DgmViewRenderer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.GraphConstants;

/**
 * A worker importing catalog schema objects into a diagram.
 */
class ImportWorker extends Worker
{
  /**
   * Spacing between grid cells in both directions, the gap between the existing content and the
   * first new row, and the left margin of each new row.
   */
  private static final int GAP = 50;

  private final DiagramPane _diagramPane;
  private final Adapter _adapter;
  /**
   * Objects to import, held as given; their order sets both the grid layout order and the progress
   * steps.
   */
  private final GenericObject[] _objects;

  /**
   * Constructs an instance of this class interacting with the specified diagram pane and using
   * the specified adapter to retrieve the database objects.
   *
   * @param diagramPane   the diagram pane to store the new objects.
   * @param adapter the adapter for the current database connection, using a low level service.
   * @param objects    the database objects to be imported.
   */
  public ImportWorker(DiagramPane diagramPane, Adapter adapter, GenericObject[] objects)
  {
    super(5, 32);
    _diagramPane = diagramPane;
    _adapter = adapter;
    _objects = objects;
  }

  // Worker interface-related methods

  public void run() throws Exception
  {
    // Counts failed primary key, foreign key and dependency lookups; each failure skips only that
    // piece, and a non-zero total raises the SQLWarning at the very end.
    int keyRetrievalErrors = 0;
    DiagramModel diagramModel = _diagramPane.getDiagramModel();
    DiagramDataModel dataModel = diagramModel.getDataModel();
    DiagramGraphModel graphModel = diagramModel.getGraphModel();
    // Store current bounds to place auto-generated objects below them
    Rectangle storedBounds = BaseGraphUtilities.getCellBounds(_diagramPane.getDiagramGraph().getRoots());
    // Store edge attributes to be replicated in the new edges
    Map referenceEdgeAttributes = new HashMap();
    Map dependencyEdgeAttributes = new HashMap();
    // Edges are scanned before any dataset is removed below, because their source and target names
    // are resolved through the diagram model while the current objects still exist.
    Object[] cells = _diagramPane.getDiagramGraph().getRoots();
    if (cells != null && cells.length > 0)
    {
      for (int i = 0; i < cells.length; i++)
      {
        if (cells[i] instanceof DgmReferenceEdge)
        {
          DgmReferenceEdge referenceEdge = (DgmReferenceEdge) cells[i];
          DdmReference reference = referenceEdge.getReference();
          // Keys use dataset names rather than ids, because re-imported datasets get fresh ids
          // from createDataId while their names stay the same.
          String sourceName = ((DdmDataSet) diagramModel.getObject(reference.getSourceRefId())).getName();
          String targetName = ((DdmDataSet) diagramModel.getObject(reference.getTargetRefId())).getName();
          referenceEdgeAttributes.put(
            new CompoundSourceTargetKey(reference.getName(), sourceName, targetName),
            referenceEdge.getAttributes());
        }
        else if (cells[i] instanceof DgmDependencyEdge)
        {
          DgmDependencyEdge dependencyEdge = (DgmDependencyEdge) cells[i];
          DdmDependency dependency = dependencyEdge.getDependency();
          String sourceName = ((DdmDataSet) diagramModel.getObject(dependency.getSourceRefId())).getName();
          String targetName = ((DdmDataSet) diagramModel.getObject(dependency.getTargetRefId())).getName();
          dependencyEdgeAttributes.put(
            new CompoundSourceTargetKey(dependency.getName(), sourceName, targetName),
            dependencyEdge.getAttributes());
        }
      }
    }
    // Find existing datasets corresponding to the objects to be brought, and keep the attributes
    Map attributeMap = new HashMap();
    // Maps each generic object to import onto the same-named dataset already in the data model;
    // the main loop removes those datasets before rebuilding them.
    Map existingDataSets = new HashMap();
    // This pre-pass only reads, and nothing is removed until the main loop, so every saved
    // attribute reflects the diagram as it was before the import.
    for (int i = 0; i < _objects.length; i++)
    {
      if (_objects[i] instanceof GenericTable)
      {
        GenericTable table = (GenericTable) _objects[i];
        // Matching is by name only, so any table in the data model with that name is treated as
        // the old copy of the imported one.
        DdmTable ddmTable = dataModel.getTableModel().getTableForName(table.getTableId().getTableName());
        if (ddmTable != null)
        {
          // A dataset can exist in the data model without a graph cell; it is then still replaced,
          // but no attributes are kept, so the new cell takes a grid slot.
          DgmTableCell tableCell = (DgmTableCell) graphModel.getDiagramGraphCell(ddmTable.getId());
          if (tableCell != null)
          {
            // A new AttributeMap is built from the old cell's attributes, so the saved bounds and
            // style remain available after the old cell is removed.
            attributeMap.put(table.getTableId().getTableName(), new AttributeMap(tableCell.getAttributes()));
          }
          existingDataSets.put(table, ddmTable);
        }
      }
      else if (_objects[i] instanceof GenericView)
      {
        GenericView view = (GenericView) _objects[i];
        DdmView ddmView = dataModel.getViewModel().getViewForName(view.getViewId().getViewName());
        if (ddmView != null)
        {
          DgmViewCell viewCell = (DgmViewCell) graphModel.getDiagramGraphCell(ddmView.getId());
          if (viewCell != null)
          {
            attributeMap.put(view.getViewId().getViewName(), new AttributeMap(viewCell.getAttributes()));
          }
          existingDataSets.put(view, ddmView);
        }
      }
    }
    // Derive a cell structure from the diagrammodel objects, keep the attributes in a map
    Map idObjectPairs = new HashMap();
    // cellAttributesPerCell maps each new cell or edge to its attributes, and idObjectPairs maps
    // data ids to those cells; both feed the single graphModel.insert at the end.
    Map cellAttributesPerCell = new Hashtable();
    ConnectionSet connectionSet = new ConnectionSet();
    // The grid starts GAP right of the existing left edge and GAP below its bottom; for example,
    // bounds (0, 0, 400, 200) give a first position of (50, 250).
    Point location = new Point(storedBounds.x + GAP, storedBounds.y + storedBounds.height + GAP);
    int diagramCount = 0;
    int diagramLineHeight = 0;
    int lineDiagramCount = 0;
    Map tableConstraintsPerTable = new HashMap();
    Map viewDependenciesPerView = new HashMap();
    // The row length is the ceiling of the square root of the object count, giving a near-square
    // grid: 10 objects give ceil(3.16) = 4 cells per row, and 9 give 3.
    lineDiagramCount = (int) Math.ceil(Math.sqrt(_objects.length));
    for (int i = 0; i < _objects.length; i++)
    {
      GenericObject currentObject = _objects[i];
      // Aborting keeps what was built so far; the cells created before the break are still
      // inserted after the loops, but the reference pass is skipped.
      if (isAborted())
      {
        break;
      }
      // Percent done after this object, by integer division; for 3 objects the steps are 33, 66
      // and 100.
      setProgress(100 * (i + 1) / _objects.length, 100);
      if (currentObject instanceof GenericTable)
      {
        GenericTable table = (GenericTable) currentObject;
        if (existingDataSets.containsKey(table))
        {
          // The old dataset is removed before the same-named new one is added, so later name
          // lookups in the data model resolve to the new copy.
          diagramModel.removeObject(((DdmTable) existingDataSets.get(table)).getId());
        }
        setText(DiagramResources.getInstance().getText("CatalogSchemaImportAction.msg.worker.table", table.getTableId().getTableName()));
        DdmTable ddmTable = new DdmTable(dataModel, dataModel.createDataId(), table.getTableId().getTableName());
        // Column retrieval failures are not caught, so they leave run at once, before any cell
        // reaches the graph model.
        GenericTableColumn[] tableColumns = _adapter.getLowLevelService().getTableColumns(table.getTableId());
        DdmTableColumnModel tcm = ddmTable.getTableColumnModel();
        for (int j = 0; j < tableColumns.length; j++)
        {
          GenericTableColumn tableColumn = tableColumns[j];
          // Each column gets its own fresh data id; primary key and join columns are later matched
          // to these columns by name.
          DdmTableColumn ddmTableColumn = new DdmTableColumn(dataModel, dataModel.createDataId(), tableColumn.getTableColumnId().getColumnName(),
            tableColumn.getDataType().getTypeName(), tableColumn.getDataType().getSize(), tableColumn.getDataType().getScale(),
            tableColumn.isNullable(), tableColumn.getDefaultValue());
          tcm.addTableColumn(ddmTableColumn);
        }
        // The table is registered before the reference pass, which finds both ends of each foreign
        // key by name in the table model.
        dataModel.getTableModel().addTable(ddmTable);
        // Takes care of the existing primary key
        GenericPrimaryKeyConstraint primaryKeyConstraint = null;
        try
        {
          primaryKeyConstraint = _adapter.getLowLevelService().getPrimaryKeyConstraint(table.getTableId());
        }
        catch (Throwable t)
        {
          // A failed lookup leaves the table without a primary key and only counts the error.
          keyRetrievalErrors++;
        }
        DdmPrimaryKey ddmPrimaryKey = null;
        if (primaryKeyConstraint != null)
        {
          ddmPrimaryKey = new DdmPrimaryKey(dataModel, dataModel.createDataId(), primaryKeyConstraint.getPrimaryKeyConstraintId().getConstraintName());
          GenericTableColumnId[] columnIds = (GenericTableColumnId[]) primaryKeyConstraint.getDataSetColumnIds();
          DdmRefIdModel idmodel = ddmPrimaryKey.getRefIdModel();
          for (int j = 0; j < columnIds.length; j++)
          {
            GenericTableColumnId columnId = (GenericTableColumnId) columnIds[j];
            String columnName = columnId.getColumnName();
            DdmTableColumn tc = ddmTable.getTableColumnModel().getTableColumnForName(columnName);
            // The first key column that is missing from the column model stops the loop, so the
            // key keeps only the columns resolved before it.
            if (tc == null)
            {
              break;
            }
            idmodel.addRefId(tc.getId());
          }
        }
        // Receives null when the table has no primary key or the lookup failed.
        ddmTable.setPrimaryKey(ddmPrimaryKey);
        // Takes care of the references
        GenericForeignKeyConstraint[] importedKeyConstraints;
        try
        {
          importedKeyConstraints = _adapter.getLowLevelService().getImportedKeyConstraints(table.getTableId());
        }
        catch (Throwable t)
        {
          // An empty array keeps the concatenation below valid when retrieval fails.
          importedKeyConstraints = new GenericForeignKeyConstraint[0];
          keyRetrievalErrors++;
        }
        GenericForeignKeyConstraint[] exportedKeyConstraints;
        try
        {
          exportedKeyConstraints = _adapter.getLowLevelService().getExportedKeyConstraints(table.getTableId());
        }
        catch (Throwable t)
        {
          exportedKeyConstraints = new GenericForeignKeyConstraint[0];
          keyRetrievalErrors++;
        }
        // Imported and exported constraints are merged, so a foreign key between two imported
        // tables is listed under both tables; the reference pass drops the repeat by constraint
        // name.
        GenericForeignKeyConstraint[] allForeignKeyConstraints = new GenericForeignKeyConstraint[importedKeyConstraints.length + exportedKeyConstraints.length];
        System.arraycopy(importedKeyConstraints, 0, allForeignKeyConstraints, 0, importedKeyConstraints.length);
        System.arraycopy(exportedKeyConstraints, 0, allForeignKeyConstraints, importedKeyConstraints.length, exportedKeyConstraints.length);
        tableConstraintsPerTable.put(table, allForeignKeyConstraints);
        // Generate the graph cell
        DgmTableCell cell = new DgmTableCell(ddmTable);
        // Re-imported tables reuse their saved attributes, bounds included, and take no grid slot,
        // so they do not move the layout position.
        if (attributeMap.containsKey(table.getTableId().getTableName()))
        {
          cellAttributesPerCell.put(cell, (AttributeMap) attributeMap.get(table.getTableId().getTableName()));
          // Keyed by the new table's id, which the reference pass uses to find cells that are not
          // yet in the graph model.
          idObjectPairs.put(cell.getTable().getId(), cell);
        }
        else
        {
          AttributeMap attributes = new AttributeMap();
          cell.configureDefaultStyle(attributes);
          // The size comes from the renderer and the pane's graphics, so columns have no fixed
          // width; each cell starts right after the previous one in its row.
          Dimension dim = DgmTableRenderer.getPreferredRendererSize(cell, attributes, _diagramPane.getGraphics());
          GraphConstants.setBounds(attributes, new Rectangle(location, dim));
          cellAttributesPerCell.put(cell, attributes);
          idObjectPairs.put(cell.getTable().getId(), cell);
          // The row height is the tallest cell placed so far in the current row.
          diagramLineHeight = Math.max(diagramLineHeight, dim.height);
          // Move to the next diagram position
          diagramCount++;
          // With 4 per row, cells 120 wide and a first x of 50, the cells land at x 50, 220, 390
          // and 560; after the fourth, x returns to storedBounds.x + GAP and y drops by the
          // tallest height plus GAP.
          if (diagramCount < lineDiagramCount)
          {
            location.x += dim.width + GAP;
          }
          else
          {
            diagramCount = 0;
            location.x = storedBounds.x + GAP;
            location.y += diagramLineHeight + GAP;
            // Resetting the height lets the next row size itself from its own cells only.
            diagramLineHeight = 0;
          }
        }
      }
      else if (currentObject instanceof GenericView)
      {
        GenericView view = (GenericView) currentObject;
        if (existingDataSets.containsKey(view))
        {
          // As for tables, the same-named old view is removed first; its attributes were captured
          // in the pre-pass.
          diagramModel.removeObject(((DdmView) existingDataSets.get(view)).getId());
        }
        setText(DiagramResources.getInstance().getText("CatalogSchemaImportAction.msg.worker.view", view.getViewId().getViewName()));
        DdmView ddmView = new DdmView(dataModel, dataModel.createDataId(), view.getViewId().getViewName());
        GenericViewColumn[] viewColumns = _adapter.getLowLevelService().getViewColumns(view.getViewId());
        DdmViewColumnModel tcm = ddmView.getViewColumnModel();
        for (int k = 0; k < viewColumns.length; k++)
        {
          GenericViewColumn viewColumn = viewColumns[k];
          DdmViewColumn ddmViewColumn = new DdmViewColumn(dataModel, dataModel.createDataId(), viewColumn.getViewColumnId().getColumnName(),
            viewColumn.getDataType().getTypeName(), viewColumn.getDataType().getSize(), viewColumn.getDataType().getScale(),
            viewColumn.isNullable(), viewColumn.getDefaultValue());
          tcm.addViewColumn(ddmViewColumn);
        }
        dataModel.getViewModel().addView(ddmView);
        try
        {
          // Dependencies are only requested when the service reports support for view ids;
          // otherwise the view gets no dependency edges.
          if (_adapter.getLowLevelService().supportsGetIncomingDependencies(GenericViewId.ID_TYPE))
          {
            viewDependenciesPerView.put(view, _adapter.getLowLevelService().getIncomingDependencies(view.getViewId()));
          }
        }
        catch (Throwable t)
        {
          // A failed dependency lookup counts as a retrieval error and leaves this view out of the
          // dependency pass.
          keyRetrievalErrors++;
        }
        // Generate the graph cell
        DgmViewCell cell = new DgmViewCell(ddmView);
        // View cells share the grid position and counters with table cells, so tables and views
        // fill one grid in input order.
        if (attributeMap.containsKey(view.getViewId().getViewName()))
        {
          cellAttributesPerCell.put(cell, (AttributeMap) attributeMap.get(view.getViewId().getViewName()));
          idObjectPairs.put(cell.getView().getId(), cell);
        }
        else
        {
          AttributeMap attributes = new AttributeMap();
          cell.configureDefaultStyle(attributes);
          Dimension dim = DgmViewRenderer.getPreferredRendererSize(cell, attributes, _diagramPane.getGraphics());
          GraphConstants.setBounds(attributes, new Rectangle(location, dim));
          cellAttributesPerCell.put(cell, attributes);
          idObjectPairs.put(cell.getView().getId(), cell);
          diagramLineHeight = Math.max(diagramLineHeight, dim.height);
          // Move to the next diagram position
          diagramCount++;
          if (diagramCount < lineDiagramCount)
          {
            location.x += dim.width + GAP;
          }
          else
          {
            diagramCount = 0;
            location.x = storedBounds.x + GAP;
            location.y += diagramLineHeight + GAP;
            diagramLineHeight = 0;
          }
        }
      }
    }
    // Collects reference edges and, in the second pass, dependency edges, so all of them can be
    // moved behind the cells after insertion.
    List foreignKeyDgmReferenceEdges = new ArrayList();
    // Add the references, if applicable
    if (!isAborted())
    {
      setText(DiagramResources.getInstance().getText("CatalogSchemaImportAction.msg.worker.references"));
      // Holds constraint names already turned into references; a name alone identifies a
      // constraint here, so a later constraint with the same name is skipped even if it belongs to
      // other tables.
      Set processedRefConstraintNames = new HashSet();
      // Entries come from a HashMap, so references are built in no fixed order.
      for (Iterator iterator = tableConstraintsPerTable.entrySet().iterator(); iterator.hasNext();)
      {
        if (isAborted())
        {
          break;
        }
        final Map.Entry entry = (Map.Entry) iterator.next();
        GenericObject dml = (GenericObject) entry.getKey();
        GenericForeignKeyConstraint[] constraints = (GenericForeignKeyConstraint[]) entry.getValue();
        if (dml instanceof GenericTable)
        {
          for (int j = 0; j < constraints.length; j++)
          {
            GenericForeignKeyConstraint constraint = constraints[j];
            if (!processedRefConstraintNames.contains(constraint.getForeignKeyConstraintId().getConstraintName()))
            {
              processedRefConstraintNames.add(constraint.getForeignKeyConstraintId().getConstraintName());
              // The foreign key side becomes the source and the primary key side the target;
              // either may be a table outside this import that is already in the data model, and
              // if either is missing the constraint yields no reference.
              DdmTable sourceTable = dataModel.getTableModel().getTableForName(constraint.getForeignKeyDataSetId().getDataSetName());
              DdmTable targetTable = dataModel.getTableModel().getTableForName(constraint.getPrimaryKeyDataSetId().getDataSetName());
              if (sourceTable != null && targetTable != null)
              {
                DdmReference reference = new DdmReference(
                  dataModel,
                  dataModel.createDataId(),
                  constraint.getForeignKeyConstraintId().getConstraintName(),
                  sourceTable.getId(),
                  targetTable.getId());
                GenericDataSetColumnJoin[] joins = constraint.getColumnJoins();
                DdmReferenceJoinModel referenceJoinModel = reference.getReferenceJoinModel();
                for (int k = 0; k < joins.length; k++)
                {
                  GenericDataSetColumnJoin join = joins[k];
                  DdmTableColumn sourceColumn = sourceTable.getTableColumnModel().getTableColumnForName(join.getSourceDataSetColumnId().getColumnName());
                  DdmTableColumn targetColumn = targetTable.getTableColumnModel().getTableColumnForName(join.getTargetDataSetColumnId().getColumnName());
                  if (sourceColumn == null || targetColumn == null)
                  {
                    // An unresolved join column stops the loop, leaving only the joins added
                    // before it on the reference.
                    break;
                  }
                  DdmReferenceJoin referenceJoin = new DdmReferenceJoin(dataModel, sourceColumn.getId(), targetColumn.getId());
                  referenceJoinModel.addReferenceJoin(referenceJoin);
                }
                dataModel.getReferenceModel().addReference(reference);
                // Add to the diagram
                DgmTableCell sourceCell = ((DgmTableCell) graphModel.getDiagramGraphCell(sourceTable.getId()));
                if (sourceCell == null)
                {
                  sourceCell = ((DgmTableCell) idObjectPairs.get(sourceTable.getId()));
                }
                DgmTableCell targetCell = ((DgmTableCell) graphModel.getDiagramGraphCell(targetTable.getId()));
                if (targetCell == null)
                {
                  targetCell = ((DgmTableCell) idObjectPairs.get(targetTable.getId()));
                }
                if (sourceCell != null && targetCell != null)
                {
                  DgmReferenceEdge edge = new DgmReferenceEdge(reference);
                  // The key matches an edge captured before removal when the constraint name and
                  // both table names are unchanged, so that edge's saved attributes are reused.
                  CompoundSourceTargetKey key =
                    new CompoundSourceTargetKey(reference.getName(), sourceCell.getTable().getName(), targetCell.getTable().getName());
                  if (referenceEdgeAttributes.containsKey(key))
                  {
                    cellAttributesPerCell.put(edge, (AttributeMap) referenceEdgeAttributes.get(key));
                    // Both branches connect to child 0 of each cell; the connection is only
                    // recorded in connectionSet and takes effect with the final insert.
                    connectionSet.connect(edge, sourceCell.getChildAt(0), targetCell.getChildAt(0));
                    idObjectPairs.put(edge.getReference().getId(), edge);
                  }
                  else
                  {
                    AttributeMap attributes = new AttributeMap();
                    edge.configureDefaultStyle(attributes);
                    cellAttributesPerCell.put(edge, attributes);
                    connectionSet.connect(edge, sourceCell.getChildAt(0), targetCell.getChildAt(0));
                    idObjectPairs.put(edge.getReference().getId(), edge);
                  }
                  foreignKeyDgmReferenceEdges.add(edge);
                }
              }
            }
          }
        }
      }
      // Add view dependencies
      for (Iterator iterator = viewDependenciesPerView.entrySet().iterator(); iterator.hasNext();)
      {
        if (isAborted())
        {
          break;
        }
        final Map.Entry entry = (Map.Entry) iterator.next();
        GenericObject dml = (GenericObject) entry.getKey();
        GenericId[] dependencies = (GenericId[]) entry.getValue();
        if (dml instanceof GenericView)
        {
          for (int j = 0; j < dependencies.length; j++)
          {
            GenericId dependencyObjectId = dependencies[j];
            DdmDataSet dataSource = null;
            DdmDataSet dataTarget = null;
            // The view that owns the dependency list is the source, and the object it depends on
            // is the target.
            dataSource = dataModel.getViewModel().getViewForName(((GenericView) dml).getViewId().getViewName());
            // Only table and view ids are resolved; any other id type leaves the target null, so
            // that dependency is skipped.
            if (dependencyObjectId instanceof GenericTableId)
            {
              dataTarget = dataModel.getTableModel().getTableForName(((GenericTableId) dependencyObjectId).getTableName());
            }
            else if (dependencyObjectId instanceof GenericViewId)
            {
              dataTarget = dataModel.getViewModel().getViewForName(((GenericViewId) dependencyObjectId).getViewName());
            }
            // A view listed as depending on itself gets no dependency.
            if (dataSource != null && dataTarget != null && !dataSource.equals(dataTarget))
            {
              // Every dependency gets the same name, so its edge attribute key in effect
              // identifies it by source and target names.
              DdmDependency dependency = new DdmDependency(dataModel, dataModel.createDataId(), "Dependency", dataSource.getId(), dataTarget.getId());
              dataModel.getDependencyModel().addDependency(dependency);
              // Add to the diagram
              DgmViewCell sourceCell = ((DgmViewCell) graphModel.getDiagramGraphCell(dataSource.getId()));
              if (sourceCell == null)
              {
                sourceCell = ((DgmViewCell) idObjectPairs.get(dataSource.getId()));
              }
              // The target may be a table or a view, so it is read as the common DgmDataSetCell
              // type.
              DgmDataSetCell targetCell = ((DgmDataSetCell) graphModel.getDiagramGraphCell(dataTarget.getId()));
              if (targetCell == null)
              {
                targetCell = ((DgmDataSetCell) idObjectPairs.get(dataTarget.getId()));
              }
              if (sourceCell != null && targetCell != null)
              {
                DgmDependencyEdge edge = new DgmDependencyEdge(dependency);
                CompoundSourceTargetKey key =
                  new CompoundSourceTargetKey(dependency.getName(), sourceCell.getView().getName(), targetCell.getDataSet().getName());
                if (dependencyEdgeAttributes.containsKey(key))
                {
                  cellAttributesPerCell.put(edge, (AttributeMap) dependencyEdgeAttributes.get(key));
                  connectionSet.connect(edge, sourceCell.getChildAt(0), targetCell.getChildAt(0));
                  idObjectPairs.put(edge.getDependency().getId(), edge);
                }
                else
                {
                  AttributeMap attributes = new AttributeMap();
                  edge.configureDefaultStyle(attributes);
                  cellAttributesPerCell.put(edge, attributes);
                  connectionSet.connect(edge, sourceCell.getChildAt(0), targetCell.getChildAt(0));
                  idObjectPairs.put(edge.getDependency().getId(), edge);
                }
                // Dependency edges join the same list, so they are also moved behind the cells.
                foreignKeyDgmReferenceEdges.add(edge);
              }
            }
          }
        }
      }
    }
    // Create the diagram pane objects
    graphModel.insert(idObjectPairs.values().toArray(), cellAttributesPerCell, connectionSet, null, null);
    if (!foreignKeyDgmReferenceEdges.isEmpty())
    {
      // Moving the edges to the back keeps them drawn beneath the dataset cells.
      graphModel.toBack(foreignKeyDgmReferenceEdges.toArray());
    }
    DiagramGraph diagramGraph = _diagramPane.getDiagramGraph();
    // Zooming covers all roots, old and new, so the view fits the whole diagram.
    BaseGraphUtilities.zoomCells(diagramGraph, diagramGraph.getRoots(), BaseGraphUtilities.DEFAULT_ZOOM_MARGIN);
    if (keyRetrievalErrors > 0)
    {
      // The warning is thrown only after the diagram is updated, so the imported objects stay
      // while the caller learns that some keys or dependencies could not be read.
      throw new SQLWarning(DiagramResources.getInstance().getText("CatalogSchemaImportAction.msg.keysRetrievalErrors"));
    }
  }

  /**
   * Internal class to allow to store the attributes of an edge into the Map.
   * A key is used to remember the position of the edge in the Diagram.
   * Note, the source is based on the name of the data set of the source cell.
   */
  private static class CompoundSourceTargetKey
  {
    /**
     * Fields are compared by value, so a key built for a new edge equals the key of an old edge
     * with the same names even though their ids differ.
     */
    private final String _keyName;
    private final String _sourceName;
    private final String _targetName;

    /**
     * All three names must be non-null, because hashCode and equals call methods on them.
     */
    public CompoundSourceTargetKey(String keyName, String sourceName, String targetName)
    {
      _keyName = keyName;
      _sourceName = sourceName;
      _targetName = targetName;
    }

    public int hashCode()
    {
      // The XOR of the three hashes agrees with equals; swapping source and target gives the same
      // hash, and equals still tells the two keys apart.
      return _keyName.hashCode() ^ _sourceName.hashCode() ^ _targetName.hashCode();
    }

    public boolean equals(Object obj)
    {
      // Null and objects of other types are unequal, and an identity match returns true before the
      // field comparison.
      if (obj == null)
      {
        return false;
      }
      if (obj == this)
      {
        return true;
      }
      if (obj instanceof CompoundSourceTargetKey)
      {
        CompoundSourceTargetKey key = (CompoundSourceTargetKey) obj;
        return _keyName.equals(key._keyName) && _sourceName.equals(key._sourceName) && _targetName.equals(key._targetName);
      }
      else
      {
        return false;
      }
    }
  }
}
