// Stand-in for com.bin.david SmartTable (not served by a registry here): the rows and columns a table shows.
package com.bin.david.form.data.table;

import com.bin.david.form.data.Column;
import com.bin.david.form.data.TableInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TableData<T> {
    private final String tableName;
    private final List<T> t;
    private final List<Column<?>> columns;
    private final TableInfo tableInfo = new TableInfo();

    public TableData(String tableName, List<T> t, Column<?>... columns) {
        this.tableName = tableName;
        this.t = t == null ? new ArrayList<>() : t;
        this.columns = new ArrayList<>(Arrays.asList(columns));
    }

    public String getTableName() {
        return tableName;
    }

    public List<T> getT() {
        return t;
    }

    public List<Column<?>> getColumns() {
        return columns;
    }

    public TableInfo getTableInfo() {
        return tableInfo;
    }
}
