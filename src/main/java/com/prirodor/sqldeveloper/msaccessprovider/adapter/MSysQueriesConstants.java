/*
 * Attribute and flag codes for MSysQueries rows. Flag values repeat across groups, so a flag is
 * read against its row's attribute.
 */
package com.prirodor.sqldeveloper.msaccessprovider.adapter;

public interface MSysQueriesConstants
{
	int ATTRIBUTE_UNION = 3;
	int ATTRIBUTE_FROM = 5;
	int ATTRIBUTE_FIELD = 6;
	int ATTRIBUTE_JOIN = 7;
	int ATTRIBUTE_WHERE = 8;
	int ATTRIBUTE_ORDER_BY = 11;

	int FLAG_UNION_ALL = 1;
	int FLAG_UNION = 3;
	
	int FLAG_INNER_JOIN = 1;
	int FLAG_LEFT_JOIN = 2;
	int FLAG_RIGHT_JOIN = 3;
}
