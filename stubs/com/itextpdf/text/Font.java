// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF; a font of a given size and style.
package com.itextpdf.text;

import com.itextpdf.text.pdf.BaseFont;

public class Font extends com.lowagie.text.Font {
    public static final int NORMAL = com.lowagie.text.Font.NORMAL;

    public Font(BaseFont baseFont, float size, int style) {
        super(baseFont.getOpenPdfFont(), size, style);
    }
}
