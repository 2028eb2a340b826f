/*
 * Builds INSERT or UPDATE SQL text from a list of key/value pairs. Every value is turned to a
 * string, quoted, and has each ' doubled. For example, UPDATE on T with [(AD,"O'Neil"),(ID,"5")]
 * gives "UPDATE T set AD='O''Neil' where ID=5". INSERT with [(A,1),(B,"x")] gives "Insert Into
 * T(A,B) VALUES('1','x')", and any other method yields "".
 */
package ayarlar;

import data.Util;

import java.util.ArrayList;

public class SqlGenerator {
    private String key;
    private Object value;

    public SqlGenerator(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public static String generate(ArrayList<SqlGenerator> list, Util.DatabaseMethod databaseMethod, String tableName) {
        String generatedSql = "";
        if (databaseMethod == Util.DatabaseMethod.INSERT) {
            String intoStr = "Insert Into " + tableName + "(";
            String valuesStr = "VALUES(";
            for (int i = 0; i < list.size(); i++) {
                SqlGenerator item = list.get(i);
                intoStr = intoStr + item.key + ",";
                valuesStr = valuesStr + "'" + item.value.toString().replace("'", "''") + "',";
            }
            // Each loop leaves a trailing comma, and substring drops that last character from both
            // parts.
            generatedSql = intoStr.substring(0, intoStr.length() - 1) + ") " + valuesStr.subSequence(0, valuesStr.length() - 1) + ")";

        } else if (databaseMethod == Util.DatabaseMethod.UPDATE) {
            String sql = "UPDATE " + tableName + " set ";
            String where = "";
            for (int i = 0; i < list.size(); i++) {
                SqlGenerator item = list.get(i);
                // An ID whose value is not the string "0" becomes an unquoted where clause. A
                // later such ID overwrites an earlier one, and an ID of "0" is written into the
                // set list instead.
                if (item.key.equals("ID") && !item.value.equals("0")) {
                    where = " where " + item.key + "=" + item.value;
                } else {
                    sql = sql + item.key + "='" + item.value.toString().replace("'", "''") + "',";
                }
            }
            generatedSql += sql.substring(0, sql.length() - 1);
            generatedSql += where;
        }
        return generatedSql;
    }

}
