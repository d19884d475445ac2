/*
 * Base editor kit that ties a token context, a subclass-supplied scanner and two wrap flags into
 * Swing's document and view creation. createDefaultDocument() wraps the scanner from
 * createDefaultScanner() in a TokenDocument, and getViewFactory() hands the context and the
 * current flag values to a factory that builds one view per element.
 */
package com.prirodor.text.edit;

import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public abstract class AbstractTokenEditorKit extends TextEditorKit {
    private TokenContext _tokenContext;
    private boolean _lineWrap;
    private boolean _wrapStyleWord;
    
    public AbstractTokenEditorKit(TokenContext tokenContext) {
        setTokenContext(tokenContext);
        _lineWrap = false;
        _wrapStyleWord = false;
    }

    public TokenContext getTokenContext() {
        return _tokenContext;
    }
    
    public void setTokenContext(TokenContext tokenContext) {
        if (tokenContext == null) throw new IllegalArgumentException("tokenContext must not be null");
        _tokenContext = tokenContext;
    }

    public abstract String getContentType();

    public Document createDefaultDocument() {
        return new TokenDocument(createDefaultScanner());
    }
    
    protected abstract Scanner createDefaultScanner();
    
    public boolean isLineWrap() {
        return _lineWrap;
    }
    
    public void setLineWrap(boolean lineWrap) {
        _lineWrap = lineWrap;
    }
    
    public boolean isWrapStyleWord() {
        return _wrapStyleWord;
    }
    
    public void setWrapStyleWord(boolean wrapStyleWord) {
        _wrapStyleWord = wrapStyleWord;
    }

    public ViewFactory getViewFactory() {
        // A new factory is built on every call and copies the flags at that moment, so setLineWrap
        // or setWrapStyleWord only reach views made by factories obtained afterwards.
        return new TokenViewFactory(getTokenContext(), isLineWrap(), isWrapStyleWord());
    }
    
    private static class TokenViewFactory implements ViewFactory {
        private final TokenContext _tokenContext;
        private final boolean _lineWrap;
        private final boolean _wrapStyleWord;
        
        public TokenViewFactory(TokenContext tokenContext, boolean lineWrap, boolean wrapStyleWord) {
            _tokenContext = tokenContext;
            _lineWrap = lineWrap;
            _wrapStyleWord = wrapStyleWord;
        }

        public View create(Element element) {
            // The word-wrap style flag matters only here; with line wrap off it is ignored.
            if (_lineWrap) return new WrappedTokenView(element, _tokenContext, _wrapStyleWord);
            return new TokenView(element, _tokenContext);
        }
    }
}
