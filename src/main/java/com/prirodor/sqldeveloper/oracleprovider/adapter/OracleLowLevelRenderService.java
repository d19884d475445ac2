/*
 * Gives Oracle tables flagged as index-organized or temporary their own icons by overlaying a
 * marker on the standard table icon. Every other object keeps the icon from
 * BasicLowLevelRenderService.
 */
package com.prirodor.sqldeveloper.oracleprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.IconFactory;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.generic.GenericId;
import com.prirodor.sqldeveloper.base.generic.GenericObject;
import com.prirodor.sqldeveloper.base.generic.GenericTable;
import com.prirodor.sqldeveloper.base.generic.GenericTableId;
import com.prirodor.sqldeveloper.basicprovider.adapter.BasicLowLevelRenderService;
import com.prirodor.sqldeveloper.oracleprovider.OracleIconFactory;

import java.util.Map;

import javax.swing.Icon;

public class OracleLowLevelRenderService extends BasicLowLevelRenderService {
	/**
	 * The four overlay icons are built once for each service. Field initializers run after
	 * super(environment, adapter) returns, so getEnvironment() can already be used here.
	 */
	private final Icon iotIcon = new IconFactory.OverlayIcon(new Icon[]{
		getEnvironment().getIdeContext().getIcon("object/table"),
		OracleIconFactory.getInstance().getIcon("iotOverlay")
	});

	private final Icon iotSmallIcon = new IconFactory.OverlayIcon(new Icon[]{
		getEnvironment().getIdeContext().getIcon("object/tableSmall"),
		OracleIconFactory.getInstance().getIcon("iotOverlaySmall")
	});

	private final Icon temporaryIcon = new IconFactory.OverlayIcon(new Icon[]{
		getEnvironment().getIdeContext().getIcon("object/table"),
		OracleIconFactory.getInstance().getIcon("temporaryOverlay")
	});

	private final Icon temporarySmallIcon = new IconFactory.OverlayIcon(new Icon[]{
		getEnvironment().getIdeContext().getIcon("object/tableSmall"),
		OracleIconFactory.getInstance().getIcon("temporaryOverlaySmall")
	});

	public OracleLowLevelRenderService(Environment environment, Adapter adapter) {
		super(environment, adapter);
	}

	/**
	 * Only objects whose id type is the table id type are cast to GenericTable and checked. A
	 * table with both an iot and a temporary property gets the iot icon, because that key is
	 * tested first. Objects with a null id, and tables with neither key, get the base class icon.
	 */
	@Override
	public Icon getObjectIcon(GenericObject genericObject, int iconKey) {
		if (genericObject.getId() != null) {
			final GenericId id = genericObject.getId();
			if (GenericTableId.ID_TYPE.equals(id.getIdType())) {
				final Map properties = ((GenericTable) genericObject).getProperties();
				// icon key 0 selects the small variant
				if (properties.containsKey("iot")) {
					return iconKey == 0 ? iotSmallIcon : iotIcon;
				} else if (properties.containsKey("temporary")) {
					return iconKey == 0 ? temporarySmallIcon : temporaryIcon;
				}
			}
		}
		return super.getObjectIcon(genericObject, iconKey);
	}
}
