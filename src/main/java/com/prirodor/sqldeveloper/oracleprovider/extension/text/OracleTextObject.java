package com.prirodor.sqldeveloper.oracleprovider.extension.text;

import java.util.Date;

/**
 * The Oracle Text objects the browser shows, each with the columns of its CTXSYS view (CTX_INDEXES,
 * CTX_PREFERENCES, CTX_PREFERENCE_VALUES, CTX_SECTION_GROUPS, CTX_SECTIONS, CTX_STOPLISTS) as fields.
 */

public final class OracleTextObject {

	// --- Constructors.

	private OracleTextObject() {
	} // OracleTextObject ()

	// --- Classes.

	/** A schema owning Oracle Text objects. */
	public static class Schema {

		public String name;

		public String toString() {

			return name;
		} // toString ()

	} // class Schema

	/** A text index with its pending documents and its last error. */
	public static class Index {

		public String idxOwner;

		public String idxName;

		public String idxTableOwner;

		public String idxTable;

		public String idxKeyName;

		public String idxTextName;

		public Object idxDocidCount;

		public Object pndDocidCount;

		public String idxStatus;

		public Date lastErrTimestamp;

		public String lastErrText;

		public String toString() {

			return idxName;
		} // toString ()

	} // class Index

	/** A preference. */
	public static class Preference {

		public String preOwner;

		public String preName;

		public String preClass;

		public String preObject;

		public String toString() {

			return preName;
		} // toString ()

	} // class Preference

	/** An attribute value of a preference. */
	public static class PreferenceValue {

		public String prvAttribute;

		public String prvValue;

	} // class PreferenceValue

	/** A section group. */
	public static class SectionGroup {

		public String sgpOwner;

		public String sgpName;

		public String sgpType;

		public String toString() {

			return sgpName;
		} // toString ()

	} // class SectionGroup

	/** A section of a section group. */
	public static class Section {

		public String secOwner;

		public String secName;

		public String secSectionGroup;

		public String secType;

		public String secTag;

		public String secVisible;

		public String toString() {

			return secName;
		} // toString ()

	} // class Section

	/** A stoplist. */
	public static class Stoplist {

		public String splOwner;

		public String splName;

		public Object splCount;

		public String toString() {

			return splName;
		} // toString ()

	} // class Stoplist

} // class OracleTextObject
