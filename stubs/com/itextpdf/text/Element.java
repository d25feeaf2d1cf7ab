// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF; alignment constants.
package com.itextpdf.text;

public interface Element {
    int ALIGN_LEFT = com.lowagie.text.Element.ALIGN_LEFT;
    int ALIGN_CENTER = com.lowagie.text.Element.ALIGN_CENTER;
    int ALIGN_MIDDLE = com.lowagie.text.Element.ALIGN_MIDDLE;
    int ALIGN_BOTTOM = com.lowagie.text.Element.ALIGN_BOTTOM;
}
