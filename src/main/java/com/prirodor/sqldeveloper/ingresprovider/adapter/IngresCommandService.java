/*
 * Gives this provider its own command service type, which adds no behaviour: the constructor only
 * forwards the environment and adapter to the basic command service.
 */
package com.prirodor.sqldeveloper.ingresprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicCommandService;

import java.sql.SQLException;

public class IngresCommandService extends BasicCommandService
{

    public IngresCommandService(Environment environment, Adapter adapter)
        throws SQLException
    {
        super(environment, adapter);
    }
}
