// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF; a table.
package com.itextpdf.text.pdf;

public class PdfPTable extends com.lowagie.text.pdf.PdfPTable {
    private float paddingTop;

    public PdfPTable(float[] relativeWidths) {
        super(relativeWidths);
    }

    /** Kept with the table; OpenPDF lays tables out without it. */
    public float getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(float paddingTop) {
        this.paddingTop = paddingTop;
    }

    /** Draws rows rowStart to rowEnd (-1: to the last) with the table's top left corner at (xPos, yPos). */
    public float writeSelectedRows(int rowStart, int rowEnd, float xPos, float yPos, PdfContentByte canvas) {
        return super.writeSelectedRows(rowStart, rowEnd, xPos, yPos, canvas.content);
    }
}
