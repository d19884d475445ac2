// Stand-in (not the vendor's code): the older driver class name of the Adaptive Server Anywhere stand-in; the same driver.
package com.sybase.jdbc2.jdbc;

/** The stand-in of com.sybase.jdbc3.jdbc.SybDriver under the older class name. */
public class SybDriver extends com.sybase.jdbc3.jdbc.SybDriver {
} // class SybDriver
