/*
 * Represents one column of a materialized view. It can be built from the column id alone or from
 * the full column. Both public constructors pass three boolean flags through a private constructor
 * to `BasicDataSetColumn`. The typed getters narrow the stored id and column back to their
 * materialized-view types.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.MaterializedViewColumn;
import com.prirodor.sqldeveloper.base.generic.GenericMaterializedViewColumn;
import com.prirodor.sqldeveloper.base.generic.GenericMaterializedViewColumnId;

public class BasicMaterializedViewColumn extends BasicDataSetColumn implements MaterializedViewColumn {

    public BasicMaterializedViewColumn(
            final Environment environment,
            final Adapter adapter,
            final GenericMaterializedViewColumnId dataSetColumnId,
            final boolean required,
            final boolean partOfReferenceConstraintConstraint,
            final boolean partOfSecondaryReferenceConstraintConstraint) {

        // The id-only path passes null as the column, so `getMaterializedViewColumn` returns null
        // for objects built this way.
        this(environment, adapter, dataSetColumnId, null, required, partOfReferenceConstraintConstraint, partOfSecondaryReferenceConstraintConstraint);
    }
    
    public BasicMaterializedViewColumn(
            final Environment environment,
            final Adapter adapter,
            final GenericMaterializedViewColumn dataSetColumn,
            final boolean required,
            final boolean partOfReferenceConstraintConstraint,
            final boolean partOfSecondaryReferenceConstraintConstraint) {

        // The id is taken from the column itself, so the id and the column always match on this
        // path.
        this(environment, adapter, dataSetColumn.getMaterializedViewColumnId(), dataSetColumn, required, partOfReferenceConstraintConstraint, partOfSecondaryReferenceConstraintConstraint);
    }
    
    private BasicMaterializedViewColumn(
            final Environment environment,
            final Adapter adapter,
            final GenericMaterializedViewColumnId dataSetColumnId,
            final GenericMaterializedViewColumn dataSetColumn,
            final boolean required,
            final boolean partOfReferenceConstraintConstraint,
            final boolean partOfSecondaryReferenceConstraintConstraint) {

        // The flags reach the superclass in the same order they were received: required, then the
        // two constraint flags.
        super(environment, adapter, dataSetColumnId, dataSetColumn, required, partOfReferenceConstraintConstraint, partOfSecondaryReferenceConstraintConstraint);
    }
    
    public GenericMaterializedViewColumnId getMaterializedViewColumnId() {
        // The cast relies on `getDataSetColumnId` returning the `GenericMaterializedViewColumnId`
        // given at construction.
        return (GenericMaterializedViewColumnId)getDataSetColumnId();
    }
    
    public GenericMaterializedViewColumn getMaterializedViewColumn() {
        // This may return null when the object was built from an id only.
        return (GenericMaterializedViewColumn)getDataSetColumn();
    }
}
