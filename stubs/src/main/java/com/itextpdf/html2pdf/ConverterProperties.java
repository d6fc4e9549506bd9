// Stand-in for iText's com.itextpdf.html2pdf.ConverterProperties (not used here: AGPL).
// Only holds the font provider; nothing reads it (the PDF is made by OpenPDF).
package com.itextpdf.html2pdf;

import com.itextpdf.html2pdf.resolver.font.DefaultFontProvider;

public class ConverterProperties {
    private DefaultFontProvider fontProvider;

    public ConverterProperties setFontProvider(DefaultFontProvider fontProvider) {
        this.fontProvider = fontProvider;
        return this;
    }
}
