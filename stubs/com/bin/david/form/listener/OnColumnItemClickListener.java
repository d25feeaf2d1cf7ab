// Stand-in for com.bin.david SmartTable (not served by a registry here): a tap on one cell of a column.
package com.bin.david.form.listener;

import com.bin.david.form.data.Column;

public interface OnColumnItemClickListener<T> {
    /** value is the cell's text, t the row field it shows, position the row's index in the data. */
    void onClick(Column<T> column, String value, T t, int position);
}
