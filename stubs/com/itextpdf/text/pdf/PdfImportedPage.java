// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF; a page of another PDF, to draw as a template.
package com.itextpdf.text.pdf;

public class PdfImportedPage {
    final com.lowagie.text.pdf.PdfImportedPage page;

    PdfImportedPage(com.lowagie.text.pdf.PdfImportedPage page) {
        this.page = page;
    }
}
