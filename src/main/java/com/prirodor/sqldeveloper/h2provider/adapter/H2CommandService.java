/*
 * Serves as the command service for H2 adapters; it adds nothing and passes the environment and
 * adapter straight to BasicCommandService.
 */
package com.prirodor.sqldeveloper.h2provider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicCommandService;

import java.sql.SQLException;

public class H2CommandService extends BasicCommandService {

    public H2CommandService(Environment environment,
                                  Adapter adapter)
            throws SQLException {
        super(environment, adapter);
    }

}
