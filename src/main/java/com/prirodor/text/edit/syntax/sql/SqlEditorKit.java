/*
 * Editor kit that pairs SQL documents with a SqlScanner for tokenizing and, by default, a
 * SqlTokenContext for colouring each token type.
 */
package com.prirodor.text.edit.syntax.sql;

import com.prirodor.text.edit.AbstractTokenEditorKit;
import com.prirodor.text.edit.Scanner;
import com.prirodor.text.edit.TokenContext;

public class SqlEditorKit extends AbstractTokenEditorKit {
    public static final String CONTENT_TYPE = "text/sql";

    public SqlEditorKit() {
        this(new SqlTokenContext());
    }

    public SqlEditorKit(TokenContext tokenContext) {
        super(tokenContext);
    }

    @Override
    public String getContentType() {
        return CONTENT_TYPE;
    }

    /**
     * Subclasses override this to supply a scanner with a larger keyword map.
     */
    @Override
    protected Scanner createDefaultScanner() {
        return new SqlScanner();
    }
}
