/*
 * Builds a jTDS SQL Server JDBC URL from the integration settings that DbContext returns for the
 * given context.
 */
package data;

import android.content.Context;

import finans.EntegrasyonBilgileri;

public class SQLServerCon {

    public static String conString(Context context) {
        EntegrasyonBilgileri entegrasyonBilgileri = DbContext.GetInstance(context).getEntegrasyonBilgileri();
        // A null user yields null instead of a URL; server, database name and password are
        // inserted unescaped.
        if (entegrasyonBilgileri.getUser() == null)
            return null;
        return "jdbc:jtds:sqlserver://" +
                entegrasyonBilgileri.getServer() +
                ";databaseName=" +
                entegrasyonBilgileri.getDbName() +
                ";user=" + entegrasyonBilgileri.getUser() +
                ";password=" + entegrasyonBilgileri.getPass();

    }
}
