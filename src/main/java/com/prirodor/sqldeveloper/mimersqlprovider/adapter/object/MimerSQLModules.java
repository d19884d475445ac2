/*
 * Defines the grouping node under which a schema's modules are listed. It stores only the schema
 * id and a localized label, which it shows as its text.
 */
package com.prirodor.sqldeveloper.mimersqlprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.mimersqlprovider.MimerSQLResources;

public class MimerSQLModules extends AbstractDatabaseObject {
  private final GenericSchemaId schemaId;
  private final String text;

  public MimerSQLModules(Environment environment, Adapter adapter, GenericSchemaId schemaId) {
    // Uses the same "package" type as a single module but with the two flags swapped, which sets
    // the group apart from its members.
    super(environment, adapter, "package", true, false);
    this.schemaId = schemaId;
    // The label is looked up once here, so later resource changes do not alter an existing node's
    // text.
    this.text = MimerSQLResources.getInstance().getText("DatabaseObject.modules");
  }

  public GenericSchemaId getSchemaId() {
    return schemaId;
  }

  public String toString() {
    return text;
  }
}
