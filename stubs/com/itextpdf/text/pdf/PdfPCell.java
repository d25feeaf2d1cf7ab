// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF; a table cell.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Phrase;

public class PdfPCell extends com.lowagie.text.pdf.PdfPCell {

    public PdfPCell() {
        super();
    }

    public PdfPCell(Phrase phrase) {
        super(phrase);
    }
}
