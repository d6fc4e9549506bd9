// Stand-in for iText's com.itextpdf.text.Paragraph (not used here: AGPL); hands the work to OpenPDF.
// ALIGN_CENTER and setAlignment are inherited from OpenPDF; the line height is 1.2 times the font size,
// so that a sticker's lines fit on its one page.
package com.itextpdf.text;

public class Paragraph extends com.lowagie.text.Paragraph {
    public Paragraph(String string, Font font) {
        super(font.getSize() * 1.2f, string, font);
    }
}
