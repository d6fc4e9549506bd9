// Stand-in for iText's com.itextpdf.text.Rectangle (not used here: AGPL); hands the work to OpenPDF.
// NO_BORDER is inherited from OpenPDF's Rectangle.
package com.itextpdf.text;

public class Rectangle extends com.lowagie.text.Rectangle {
    public Rectangle(float urx, float ury) {
        super(urx, ury);
    }
}
