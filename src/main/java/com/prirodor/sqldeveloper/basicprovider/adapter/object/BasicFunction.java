/*
 * Wraps a function identifier as a routine object, passing "function" for both type strings to
 * `BasicRoutine` and returning the id under its function-specific type.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.generic.GenericFunctionId;

public class BasicFunction extends BasicRoutine implements Function {

    public BasicFunction(final Environment environment, final Adapter adapter, final GenericFunctionId functionId) {
        super(environment, adapter, "function", "function", functionId);
    }
    
    /**
     * The cast relies on `getRoutineId` returning the `GenericFunctionId` that the only
     * constructor passed to the superclass.
     */
    public GenericFunctionId getFunctionId() {
        return (GenericFunctionId)getRoutineId();
    }
}
