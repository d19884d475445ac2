/*
 * Supplies an SQL editor kit built on the environment's SQL token context. Its default scanner is
 * a BasicSqlScanner bound to the adapter, so keyword highlighting comes from that adapter's
 * metadata.
 */
package com.prirodor.sqldeveloper.basicprovider.adapter;

import com.prirodor.sqldeveloper.base.Environment;
import com.prirodor.sqldeveloper.base.adapter.Adapter;
import com.prirodor.text.edit.Scanner;
import com.prirodor.text.edit.syntax.sql.SqlEditorKit;

public class BasicSqlEditorKit extends SqlEditorKit
{
   private final Adapter _adapter;

   public BasicSqlEditorKit(Environment environment, Adapter adapter)
   {
      super(environment.getIdeContext().getSqlTokenContext());

      _adapter = adapter;
   }

   protected Scanner createDefaultScanner()
   {
      return new BasicSqlScanner(_adapter);
   }
}
