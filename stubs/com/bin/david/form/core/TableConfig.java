// Stand-in for com.bin.david SmartTable (not served by a registry here): the look of a table.
package com.bin.david.form.core;

import android.graphics.Color;

import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.style.LineStyle;

/**
 * Each flag has both getter forms (getShowX and isShowX), as Kotlin callers use both property
 * names. The sequences (column letters, row numbers) are kept but not drawn by this stand-in.
 */
public class TableConfig {
    /**
     * Both sequence flags start false here, while the real TableConfig starts them true, so there
     * the column letters and row numbers show until they are turned off.
     */
    private boolean showXSequence;
    private boolean showYSequence;
    private boolean showTableTitle = true;
    private int columnTitleVerticalPadding = 10;
    private int columnTitleBackgroundColor = Color.TRANSPARENT;
    private int contentBackgroundColor = Color.TRANSPARENT;
    private FontStyle columnTitleStyle = new FontStyle();
    private FontStyle tableTitleStyle = new FontStyle();
    private FontStyle contentStyle = new FontStyle();
    private LineStyle gridStyle = new LineStyle();
    private LineStyle columnTitleGridStyle = new LineStyle();

    public boolean getShowXSequence() {
        return showXSequence;
    }

    public boolean isShowXSequence() {
        return showXSequence;
    }

    /**
     * These setters return nothing, whereas the real TableConfig's setters return the config so
     * that calls can be chained.
     */
    public void setShowXSequence(boolean showXSequence) {
        this.showXSequence = showXSequence;
    }

    public boolean getShowYSequence() {
        return showYSequence;
    }

    public boolean isShowYSequence() {
        return showYSequence;
    }

    public void setShowYSequence(boolean showYSequence) {
        this.showYSequence = showYSequence;
    }

    public boolean getShowTableTitle() {
        return showTableTitle;
    }

    public boolean isShowTableTitle() {
        return showTableTitle;
    }

    public void setShowTableTitle(boolean showTableTitle) {
        this.showTableTitle = showTableTitle;
    }

    /** In pixels, above and below each column title. */
    public int getColumnTitleVerticalPadding() {
        return columnTitleVerticalPadding;
    }

    public void setColumnTitleVerticalPadding(int columnTitleVerticalPadding) {
        this.columnTitleVerticalPadding = columnTitleVerticalPadding;
    }

    public int getColumnTitleBackgroundColor() {
        return columnTitleBackgroundColor;
    }

    public void setColumnTitleBackgroundColor(int columnTitleBackgroundColor) {
        this.columnTitleBackgroundColor = columnTitleBackgroundColor;
    }

    public int getContentBackgroundColor() {
        return contentBackgroundColor;
    }

    public void setContentBackgroundColor(int contentBackgroundColor) {
        this.contentBackgroundColor = contentBackgroundColor;
    }

    public FontStyle getColumnTitleStyle() {
        return columnTitleStyle;
    }

    public void setColumnTitleStyle(FontStyle columnTitleStyle) {
        this.columnTitleStyle = columnTitleStyle;
    }

    public FontStyle getTableTitleStyle() {
        return tableTitleStyle;
    }

    public void setTableTitleStyle(FontStyle tableTitleStyle) {
        this.tableTitleStyle = tableTitleStyle;
    }

    public FontStyle getContentStyle() {
        return contentStyle;
    }

    public void setContentStyle(FontStyle contentStyle) {
        this.contentStyle = contentStyle;
    }

    public LineStyle getGridStyle() {
        return gridStyle;
    }

    public void setGridStyle(LineStyle gridStyle) {
        this.gridStyle = gridStyle;
    }

    public LineStyle getColumnTitleGridStyle() {
        return columnTitleGridStyle;
    }

    public void setColumnTitleGridStyle(LineStyle columnTitleGridStyle) {
        this.columnTitleGridStyle = columnTitleGridStyle;
    }
}
