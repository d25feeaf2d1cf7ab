// Stand-in for iText 5 (AGPL, not used here): hands the work on to OpenPDF; the form fields of a PDF being stamped.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Rectangle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AcroFields {
    private final com.lowagie.text.pdf.AcroFields fields;

    AcroFields(com.lowagie.text.pdf.AcroFields fields) {
        this.fields = fields;
    }

    /** Where one widget of a field sits: its page (1-based) and box. */
    public static class FieldPosition {
        public int page;
        public Rectangle position;
    }

    /** Sets a widget property such as "textfont" (a BaseFont), "textsize" or "textcolor". */
    public boolean setFieldProperty(String field, String name, Object value, int[] inst) {
        Object v = value instanceof BaseFont ? ((BaseFont) value).getOpenPdfFont() : value;
        return fields.setFieldProperty(field, name, v, inst);
    }

    public boolean setField(String name, String value) throws IOException {
        return fields.setField(name, value);
    }

    /** The positions of every widget of the field; empty when there is no such field. */
    public List<FieldPosition> getFieldPositions(String name) {
        List<FieldPosition> list = new ArrayList<>();
        float[] p = fields.getFieldPositions(name);
        for (int i = 0; p != null && i + 4 < p.length; i += 5) {
            FieldPosition pos = new FieldPosition();
            pos.page = (int) p[i];
            pos.position = new Rectangle(p[i + 1], p[i + 2], p[i + 3], p[i + 4]);
            list.add(pos);
        }
        return list;
    }
}
