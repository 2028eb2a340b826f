/*
 * Builds SQL INSERT and UPDATE statements as plain strings from a list of MobilOrm items, each
 * giving a column key, a value and a Util.DataType. insert and update read only the list items,
 * not the instance they are called on, so the no-argument constructor serves to get an instance
 * for calling them.
 */
package data;

import java.util.ArrayList;

public class MobilOrm {
    private String key;
    private Object value;
    private Util.DataType columType;

    public MobilOrm(String key, Object value, Util.DataType columType) {
        this.key = key;
        this.value = value;
        this.columType = columType;
    }

    public MobilOrm() {

    }

    /**
     * Example: items (ad, "O'Neil", TEXT) and (sira, 3, another type) with table T give INSERT
     * INTO T(ad,sira) VALUES('O''Neil',3); non-TEXT values are appended through string
     * concatenation, so a null one becomes null in the SQL.
     */
    public String insert(ArrayList<MobilOrm> list, String table) {
        String into = "INSERT INTO " + table + "(";
        String values = " VALUES(";
        String tempValue = "";
        for (MobilOrm item : list) {
            into += (item.getKey() + ",");
            if (item.getColumType() == Util.DataType.TEXT) {
                // single quotes are doubled so text values cannot break out of the literal
                tempValue = "'" + String.valueOf(item.getValue()).replace("'", "''") + "',";
            } else
                tempValue = item.getValue() + ",";
            values += (tempValue);
        }
        return into.substring(0, into.length() - 1) + ")" + values.substring(0, values.length() - 1) + ")";
    }

    /**
     * Returns only the SET list, with no WHERE clause; items keep their list order and get the
     * same quoting as in insert.
     */
    public String update(ArrayList<MobilOrm> list, String table) {
        String sql = "UPDATE " + table + " SET ";
        String tempValue = "";
        for (MobilOrm item : list) {
            if (item.getColumType() == Util.DataType.TEXT) {
                // single quotes are doubled so text values cannot break out of the literal
                tempValue = item.getKey() + "='" + String.valueOf(item.getValue()).replace("'", "''") + "',";
            } else
                tempValue = item.getKey() + "=" + item.getValue() + ",";
            sql += tempValue;
        }
        // The last comma is dropped, as in insert.
        return sql.substring(0, sql.length() - 1);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public Util.DataType getColumType() {
        return columType;
    }

    public void setColumType(Util.DataType columType) {
        this.columType = columType;
    }
}
