// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF; a paragraph of text.
package com.itextpdf.text;

public class Paragraph extends Phrase {

    public Paragraph(String text, Font font) {
        super(text, font);
    }
}
