/*
 * Represents a single library, identified by its `GenericLibraryId`, and displays it by the
 * library name taken from that id.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter.object;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.AbstractDatabaseObject;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.sqldeveloper.base.adapter.object.Library;
import com.prirodor.sqldeveloper.base.generic.GenericLibraryId;

public class BasicLibrary extends AbstractDatabaseObject implements Library {

    private final GenericLibraryId _libraryId;

    public BasicLibrary(final Environment environment, final Adapter adapter, final GenericLibraryId libraryId) {
        // Both flags are false, unlike the `BasicLibraries` group, which passes true for the
        // first.
        super(environment, adapter, "library", false, false);
        _libraryId = libraryId;
    }

    public GenericLibraryId getLibraryId() {
        return _libraryId;
    }

    public String toString() {
        // The name is read from the id on each call, not cached.
        return _libraryId.getLibraryName();
    }
}
