/*
 * Wraps a procedure identifier as a routine object, passing "procedure" for both type strings to
 * `BasicRoutine` and returning the id under its procedure-specific type.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.generic.GenericProcedureId;

public class BasicProcedure extends BasicRoutine implements Procedure {

    public BasicProcedure(final Environment environment, final Adapter adapter, final GenericProcedureId procedureId) {
        super(environment, adapter, "procedure", "procedure", procedureId);
    }
    
    /**
     * The cast relies on `getRoutineId` returning the `GenericProcedureId` given to the only
     * constructor.
     */
    public GenericProcedureId getProcedureId() {
        return (GenericProcedureId)getRoutineId();
    }
}
