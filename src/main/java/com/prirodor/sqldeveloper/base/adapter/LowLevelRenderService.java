package com.prirodor.sqldeveloper.base.adapter;

import com.prirodor.sqldeveloper.base.generic.GenericIdType;
import com.prirodor.sqldeveloper.base.generic.GenericObject;

import javax.swing.Icon;

/**
 * Display names and icons for id types and generic objects. Size 0 is small, 1 is normal.
 */

public interface LowLevelRenderService {

	// --- Methods.

	/** Returns the display name of the id type, in plural if asked. */
	String getIdTypeName(GenericIdType genericIdType, boolean plural);

	Icon getIdTypeIcon(GenericIdType genericIdType, boolean plural, int size);

	/** Returns the icon of the object, reflecting its state (e.g. invalid). */
	Icon getObjectIcon(GenericObject genericObject, int size);

} // interface LowLevelRenderService
