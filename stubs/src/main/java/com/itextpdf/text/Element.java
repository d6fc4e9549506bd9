// Stand-in for iText's com.itextpdf.text.Element (not used here: AGPL); hands the work to OpenPDF.
// Only the ALIGN_* constants are used; they are inherited from OpenPDF's Element.
package com.itextpdf.text;

public interface Element extends com.lowagie.text.Element {
}
