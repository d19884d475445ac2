/*
 * Binds the "text/java" content type to JavaScanner for a token-based editor kit, using the
 * JavaTokenContext color scheme when no context is passed in.
 */
package com.prirodor.text.edit.syntax.java;

import com.prirodor.text.edit.AbstractTokenEditorKit;
import com.prirodor.text.edit.Scanner;
import com.prirodor.text.edit.TokenContext;

public class JavaEditorKit extends AbstractTokenEditorKit
{
   
   public static final String CONTENT_TYPE = "text/java";
   
   public JavaEditorKit()
   {
      this(new JavaTokenContext());
   }
   
   public JavaEditorKit(TokenContext context)
   {
      super(context);
   }
   
   public String getContentType()
   {
      return CONTENT_TYPE;
   }
   
   /**
    * Each call returns a new JavaScanner, which builds its own keyword map on its first keyword
    * lookup.
    */
   protected Scanner createDefaultScanner()
   {
      return new JavaScanner();
   }
   
}
