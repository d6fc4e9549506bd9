// Stand-in for iText's com.itextpdf.html2pdf.resolver.font.DefaultFontProvider (not used here: AGPL).
// Only holds the three flags it is given; nothing reads them (the PDF is made by OpenPDF).
package com.itextpdf.html2pdf.resolver.font;

public class DefaultFontProvider {
    private final boolean[] flags;

    public DefaultFontProvider(boolean first, boolean second, boolean third) {
        this.flags = new boolean[]{first, second, third};
    }
}
