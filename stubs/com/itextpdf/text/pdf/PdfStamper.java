// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF; fills in and draws on an existing PDF.
package com.itextpdf.text.pdf;

import java.io.IOException;
import java.io.OutputStream;

public class PdfStamper {
    private final com.lowagie.text.pdf.PdfStamper stamper;
    private boolean formFlattening;

    public PdfStamper(PdfReader reader, OutputStream os) throws IOException {
        stamper = new com.lowagie.text.pdf.PdfStamper(reader, os);
    }

    public AcroFields getAcroFields() {
        return new AcroFields(stamper.getAcroFields());
    }

    public boolean getFormFlattening() {
        return formFlattening;
    }

    /** When true the filled fields become plain page content on close. */
    public void setFormFlattening(boolean flatten) {
        formFlattening = flatten;
        stamper.setFormFlattening(flatten);
    }

    /** The layer over the content of the page (1-based). */
    public PdfContentByte getOverContent(int pageNum) {
        return new PdfContentByte(stamper.getOverContent(pageNum));
    }

    public void close() throws IOException {
        stamper.close();
    }
}
