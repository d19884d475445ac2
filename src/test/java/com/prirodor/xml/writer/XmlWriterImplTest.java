package com.prirodor.xml.writer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

/**
 * The XML writer as the export consumers use it: default format (UTF-8) with a tab indent.
 */
class XmlWriterImplTest {

    private static XmlWriter tabbedWriter(StringWriter out) throws IOException {
        XmlFormat format = new XmlFormatImpl();
        format.setIndent("\t");
        return new XmlWriterImpl(out, format);
    }

    @Test
    void nestedElementsAreIndentedAndValuesEscaped() throws IOException {
        StringWriter out = new StringWriter();
        XmlWriter writer = tabbedWriter(out);
        writer.writeXmlDeclaration().writeStartTag("export");
        writer.writeStartTag("column").writeAttribute("name", "a<b & \"c\"").writeAttribute("size", Integer.valueOf(5)).writeEndTag();
        writer.writeStartTag("row").writeText("x > y \u00e9\u0001").writeEndTag();
        writer.writeStartTag("empty").writeAttribute("nil", true).writeAttribute("skipped", (String) null).writeEndTag();
        writer.writeEndTag().close();

        String nl = System.getProperty("line.separator");
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + nl
                + "<export>" + nl
                + "\t<column name=\"a&lt;b &amp; &quot;c&quot;\" size=\"5\"/>" + nl
                + "\t<row>x &gt; y \u00e9&#1;</row>" + nl
                + "\t<empty nil=\"true\"/>" + nl
                + "</export>", out.toString());
    }

    @Test
    void cdataHoldsBase64BytesAndSplitsTheEndMarker() throws IOException {
        StringWriter out = new StringWriter();
        XmlWriter writer = new XmlWriterImpl(out);
        writer.writeStartTag("b").writeCDATASection(new byte[] {'M', 'a', 'n', 'M'}, 0, 4).writeEndTag();
        writer.writeStartTag("c").writeCDATASection("a]]>b").writeEndTag();
        writer.close();

        assertEquals("<b><![CDATA[TWFuTQ==]]></b><c><![CDATA[a]]]]><![CDATA[>b]]></c>", out.toString());
    }

    @Test
    void aCharacterBeyondTheBmpIsOneReferenceInAscii() throws IOException {
        StringWriter out = new StringWriter();
        XmlWriter writer = new XmlWriterImpl(out, new XmlFormatImpl() {
            public String getEncoding() {
                return "US-ASCII";
            }
        });
        writer.writeStartTag("r").writeText("a\uD83D\uDE00\u00e9").writeEndTag();
        writer.close();

        assertEquals("<r>a&#128512;&#233;</r>", out.toString());
    }

    @Test
    void unbalancedTagsAreErrors() throws IOException {
        XmlWriter writer = new XmlWriterImpl(new StringWriter());
        assertThrows(IOException.class, () -> writer.writeEndTag());
        writer.writeStartTag("open");
        assertThrows(IOException.class, () -> writer.close());
    }
}
