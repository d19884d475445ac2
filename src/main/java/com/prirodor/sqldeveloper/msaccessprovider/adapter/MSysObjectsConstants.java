/*
 * Type codes stored in the MSysObjects type column, matched by the factory and low-level service
 * queries.
 */
package com.prirodor.sqldeveloper.msaccessprovider.adapter;

public interface MSysObjectsConstants
{
	int TYPE_TABLE = 1;
	int TYPE_DATABASE = 2;
	int TYPE_TYPE = 3;
	int TYPE_VIEW = 5;
	int TYPE_FORM = -32768;
	int TYPE_REPORT = -32764;
	int TYPE_PAGE = -32756;
	int TYPE_MACRO = -32766;
	int TYPE_MODULE = -32761;
}
