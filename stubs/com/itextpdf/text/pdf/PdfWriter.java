// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF; writes a document's pages to a stream.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;

import java.io.OutputStream;

public class PdfWriter {
    private final com.lowagie.text.pdf.PdfWriter writer;

    private PdfWriter(com.lowagie.text.pdf.PdfWriter writer) {
        this.writer = writer;
    }

    public static PdfWriter getInstance(Document document, OutputStream os) {
        return new PdfWriter(com.lowagie.text.pdf.PdfWriter.getInstance(document, os));
    }

    public void setCloseStream(boolean closeStream) {
        writer.setCloseStream(closeStream);
    }

    /** The layer under the text of the current page. */
    public PdfContentByte getDirectContentUnder() {
        return new PdfContentByte(writer.getDirectContentUnder());
    }

    public PdfImportedPage getImportedPage(PdfReader reader, int pageNumber) {
        return new PdfImportedPage(writer.getImportedPage(reader, pageNumber));
    }
}
