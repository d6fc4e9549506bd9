// Stand-in for iText's com.itextpdf.text.pdf.PdfPCell (not used here: AGPL); hands the work to OpenPDF.
// setBorder, setHorizontalAlignment and setPaddingTop are inherited from OpenPDF.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Paragraph;

public class PdfPCell extends com.lowagie.text.pdf.PdfPCell {
    public PdfPCell(Paragraph paragraph) {
        super(paragraph);
    }
}
