package com.prirodor.sqldeveloper.base.adapter;

import com.prirodor.sqldeveloper.base.Environment;

import javax.swing.Icon;

/**
 * Common state of navigator objects: environment, adapter, icon and the leaf, valid, enabled and
 * emphasized flags. An icon given by name is looked up lazily as "object/" + name in the IdeContext.
 */

public abstract class AbstractDatabaseObject implements DatabaseObject {

	// --- Members.

	private final Environment _environment;
	private final Adapter _adapter;

	private String _iconName;
	private Icon _icon;

	private boolean _leaf;
	private boolean _valid;
	private boolean _enabled;
	private boolean _emphasized;

	// --- Constructors.

	/**
	 * @param iconName object type name of the icon, e.g. "table"
	 * @param group true for folder nodes (not kept: the navigator does not ask)
	 * @param leaf true if the object has no children
	 */
	public AbstractDatabaseObject(Environment environment, Adapter adapter, String iconName, boolean group,
			boolean leaf) {

		this(environment, adapter, (Icon) null, group, leaf);
		_iconName = iconName;

	} // AbstractDatabaseObject ()

	public AbstractDatabaseObject(Environment environment, Adapter adapter, Icon icon, boolean group,
			boolean leaf) {

		_environment = environment;
		_adapter = adapter;
		_icon = icon;
		_leaf = leaf;
		_valid = true;
		_enabled = true;
		_emphasized = false;

	} // AbstractDatabaseObject ()

	// --- DatabaseObject implementation.

	public Environment getEnvironment() {
		return _environment;
	} // getEnvironment ()

	public Adapter getAdapter() {
		return _adapter;
	} // getAdapter ()

	/** Returns null; objects with a name override this. */
	public String getObjectIdentifier() {
		return null;
	} // getObjectIdentifier ()

	public Icon getIcon() {

		if (_icon == null && _iconName != null) {
			_icon = _environment.getIdeContext().getIcon("object/" + _iconName);
			_iconName = null;
		}
		return _icon;

	} // getIcon ()

	public boolean isObjectLeaf() {
		return _leaf;
	} // isObjectLeaf ()

	public boolean isObjectValid() {
		return _valid;
	} // isObjectValid ()

	public boolean isObjectEnabled() {
		return _enabled;
	} // isObjectEnabled ()

	public boolean isEmphasized() {
		return _emphasized;
	} // isEmphasized ()

	// --- Methods.

	public void setIcon(Icon icon) {

		_icon = icon;
		_iconName = null;

	} // setIcon ()

	public void setObjectLeaf(boolean leaf) {
		_leaf = leaf;
	} // setObjectLeaf ()

	public void setObjectValid(boolean valid) {
		_valid = valid;
	} // setObjectValid ()

	public void setObjectEnabled(boolean enabled) {
		_enabled = enabled;
	} // setObjectEnabled ()

	public void setEmphasized(boolean emphasized) {
		_emphasized = emphasized;
	} // setEmphasized ()

	/** Returns the object identifier (the empty string if there is none). */
	public String toString() {

		String identifier = getObjectIdentifier();
		return identifier != null ? identifier : "";

	} // toString ()

} // class AbstractDatabaseObject
