// Stand-in for com.bin.david SmartTable (not served by a registry here): the measured size of a table.
package com.bin.david.form.data;

import android.graphics.Rect;

public class TableInfo {
    private final Rect tableRect = new Rect();

    /** The table's content bounds in pixels from its top left corner, set when the table is measured. */
    public Rect getTableRect() {
        return tableRect;
    }
}
