/*
 * Routes object commands for this database. create opens an editor holding a stored-program
 * template, supportsAlter and alter hand procedures, functions, views and triggers to provider
 * alter helpers, and drop picks a drop helper by object type. Every other case falls back to the
 * basic command service. Alter support is refused whenever the adapter metadata reports read-only.
 */
package com.prirodor.sqldeveloper.sybaseasaprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.DatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.object.Function;
import com.prirodor.sqldeveloper.base.adapter.object.Functions;
import com.prirodor.sqldeveloper.base.adapter.object.Procedure;
import com.prirodor.sqldeveloper.base.adapter.object.Procedures;
import com.prirodor.sqldeveloper.base.adapter.object.Table;
import com.prirodor.sqldeveloper.base.adapter.object.Trigger;
import com.prirodor.sqldeveloper.base.adapter.object.View;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicCommandService;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropProcedureSupport;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropTableSupport;
import com.prirodor.sqldeveloper.basicprovider.adapter.command.BasicDropViewSupport;
import com.prirodor.sqldeveloper.sybaseasaprovider.adapter.command.AsaAlterFunctionSupport;
import com.prirodor.sqldeveloper.sybaseasaprovider.adapter.command.AsaAlterProcedureSupport;
import com.prirodor.sqldeveloper.sybaseasaprovider.adapter.command.AsaAlterTriggerSupport;
import com.prirodor.sqldeveloper.sybaseasaprovider.adapter.command.AsaAlterViewSupport;
import com.prirodor.sqldeveloper.sybaseasaprovider.adapter.command.AsaDropFunctionSupport;

import java.sql.SQLException;

public class AsaCommandService extends BasicCommandService {
    
    public AsaCommandService(Environment env, Adapter adapter) throws SQLException {
        super(env, adapter);
    }
    
    /**
     * Only the Procedures and Functions container types are handled here; the container's schema
     * id, a null catalog and the placeholder name procedure_name form the qualified name put into
     * the template.
     */
    public boolean create(DatabaseObject dbo) throws SQLException {
        if (dbo instanceof Procedures) {
            Procedures procedures = (Procedures) dbo;
            // Returning true only reports that the editor was opened with the template; no SQL is
            // run against the database here.
            openStoredProgramSQLEditor(new StringBuffer()
                    .append("CREATE PROCEDURE ")
                    .append(getAdapterMetaData().getObjectIdentifier(null, procedures.getSchemaId(), "procedure_name"))
                    .append("\n")
                    .append("(\n")
                    .append("\tIN param_name1 type_name, ...\n")
                    .append(")\n")
                    .append("BEGIN\n")
                    .append("\tINSERT INTO ...\n")
                    .append("\tUPDATE ...\n")
                    .append("\tDELETE ...\n")
                    .append("END\n")
                    .toString(), "Create Procedure");
            return true;
        } else if (dbo instanceof Functions) {
            Functions functions = (Functions) dbo;
            // The function template is also a CREATE PROCEDURE, set apart by its RESULT clause
            // listing returned columns and a SELECT body; only the editor title says Function.
            openStoredProgramSQLEditor(new StringBuffer()
                    .append("CREATE PROCEDURE ")
                    .append(getAdapterMetaData().getObjectIdentifier(null, functions.getSchemaId(), "procedure_name"))
                    .append("\n")
                    .append("(\n")
                    .append("\tIN param_name1 type_name, ...\n")
                    .append(")\n")
                    .append("RESULT(column type_name, ...)\n")
                    .append("BEGIN\n")
                    .append("\tSELECT ...\n")
                    .append("END\n")
                    .toString(), "Create Function");
            return true;
        }
        return super.create(dbo);
    }
    
    public boolean supportsAlter(DatabaseObject dbo) throws SQLException {
        
        // The read-only check comes first, so it overrides the type list below: on a read-only
        // connection even a View returns false.
        if (getAdapter().getAdapterMetaData().isReadOnly())
            return false;
        
        if ((dbo instanceof Function)
                || (dbo instanceof Procedure)
                || (dbo instanceof View)
                || (dbo instanceof Trigger)
                )
            return true;
        
        return super.supportsAlter(dbo);
    }
    
    public boolean alter(DatabaseObject dbo) throws SQLException {
        
        // Each helper is built fresh for this call from the environment and the cast object, and
        // its result is returned directly; this method does not repeat the read-only check made in
        // supportsAlter. Procedure is tested before Function, so an object matching both gets the
        // procedure helper.
        if (dbo instanceof Procedure)
            return new AsaAlterProcedureSupport(getEnvironment(), (Procedure) dbo).alter();
        else if (dbo instanceof Function)
            return new AsaAlterFunctionSupport(getEnvironment(), (Function) dbo).alter();
        else if (dbo instanceof View)
            return new AsaAlterViewSupport(getEnvironment(), (View) dbo).alter();
        else if (dbo instanceof Trigger)
            return new AsaAlterTriggerSupport(getEnvironment(), (Trigger) dbo).alter();
        
        return super.alter(dbo);
    }
    
    public boolean drop(DatabaseObject dbo) throws SQLException {
        
        // Tables, views and procedures use the basic drop helpers with fixed flag sets, while
        // functions use the provider's own drop helper. As in alter, Procedure is tested before
        // Function.
        if ((Object) dbo instanceof Table)
            return new BasicDropTableSupport(getEnvironment(), (Table) (Object) dbo, true, true, false, false).drop();
        else if (dbo instanceof View)
            return new BasicDropViewSupport(getEnvironment(), (View) dbo, false, false).drop();
        else if (dbo instanceof Procedure)
            return new BasicDropProcedureSupport(getEnvironment(), (Procedure) dbo, true, true, false, false).drop();
        else if (dbo instanceof Function)
            return new AsaDropFunctionSupport(getEnvironment(), (Function) dbo).drop();
        else
            return super.drop(dbo);
    }
    
}
