/*
 * Base for named data sets in the diagram model: it carries a name, reports renames as "name"
 * property changes, and leaves child objects and the XML form to subclasses.
 */
package com.prirodor.sqldeveloper.diagram.data.object;

import com.prirodor.sqldeveloper.diagram.data.DataId;
import com.prirodor.sqldeveloper.diagram.data.DiagramDataModel;

public abstract class DdmDataSet extends AbstractPropertyChangeObject {
  private String _name;

  public DdmDataSet(DiagramDataModel dataModel) {
    super(dataModel);
  }

  /**
   * The name is assigned directly, so construction fires no change event.
   */
  public DdmDataSet(DiagramDataModel dataModel, DataId id, String name) {
    super(dataModel);
    setId(id);
    _name = name;
  }

  public String getName() {
    return _name;
  }

  public void setName(String name) {
    String oldName = _name;
    _name = name;
    firePropertyChange("name", oldName, _name);
  }

  public String toString() {
    StringBuffer b = new StringBuffer();
    b.append(getClass().getName());
    b.append("[id=" + getId());
    b.append(",name=" + getName());
    b.append("]");
    return b.toString();
  }
}
