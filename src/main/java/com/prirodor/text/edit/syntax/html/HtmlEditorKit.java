/*
 * Binds the "text/html" content type to HtmlScanner for a token-based editor kit, using the
 * HtmlTokenContext color scheme when no context is passed in.
 */
package com.prirodor.text.edit.syntax.html;

import com.prirodor.text.edit.AbstractTokenEditorKit;
import com.prirodor.text.edit.Scanner;
import com.prirodor.text.edit.TokenContext;

public class HtmlEditorKit extends AbstractTokenEditorKit
{
   
   public static final String CONTENT_TYPE = "text/html";
   
   public HtmlEditorKit()
   {
      this(new HtmlTokenContext());
   }
   
   public HtmlEditorKit(TokenContext context)
   {
      super(context);
   }
   
   public String getContentType()
   {
      return CONTENT_TYPE;
   }
   
   /**
    * Each call returns a new HtmlScanner, which holds no instance fields, so instances are
    * interchangeable.
    */
   protected Scanner createDefaultScanner()
   {
      return new HtmlScanner();
   }
   
}
