// Stand-in for iText's com.itextpdf.text.pdf.PdfPTable (not used here: AGPL); hands the work to OpenPDF.
// setWidthPercentage, setWidths and addCell are inherited from OpenPDF.
package com.itextpdf.text.pdf;

public class PdfPTable extends com.lowagie.text.pdf.PdfPTable {
    public PdfPTable(int numColumns) {
        super(numColumns);
    }
}
