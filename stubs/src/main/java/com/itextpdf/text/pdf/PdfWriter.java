// Stand-in for iText's com.itextpdf.text.pdf.PdfWriter (not used here: AGPL); hands the work to OpenPDF.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import java.io.OutputStream;

public class PdfWriter extends com.lowagie.text.pdf.PdfWriter {
    private PdfWriter() {
    }

    /** Attaches an OpenPDF writer to the document, writing to os. */
    public static com.lowagie.text.pdf.PdfWriter getInstance(Document document, OutputStream os)
            throws com.lowagie.text.DocumentException {
        return com.lowagie.text.pdf.PdfWriter.getInstance(document, os);
    }
}
