// Stand-in for com.bin.david SmartTable (not served by a registry here): one table column, read from a named field of each row.
package com.bin.david.form.data;

import com.bin.david.form.data.format.draw.IDrawFormat;
import com.bin.david.form.data.format.draw.TextDrawFormat;
import com.bin.david.form.listener.OnColumnItemClickListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Column<T> {
    private final String columnName;
    private final String fieldName;
    private IDrawFormat<T> drawFormat;
    private boolean fixed;
    private OnColumnItemClickListener<T> onColumnItemClickListener;

    public Column(String columnName, String fieldName) {
        this(columnName, fieldName, new TextDrawFormat<>());
    }

    public Column(String columnName, String fieldName, IDrawFormat<T> drawFormat) {
        this.columnName = columnName;
        this.fieldName = fieldName;
        this.drawFormat = drawFormat;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public IDrawFormat<T> getDrawFormat() {
        return drawFormat;
    }

    public void setDrawFormat(IDrawFormat<T> drawFormat) {
        this.drawFormat = drawFormat;
    }

    /** A fixed column is kept; this stand-in scrolls all columns alike. */
    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public OnColumnItemClickListener<T> getOnColumnItemClickListener() {
        return onColumnItemClickListener;
    }

    public void setOnColumnItemClickListener(OnColumnItemClickListener<T> onColumnItemClickListener) {
        this.onColumnItemClickListener = onColumnItemClickListener;
    }

    /** The row's field named fieldName: through its getter (getX / isX) or the field itself. */
    @SuppressWarnings("unchecked")
    public T getData(Object row) {
        if (row == null) {
            return null;
        }
        String suffix = Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
        try {
            for (String name : new String[]{"get" + suffix, "is" + suffix}) {
                try {
                    Method getter = row.getClass().getMethod(name);
                    return (T) getter.invoke(row);
                } catch (NoSuchMethodException ignored) {
                    // try the next form
                }
            }
            for (Class<?> type = row.getClass(); type != null; type = type.getSuperclass()) {
                try {
                    Field field = type.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    return (T) field.get(row);
                } catch (NoSuchFieldException ignored) {
                    // look in the superclass
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + fieldName + " of " + row.getClass(), e);
        }
        throw new IllegalArgumentException(row.getClass() + " has no field " + fieldName);
    }

    /** The text shown for this row's cell: the field's value, or "" when it is null. */
    public String format(Object row) {
        T value = getData(row);
        return value == null ? "" : value.toString();
    }
}
