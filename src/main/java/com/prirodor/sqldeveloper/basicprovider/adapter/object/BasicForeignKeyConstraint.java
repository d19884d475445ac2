/*
 * Builds the display object for a foreign key constraint, with a label that names the constraint
 * and the data set it refers to. The label is computed once in the constructor and `toString`
 * returns it. When the referencing and referenced data sets share catalog and schema, the plain
 * data set name is used. Otherwise the adapter's low-level service is asked for a full identifier.
 * If that lookup throws `SQLException`, the label falls back to the plain name.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.ForeignKeyConstraint;
import com.prirodor.sqldeveloper.base.generic.GenericDataSetId;
import com.prirodor.sqldeveloper.base.generic.GenericForeignKeyConstraint;

import java.sql.SQLException;

public class BasicForeignKeyConstraint extends BasicConstraint implements ForeignKeyConstraint {

    private final String _representation;

    public BasicForeignKeyConstraint(
            final Environment environment,
            final Adapter adapter,
            final GenericForeignKeyConstraint foreignKeyConstraint) {

        super(environment, adapter, "foreignKeyConstraint", "foreignKeyConstraint", foreignKeyConstraint);
        // The leaf flag is set to false here, after the superclass constructor has run, so this
        // constraint is not treated as a leaf object.
        setObjectLeaf(false);
        
        final GenericDataSetId primaryKeyDataSetId = foreignKeyConstraint.getPrimaryKeyDataSetId();
        String primaryKeyDataSetString;
        // Same catalog and schema: the plain name suffices, otherwise use the qualified identifier
        if (foreignKeyConstraint.getForeignKeyDataSetId().equalsCatalogSchemaId(primaryKeyDataSetId)) {
            primaryKeyDataSetString = primaryKeyDataSetId.getDataSetName();
        } else {
            try {
                primaryKeyDataSetString = getAdapter().getLowLevelService().getIdentifier(primaryKeyDataSetId);
            } catch (SQLException sqlException) {
                primaryKeyDataSetString = primaryKeyDataSetId.getDataSetName();
            }
        }
        // Example: constraint FK_ORDER_CUST referring to CUSTOMER in the same schema gives
        // "FK_ORDER_CUST (foreign key) to CUSTOMER".
        _representation = new StringBuffer().
                append(foreignKeyConstraint.getConstraintId().getConstraintName()).
                append(" (foreign key) to ").
                append(primaryKeyDataSetString).
                toString();
    }
    
    /**
     * The cast relies on `_constraint` holding the `GenericForeignKeyConstraint` this class's only
     * constructor handed to the superclass.
     */
    public GenericForeignKeyConstraint getForeignKeyConstraint() {
        return (GenericForeignKeyConstraint)_constraint;
    }
    
    public String toString() {
        return _representation;
    }
}
