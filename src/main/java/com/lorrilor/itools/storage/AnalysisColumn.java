/*
 * Lists each column of the analysis table with its position: DatabaseHelper builds that table's
 * CREATE TABLE text from columnName in this same order. So columnIndex equals the cursor position
 * when every column is selected in declaration order.
 */
package com.lorrilor.itools.storage;

public enum AnalysisColumn {
    ID("_id", 0),
    UUID("uuid", 1),
    TASKID("taskid", 2),
    DOWNLOADURL("downloadurl", 3),
    FILENAME("filename", 4),
    COMMON_STR_1("common_str_1", 5),
    COMMON_STR_2("common_str_2", 6),
    COMMON_STR_3("common_str_3", 7),
    COMMON_STR_4("common_str_4", 8),
    COMMON_STR_5("common_str_5", 9),
    COMMON_STR_6("common_str_6", 10),
    COMMON_STR_7("common_str_7", 11),
    COMMON_STR_8("common_str_8", 12),
    COMMON_INT_1("common_int_1", 13),
    COMMON_INT_2("common_int_2", 14),
    COMMON_INT_3("common_int_3", 15),
    COMMON_INT_4("common_int_4", 16);

    public final String columnName;
    /**
     * Equal to the constant's ordinal, from 0 for ID to 16 for COMMON_INT_4; a new column must
     * keep that numbering and be appended in the same place in DatabaseHelper.onCreate.
     */
    public final int columnIndex;

    AnalysisColumn(String s, int i) {
        columnName = s;
        columnIndex = i;
    }
}
