package com.prirodor.sqldeveloper.base.generic;

/**
 * Fetched description of a user.
 */

public class GenericUser extends GenericObject {

	// --- Constructors.

	public GenericUser(GenericUserId id) {

		super(id);
	} // GenericUser ()

	// --- Methods.

	public GenericUserId getUserId() {
		return (GenericUserId) getId();
	} // getUserId ()

} // class GenericUser
