// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF; a document written page by page.
package com.itextpdf.text;

public class Document extends com.lowagie.text.Document {

    public Document(Rectangle pageSize) {
        super(pageSize);
    }
}
