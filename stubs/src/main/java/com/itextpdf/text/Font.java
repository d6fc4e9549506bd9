// Stand-in for iText's com.itextpdf.text.Font (not used here: AGPL); hands the work to OpenPDF.
// BOLD and NORMAL are inherited from OpenPDF's Font.
package com.itextpdf.text;

public class Font extends com.lowagie.text.Font {
    public enum FontFamily {
        HELVETICA(com.lowagie.text.Font.HELVETICA);

        private final int openPdfFamily;

        FontFamily(int openPdfFamily) {
            this.openPdfFamily = openPdfFamily;
        }
    }

    public Font(FontFamily family, float size, int style) {
        super(family.openPdfFamily, size, style);
    }
}
