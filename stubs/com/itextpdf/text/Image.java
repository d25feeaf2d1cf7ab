// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF; an image to place on a page.
package com.itextpdf.text;

import java.io.IOException;

public class Image extends com.lowagie.text.Image {
    public static final int ALIGN_CENTER = com.lowagie.text.Image.MIDDLE;

    private Image(com.lowagie.text.Image image) {
        super(image);
    }

    /** Reads a PNG, JPEG, GIF, BMP, TIFF or WMF image from its bytes. */
    public static Image getInstance(byte[] bytes) throws IOException {
        return new Image(com.lowagie.text.Image.getInstance(bytes));
    }
}
