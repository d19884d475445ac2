/*
 * Shows one synonym under its own name and gives it the icon of the kind of object it points to,
 * falling back to a generic synonym icon. The map from id type to icon is static and shared by all
 * instances.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Synonym;
import com.prirodor.sqldeveloper.base.generic.GenericFunctionId;
import com.prirodor.sqldeveloper.base.generic.GenericIndexId;
import com.prirodor.sqldeveloper.base.generic.GenericProcedureId;
import com.prirodor.sqldeveloper.base.generic.GenericSynonym;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericTriggerId;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

public class BasicSynonym extends AbstractDatabaseObject implements Synonym
{
  private final GenericSynonym _synonym;

  private static Map _typeIcons = null;

  public BasicSynonym(Environment environment, Adapter adapter, GenericSynonym synonym)
  {
    // No icon is given to the superclass; the final icon is chosen below, once the synonym is
    // known.
    super(environment, adapter, (Icon)null, false, true);
    _synonym = synonym;

    // The map is filled only once, using the IDE context of the first synonym built, and later
    // instances reuse those icons.
    if(_typeIcons == null)
    {
      _typeIcons = new HashMap();
      _typeIcons.put(GenericIndexId.ID_TYPE, getEnvironment().getIdeContext().getIcon("object/index"));
      _typeIcons.put(GenericFunctionId.ID_TYPE, getEnvironment().getIdeContext().getIcon("object/function"));
      _typeIcons.put(GenericProcedureId.ID_TYPE, getEnvironment().getIdeContext().getIcon("object/procedure"));
      _typeIcons.put(GenericViewId.ID_TYPE, getEnvironment().getIdeContext().getIcon("object/view"));
      _typeIcons.put(GenericTableId.ID_TYPE, getEnvironment().getIdeContext().getIcon("object/table"));
      _typeIcons.put(GenericTriggerId.ID_TYPE, getEnvironment().getIdeContext().getIcon("object/trigger"));
    }
    // A synonym whose target is null or of a type not in the map gets the synonym icon; one
    // pointing to a table gets the table icon.
    Icon icon = _synonym.getTargetId() == null ? null : (Icon) _typeIcons.get(_synonym.getTargetId().getIdType());
    if(icon == null)
      icon = getEnvironment().getIdeContext().getIcon("object/synonym");
    setIcon(icon);
  }

  public GenericSynonym getSynonym()
  {
    return (_synonym);
  }

  public String toString()
  {
    return (_synonym.getSynonymId().getSynonymName());
  }
}
