/*
 * Lists each column of the download_data table with its position. DatabaseHelper appends these
 * names in declaration order, so columnIndex equals the cursor position when all columns are
 * selected in that order.
 */
package com.lorrilor.itools.storage;

public enum DownloadColumn {
    ID("_id", 0),
    URL("url", 1),
    ICON_URL("icon_url", 2),
    PATH("path", 3),
    NAME("name", 4),
    STATE("state", 5),
    SIZE("size", 6),
    RESTYPE("restype", 7),
    UUID("uuid", 8),
    /**
     * Created as a BLOB column, so values go in and come out as byte arrays rather than text.
     */
    PARAMS("params", 9),
    CONTENT_LENGTH("content_length", 10),
    COMMON_STR_1("common_str_1", 11),
    COMMON_STR_2("common_str_2", 12),
    COMMON_STR_3("common_str_3", 13),
    COMMON_STR_4("common_str_4", 14),
    COMMON_STR_5("common_str_5", 15),
    COMMON_STR_6("common_str_6", 16),
    COMMON_STR_7("common_str_7", 17),
    COMMON_STR_8("common_str_8", 18),
    COMMON_INT_1("common_int_1", 19),
    COMMON_INT_2("common_int_2", 20),
    COMMON_INT_3("common_int_3", 21),
    COMMON_INT_4("common_int_4", 22);

    public final String columnName;
    /**
     * Equal to the ordinal, 0 for ID through 22 for COMMON_INT_4; it must track the column order
     * in onCreate.
     */
    public final int columnIndex;

    DownloadColumn(String s, int i) {
        columnName = s;
        columnIndex = i;
    }
}
