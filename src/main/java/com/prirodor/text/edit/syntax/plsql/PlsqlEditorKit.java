/*
 * SQL editor kit variant that reports the PL/SQL content type and tokenizes with PlsqlScanner.
 */
package com.prirodor.text.edit.syntax.plsql;

import com.prirodor.text.edit.Scanner;
import com.prirodor.text.edit.TokenContext;
import com.prirodor.text.edit.syntax.sql.SqlEditorKit;

public class PlsqlEditorKit extends SqlEditorKit {
    public static final String CONTENT_TYPE = "text/plsql";

    /**
     * Reaches the SQL kit's no-argument constructor, so this kit still gets a new SqlTokenContext
     * for its colours.
     */
    public PlsqlEditorKit() {
    }

    public PlsqlEditorKit(TokenContext tokenContext) {
        super(tokenContext);
    }

    @Override
    public String getContentType() {
        return CONTENT_TYPE;
    }

    @Override
    protected Scanner createDefaultScanner() {
        return new PlsqlScanner();
    }
}
