// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF; a base font.
package com.itextpdf.text.pdf;

public class BaseFont {
    private final com.lowagie.text.pdf.BaseFont font;

    private BaseFont(com.lowagie.text.pdf.BaseFont font) {
        this.font = font;
    }

    /** Helvetica, WinAnsi encoding, not embedded. */
    public static BaseFont createFont() throws java.io.IOException {
        return new BaseFont(com.lowagie.text.pdf.BaseFont.createFont());
    }

    /** The OpenPDF font this one stands for. */
    public com.lowagie.text.pdf.BaseFont getOpenPdfFont() {
        return font;
    }
}
