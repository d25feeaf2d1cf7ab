// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF; the drawing layer of a page.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Image;

public class PdfContentByte {
    final com.lowagie.text.pdf.PdfContentByte content;

    PdfContentByte(com.lowagie.text.pdf.PdfContentByte content) {
        this.content = content;
    }

    /** Draws the image at its absolute position, at its scaled size. */
    public void addImage(Image image) {
        content.addImage(image);
    }

    public void addTemplate(PdfImportedPage page, float x, float y) {
        content.addTemplate(page.page, x, y);
    }
}
