// Stand-in for com.bin.david SmartTable (not served by a registry here): a plain table view that measures and draws its rows, scrolls and reports cell taps.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bin.david.form.data.Column;
import com.bin.david.form.data.format.draw.TextDrawFormat;
import com.bin.david.form.data.style.LineStyle;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.listener.OnColumnItemClickListener;
import com.bin.david.form.utils.DensityUtils;

import java.util.List;

/**
 * Lays the table out as an optional table title row, a row of column titles, then one row per
 * item. Each column is as wide as its widest text and each row as tall as its tallest cell;
 * the result is the TableData's tableRect. Drags scroll the content; a tap on a cell calls its
 * column's OnColumnItemClickListener.
 */
public class SmartTable<T> extends View {
    private final TableConfig config = new TableConfig();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextDrawFormat<String> titleFormat = new TextDrawFormat<>();
    private final int cellPaddingH;
    private final int cellPaddingV;
    private final float textSize;
    private final int touchSlop;
    private TableData<? extends T> tableData;
    private int tableTitleHeight;
    private int columnTitleHeight;
    private int[] columnWidths = new int[0];
    private int[] rowHeights = new int[0];
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean tap;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        cellPaddingH = DensityUtils.dp2px(context, 10);
        cellPaddingV = DensityUtils.dp2px(context, 8);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                context.getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public TableConfig getConfig() {
        return config;
    }

    public TableData<? extends T> getTableData() {
        return tableData;
    }

    /** Shows tableData with the current config; its tableRect holds the measured size at once. */
    public void setTableData(TableData<? extends T> tableData) {
        this.tableData = tableData;
        measureTable();
        scrollTo(0, 0);
        requestLayout();
        invalidate();
    }

