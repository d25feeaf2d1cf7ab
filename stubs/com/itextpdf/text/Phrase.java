// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF; a run of text in one font.
package com.itextpdf.text;

public class Phrase extends com.lowagie.text.Phrase {

    public Phrase(String text, Font font) {
        super(text, font);
    }
}
