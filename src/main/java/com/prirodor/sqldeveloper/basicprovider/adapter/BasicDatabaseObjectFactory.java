package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.AdapterMetaData;
import com.prirodor.sqldeveloper.base.adapter.CompileException;
import com.prirodor.sqldeveloper.base.adapter.Database;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectFactory;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectNode;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObjectNodeList;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.adapter.object.AllIndexes;
import com.prirodor.sqldeveloper.base.adapter.object.AllTriggers;
import com.prirodor.sqldeveloper.base.adapter.object.Catalog;
import com.prirodor.sqldeveloper.base.adapter.object.Catalogs;
import com.prirodor.sqldeveloper.base.adapter.object.CheckConstraint;
import com.prirodor.sqldeveloper.base.adapter.object.Constraint;
import com.prirodor.sqldeveloper.base.adapter.object.Constraints;
import com.prirodor.sqldeveloper.base.adapter.object.DataSetIndexes;
import com.prirodor.sqldeveloper.base.adapter.object.DataSetTriggers;
import com.prirodor.sqldeveloper.base.adapter.object.Dependencies;
import com.prirodor.sqldeveloper.base.adapter.object.ExportedKeys;
import com.prirodor.sqldeveloper.base.adapter.object.ForeignKeyConstraint;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.adapter.object.Functions;
import com.prirodor.sqldeveloper.base.adapter.object.GrantedRoles;
import com.prirodor.sqldeveloper.base.adapter.object.Index;
import com.prirodor.sqldeveloper.base.adapter.object.Libraries;
import com.prirodor.sqldeveloper.base.adapter.object.MaterializedView;
import com.prirodor.sqldeveloper.base.adapter.object.MaterializedViewColumns;
import com.prirodor.sqldeveloper.base.adapter.object.MaterializedViews;
import com.prirodor.sqldeveloper.base.adapter.object.OtherConstraint;
import com.prirodor.sqldeveloper.base.adapter.object.PrimaryKeyConstraint;
import com.prirodor.sqldeveloper.base.adapter.object.Privilege;
import com.prirodor.sqldeveloper.base.adapter.object.Privileges;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Procedures;
import com.prirodor.sqldeveloper.base.adapter.object.Role;
import com.prirodor.sqldeveloper.base.adapter.object.RolePrivileges;
import com.prirodor.sqldeveloper.base.adapter.object.Roles;
import com.prirodor.sqldeveloper.base.adapter.object.RoutineSignature;
import com.prirodor.sqldeveloper.base.adapter.object.Schema;
import com.prirodor.sqldeveloper.base.adapter.object.Schemas;
import com.prirodor.sqldeveloper.base.adapter.object.Sequence;
import com.prirodor.sqldeveloper.base.adapter.object.Sequences;
import com.prirodor.sqldeveloper.base.adapter.object.Synonyms;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.adapter.object.TableColumns;
import com.prirodor.sqldeveloper.base.adapter.object.Tables;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespace;
import com.prirodor.sqldeveloper.base.adapter.object.TablespaceDataFile;
import com.prirodor.sqldeveloper.base.adapter.object.TablespaceDataFiles;
import com.prirodor.sqldeveloper.base.adapter.object.TablespaceUsages;
import com.prirodor.sqldeveloper.base.adapter.object.Tablespaces;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.UniqueKeyConstraint;
import com.prirodor.sqldeveloper.base.adapter.object.User;
import com.prirodor.sqldeveloper.base.adapter.object.UserGroup;
import com.prirodor.sqldeveloper.base.adapter.object.UserGroupMembers;
import com.prirodor.sqldeveloper.base.adapter.object.UserObjectPrivileges;
import com.prirodor.sqldeveloper.base.adapter.object.UserRoles;
import com.prirodor.sqldeveloper.base.adapter.object.UserSystemPrivileges;
import com.prirodor.sqldeveloper.base.adapter.object.Users;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.base.adapter.object.ViewColumns;
import com.prirodor.sqldeveloper.base.adapter.object.Views;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericCheckConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetColumnJoin;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.base.generic.GenericForeignKeyConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericFunction;
import com.prirodor.sqldeveloper.base.generic.GenericFunctionId;
import com.prirodor.sqldeveloper.base.generic.GenericId;
import com.prirodor.sqldeveloper.base.generic.GenericIndex;
import com.prirodor.sqldeveloper.base.generic.GenericIndexColumn;
import com.prirodor.sqldeveloper.base.generic.GenericMaterializedView;
import com.prirodor.sqldeveloper.base.generic.GenericMaterializedViewColumn;
import com.prirodor.sqldeveloper.base.generic.GenericMaterializedViewId;
import com.prirodor.sqldeveloper.base.generic.GenericPrimaryKeyConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericProcedure;
import com.prirodor.sqldeveloper.base.generic.GenericProcedureId;
import com.prirodor.sqldeveloper.base.generic.GenericRoutineParameter;
import com.prirodor.sqldeveloper.base.generic.GenericRoutineSignature;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericSynonym;
import com.prirodor.sqldeveloper.base.generic.GenericSynonymId;
import com.prirodor.sqldeveloper.base.generic.GenericTable;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumn;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericTrigger;
import com.prirodor.sqldeveloper.base.generic.GenericUniqueKeyConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericUser;
import com.prirodor.sqldeveloper.base.generic.GenericUserId;
import com.prirodor.sqldeveloper.base.generic.GenericView;
import com.prirodor.sqldeveloper.base.generic.GenericViewColumn;
import com.prirodor.sqldeveloper.base.generic.GenericViewColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicAllIndexes;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicAllTriggers;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicCatalog;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicCatalogs;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicCheckConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicConstraints;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicDataSetColumnJoin;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicDataSetIndexes;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicDataSetTriggers;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicDatabase;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicDependencies;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicExportedKeys;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicForeignKeyConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicFunction;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicFunctions;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicIndex;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicIndexColumn;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicMaterializedView;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicMaterializedViewColumn;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicMaterializedViewColumns;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicMaterializedViews;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicPrimaryKeyConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicProcedure;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicProcedures;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicRoutineParameter;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicRoutineReturnDataType;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicRoutineSignature;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchema;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSchemas;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicSynonym;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTable;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTableColumn;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTableColumns;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTables;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicTrigger;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUniqueKeyConstraint;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUser;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicUsers;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicView;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicViewColumn;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicViewColumns;
import com.prirodor.sqldeveloper.basicprovider.adapter.object.BasicViews;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

/**
 * Basic database object creation factory.
 *
 */
