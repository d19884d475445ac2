/*
 * Supplies the statement used to drop a function, as a DROP PROCEDURE command naming the
 * function's identifier, and passes fixed flags to the basic drop support it extends.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.LowLevelService;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropFunctionSupport;

import java.sql.SQLException;

/**
 * Supports 'drop function' commands.
 */
public class AsaDropFunctionSupport extends BasicDropFunctionSupport {
    public AsaDropFunctionSupport(Environment environment, Function function) throws SQLException {
        super(environment, function, true, true, false, false);
    }

    /**
     * Both parameters are ignored, so the command never carries a cascade or if-exists clause. The
     * identifier text comes from the adapter's low-level service.
     */
    protected String getDropCommand(boolean cascade, boolean ifExists) throws SQLException {
        LowLevelService lowLevelService = getFunction().getAdapter().getLowLevelService();
        return "DROP PROCEDURE " + lowLevelService.getIdentifier(getFunction().getFunctionId());
    }
}
