package com.prirodor.sqldeveloper.base.adapter;

/**
 * The root object of the navigator tree of an adapter.
 */

public interface Database extends DatabaseObject {

} // interface Database
