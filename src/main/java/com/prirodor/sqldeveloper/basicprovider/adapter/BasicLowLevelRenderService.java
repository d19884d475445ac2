/*
 * Turns generic id types into display names and icons, caching each answer. getIdTypeName and
 * getIdTypeIcon look in their own HashMap first and call createIdTypeName or createIdTypeIcon only
 * on a miss. Those methods run each known id type through an if-else chain to pick a resource
 * suffix or an icon name. Names come from the provider's text resources, and icons come from the
 * IDE context under object/, with a Small suffix for size 0. getObjectIcon reuses the icon path
 * for the id type of a concrete object. Both maps are filled lazily and are never cleared.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.LowLevelRenderService;
import com.prirodor.sqldeveloper.base.generic.GenericCatalogId;
import com.prirodor.sqldeveloper.base.generic.GenericFunctionId;
import com.prirodor.sqldeveloper.base.generic.GenericIdType;
import com.prirodor.sqldeveloper.base.generic.GenericIndexId;
import com.prirodor.sqldeveloper.base.generic.GenericLibraryId;
import com.prirodor.sqldeveloper.base.generic.GenericMaterializedViewColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericMaterializedViewId;
import com.prirodor.sqldeveloper.base.generic.GenericObject;
import com.prirodor.sqldeveloper.base.generic.GenericProcedureId;
import com.prirodor.sqldeveloper.base.generic.GenericResultSetSourceColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericResultSetSourceId;
import com.prirodor.sqldeveloper.base.generic.GenericSchemaId;
import com.prirodor.sqldeveloper.base.generic.GenericSequenceId;
import com.prirodor.sqldeveloper.base.generic.GenericSynonymId;
import com.prirodor.sqldeveloper.base.generic.GenericTableColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.base.generic.GenericTriggerId;
import com.prirodor.sqldeveloper.base.generic.GenericUserId;
import com.prirodor.sqldeveloper.base.generic.GenericViewColumnId;
import com.prirodor.sqldeveloper.base.generic.GenericViewId;
import com.prirodor.sqldeveloper.base.util.Pair;
import com.prirodor.sqldeveloper.base.util.Triple;
import com.prirodor.sqldeveloper.basicprovider.BasicResources;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

public class BasicLowLevelRenderService
        implements LowLevelRenderService
{

    /**
     * Used here only to reach the IDE context when loading icons.
     */
    private final Environment _environment;
    private final Adapter     _adapter;
    /**
     * Name cache keyed by a Pair of id type and plural flag; entries last as long as this service.
     */
    private final Map         _idTypeNames;
    /**
     * Icon cache keyed by a Triple of id type, plural flag and size.
     */
    private final Map         _idTypeIcons;


    public BasicLowLevelRenderService( Environment environment, Adapter adapter )
    {
        _environment = environment;
        _adapter     = adapter;

        _idTypeNames = new HashMap();
        _idTypeIcons = new HashMap();
    }


    protected Environment getEnvironment()
    {
        return _environment;
    }


    protected Adapter getAdapter()
    {
        return _adapter;
    }


    /**
     * @see LowLevelRenderService#getIdTypeName(GenericIdType, boolean)
     */
    public String getIdTypeName( GenericIdType genericIdType, boolean plural )
    {
        String idTypeName;

        // A new Pair is built for the lookup and another for the put, so a hit depends on the two
        // Pairs comparing equal by content.
        idTypeName = (String) _idTypeNames.get( new Pair( genericIdType, plural ) );
        // Null means a miss; whatever createIdTypeName returns is then stored under the key.
        if ( idTypeName==null )
        {
            idTypeName = createIdTypeName( genericIdType, plural );
            _idTypeNames.put( new Pair( genericIdType, plural ), idTypeName );
        }

        return idTypeName;
    }


    /**
     * Creates a rendered object type name for a scope.
     *
     * @return rendered object type name
     * @see LowLevelRenderService#getIdTypeName( GenericIdType, boolean )
     */
    protected String createIdTypeName( GenericIdType genericIdType, boolean plural )
    {
        String objectType;

        // The chain tests each ID_TYPE constant with equals in turn and stops at the first match;
        // the four column kinds share the columns/column suffix.
        if ( GenericCatalogId.ID_TYPE.equals( genericIdType ) )
        {
            objectType = plural ? "catalogs" : "catalog";
        }
        else if ( GenericFunctionId.ID_TYPE.equals( genericIdType ) )
        {
            objectType = plural ? "functions" : "function";
        }
        else if ( GenericIndexId.ID_TYPE.equals( genericIdType ) )
        {
            objectType = plural ? "indexes" : "index";
        }
        else if ( GenericLibraryId.ID_TYPE.equals( genericIdType ) )
        {
            objectType = plural ? "libraries" : "library";
        }
        else if ( GenericMaterializedViewId.ID_TYPE.equals( genericIdType ) )
        {
            objectType = plural ? "materializedViews" : "materializedView";
        }
        else if ( GenericMaterializedViewColumnId.ID_TYPE.equals( genericIdType ) )
        {
            objectType = plural ? "columns" : "column";
        }
        else if ( GenericProcedureId.ID_TYPE.equals( genericIdType ) )
        {
            objectType = plural ? "procedures" : "procedure";
        }
        else if ( GenericResultSetSourceId.ID_TYPE.equals( genericIdType ) )
        {
            objectType = plural ? "resultSetSources" : "resultSetSource";
        }
        else if ( GenericResultSetSourceColumnId.ID_TYPE.equals( genericIdType ) )
        {
            objectType = plural ? "columns" : "column";
        }
        else if ( GenericSchemaId.ID_TYPE.equals( genericIdType ) )
        {
            objectType = plural ? "schemas" : "schema";
        }
        else if ( GenericSequenceId.ID_TYPE.equals( genericIdType ) )
        {
            objectType = plural ? "sequences" : "sequence";
        }
        else if ( GenericSynonymId.ID_TYPE.equals( genericIdType ) )
        {
            objectType = plural ? "synonyms" : "synonym";
        }
        else if ( GenericTableId.ID_TYPE.equals( genericIdType ) )
        {
            objectType = plural ? "tables" : "table";
        }
        else if ( GenericTableColumnId.ID_TYPE.equals( genericIdType ) )
        {
            objectType = plural ? "columns" : "column";
        }
        else if ( GenericTriggerId.ID_TYPE.equals( genericIdType ) )
        {
            objectType = plural ? "triggers" : "trigger";
        }
        else if ( GenericUserId.ID_TYPE.equals( genericIdType ) )
        {
            objectType = plural ? "users" : "user";
        }
        else if ( GenericViewId.ID_TYPE.equals( genericIdType ) )
        {
            objectType = plural ? "views" : "view";
        }
        else if ( GenericViewColumnId.ID_TYPE.equals( genericIdType ) )
        {
            objectType = plural ? "columns" : "column";
        }
        else
        {
            // Unknown types skip the resource lookup and return the type's own toString, which the
            // caller still caches.
            return genericIdType.toString();
        }

        // The key is the prefix, a dot and the suffix; for example, a plural table id type looks
        // up LowLevelRenderService.IdTypeName.tables.
        return BasicResources.getInstance().getText( new StringBuffer().append( "LowLevelRenderService.IdTypeName"   ).append( "." ).append( objectType ).toString() );
    }


    /**
     * @see LowLevelRenderService#getIdTypeIcon(GenericIdType, boolean, int)
     */
    public Icon getIdTypeIcon( GenericIdType genericIdType, boolean plural, int size )
    {
        Icon idTypeIcon;

        // Size is boxed into the key, so the same type at different sizes gets separate entries.
        idTypeIcon = (Icon)_idTypeIcons.get( new Triple( genericIdType, plural, new Integer(size) ) );
        // A null from createIdTypeIcon is stored, but get returns null for it as well, so for such
        // types the icon is built again on every call.
        if ( idTypeIcon==null )
        {
            idTypeIcon = createIdTypeIcon( genericIdType, plural, size );
            _idTypeIcons.put( new Triple( genericIdType, plural, new Integer(size) ), idTypeIcon );
        }

        return idTypeIcon;
    }


    /**
     * Does create the icon for a scope.
     *
     * @return icon, null if no icon
     * @see LowLevelRenderService#getIdTypeIcon(GenericIdType, boolean, int)
     */
    protected Icon createIdTypeIcon( GenericIdType genericIdType, boolean plural, int size )
    {
        // The plural flag does not affect the choice; singular and plural share one resource name.
        String resourceName;

        if ( GenericCatalogId.ID_TYPE.equals( genericIdType ) )
        {
            resourceName = "catalog";
        }
        else if ( GenericFunctionId.ID_TYPE.equals( genericIdType ) )
        {
            resourceName = "function";
        }
        else if ( GenericIndexId.ID_TYPE.equals( genericIdType ) )
        {
            resourceName = "index";
        }
        else if ( GenericLibraryId.ID_TYPE.equals( genericIdType ) )
        {
            resourceName = "library";
        }
        else if ( GenericMaterializedViewId.ID_TYPE.equals( genericIdType ) )
        {
            resourceName = "materializedView";
        }
        else if ( GenericMaterializedViewColumnId.ID_TYPE.equals( genericIdType ) )
        {
            // Every column kind, whether from materialized views, result-set sources, tables or
            // views, maps to the tableColumn icon.
            resourceName = "tableColumn";
        }
        else if ( GenericProcedureId.ID_TYPE.equals( genericIdType ) )
        {
            resourceName = "procedure";
        }
        else if ( GenericResultSetSourceId.ID_TYPE.equals( genericIdType ) )
        {
            resourceName = "table";         // no own icon
        }
        else if ( GenericResultSetSourceColumnId.ID_TYPE.equals( genericIdType ) )
        {
            resourceName = "tableColumn";   // no own icon
        }
        else if ( GenericSchemaId.ID_TYPE.equals( genericIdType ) )
        {
            resourceName = "schema";
        }
        else if ( GenericSequenceId.ID_TYPE.equals( genericIdType ) )
        {
            resourceName = "sequence";
        }
        else if ( GenericSynonymId.ID_TYPE.equals( genericIdType ) )
        {
            resourceName = "synonym";
        }
        else if ( GenericTableId.ID_TYPE.equals( genericIdType ) )
        {
            resourceName = "table";
        }
        else if ( GenericTableColumnId.ID_TYPE.equals( genericIdType ) )
        {
            resourceName = "tableColumn";
        }
        else if ( GenericTriggerId.ID_TYPE.equals( genericIdType ) )
        {
            resourceName = "trigger";
        }
        else if ( GenericUserId.ID_TYPE.equals( genericIdType ) )
        {
            resourceName = "user";
        }
        else if ( GenericViewId.ID_TYPE.equals( genericIdType ) )
        {
            resourceName = "view";
        }
        else if ( GenericViewColumnId.ID_TYPE.equals( genericIdType ) )
        {
            resourceName = "tableColumn";
        }
        else
        {
            // Types not listed have no icon, so callers must handle null.
            return null;
        }

        // Only size 0 selects the small variant; any other value uses the plain name, so a table
        // at size 0 requests object/tableSmall and at any other size object/table.
        if ( size == 0 )
        {
            resourceName = new StringBuffer().append( resourceName ).append( "Small" ).toString();
        }

        return _environment.getIdeContext().getIcon( new StringBuffer().append( "object/" ).append( resourceName ).toString() );
    }


    /**
     * @see LowLevelRenderService#getObjectIcon(GenericObject, int)
     */
    public Icon getObjectIcon( GenericObject genericObject, int size )
    {
        // An object with no id gets no icon, and for any other object the singular form is always
        // requested.
        if ( genericObject.getId()!=null )
        {
            return getIdTypeIcon( genericObject.getId().getIdType(), false, size );
        }

        return null;
    }

}
