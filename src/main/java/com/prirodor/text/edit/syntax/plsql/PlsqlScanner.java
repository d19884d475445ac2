/*
 * Enlarges the SQL scanner's keyword table with operator, reserved-word and extension lists read
 * from bundled resources; all scanning logic is inherited unchanged.
 */
package com.prirodor.text.edit.syntax.plsql;

import com.prirodor.text.edit.KeywordMap;
import com.prirodor.text.edit.syntax.sql.SqlScanner;
import com.prirodor.text.edit.syntax.sql.SqlTokenType;

import java.io.IOException;

public class PlsqlScanner extends SqlScanner {
    protected KeywordMap createKeywordMap() {
        // Starting from the SQL map puts the PL/SQL lists on top of it; an IOException skips any
        // list not yet read but still returns the partly filled map.
        KeywordMap keywordMap = super.createKeywordMap();

        try {
            keywordMap.addKeywords(PlsqlScanner.class.getResourceAsStream("resources/PlsqlOperator.key"),
                    true, SqlTokenType.OPERATOR);

            keywordMap.addKeywords(PlsqlScanner.class.getResourceAsStream("resources/PlsqlReserved.key"),
                    true, SqlTokenType.RESERVED);

            keywordMap.addKeywords(PlsqlScanner.class.getResourceAsStream("resources/PlsqlExtension.key"),
                    true, SqlTokenType.EXTENSION);
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }

        return keywordMap;
    }
}
