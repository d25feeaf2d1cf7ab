// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF; reads an existing PDF.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Rectangle;

import java.io.IOException;
import java.io.InputStream;

public class PdfReader extends com.lowagie.text.pdf.PdfReader {

    public PdfReader(InputStream in) throws IOException {
        super(in);
    }

    public PdfReader(byte[] pdf) throws IOException {
        super(pdf);
    }

    @Override
    public Rectangle getPageSize(int index) {
        return new Rectangle(super.getPageSize(index));
    }
}
