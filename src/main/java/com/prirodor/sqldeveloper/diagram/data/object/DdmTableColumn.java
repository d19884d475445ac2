/*
 * Table-specific column type that adds nothing to DdmColumn beyond its XML element name,
 * tableColumn. Both constructors pass every argument to DdmColumn unchanged, so all column state
 * is inherited.
 */
package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;

public class DdmTableColumn extends DdmColumn {

    public static final String XML_ELEMENT_NAME = "tableColumn";


public DdmTableColumn(DiagramDataModel ddm) {
    super(ddm);
}

public DdmTableColumn(DiagramDataModel ddm, DataId id, String  name,
                      String dataType, Integer size, Integer scale,
                      boolean nullable, String  comment) {
    super(ddm, id, name, dataType, size, scale, nullable, comment);
}

public String getXmlElementName() {
    return XML_ELEMENT_NAME;
}

}
