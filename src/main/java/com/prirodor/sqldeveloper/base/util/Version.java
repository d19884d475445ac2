package com.prirodor.sqldeveloper.base.util;

import com.prirodor.sqldeveloper.base.BaseResources;

import java.text.ParseException;

/**
 * A product name with its version number, e.g. of a file format.
 */

public class Version {

	// --- Members.

	private final String _productName;

	private final VersionNumber _versionNumber;

	// --- Constructors.

	public Version(String productName, VersionNumber versionNumber) {

		_productName = productName;
		_versionNumber = versionNumber;

	} // Version ()

	// --- Methods.

	/**
	 * Returns the name and version of this program, read from the core resources
	 * ("Program.name", "Program.version").
	 */
	public static Version getProgramVersion() {

		BaseResources resources = BaseResources.getInstance();
		VersionNumber versionNumber;
		try {
			versionNumber = VersionNumber.parseVersionNumber(resources.getText("Program.version"));
		} catch (ParseException e) {
			throw new IllegalStateException("illegal program version: " + e.getMessage());
		}
		return new Version(resources.getText("Program.name"), versionNumber);
	} // getProgramVersion ()

	public String getProductName() {

		return _productName;
	} // getProductName ()

	public VersionNumber getVersionNumber() {

		return _versionNumber;
	} // getVersionNumber ()

	public String toString() {

		return _productName + " " + _versionNumber;
	} // toString ()

} // class Version
