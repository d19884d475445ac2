/*
 * Chooses table icons by MySQL storage engine. Six overlay icons combine the IDE's table icons
 * with MySQL overlay images, and getObjectIcon picks one when a table's properties name a known
 * engine; otherwise it defers to the base renderer.
 */
package com.prirodor.sqldeveloper.mysqlprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.IconFactory;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericId;
import com.prirodor.sqldeveloper.base.generic.GenericObject;
import com.prirodor.sqldeveloper.base.generic.GenericTable;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicLowLevelRenderService;
import com.prirodor.sqldeveloper.mysqlprovider.MySQLIconFactory;

import java.util.Map;

import javax.swing.Icon;

public class MySQLLowLevelRenderService extends BasicLowLevelRenderService {
	/**
	 * Field initialisers run after the super constructor, so getEnvironment is already set. Each
	 * engine gets a regular icon on object/table and a small one on object/tableSmall.
	 */
	private final Icon bdbIcon = new IconFactory.OverlayIcon(new Icon[] { getEnvironment().getIdeContext().getIcon("object/table"), MySQLIconFactory.getInstance().getIcon("bdbOverlay")});
	private final Icon bdbSmallIcon = new IconFactory.OverlayIcon(new Icon[] { getEnvironment().getIdeContext().getIcon("object/tableSmall"), MySQLIconFactory.getInstance().getIcon("bdbOverlaySmall")});
	private final Icon innoDbIcon = new IconFactory.OverlayIcon(new Icon[] { getEnvironment().getIdeContext().getIcon("object/table"), MySQLIconFactory.getInstance().getIcon("innoDbOverlay")});
	private final Icon innoDbSmallIcon = new IconFactory.OverlayIcon(new Icon[] { getEnvironment().getIdeContext().getIcon("object/tableSmall"), MySQLIconFactory.getInstance().getIcon("innoDbOverlaySmall")});
	private final Icon isamIcon = new IconFactory.OverlayIcon(new Icon[] { getEnvironment().getIdeContext().getIcon("object/table"), MySQLIconFactory.getInstance().getIcon("isamOverlay")});
	private final Icon isamSmallIcon = new IconFactory.OverlayIcon(new Icon[] { getEnvironment().getIdeContext().getIcon("object/tableSmall"), MySQLIconFactory.getInstance().getIcon("isamOverlaySmall")});

	public MySQLLowLevelRenderService(Environment env, Adapter adapter) {
		super(env, adapter);
	}

	public Icon getObjectIcon(GenericObject genobj, int type) {
		if (genobj.getId() != null) {
			GenericId id = genobj.getId();
			if (GenericTableId.ID_TYPE.equals(id.getIdType())) {
				// An id of table type is taken to mean the object is a GenericTable, so this cast
				// relies on that pairing.
				Map props = ((GenericTable)genobj).getProperties();
				// Keys are tested in the order BDB, InnoDB, ISAM, MyISAM, and the first one found
				// wins. Type 0 selects the small icon and any other value the regular one; for
				// example, properties holding InnoDB with type 1 return innoDbIcon.
				if(props.containsKey("BDB")) { 
					return type == 0 ? bdbSmallIcon : bdbIcon;
			      }
			    if(props.containsKey("InnoDB")) { 
			    	return type == 0 ? innoDbSmallIcon : innoDbIcon;
			      }
			    if(props.containsKey("ISAM")) { 
			    	return type == 0 ? isamSmallIcon : isamIcon;
			      }
			    // MyISAM reuses the ISAM icons.
			    if(props.containsKey("MyISAM")) { 
			    	return type == 0 ? isamSmallIcon : isamIcon;
			      }
			}
		}
		// Objects with no id, non-tables, and tables with none of these keys all get the base
		// icon.
		return super.getObjectIcon(genobj, type);
	}

}
