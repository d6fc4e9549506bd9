// Stand-in for iText's com.itextpdf.text.Image (not used here: AGPL); hands the work to OpenPDF.
// Wraps the image OpenPDF decodes via OpenPDF's copy constructor; ALIGN_CENTER and setAlignment are inherited.
package com.itextpdf.text;

import java.io.IOException;

public class Image extends com.lowagie.text.Image {
    private Image(com.lowagie.text.Image image) {
        super(image);
    }

    public static Image getInstance(byte[] imgb) throws com.lowagie.text.BadElementException, IOException {
        return new Image(com.lowagie.text.Image.getInstance(imgb));
    }
}
