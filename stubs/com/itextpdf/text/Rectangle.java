// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF; a page or field box.
package com.itextpdf.text;

public class Rectangle extends com.lowagie.text.Rectangle {
    public static final int NO_BORDER = com.lowagie.text.Rectangle.NO_BORDER;

    public Rectangle(float llx, float lly, float urx, float ury) {
        super(llx, lly, urx, ury);
    }

    public Rectangle(com.lowagie.text.Rectangle rect) {
        super(rect);
    }
}