public class BasicDatabaseObjectFactory
implements DatabaseObjectFactory {
    /**
     * Environment.
     */
    private final Environment _environment;

    /**
     * Adapter.
     */
    private final Adapter _adapter;

    /**
     * Creates an instance.
     *
     * @param environment ProviderFactory environment
     * @param adapter adapter
     * @throws SQLException on error
     */
    public BasicDatabaseObjectFactory(Environment environment, Adapter adapter)
    throws SQLException {
        // super
        super();

        // save inputs
        _environment = environment;
        _adapter = adapter;
    }

    /**
     * Gets the ProviderFactory environment.
     *
     * @return ProviderFactory environment.
     */
    final protected Environment getEnvironment() {
        // return environment
        return _environment;
    }

    /**
     * Gets the adapter.
     *
     * @return adapter
     */
    final protected Adapter getAdapter() {
        // return adapter
        return _adapter;
    }

    /**
     * Gets a reference to a low level service.
     *
     * @return low level service
     * @throws SQLException on error
     */
    final protected LowLevelService getLowLevelService()
    throws SQLException {
        // return low level service
        return _adapter.getLowLevelService();
    }

    /**
     * Gets the adapter meta data.
     *
     * @return adapter meta data
     * @throws SQLException on error
     */
    final protected AdapterMetaData getAdapterMetaData()
    throws SQLException {
        // return adapter meta data
        return _adapter.getAdapterMetaData();
    }

    // DatabaseObjectFactory implementation

    /**
     * Creates the root object.
     *
     * @return root object
     * @throws SQLException on error
     */
    public DatabaseObject createRoot()
    throws SQLException {
        // create root
        DatabaseObject root = new BasicDatabase(getEnvironment(), getAdapter());

        // return root
        return root;
    }

    /**
     * Creates the specified node's child database objects.
     *
     * @param node database object node
     * @return children
     * @throws SQLException on error
     */
    final public DatabaseObjectNodeList createChildren(DatabaseObject node)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = createChildrenImpl(node);

        // configure children callback
        configureNodeListCallback(children);

        // return children
        return children;
    }

    /**
     * Creates the specified object node's child nodes. The following methods can be
     * overwritten to create the child database objects:
     *
     * <ul>
     * <li><code>createDatabaseChildren</code>
     * <li><code>createCatalogsChildren</code>
     * <li><code>createCatalogChildren</code>
     * <li><code>createSchemasChildren</code>
     * <li><code>createSchemaChildren</code>
     * <li><code>createTablesChildren</code>
     * <li><code>createTableChildren</code>
     * <li><code>createTableColumnsChildren</code>
     * <li><code>createViewsChildren</code>
     * <li><code>createViewChildren</code>
     * <li><code>createViewColumnsChildren</code>
     * <li><code>createMaterializedViewsChildren</code>
     * <li><code>createMaterializedViewChildren</code>
     * <li><code>createMaterializedViewColumnsChildren</code>
     * <li><code>createConstraintsChildren</code>
     * <li><code>createPrimaryKeyConstraintsChildren</code>
     * <li><code>createForeignKeyConstraintsChildren</code>
     * <li><code>createUniqueKeyConstraintsChildren</code>
     * <li><code>createCheckConstraintsChildren</code>
     * <li><code>createOtherConstraintsChildren</code>
     * <li><code>createConstraintChildren</code>
     * <li><code>createPrimaryKeyConstraintChildren</code>
     * <li><code>createForeignKeyConstraintChildren</code>
     * <li><code>createUniqueKeyConstraintChildren</code>
     * <li><code>createCheckConstraintChildren</code>
     * <li><code>createOtherConstraintChildren</code>
     * <li><code>createExportedKeysChildren</code>
     * <li><code>createIndexesChildren</code>
     * <li><code>createAllIndexesChildren</code>
     * <li><code>createIndexChildren</code>
     * <li><code>createProceduresChildren</code>
     * <li><code>createProcedureChildren</code>
     * <li><code>createFunctionsChildren</code>
     * <li><code>createFunctionChildren</code>
     * <li><code>createRoutineSignatureChildren</code>
     * <li><code>createUsersChildren</code>
     * <li><code>createUserChildren</code>
     * <li><code>createUserGroupChildren</code>
     * <li><code>createUserGroupMembersChildren</code>
     * <li><code>createRolesChildren</code>
     * <li><code>createRoleChildren</code>
     * <li><code>createGrantedRolesChildren</code>
     * <li><code>createUserRolesChildren</code>
     * <li><code>createPrivilegesChildren</code>
     * <li><code>createPrivilegeChildren</code>
     * <li><code>createRolePrivilegesChildren</code>
     * <li><code>createUserSystemPrivilegesChildren</code>
     * <li><code>createUserObjectPrivilegesChildren</code>
     * <li><code>createLibrariesChildren</code>
     * <li><code>createSequencesChildren</code>
     * <li><code>createSequenceChildren</code>
     * <li><code>createTablespacesChildren</code>
     * <li><code>createTablespaceChildren</code>
     * <li><code>createTablespaceDataFilesChildren</code>
     * <li><code>createTablespaceDataFileChildren</code>
     * <li><code>createTablespaceUsagesChildren</code>
     * <li><code>createAllTriggersChildren</code>
     * <li><code>createDataSetTriggersChildren</code>
     * <li><code>createTriggerChildren</code>
     * <li><code>createDependenciesChildren</code>
     * <li><code>createSynonymsChildren</code>
     * </ul>
     *
     * @param node object node
     * @return children
     * @throws SQLException on error or unsupported object type
     */
    protected DatabaseObjectNodeList createChildrenImpl(DatabaseObject node)
    throws SQLException {
        DatabaseObjectNodeList children;
        if (node instanceof Database) {
            children = createDatabaseChildren((Database) node);
        } else if (node instanceof Catalogs) {
            children = createCatalogsChildren((Catalogs) node);
        } else if (node instanceof Catalog) {
            children = createCatalogChildren((Catalog) node);
        } else if (node instanceof Schemas) {
            children = createSchemasChildren((Schemas) node);
        } else if (node instanceof Schema) {
            children = createSchemaChildren((Schema) node);
        } else if (node instanceof Tables) {
            children = createTablesChildren((Tables) node);
        } else if (node instanceof Table) {
            children = createTableChildren((Table) node);
        } else if (node instanceof TableColumns) {
            children = createTableColumnsChildren((TableColumns) node);
        } else if (node instanceof Views) {
            children = createViewsChildren((Views) node);
        } else if (node instanceof View) {
            children = createViewChildren((View) node);
        } else if (node instanceof ViewColumns) {
            children = createViewColumnsChildren((ViewColumns) node);
        } else if (node instanceof MaterializedViews) {
            children = createMaterializedViewsChildren((MaterializedViews) node);
        } else if (node instanceof MaterializedView) {
            children = createMaterializedViewChildren((MaterializedView) node);
        } else if (node instanceof MaterializedViewColumns) {
            children = createMaterializedViewColumnsChildren((MaterializedViewColumns) node);
        } else if (node instanceof Constraints) {
            children = createConstraintsChildren((Constraints) node);
        } else if (node instanceof Constraint) {
            children = createConstraintChildren((Constraint) node);
        } else if (node instanceof ExportedKeys) {
            children = createExportedKeysChildren((ExportedKeys) node);
        } else if (node instanceof DataSetIndexes) {
            children = createIndexesChildren((DataSetIndexes) node);
        } else if (node instanceof AllIndexes) {
            children = createAllIndexesChildren((AllIndexes) node);
        } else if (node instanceof Index) {
            children = createIndexChildren((Index) node);
        } else if (node instanceof Procedures) {
            children = createProceduresChildren((Procedures) node);
        } else if (node instanceof Procedure) {
            children = createProcedureChildren((Procedure) node);
        } else if (node instanceof Functions) {
            children = createFunctionsChildren((Functions) node);
        } else if (node instanceof Function) {
            children = createFunctionChildren((Function) node);
        } else if (node instanceof RoutineSignature) {
            children = createRoutineSignatureChildren((RoutineSignature) node);
        } else if (node instanceof Users) {
            children = createUsersChildren((Users) node);
        } else if (node instanceof User) {
            children = createUserChildren((User) node);
        } else if (node instanceof UserGroup) {
            children = createUserGroupChildren((UserGroup) node);
        } else if (node instanceof UserGroupMembers) {
            children = createUserGroupMembersChildren((UserGroupMembers) node);
        } else if (node instanceof Roles) {
            children = createRolesChildren((Roles) node);
        } else if (node instanceof Role) {
            children = createRoleChildren((Role) node);
        } else if (node instanceof GrantedRoles) {
            children = createGrantedRolesChildren((GrantedRoles) node);
        } else if (node instanceof UserRoles) {
            children = createUserRolesChildren((UserRoles) node);
        } else if (node instanceof Privileges) {
            children = createPrivilegesChildren((Privileges) node);
        } else if (node instanceof Privilege) {
            children = createPrivilegeChildren((Privilege) node);
        } else if (node instanceof RolePrivileges) {
            children = createRolePrivilegesChildren((RolePrivileges) node);
        } else if (node instanceof UserSystemPrivileges) {
            children = createUserSystemPrivilegesChildren((UserSystemPrivileges) node);
        } else if (node instanceof UserObjectPrivileges) {
            children = createUserObjectPrivilegesChildren((UserObjectPrivileges) node);
        } else if (node instanceof Libraries) {
            children = createLibrariesChildren((Libraries) node);
        } else if (node instanceof Sequences) {
            children = createSequencesChildren((Sequences) node);
        } else if (node instanceof Sequence) {
            children = createSequenceChildren((Sequence) node);
        } else if (node instanceof Tablespaces) {
            children = createTablespacesChildren((Tablespaces) node);
        } else if (node instanceof Tablespace) {
            children = createTablespaceChildren((Tablespace) node);
        } else if (node instanceof TablespaceDataFiles) {
            children = createTablespaceDataFilesChildren((TablespaceDataFiles) node);
        } else if (node instanceof TablespaceDataFile) {
            children = createTablespaceDataFileChildren((TablespaceDataFile) node);
        } else if (node instanceof TablespaceUsages) {
            children = createTablespaceUsagesChildren((TablespaceUsages) node);
        } else if (node instanceof AllTriggers) {
            children = createAllTriggersChildren((AllTriggers) node);
        } else if (node instanceof DataSetTriggers) {
            children = createDataSetTriggersChildren((DataSetTriggers) node);
        } else if (node instanceof Trigger) {
            children = createTriggerChildren((Trigger) node);
        } else if (node instanceof Dependencies) {
            children = createDependenciesChildren((Dependencies) node);
        } else if (node instanceof Synonyms) {
            children = createSynonymsChildren((Synonyms) node);
        } else {
            // create exception message
            StringBuffer buffer = new StringBuffer();
            buffer.append("unsupported object type ");
            buffer.append((node == null) ? "null" : node.getClass().getName());

            // throw exception
            throw new SQLException(buffer.toString());
        }

        // return children
        return children;
    }

    /**
     * Configures children callback.
     *
     * @param nodes nodes containing database objects that must be configured
     */
    private void configureNodeListCallback(DatabaseObjectNodeList nodes) {
        // for all nodes
        int nodesSize = nodes.size();
        for (int index = 0; index < nodesSize; index++) {
            DatabaseObjectNode node = nodes.getNode(index);

            // configure child, if any
            configureChildCallback(node.getDatabaseObject());

            // if child has children, configure them as well
            if (!node.isEmpty()) {
                configureNodeListCallback(node);
            }
        }
    }

    /**
     * Configures child callback. Overwrite this method to configure
     * databases objects which need access to callback information.
     *
     * @param object database object to configure
     */
    protected void configureChildCallback(DatabaseObject object) {
    }

    /**
     * Creates database children if any.
     *
     * @param database database node
     * @return database children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createDatabaseChildren(Database database)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // add catalogs
        children.add(new BasicCatalogs(getEnvironment(), getAdapter()));

        // add users
        children.add(new BasicUsers(getEnvironment(), getAdapter()));

        // return objects
        return children;
    }

    /**
     * Creates catalogs children if any.
     *
     * @param catalogs catalogs node
     * @return catalogs children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createCatalogsChildren(Catalogs catalogs)
    throws SQLException {
        // get default catalog
        GenericCatalogId defaultCatalogId = null;
        try {
            defaultCatalogId = getLowLevelService().getDefaultCatalog();
        } catch (SQLException exception) {
            // ignore, but print exception
            exception.printStackTrace();
        }

        // get catalog IDs
        GenericCatalogId[] catalogIds;
        try {
            catalogIds = getLowLevelService().getCatalogs();
        } catch (SQLException exception) {
            // no catalogs
            catalogIds = new GenericCatalogId[0];
        }

        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // if no catalogs found, add dummy catalog
        if (catalogIds.length > 0) {
            // add catalog nodes
            for (int index = 0; index < catalogIds.length; index++) {
                children.add(new BasicCatalog(getEnvironment(),
                                              getAdapter(),
                                              catalogIds[index],
                                              catalogIds[index].equals(defaultCatalogId)));
            }
        } else {
            children.add(new BasicCatalog(getEnvironment(),
                                          getAdapter(),
                                          null,
                                          true));
        }

        // return children
        return children;
    }

    /**
     * Creates catalog children if any.
     *
     * @param catalog catalog node
     * @return catalog children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createCatalogChildren(Catalog catalog)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // add schemas
        children.add(new BasicSchemas(getEnvironment(), getAdapter(), catalog.getCatalogId()));

        // return children
        return children;
    }

    /**
     * Creates schemas children if any.
     *
     * @param schemas schemas node
     * @return schemas children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createSchemasChildren(Schemas schemas)
    throws SQLException {
        GenericCatalogId catalogId = schemas.getCatalogId();

        // get default schema
        GenericSchemaId defaultSchemaId = null;
        try {
            defaultSchemaId = getLowLevelService().getDefaultSchema(catalogId);
        } catch (SQLException exception) {
            // ignore, but print exception
            exception.printStackTrace();
        }

        // get schema IDs
        GenericSchemaId[] schemaIds;
        try {
            schemaIds = getLowLevelService().getSchemas(catalogId);
        } catch (SQLException exception) {
            // no schemas
            schemaIds = new GenericSchemaId[0];
        }

        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // if no schemas found, add dummy schema node
        if (schemaIds.length > 0) {
            // add schema nodes
            for (int index = 0; index < schemaIds.length; index++) {
                children.add(new BasicSchema(getEnvironment(), getAdapter(),
                                             catalogId,
                                             schemaIds[index],
                                             schemaIds[index].equals(defaultSchemaId)));
            }
        } else {
            children.add(new BasicSchema(getEnvironment(), getAdapter(), schemas.getCatalogId(), null, false));
        }

        // return children
        return children;
    }

    /**
     * Creates schema children if any.
     *
     * @param schema schema node
     * @return schema children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createSchemaChildren(Schema schema)
    throws SQLException {
        // get IDs
        GenericCatalogId catalogId = schema.getCatalogId();
        GenericSchemaId schemaId = schema.getSchemaId();

        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // add tables, if any
        if (getLowLevelService().supportsGetTables()) {
            children.add(new BasicTables(getEnvironment(), getAdapter(), catalogId, schemaId));
        }

        // add views, if any
        if (getLowLevelService().supportsGetViews()) {
            children.add(new BasicViews(getEnvironment(), getAdapter(), catalogId, schemaId));
        }

        // add materialized views, if any
        if (getLowLevelService().supportsGetMaterializedViews()) {
            children.add(new BasicMaterializedViews(getEnvironment(), getAdapter(), catalogId, schemaId));
        }

        // add indexes, if any
        if (getLowLevelService().supportsGetAllIndexes()) {
            children.add(new BasicAllIndexes(getEnvironment(), getAdapter(), catalogId, schemaId));
        }

        // add procedures, if any
        if (getLowLevelService().supportsGetProcedures()) {
            children.add(new BasicProcedures(getEnvironment(), getAdapter(), catalogId, schemaId));
        }

        // add functions, if any
        if (getLowLevelService().supportsGetFunctions()) {
            children.add(new BasicFunctions(getEnvironment(), getAdapter(), catalogId, schemaId));
        }

        // add triggers, if any
        if (getLowLevelService().supportsGetAllTriggers()) {
            children.add(new BasicAllTriggers(getEnvironment(), getAdapter(), catalogId, schemaId));
        }

        // return children
        return children;
    }

    /**
     * Creates tables children if any.
     *
     * @param tables tables node
     * @return tables children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createTablesChildren(Tables tables)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // retrieve tables
        GenericTable[] genericTables = getLowLevelService().getTables(tables.getCatalogId(), tables.getSchemaId());
        for (int index = 0; index < genericTables.length; index++) {
            children.add(new BasicTable(getEnvironment(),
                                        getAdapter(),
                                        genericTables[index]));
        }

        // return children
        return children;
    }

    /**
     * Creates table children if any.
     *
     * @param table table node
     * @return children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createTableChildren(Table table)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // get table ID
        GenericTableId tableId = table.getTableId();

        // add table columns
        children.add(new BasicTableColumns(getEnvironment(), getAdapter(), tableId));

        // add indexes
        children.add(new BasicDataSetIndexes(getEnvironment(), getAdapter(), tableId));

        // add constraints
        children.add(new BasicConstraints(getEnvironment(), getAdapter(), tableId));

        // add exported keys
        children.add(new BasicExportedKeys(getEnvironment(), getAdapter(), tableId));

        // add triggers, if any
        if (getLowLevelService().supportsGetTableTriggers()) {
            children.add(new BasicDataSetTriggers(getEnvironment(), getAdapter(), tableId));
        }

        // return children
        return children;
    }

    /**
     * Creates table columns children if any.
     *
     * @param columns table columns node
     * @return table columns children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createTableColumnsChildren(TableColumns columns)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // get table ID
        GenericTableId tableId = columns.getTableId();

        // create primary key column names set
        Set primaryKeyColumnNames = new HashSet();

        // retrieve primary key constraint
        try {
            // retrieve primary key constraint
            GenericPrimaryKeyConstraint pkConstraint = getLowLevelService().getPrimaryKeyConstraint(tableId);
            if (pkConstraint != null) {
                GenericDataSetColumnId[] pkColumns = pkConstraint.getDataSetColumnIds();
                for (int index = 0; index < pkColumns.length; index++) {
                    // add primary key column name
                    primaryKeyColumnNames.add(pkColumns[index].getColumnName());
                }
            }
        } catch (SQLException exception) {
            // ignore, but log error message
            getEnvironment().getBaseContext().getLogger().warning("createTableColumnsChildren() - primary key retrieval error: " + exception.toString());
        }

        // create foreign key column names set
        Set foreignKeyColumnNames = new HashSet();

        // retrieve imported key constraints
        try {
            // retrieve imported key constraints
            GenericForeignKeyConstraint[] fkConstraints = getLowLevelService().getImportedKeyConstraints(tableId);
            for (int index = 0; index < fkConstraints.length; index++) {
                GenericDataSetColumnJoin[] columnJoins = fkConstraints[index].getColumnJoins();
                for (int joinIndex = 0; joinIndex < columnJoins.length; joinIndex++) {
                    foreignKeyColumnNames.add(columnJoins[joinIndex].getSourceDataSetColumnId().getColumnName());
                }
            }
        } catch (SQLException exception) {
            // ignore, but log error message
            getEnvironment().getBaseContext().getLogger().warning("createTableColumnsChildren() - foreign key retrieval error: " + exception.toString());
        }

        // create unique key column names set
        Set uniqueKeyColumnNames = new HashSet();

        // retrieve unique key constraints
        try {
            // retrieve unique key constraints
            GenericUniqueKeyConstraint[] ukConstraints = getLowLevelService().getUniqueKeyConstraints(tableId);
            for (int index = 0; index < ukConstraints.length; index++) {
                GenericDataSetColumnId[] ukColumns = ukConstraints[index].getDataSetColumnIds();
                for (int columnIndex = 0; columnIndex < ukColumns.length; columnIndex++) {
                    uniqueKeyColumnNames.add(ukColumns[columnIndex].getColumnName());
                }
            }
        } catch (SQLException exception) {
            // ignore, but log error message
            getEnvironment().getBaseContext().getLogger().warning("createTableColumnsChildren() - unique key retrieval error: " + exception.toString());
        }

        // retrieve and add table columns
        GenericTableColumn[] tableColumns = getLowLevelService().getTableColumns(tableId);
        for (int index = 0; index < tableColumns.length; index++) {
            String columnName = tableColumns[index].getTableColumnId().getColumnName();
            children.add(new BasicTableColumn(getEnvironment(),
                                              getAdapter(),
                                              tableColumns[index],
                                              primaryKeyColumnNames.contains(columnName),
                                              foreignKeyColumnNames.contains(columnName),
                                              uniqueKeyColumnNames.contains(columnName)));
        }

        // return children
        return children;
    }

    /**
     * Creates views children if any.
     *
     * @param views views node
     * @return views children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createViewsChildren(Views views)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // retrieve views
        GenericView[] genericViews = getLowLevelService().getViews(views.getCatalogId(), views.getSchemaId());
        for (int index = 0; index < genericViews.length; index++) {
            BasicView view = new BasicView(getEnvironment(),
                                           getAdapter(),
                                           genericViews[index]);
            view.setObjectEnabled(genericViews[index].isEnabled());
            view.setObjectValid(genericViews[index].isValid());
            children.add(view);
        }

        // return children
        return children;
    }

    /**
     * Creates view children if any.
     *
     * @param view view node
     * @return children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createViewChildren(View view)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // get view ID
        GenericViewId viewId = view.getViewId();

        // add view columns
        children.add(new BasicViewColumns(getEnvironment(), getAdapter(), viewId));

        // add dependencies, if any
        if (getLowLevelService().supportsGetIncomingDependencies(GenericViewId.ID_TYPE)) {
            children.add(new BasicDependencies(getEnvironment(), getAdapter(), viewId));
        }

        // return children
        return children;
    }

    /**
     * Creates view columns children if any.
     *
     * @param columns view columns node.
     * @return view columns children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createViewColumnsChildren(ViewColumns columns)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // retrieve view columns
        GenericViewColumn[] viewColumns = getLowLevelService().getViewColumns(columns.getViewId());
        for (int index = 0; index < viewColumns.length; index++) {
            children.add(new BasicViewColumn(getEnvironment(), getAdapter(), viewColumns[index], false, false, false));
        }

        // return children
        return children;
    }

    /**
     * Creates materialized views children if any.
     *
     * @param views materialized views node
     * @return materialized views children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createMaterializedViewsChildren(MaterializedViews views)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // retrieve materialized views
        GenericMaterializedView[] genericMaterializedViews = getLowLevelService().getMaterializedViews(views.getCatalogId(), views.getSchemaId());
        for (int index = 0; index < genericMaterializedViews.length; index++) {
            BasicMaterializedView view = new BasicMaterializedView(getEnvironment(),
                                                                   getAdapter(),
                                                                   genericMaterializedViews[index]);
            view.setObjectEnabled(genericMaterializedViews[index].isEnabled());
            view.setObjectValid(genericMaterializedViews[index].isValid());
            children.add(view);
        }

        // return children
        return children;
    }

    /**
     * Creates materialized view children if any.
     *
     * @param view materialized view node
     * @return children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createMaterializedViewChildren(MaterializedView view)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // get materialized view ID
        GenericMaterializedViewId materializedViewId = view.getMaterializedViewId();

        // add view columns
        children.add(new BasicMaterializedViewColumns(getEnvironment(), getAdapter(), materializedViewId));

        // add dependencies, if any
        if (getLowLevelService().supportsGetIncomingDependencies(GenericMaterializedViewId.ID_TYPE)) {
            children.add(new BasicDependencies(getEnvironment(), getAdapter(), materializedViewId));
        }

        // return children
        return children;
    }

    /**
     * Creates materialized view columns children if any.
     *
     * @param columns materialized view columns node.
     * @return materialized view columns children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createMaterializedViewColumnsChildren(MaterializedViewColumns columns)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // retrieve materialized view columns
        GenericMaterializedViewColumn[] materializedViewColumns = getLowLevelService().getMaterializedViewColumns(columns.getMaterializedViewId());
        for (int index = 0; index < materializedViewColumns.length; index++) {
            children.add(new BasicMaterializedViewColumn(getEnvironment(), getAdapter(), materializedViewColumns[index], false, false, false));
        }

        // return children
        return children;
    }

    /**
     * Creates constraints children if any.
     *
     * @param constraints constraints node
     * @return constraints children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createConstraintsChildren(Constraints constraints)
    throws SQLException {
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // add primary key constraint if any
        children.addAll(createPrimaryKeyConstraintsChildren(constraints));

        // add foreign key constraints if any
        children.addAll(createForeignKeyConstraintsChildren(constraints));

        // add unique key constraints if any
        children.addAll(createUniqueKeyConstraintsChildren(constraints));

        // add check constraints if any
        children.addAll(createCheckConstraintsChildren(constraints));

        // add other constraints if any
        children.addAll(createOtherConstraintsChildren(constraints));

        // return children
        return children;
    }

    /**
     * Creates primary key constraints children if any. Note that a primary key
     * constraint is also an instance of constraint itself, so this method
     * should return at most one node containing a primary key constraint.
     *
     * @param constraints constraint node
     * @return primary key constraint children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createPrimaryKeyConstraintsChildren(Constraints constraints)
    throws SQLException {
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // add primary key constraint if any
        GenericPrimaryKeyConstraint pkConstraint = getLowLevelService().getPrimaryKeyConstraint(constraints.getDataSetId());
        if (pkConstraint != null) {
            BasicPrimaryKeyConstraint basicPkConstraint = new BasicPrimaryKeyConstraint(getEnvironment(),
                                                                                        getAdapter(),
                                                                                        pkConstraint);
            basicPkConstraint.setObjectEnabled(pkConstraint.isEnabled());
            basicPkConstraint.setObjectValid(pkConstraint.isValid());
            children.add(basicPkConstraint);
        }

        // return children
        return children;
    }

    /**
     * Creates foreign key constraints children if any.
     *
     * @param constraints constraints node
     * @return constraints children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createForeignKeyConstraintsChildren(Constraints constraints)
    throws SQLException {
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // add foreign key constraints if any
        GenericForeignKeyConstraint[] fkConstraints = getLowLevelService().getImportedKeyConstraints(constraints.getDataSetId());
        for (int index = 0; index < fkConstraints.length; index++) {
            BasicForeignKeyConstraint constraint = new BasicForeignKeyConstraint(getEnvironment(),
                                                                                 getAdapter(),
                                                                                 fkConstraints[index]);
            constraint.setObjectEnabled(fkConstraints[index].isEnabled());
            constraint.setObjectValid(fkConstraints[index].isValid());
            children.add(constraint);
        }

        // return children
        return children;
    }

    /**
     * Creates unique key constraints children if any.
     *
     * @param constraints constraints node
     * @return constraints children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createUniqueKeyConstraintsChildren(Constraints constraints)
    throws SQLException {
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // add unique key constraints if any
        GenericUniqueKeyConstraint[] ukConstraints = getLowLevelService().getUniqueKeyConstraints(constraints.getDataSetId());
        for (int index = 0; index < ukConstraints.length; index++) {
            BasicUniqueKeyConstraint constraint = new BasicUniqueKeyConstraint(getEnvironment(),
                                                                               getAdapter(),
                                                                               ukConstraints[index]);
            constraint.setObjectEnabled(ukConstraints[index].isEnabled());
            constraint.setObjectValid(ukConstraints[index].isValid());
            children.add(constraint);
        }

        // return children
        return children;
    }

    /**
     * Creates check constraints children if any.
     *
     * @param constraints constraints node
     * @return constraints children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createCheckConstraintsChildren(Constraints constraints)
    throws SQLException {
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // add check constraints if any
        GenericCheckConstraint[] cConstraints = getLowLevelService().getCheckConstraints(constraints.getDataSetId());
        for (int index = 0; index < cConstraints.length; index++) {
            BasicCheckConstraint constraint = new BasicCheckConstraint(getEnvironment(),
                                                                       getAdapter(),
                                                                       cConstraints[index]);
            constraint.setObjectEnabled(cConstraints[index].isEnabled());
            constraint.setObjectValid(cConstraints[index].isValid());
            children.add(constraint);
        }

        // return children
        return children;
    }

    /**
     * Creates other constraints children if any. Returns an empty list by default.
     *
     * @param constraints constraints node
     * @return constraints children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createOtherConstraintsChildren(Constraints constraints)
    throws SQLException {
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // return children
        return children;
    }

    /**
     * Creates constraint children if any.
     *
     * @param constraint constraint node
     * @return constraint children
     * @throws SQLException on error or unsupported constraint
     */
    protected DatabaseObjectNodeList createConstraintChildren(Constraint constraint)
    throws SQLException {
        if (constraint instanceof PrimaryKeyConstraint) {
            return createPrimaryKeyConstraintChildren((PrimaryKeyConstraint) constraint);
        }
        if (constraint instanceof ForeignKeyConstraint) {
            return createForeignKeyConstraintChildren((ForeignKeyConstraint) constraint);
        }
        if (constraint instanceof UniqueKeyConstraint) {
            return createUniqueKeyConstraintChildren((UniqueKeyConstraint) constraint);
        }
        if (constraint instanceof CheckConstraint) {
            return createCheckConstraintChildren((CheckConstraint) constraint);
        }
        if (constraint instanceof OtherConstraint) {
            return createOtherConstraintChildren((OtherConstraint) constraint);
        }

        // create exception message
        StringBuffer buffer = new StringBuffer();
        buffer.append("unsupported constraint ");
        buffer.append((constraint == null) ? "null" : constraint.getClass().getName());

        // throw exception
        throw new SQLException(buffer.toString());
    }

    /**
     * Creates an primary key constraint children if any.
     *
     * @param constraint primary key constraint node
     * @return constraint children
     * @throws IllegalArgumentException if a column ID type is not supported
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createPrimaryKeyConstraintChildren(PrimaryKeyConstraint constraint)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // for each column
        GenericDataSetColumnId[] columnIds = constraint.getPrimaryKeyConstraint().getDataSetColumnIds();
        for (int index = 0; index < columnIds.length; index++) {
            GenericDataSetColumnId columnId = columnIds[index];
            if (GenericTableColumnId.ID_TYPE.equals(columnId.getIdType())) {
                children.add(new BasicTableColumn(getEnvironment(), getAdapter(), (GenericTableColumnId) columnId, true, false, false));
            } else if (GenericViewColumnId.ID_TYPE.equals(columnId.getIdType())) {
                children.add(new BasicViewColumn(getEnvironment(), getAdapter(), (GenericViewColumnId) columnId, true, false, false));
            } else {
                // create exception message
                StringBuffer buffer = new StringBuffer();
                buffer.append("column ID type ");
                buffer.append(columnId);
                buffer.append(" not supported");

                // throw exception
                throw new IllegalArgumentException(buffer.toString());
            }
        }

        // return children
        return children;
    }

    /**
     * Creates an foreign key constraint children if any.
     *
     * @param constraint foreign key constraint node
     * @return constraint children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createForeignKeyConstraintChildren(ForeignKeyConstraint constraint)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // for each column join
        GenericDataSetColumnJoin[] columnJoins = constraint.getForeignKeyConstraint().getColumnJoins();
        for (int index = 0; index < columnJoins.length; index++) {
            GenericDataSetColumnJoin columnJoin = columnJoins[index];
            children.add(new BasicDataSetColumnJoin(getEnvironment(), getAdapter(), columnJoin));
        }

        // return children
        return children;
    }

    /**
     * Creates an unique key constraint children if any.
     *
     * @param constraint unique key constraint node
     * @return constraint children
     * @throws IllegalArgumentException if a column ID type is not supported
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createUniqueKeyConstraintChildren(UniqueKeyConstraint constraint)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // for each column
        GenericDataSetColumnId[] columnIds = constraint.getUniqueKeyConstraint().getDataSetColumnIds();
        for (int index = 0; index < columnIds.length; index++) {
            GenericDataSetColumnId columnId = columnIds[index];
            if (GenericTableColumnId.ID_TYPE.equals(columnId.getIdType())) {
                children.add(new BasicTableColumn(getEnvironment(), getAdapter(), (GenericTableColumnId) columnId, false, false, true));
            } else if (GenericViewColumnId.ID_TYPE.equals(columnId.getIdType())) {
                children.add(new BasicViewColumn(getEnvironment(), getAdapter(), (GenericViewColumnId) columnId, false, false, true));
            } else {
                // create exception message
                StringBuffer buffer = new StringBuffer();
                buffer.append("column ID type ");
                buffer.append(columnId);
                buffer.append(" not supported");

                // throw exception
                throw new IllegalArgumentException(buffer.toString());
            }
        }

        // return children
        return children;
    }

    /**
     * Creates an check constraint children if any.
     *
     * @param constraint check constraint node
     * @return constraint children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createCheckConstraintChildren(CheckConstraint constraint)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // return children
        return children;
    }

    /**
     * Creates an other constraint children if any.
     *
     * @param constraint other constraint node
     * @return constraint children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createOtherConstraintChildren(OtherConstraint constraint)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // return children
        return children;
    }

    /**
     * Creates exported keys children if any.
     *
     * @param keys exported keys node
     * @return exported keys children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createExportedKeysChildren(ExportedKeys keys)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // retrieve and add exported keys
        GenericForeignKeyConstraint[] genericForeignKeys = getLowLevelService().getExportedKeyConstraints(keys.getTableId());
        for (int index = 0; index < genericForeignKeys.length; index++) {
            GenericDataSetId dataSetId = genericForeignKeys[index].getForeignKeyDataSetId();
            if (GenericTableId.ID_TYPE.equals(dataSetId.getIdType())) {
                BasicTable table = new BasicTable(getEnvironment(),
                                                  getAdapter(),
                                                  (GenericTableId) dataSetId);
                table.setObjectLeaf(true);
                children.add(table);
            } else if (GenericViewId.ID_TYPE.equals(dataSetId.getIdType())) {
                BasicView view = new BasicView(getEnvironment(),
                                               getAdapter(),
                                               (GenericViewId) dataSetId);
                view.setObjectLeaf(true);
                children.add(view);
            }
        }

        // return children
        return children;
    }

    /**
     * Creates indexes children if any.
     *
     * @param indexes data set indexes node
     * @return indexes children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createIndexesChildren(DataSetIndexes indexes)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // retrieve indexes
        GenericIndex[] genericIndexes = getLowLevelService().getDataSetIndexes(indexes.getDataSetId());
        for (int index = 0; index < genericIndexes.length; index++) {
            // add index
            GenericIndex genericIndex = genericIndexes[index];
            BasicIndex basicIndex = new BasicIndex(getEnvironment(), getAdapter(), genericIndex);
            basicIndex.setObjectValid(genericIndex.isValid());
            children.add(basicIndex);
        }

        // return children
        return children;
    }

    /**
     * Creates all indexes children if any.
     *
     * @param indexes indexes node
     * @return indexes children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createAllIndexesChildren(AllIndexes indexes)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // retrieve all indexes
        GenericIndex[] genericIndexes = getLowLevelService().getAllIndexes(indexes.getCatalogId(), indexes.getSchemaId());
        for (int index = 0; index < genericIndexes.length; index++) {
            // add index
            GenericIndex genericIndex = genericIndexes[index];
            BasicIndex basicIndex = new BasicIndex(getEnvironment(), getAdapter(), genericIndex);
            basicIndex.setObjectValid(genericIndex.isValid());
            children.add(basicIndex);
        }

        // return children
        return children;
    }

    /**
     * Creates an index children if any.
     *
     * @param index index
     * @return index children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createIndexChildren(Index index)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // get index
        GenericIndex genericIndex;
        if (index.getIndex() != null) {
            // get index
            genericIndex = index.getIndex();
        } else {
            // get index if available
            genericIndex = getLowLevelService().getDataSetIndex(index.getDataSetId(), index.getIndexId());
        }

        // add index columns if found
        if (genericIndex != null) {
            GenericIndexColumn[] indexColumns = genericIndex.getIndexColumns();
            for (int index2 = 0; index2 < indexColumns.length; index2++) {
                GenericIndexColumn indexColumn = indexColumns[index2];
                children.add(new BasicIndexColumn(getEnvironment(), getAdapter(), indexColumn));
            }
        }

        // return children
        return children;
    }

    /**
     * Creates procedures children if any.
     *
     * @param procedures procedures node
     * @return procedures children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createProceduresChildren(Procedures procedures)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // get procedures
        GenericProcedure[] genericProcedures = getLowLevelService().getProcedures(procedures.getCatalogId(), procedures.getSchemaId());
        for (int index = 0; index < genericProcedures.length; index++) {
            GenericProcedure genericProcedure = genericProcedures[index];
            BasicProcedure basicProcedure = new BasicProcedure(getEnvironment(), getAdapter(), genericProcedure.getProcedureId());
            basicProcedure.setObjectValid(genericProcedure.isValid());
            children.add(basicProcedure);
        }

        // return children
        return children;
    }

    /**
     * Creates procedure children if any.
     *
     * @param procedure procedure node
     * @return children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createProcedureChildren(Procedure procedure)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // get procedure ID
        GenericProcedureId procedureId = procedure.getProcedureId();

        // add signature
        children.add(new BasicRoutineSignature(getEnvironment(), getAdapter(), procedureId));

        // add dependencies
        if (getLowLevelService().supportsGetIncomingDependencies(GenericProcedureId.ID_TYPE)) {
            children.add(new BasicDependencies(getEnvironment(), getAdapter(), procedureId));
        }

        // return children
        return children;
    }

    /**
     * Creates functions children if any.
     *
     * @param functions functions node
     * @return functions children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createFunctionsChildren(Functions functions)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // get functions
        GenericFunction[] genericFunctions = getLowLevelService().getFunctions(functions.getCatalogId(), functions.getSchemaId());
        for (int index = 0; index < genericFunctions.length; index++) {
            GenericFunction genericFunction = genericFunctions[index];
            BasicFunction basicFunction = new BasicFunction(getEnvironment(), getAdapter(), genericFunction.getFunctionId());
            basicFunction.setObjectValid(genericFunction.isValid());
            children.add(basicFunction);
        }

        // return children
        return children;
    }

    /**
     * Creates function children if any.
     *
     * @param function function node
     * @return children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createFunctionChildren(Function function)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // get function ID
        GenericFunctionId procedureId = function.getFunctionId();

        // add signature
        children.add(new BasicRoutineSignature(getEnvironment(), getAdapter(), procedureId));

        // add dependencies
        if (getLowLevelService().supportsGetIncomingDependencies(GenericFunctionId.ID_TYPE)) {
            children.add(new BasicDependencies(getEnvironment(), getAdapter(), procedureId));
        }

        // return children
        return children;
    }

    /**
     * Creates routine signature children if any.
     *
     * @param signature routine signature node
     * @return children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createRoutineSignatureChildren(RoutineSignature signature)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // retrieve signature
        GenericRoutineSignature routineSignature = getLowLevelService().getRoutineSignature(signature.getRoutineId());

        // add return data type
        if (routineSignature.getReturnDataType() != null) {
            children.add(new BasicRoutineReturnDataType(getEnvironment(),
                                                        getAdapter(),
                                                        routineSignature.getReturnDataType()));
        }

        // add parameters
        GenericRoutineParameter[] parameters = routineSignature.getRoutineParameters();
        for (int index = 0; index < parameters.length; index++) {
            children.add(new BasicRoutineParameter(getEnvironment(),
                                                   getAdapter(),
                                                   parameters[index]));
        }

        // return children
        return children;
    }

    /**
     * Creates user children if any.
     *
     * @param users users node
     * @return user children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createUsersChildren(Users users)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // retrieve default user
        GenericUserId defaultUserId = getLowLevelService().getDefaultUser();

        // retrieve users
        GenericUser[] genericUsers = getLowLevelService().getUsers();
        for (int index = 0; index < genericUsers.length; index++) {
            GenericUser genericUser = genericUsers[index];
            BasicUser basicUser = new BasicUser(getEnvironment(), getAdapter(), genericUser, genericUser.getUserId().equals(defaultUserId));
            basicUser.setObjectEnabled(genericUser.isEnabled());
            children.add(basicUser);
        }

        // return children
        return children;
    }

    /**
     * Creates an user children if any.
     *
     * @param user user node
     * @return children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createUserChildren(User user)
    throws SQLException {
        // throw exception
        throw new UnsupportedOperationException("database object type not implemented");
    }

    /**
     * Creates an user group children if any.
     *
     * @param group user group node
     * @return children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createUserGroupChildren(UserGroup group)
    throws SQLException {
        // throw exception
        throw new UnsupportedOperationException("database object type not implemented");
    }

    /**
     * Creates an user group members children if any.
     *
     * @param members user group members node
     * @return children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createUserGroupMembersChildren(UserGroupMembers members)
    throws SQLException {
        // throw exception
        throw new UnsupportedOperationException("database object type not implemented");
    }

    /**
     * Create roles children if any.
     *
     * @param roles roles
     * @return roles children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createRolesChildren(Roles roles)
    throws SQLException {
        // throw exception
        throw new UnsupportedOperationException("database object type not implemented");
    }

    /**
     * Create a role children if any.
     *
     * @param role role
     * @return role children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createRoleChildren(Role role)
    throws SQLException {
        // throw exception
        throw new UnsupportedOperationException("database object type not implemented");
    }

    /**
     * Create granted roles children if any.
     *
     * @param roles granted roles
     * @return granted roles children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createGrantedRolesChildren(GrantedRoles roles)
    throws SQLException {
        // throw exception
        throw new UnsupportedOperationException("database object type not implemented");
    }

    /**
     * Create user roles children if any.
     *
     * @param roles user roles
     * @return user roles children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createUserRolesChildren(UserRoles roles)
    throws SQLException {
        // throw exception
        throw new UnsupportedOperationException("database object type not implemented");
    }

    /**
     * Create privileges children if any.
     *
     * @param privileges privilege
     * @return privileges children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createPrivilegesChildren(Privileges privileges)
    throws SQLException {
        // throw exception
        throw new UnsupportedOperationException("database object type not implemented");
    }

    /**
     * Create privilege children if any.
     *
     * @param privilege privilege
     * @return privilege children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createPrivilegeChildren(Privilege privilege)
    throws SQLException {
        // throw exception
        throw new UnsupportedOperationException("database object type not implemented");
    }

    /**
     * Create role privileges children if any.
     *
     * @param roles role privileges
     * @return role privileges children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createRolePrivilegesChildren(RolePrivileges roles)
    throws SQLException {
        // throw exception
        throw new UnsupportedOperationException("database object type not implemented");
    }

    /**
     * Create user system privileges children if any.
     *
     * @param grants user system privileges
     * @return user system privileges children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createUserSystemPrivilegesChildren(UserSystemPrivileges grants)
    throws SQLException {
        // throw exception
        throw new UnsupportedOperationException("database object type not implemented");
    }

    /**
     * Create user object privileges children if any.
     *
     * @param grants user object privileges
     * @return user object privileges children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createUserObjectPrivilegesChildren(UserObjectPrivileges grants)
    throws SQLException {
        // throw exception
        throw new UnsupportedOperationException("database object type not implemented");
    }

    /**
     * Create libraries children if any.
     *
     * @param libraries libraries
     * @return libraries children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createLibrariesChildren(Libraries libraries)
    throws SQLException {
        // throw exception
        throw new UnsupportedOperationException("database object type not implemented");
    }

    /**
     * Create sequences children if any.
     *
     * @param sequences sequences
     * @return sequences children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createSequencesChildren(Sequences sequences)
    throws SQLException {
        // throw exception
        throw new UnsupportedOperationException("database object type not implemented");
    }

    /**
     * Create a sequence children if any.
     *
     * @param sequence sequence
     * @return sequence children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createSequenceChildren(Sequence sequence)
    throws SQLException {
        // throw exception
        throw new UnsupportedOperationException("database object type not implemented");
    }

    /**
     * Create tablespaces children if any.
     *
     * @param tablespaces tablespaces
     * @return tablespaces children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createTablespacesChildren(Tablespaces tablespaces)
    throws SQLException {
        // throw exception
        throw new UnsupportedOperationException("database object type not implemented");
    }

    /**
     * Create a tablespace children if any.
     *
     * @param tablespace tablespace
     * @return tablespace children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createTablespaceChildren(Tablespace tablespace)
    throws SQLException {
        // throw exception
        throw new UnsupportedOperationException("database object type not implemented");
    }

    /**
     * Create tablespace data files children if any.
     *
     * @param files tablespace data files
     * @return tablespace data files children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createTablespaceDataFilesChildren(TablespaceDataFiles files)
    throws SQLException {
        // throw exception
        throw new UnsupportedOperationException("database object type not implemented");
    }

    /**
     * Create a tablespace data file children if any.
     *
     * @param file tablespace data file
     * @return tablespace data file children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createTablespaceDataFileChildren(TablespaceDataFile file)
    throws SQLException {
        // throw exception
        throw new UnsupportedOperationException("database object type not implemented");
    }

    /**
     * Create tablespace usages children if any.
     *
     * @param usages tablespace usages
     * @return tablespace usages children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createTablespaceUsagesChildren(TablespaceUsages usages)
    throws SQLException {
        // throw exception
        throw new UnsupportedOperationException("database object type not implemented");
    }

    /**
     * Creates all triggers children if any.
     *
     * @param triggers triggers node
     * @return triggers children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createAllTriggersChildren(AllTriggers triggers)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // retrieve all triggers
        GenericTrigger[] genericTriggers = getLowLevelService().getAllTriggers(triggers.getCatalogId(), triggers.getSchemaId());
        for (int index = 0; index < genericTriggers.length; index++) {
            BasicTrigger basicTrigger = new BasicTrigger(getEnvironment(), getAdapter(), genericTriggers[index].getTriggerId());
            basicTrigger.setObjectEnabled(genericTriggers[index].isEnabled());
            basicTrigger.setObjectValid(genericTriggers[index].isValid());
            children.add(basicTrigger);
        }

        // return children
        return children;
    }

    /**
     * Creates data set triggers children if any.
     *
     * @param triggers triggers node
     * @return triggers children
     * @throws IllegalArgumentException if the data set ID type is not supported
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createDataSetTriggersChildren(DataSetTriggers triggers)
    throws SQLException {
        DatabaseObjectNodeList children;

        // get data set ID
        GenericDataSetId dataSetId = triggers.getDataSetId();

        // create children
        if (GenericTableId.ID_TYPE.equals(dataSetId.getIdType())) {
            children = new DatabaseObjectNodeList();
            GenericTrigger[] genericTriggers = getLowLevelService().getTableTriggers((GenericTableId) dataSetId);
            for (int index = 0; index < genericTriggers.length; index++) {
                BasicTrigger basicTrigger = new BasicTrigger(getEnvironment(), getAdapter(), genericTriggers[index].getTriggerId());
                basicTrigger.setObjectEnabled(genericTriggers[index].isEnabled());
                basicTrigger.setObjectValid(genericTriggers[index].isValid());
                children.add(basicTrigger);
            }
        } else {
            // create exception message
            StringBuffer buffer = new StringBuffer();
            buffer.append("unsupported data set ID type ");
            buffer.append(dataSetId);

            // throw exception
            throw new IllegalArgumentException(buffer.toString());
        }

        // return children
        return children;
    }

    /**
     * Create a trigger children if any.
     *
     * @param trigger trigger
     * @return trigger children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createTriggerChildren(Trigger trigger)
    throws SQLException {
        // throw exception
        throw new UnsupportedOperationException("database object type not implemented");
    }

    /**
     * Create dependencies children if any.
     *
     * @param dependencies dependencies
     * @return dependencies children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createDependenciesChildren(Dependencies dependencies)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // retrieve dependency IDs
        GenericId[] genericIds = getLowLevelService().getIncomingDependencies(dependencies.getId());
        for (int index = 0; index < genericIds.length; index++) {
            GenericId genericId = genericIds[index];
            if (genericId instanceof GenericFunctionId) {
                children.add(new BasicFunction(getEnvironment(), getAdapter(), (GenericFunctionId) genericId));
            } else if (genericId instanceof GenericMaterializedViewId) {
                children.add(new BasicMaterializedView(getEnvironment(), getAdapter(), (GenericMaterializedViewId) genericId));
            } else if (genericId instanceof GenericProcedureId) {
                children.add(new BasicProcedure(getEnvironment(), getAdapter(), (GenericProcedureId) genericId));
            } else if ((Object) genericId instanceof GenericSynonymId) {
                GenericSynonym synonym = new GenericSynonym((GenericSynonymId) (Object) genericId, null);
                children.add(new BasicSynonym(getEnvironment(), getAdapter(), synonym));
            } else if (genericId instanceof GenericTableId) {
                children.add(new BasicTable(getEnvironment(), getAdapter(), (GenericTableId) genericId));
            } else if (genericId instanceof GenericViewId) {
                children.add(new BasicView(getEnvironment(), getAdapter(), (GenericViewId) genericId));
            }
        }

        // return children
        return children;
    }

    /**
     * Create synonyms children if any.
     *
     * @param synonyms synonyms
     * @return synonyms children
     * @throws SQLException on error
     */
    protected DatabaseObjectNodeList createSynonymsChildren(Synonyms synonyms)
    throws SQLException {
        // create children
        DatabaseObjectNodeList children = new DatabaseObjectNodeList();

        // retrieve synonyms
        GenericSynonym[] genericSynonyms = getLowLevelService().getSynonyms(synonyms.getCatalogId(), synonyms.getSchemaId());
        for (int index = 0; index < genericSynonyms.length; index++) {
            children.add(new BasicSynonym(getEnvironment(), getAdapter(), genericSynonyms[index]));
        }

        // return children
        return children;
    }

    /**
     * Compiles the specified SQL using the specified connection.
     *
     * @param connection JDBC connection
     * @param sql SQL to execute
     * @throws SQLException on SQL error
     * @throws CompileException on compile error
     */
    public void compile(Connection connection, String sql)
    throws SQLException, CompileException {
        SQLException error = null;

        // compile SQL
        try {
            // create statement on specified connection
            Statement statement = connection.createStatement();
            try {
                // turn off escape processing
                statement.setEscapeProcessing(false);

                // compile the database object
                System.out.println(getClass().getName() + ".compile()");
                statement.execute(sql);
            } finally {
                // close statement
                statement.close();
                statement = null;
            }
        } catch (SQLException exception) {
            // print stack trace
            exception.printStackTrace();

            // store error to check database compiler error(s)
            error = exception;
        } catch (Exception exception) {
            // throw new exception
            throw new CompileException(exception);
        }

        // check compile errors
        checkErrors(connection, sql, error);
    }

    /**
     * Checks database compiler errors.
     *
     * @param connection JDBC connection
     * @param sql compilation SQL
     * @param error SQLException error, can be <code>null</code>
     * @throws SQLException on operation error
     * @throws CompileException on compile error
     */
    public void checkErrors(Connection connection, String sql, SQLException error)
    throws SQLException, CompileException {
        // check compile error if any
        if (error != null) {
            // throw exception
            throw error;
        }
    }
}
