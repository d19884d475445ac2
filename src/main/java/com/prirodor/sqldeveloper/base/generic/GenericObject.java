package com.prirodor.sqldeveloper.base.generic;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetched description of a database object: its id, the flags valid (default
 * true), enabled (default true) and generated (default false), creation and
 * modification date, and a map of further, database specific properties.
 */

public abstract class GenericObject {

	// --- Members.

	private final GenericId _id;
	private boolean _valid = true;
	private boolean _enabled = true;
	private boolean _generated = false;
	private Date _creationDate;
	private Date _modificationDate;
	private final Map _properties = new HashMap();

	// --- Constructors.

	protected GenericObject(GenericId id) {

		_id = id;
	} // GenericObject ()

	// --- Methods.

	public GenericId getId() {
		return _id;
	} // getId ()

	public boolean isValid() {
		return _valid;
	} // isValid ()

	public void setValid(boolean valid) {
		_valid = valid;
	} // setValid ()

	public boolean isEnabled() {
		return _enabled;
	} // isEnabled ()

	public void setEnabled(boolean enabled) {
		_enabled = enabled;
	} // setEnabled ()

	public boolean isGenerated() {
		return _generated;
	} // isGenerated ()

	public void setGenerated(boolean generated) {
		_generated = generated;
	} // setGenerated ()

	public Date getCreationDate() {
		return _creationDate;
	} // getCreationDate ()

	public void setCreationDate(Date creationDate) {
		_creationDate = creationDate;
	} // setCreationDate ()

	public Date getModificationDate() {
		return _modificationDate;
	} // getModificationDate ()

	public void setModificationDate(Date modificationDate) {
		_modificationDate = modificationDate;
	} // setModificationDate ()

	/**
	 * Returns the (modifiable) map of database specific properties.
	 */
	public Map getProperties() {
		return _properties;
	} // getProperties ()

} // class GenericObject
