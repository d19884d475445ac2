/*
 * Single-event trigger type codes that FirebirdDDLFactory matches to write a BEFORE or AFTER event
 * clause.
 */
package com.prirodor.sqldeveloper.firebirdprovider.adapter;

public interface FirebirdConstants
{
    int TRIGGER_TYPE_BEFORE_INSERT = 1;
    int TRIGGER_TYPE_AFTER_INSERT = 2;
    int TRIGGER_TYPE_BEFORE_UPDATE = 3;
    int TRIGGER_TYPE_AFTER_UPDATE = 4;
    int TRIGGER_TYPE_BEFORE_DELETE = 5;
    int TRIGGER_TYPE_AFTER_DELETE = 6;
    
}