    private void measureTable() {
        if (tableData == null) {
            return;
        }
        List<Column<?>> columns = tableData.getColumns();
        List<? extends T> rows = tableData.getT();
        columnWidths = new int[columns.size()];
        rowHeights = new int[rows.size()];
        tableTitleHeight = 0;
        if (config.isShowTableTitle()) {
            config.getTableTitleStyle().fillPaint(paint, textSize);
            tableTitleHeight = titleFormat.measureHeight(tableData.getTableName(), paint) + 2 * cellPaddingV;
        }
        columnTitleHeight = 0;
        for (int c = 0; c < columns.size(); c++) {
            Column<?> column = columns.get(c);
            config.getColumnTitleStyle().fillPaint(paint, textSize);
            columnWidths[c] = titleFormat.measureWidth(column.getColumnName(), paint) + 2 * cellPaddingH;
            columnTitleHeight = Math.max(columnTitleHeight, titleFormat.measureHeight(column.getColumnName(), paint)
                    + 2 * config.getColumnTitleVerticalPadding());
            config.getContentStyle().fillPaint(paint, textSize);
            for (int r = 0; r < rows.size(); r++) {
                String value = column.format(rows.get(r));
                columnWidths[c] = Math.max(columnWidths[c], column.getDrawFormat().measureWidth(value, paint) + 2 * cellPaddingH);
                rowHeights[r] = Math.max(rowHeights[r], column.getDrawFormat().measureHeight(value, paint) + 2 * cellPaddingV);
            }
        }
        int width = 0;
        for (int w : columnWidths) {
            width += w;
        }
        int height = tableTitleHeight + columnTitleHeight;
        for (int h : rowHeights) {
            height += h;
        }
        tableData.getTableInfo().getTableRect().set(0, 0, width, height);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureTable();
        Rect rect = tableData == null ? new Rect() : tableData.getTableInfo().getTableRect();
        setMeasuredDimension(resolveSize(rect.width(), widthMeasureSpec), resolveSize(rect.height(), heightMeasureSpec));
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tableData == null) {
            return;
        }
        Rect table = tableData.getTableInfo().getTableRect();
        List<Column<?>> columns = tableData.getColumns();
        List<? extends T> rows = tableData.getT();
        Rect cell = new Rect();
        if (tableTitleHeight > 0) {
            cell.set(0, 0, table.width(), tableTitleHeight);
            config.getTableTitleStyle().fillPaint(paint, textSize);
            titleFormat.draw(canvas, tableData.getTableName(), cell, paint);
        }
        int top = tableTitleHeight;
        fillBackground(canvas, config.getColumnTitleBackgroundColor(), top, top + columnTitleHeight, table.width());
        fillBackground(canvas, config.getContentBackgroundColor(), top + columnTitleHeight, table.height(), table.width());
        int left = 0;
        for (int c = 0; c < columns.size(); c++) {
            Column column = columns.get(c);
            cell.set(left, top, left + columnWidths[c], top + columnTitleHeight);
            config.getColumnTitleStyle().fillPaint(paint, textSize);
            titleFormat.draw(canvas, column.getColumnName(), cell, paint);
            strokeCell(canvas, config.getColumnTitleGridStyle(), cell);
            int rowTop = top + columnTitleHeight;
            for (int r = 0; r < rows.size(); r++) {
                cell.set(left, rowTop, left + columnWidths[c], rowTop + rowHeights[r]);
                config.getContentStyle().fillPaint(paint, textSize);
                Rect textRect = new Rect(cell.left + cellPaddingH, cell.top + cellPaddingV,
                        cell.right - cellPaddingH, cell.bottom - cellPaddingV);
                column.getDrawFormat().draw(canvas, column.format(rows.get(r)), textRect, paint);
                strokeCell(canvas, config.getGridStyle(), cell);
                rowTop += rowHeights[r];
            }
            left += columnWidths[c];
        }
    }

    private void fillBackground(Canvas canvas, int color, int top, int bottom, int width) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawRect(0, top, width, bottom, paint);
    }

    private void strokeCell(Canvas canvas, LineStyle style, Rect cell) {
        style.fillPaint(paint);
        canvas.drawRect(cell, paint);
    }

    /** Taps are found here, so a subclass that keeps some events from onTouchEvent still reports them. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                tap = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    tap = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tap) {
                    clickAt(x + getScrollX(), y + getScrollY());
                }
                break;
            default:
                break;
        }
        boolean handled = super.dispatchTouchEvent(event);
        lastX = x;
        lastY = y;
        return handled;
    }

    /** Drags scroll the table within its content. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Scrolls only by the finger's movement, clamped to the content. The real SmartTable also
        // flings after a drag and can zoom, and neither happens in this stub.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && tableData != null) {
            Rect table = tableData.getTableInfo().getTableRect();
            int maxX = Math.max(0, table.width() - getWidth());
            int maxY = Math.max(0, table.height() - getHeight());
            int scrollX = (int) Math.min(maxX, Math.max(0, getScrollX() + lastX - event.getX()));
            int scrollY = (int) Math.min(maxY, Math.max(0, getScrollY() + lastY - event.getY()));
            scrollTo(scrollX, scrollY);
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void clickAt(float x, float y) {
        if (tableData == null) {
            return;
        }
        int column = -1;
        int left = 0;
        for (int c = 0; c < columnWidths.length; c++) {
            if (x >= left && x < left + columnWidths[c]) {
                column = c;
            }
            left += columnWidths[c];
        }
        int row = -1;
        int top = tableTitleHeight + columnTitleHeight;
        for (int r = 0; r < rowHeights.length; r++) {
            if (y >= top && y < top + rowHeights[r]) {
                row = r;
            }
            top += rowHeights[r];
        }
        if (column < 0 || row < 0) {
            return;
        }
        Column col = tableData.getColumns().get(column);
        OnColumnItemClickListener listener = col.getOnColumnItemClickListener();
        if (listener != null) {
            Object item = tableData.getT().get(row);
            listener.onClick(col, col.format(item), col.getData(item), row);
        }
    }
}
