/*
 * Represents one named sequence as a database object registered under the "sequence" type. Its
 * name doubles as its identifier, and its text form adds the numeric id: name ORDERS_SEQ with id 7
 * shows as "ORDERS_SEQ (id: 7)".
 */
package com.prirodor.sqldeveloper.firebirdprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;

public class FirebirdGenerator extends AbstractDatabaseObject {

	private final String name;
	private final int id;

	public FirebirdGenerator(Environment environment, Adapter adapter, String name, int id)
	{
		super(environment, adapter, "sequence", false, true);
		this.name = name;
		this.id = id;
	}


	public String getName()
	{
		return name;
	}


	public String getObjectIdentifier()
	{
		return getName();
	}


	public String toString()
	{
		StringBuffer s = new StringBuffer();
		s.append(name);
		s.append(" (");
		s.append("id: ");
		s.append(id);
		s.append(")");
		return s.toString();
	}

}
