/*
 * Opens a view for editing. alter() asks the view's adapter DDL factory for the view's DDL and
 * puts the first entry into a new stored-program SQL editor, which is opened for the view's object
 * identifier.
 */
package com.prirodor.sqldeveloper.msaccessprovider.adapter.command;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.object.View;

import java.sql.SQLException;
import java.util.List;

public class AccessAlterViewSupport
{
	private final Environment environment;
	private final View view;
	
	public AccessAlterViewSupport( Environment environment, View view )
		throws SQLException
	{
		this.environment = environment;
		this.view = view;
	}

	public View getView()
	{
		return this.view;
	}
	
	/**
		Opens the DDL of the view in a stored program SQL editor.
		
		@return always <code>true</code>.
	*/
	public boolean alter()
		throws SQLException
	{				
		List ddls = this.getView().getAdapter().getDDLFactory().createDDL( this.getView(), 0 );
		if( ddls.size() > 1 )
			System.err.println( this.getClass().getName() + " - warning: DDL list size > 1" );

		// An empty list makes get(0) throw IndexOutOfBoundsException. With several entries, only
		// the first reaches the editor after the warning is printed.
		String ddl = (String)ddls.get( 0 );

		environment.getIdeContext().createStoredProgramSqlEditor(
				this.getView().getAdapter(), this.getView().getObjectIdentifier() ).getEditorPane().setText( ddl );		

		return true;
	}
}
