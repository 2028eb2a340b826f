/*
 * Gives integration code access to a SQL Server database through the jTDS JDBC driver. Each method
 * that connects loads the driver, sets the login timeout and opens a connection from
 * SQLServerCon.conString(context). It then tests that connection, hands back a Statement,
 * CallableStatement, Connection or ResultSet, or runs SQL and returns one value. Most connect
 * methods store their connection in the shared field con, so the read and write helpers close that
 * field when done, while getResultSet leaves it open for the caller's ResultSet. saveArray runs a
 * batch of statements in one transaction on a connection of its own.
 */
package Integration;

import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import data.DbUtil;
import data.SQLServerCon;
import data.Util;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class BaseIntegrationDbContext {

    /**
     * Holds the connection opened by the latest isConnection, connectionKontrol, connect or
     * connectProcedure call, and each call overwrites it. Calls on one instance must not overlap,
     * because a later connect replaces the reference that an earlier caller will close.
     */
    public Connection con = null;
    /**
     * This field is static, so all instances share it; saveArray sets it after each commit to the
     * value it used for the FOREGEN_KEY2 placeholder, which is 0 in that method.
     */
    public static Long foregenKey2=(long)0;
    /**
     * Passed to SQLServerCon.conString by every method that opens a connection from the configured
     * string, so it must be assigned before those calls.
     */
    public Context context;



    /**
     * Returns true only after a connection from the configured string has opened. The finally
     * block closes that connection again, so nothing stays open and con ends up referring to a
     * closed connection.
     */
    public boolean isConnection () {
        // Permitting everything in this thread's StrictMode policy stops Android from rejecting
        // the network I/O that JDBC does when called on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String con_string ="";
        try {
            try {
                // Loading the jTDS class lets DriverManager find a driver for the connection
                // string; any failure here makes the method report no connection.
                Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            } catch (InstantiationException e) {
                return false;
            } catch (IllegalAccessException e) {
                return false;
            }
        } catch (ClassNotFoundException e) {
            Log.e("Datalayer", e.getMessage());
            return false;
        }
        try {
            // DriverManager's login timeout is static and measured in seconds, so this setting
            // applies to every connection the process opens afterwards.
            DriverManager.setLoginTimeout(Util.timeout);
            con_string = SQLServerCon.conString(context);
            // A null string means no connection is configured, and the method gives up without
            // trying to connect.
            if(con_string==null)
            {
                return false;
            }
            con = DriverManager.getConnection(con_string);
            Statement command = null;
            try {
                command = con.createStatement();
                command = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            }
            catch(Exception ex){
                Log.e("Datalayer", ex.getMessage());
            }
            finally {
                command.close();
            }
        } catch (SQLException ex) {
            Log.e("Datalayer", ex.getMessage());
            return false;
        }finally {
            if(con!=null)
            {
                try {
                    con.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return true;

    }

    /**
     * Opens and returns a Connection from the configured string without storing it in con, so the
     * caller owns it and must close it. It returns null if the driver cannot load, no string is
     * configured, or connecting throws SQLException.
     */
    public Connection connectSave()
    {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String con_string ="";
        Connection baglanti=null;
        try {
            try {
                Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            } catch (InstantiationException e) {
                Log.e("Datalayer", e.getMessage());
                return null;
            } catch (IllegalAccessException e) {
                Log.e("Datalayer", e.getMessage());
                return null;
            }
        } catch (ClassNotFoundException e) {
            Log.e("Datalayer", e.getMessage());
            return null;
        }
        try {
            DriverManager.setLoginTimeout(Util.timeout);
            con_string = SQLServerCon.conString(context);
            if(con_string==null)
            {
                return null;
            }
            baglanti = DriverManager.getConnection(con_string);
        } catch (SQLException ex) {
            Log.e("Datalayer", ex.getMessage());
        }
        return baglanti;
    }


    /**
     * Matches an optional minus sign, then digits, then an optional fraction with at least one
     * digit: "-12.5" and "7" pass, while "1.", ".5", "+3" and "1e3" fail. A null argument throws
     * NullPointerException.
     */
    public boolean isNumeric(String str) {
        return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
    }
    /**
     * Runs the same test as isConnection, but with the caller's connection string instead of the
     * configured one, so context is not needed.
     */
    public boolean connectionKontrol (String conStringTemp) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            try {
                Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            } catch (InstantiationException e) {
                return false;
            } catch (IllegalAccessException e) {
                return false;
            }
        } catch (ClassNotFoundException e) {
            Log.e("Datalayer", e.getMessage());
            return false;
        }
        try {
            DriverManager.setLoginTimeout(Util.timeout);
            con = DriverManager.getConnection(conStringTemp);
            Statement command = null;
            try {
                command = con.createStatement();
                command = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            }
            catch(Exception ex){
            }
            finally {
                command.close();
            }
        } catch (SQLException ex) {
            Log.e("Datalayer", ex.getMessage());
            return false;
        }finally {
            if(con!=null)
            {
                try {
                    con.close();
                } catch (SQLException ex) {
                }
            }
        }
        return true;

    }

    /**
     * Opens a new connection into con and returns a scrollable Statement on it, or null on any
     * failure; the caller must close both the statement and con.
     */
    public Statement connect(String okuma_yazma)
    {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String con_string ="";
        Statement command = null;
        try {
            try {
                Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            } catch (InstantiationException e) {
                Log.e("Datalayer", e.getMessage());
                return null;
            } catch (IllegalAccessException e) {
                Log.e("Datalayer", e.getMessage());
                return null;
            }
        } catch (ClassNotFoundException e) {
            Log.e("Datalayer", e.getMessage());
            return null;
        }
        try {
            DriverManager.setLoginTimeout(Util.timeout);
            con_string = SQLServerCon.conString(context);
            if(con_string==null)
            {
                return null;
            }
            con = DriverManager.getConnection(con_string);
            command = con.createStatement();
            // The mode is compared with ==, so only the same String instance as the literal "O"
            // selects a read-only statement; callers in this class pass literals. Any other value
            // yields an updatable statement.
            if(okuma_yazma=="O")
            {
                command = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            }
            else
            {
                command = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
            }
        } catch (SQLException ex) {
            // An SQLException yields null without a log entry, so callers see only null.
            return null;
        }
        return command;
    }

    /**
     * Wraps the given name in JDBC call escape syntax, so "dbo.X" becomes "{ call dbo.X}", and
     * prepares it on a fresh connection stored in con. It returns null on failure.
     */
    public CallableStatement connectProcedure(String procerureAdi){
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String con_string ="";
        try {
            try {
                Class.forName("net.sourceforge.jtds.jdbc.Driver").newInstance();
            } catch (InstantiationException e) {
                Log.e("Datalayer", e.getMessage());
                return null;
            } catch (IllegalAccessException e) {
                Log.e("Datalayer", e.getMessage());
                return null;
            }
        } catch (ClassNotFoundException e) {
            Log.e("Datalayer", e.getMessage());
            return null;
        }
        try {
            DriverManager.setLoginTimeout(Util.timeout);
            con_string = SQLServerCon.conString(context);
            if (con_string == null) {
                return null;
            }
            con = DriverManager.getConnection(con_string);
            return con.prepareCall("{ call " + procerureAdi + "}");
        } catch (SQLException ex) {
            Log.e("Datalayer", ex.getMessage());
            return null;
        }
    }

    /**
     * Tells whether a SQL type name is one of the listed numeric ones. Matching is exact and
     * case-sensitive, so "int" gives true and "INT" gives false; a null argument throws
     * NullPointerException from the String switch.
     */
    public boolean isFieldNumber(String gelen)
    {
        switch (gelen){
            case    "bigint":return  true;
            case    "decimal":return  true;
            case  "BigDecimal":return  true;
            case    "int":return  true;
            case "money":return  true;

            case "real":return  true;
            case "smallInt":return  true;
            case     "tinyint":return  true;
            case   "bit":return  true;
        }
        return false;
    }

    /**
     * Runs a query on a read-only statement with a 10-second timeout and returns the live
     * ResultSet. The statement and the connection in con stay open, so the caller must close them
     * after reading. Null means no connection or a failed query.
     */
    public ResultSet getResultSet(String SQL) {
        ResultSet results=null;
        try {
            Statement command = connect("O");
            if (command != null) {
                command.setQueryTimeout(10);
                results = command.executeQuery(SQL);
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.e("SequenceGuncelle2", e.getMessage());
            return null;
        }
        return results;
    }

    /**
     * Runs one statement on an updatable Statement and returns true if execute did not throw;
     * false covers both no connection and a failed statement. Whenever a statement was obtained,
     * the finally block closes it and con.
     */
    public Boolean saveRow(Context context, String SQL) {
        Statement command = null;
        try {
            command = connect("Y");
            if (command != null) {
                command.execute(SQL);
                if (command!=null) {
                    command.close();
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        finally {
            try {
                if (command != null) {
                    command.close();
                    con.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    /**
     * Returns the ID column of the first row as a String, or "" when there is no row, no
     * connection, or any error, so an empty result cannot be told apart from a failure.
     */
    public String getString(Context context, String SQL) {
        String donecekDeger = "";
        ResultSet results = null;
        try {
            Statement command = connect("O");
            if (command != null) {
                results = command.executeQuery(SQL);
                if (results != null) {
                    if (results.next()) {
                        donecekDeger = results.getString("ID");
                    }
                    if (results != null) {
                        results.close();
                    }
                }
                command.close();
            } else {
                return "";
            }
        } catch (Exception e) {
            Log.e("Datalayer", e.getMessage());
            return "";
        }
        finally {
            // This runs on every path, including after an exception, and also closes the
            // connection that connect left in con.
            DbUtil.closeResultSet(results);
            try {
                if (con != null)
                    con.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return donecekDeger;

}


    /**
     * Reads the DEGER column of the first row and defaults to BigDecimal.ZERO when there is no
     * row, no connection, or the query fails. JDBC's getBigDecimal returns null for an SQL NULL,
     * so the result can still be null.
     */
    public BigDecimal getBigDecimal(String SQL) {
        BigDecimal donecekDeger = BigDecimal.ZERO;
        ResultSet results = null;
        try {
            Statement command = connect("O");
            if (command != null) {
                results = command.executeQuery(SQL);
                if (results != null) {
                    if (results.next()) {
                        donecekDeger = results.getBigDecimal("DEGER");
                    }
                    if (results != null) {
                        results.close();
                    }
                }
                command.close();
            } else {
                return BigDecimal.ZERO;
            }
        } catch (Exception e) {
            Log.e("Datalayer", e.getMessage());
            return BigDecimal.ZERO;
        }
        finally {
            DbUtil.closeResultSet(results);
            try {
                if (con != null)
                    con.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return donecekDeger;

    }
    /**
     * True when the query returns at least one row; a failed query or no connection also gives
     * false, and the ResultSet is closed before returning.
     */
    public boolean isFind(String Sql)
    {
        boolean sonuc=false;
        ResultSet rs=null;
        try{
            rs=getResultSet(Sql);
            if (rs != null && rs.next()) {
                sonuc=true;
            }
        }
        catch (Exception ex)
        {
            Log.e("DataLayerVarmi",ex.getMessage());
        }
        finally {
            DbUtil.closeResultSet(rs);
        }
        return sonuc;
    }

    /**
     * Calls a stored procedure with named string parameters. With PRMT holding keys a and b, the
     * text becomes "{ call name(?a,?b)}", and each value is then bound with setString by its key.
     * Both loops walk the same entrySet, so the order stays consistent. Returns the live
     * ResultSet, or null on failure.
     */
    public ResultSet getResultSet(String procerureAdi,Map<String,String> PRMT)
    {
        ResultSet results= null;
        try{
            // This statement only shows that a connection opened; the call that actually runs is
            // prepared below on that same connection through con.
            CallableStatement command = connectProcedure(procerureAdi);
            if(command != null) {
                int sayac=0;
                String SQL=procerureAdi+"(";
                for(Map.Entry<String, String> prm : PRMT.entrySet()){
                    if(sayac==0){
                        SQL+="?"+ prm.getKey();
                    }
                    else {
                        SQL+=",?"+  prm.getKey();
                    }
                    sayac++;
                }
                SQL+=")";
                sayac=0;
                CallableStatement proc_stmt = con.prepareCall("{ call " + SQL + "}");
                for(Map.Entry<String, String> prm : PRMT.entrySet()){
                    sayac++;
                    proc_stmt.setString(  prm.getKey(),  prm.getValue());
                }
                if(command != null) {
                    results  =  proc_stmt.executeQuery();
                }else {
                    return null;
                }
            }
            else
            {
                return null;
            }
        }
        catch(Exception e) {
            Log.e("PROCURE HATA", e.getMessage());
            return null;
        }
        return results;
    }

    /**
     * Runs each non-blank string in ekSorgular in one transaction on its own connection and, after
     * commit, returns the random UUID used for FOREGEN_KEY. It returns "" if no connection opens,
     * and "false" after rolling back for an empty list or any failure.
     */
    public String saveArray(Context context, ArrayList<String> ekSorgular) {
        String SQL ="" ;
        // This local con shadows the field, so the shared connection of the other methods is
        // neither used nor closed here.
        Connection con = null;
        try {
            con = connectSave();
            if(con==null)
            {
                return "";
            }
            if (con != null) {
                con.setAutoCommit(false);  // commit all or none
                // One UUID is made per call, so all statements in the batch share the same key
                // value.
                String FOREGEN_KEY= UUID.randomUUID().toString();
                Long FOREGEN_KEY2=(long)0;
                if (ekSorgular.size()> 0) {
                    for (String deger : ekSorgular) {
                        Statement command = null;
                        try {
                            command = con.createStatement();
                            if (deger.trim().length() > 0) {
                                String sql = deger;
                                // FOREGEN_KEY2 must be replaced first, because FOREGEN_KEY is its
                                // prefix and the other order would turn "FOREGEN_KEY2" into the
                                // UUID followed by "2". With the value 0 here, "FOREGEN_KEY2"
                                // becomes "0".
                                sql = sql.replace("FOREGEN_KEY2", FOREGEN_KEY2.toString());
                                sql = sql.replace("FOREGEN_KEY", FOREGEN_KEY);
                                command.execute(sql);
                            }
                        } catch (Exception ex) {
                            Log.e("AKTARIM HATA", ex.getMessage()+" SQL : "+deger);
                            // Clearing empties the caller's own ArrayList, so the failed batch is
                            // no longer in it afterwards.
                            ekSorgular.clear();
                            try {
                                con.rollback();
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            return "false";
                        }
                        finally {
                            if(command!=null) {
                                command.close();
                            }
                        }
                    }
                    // This is reached only if every statement ran; on success the caller's list is
                    // left as it was.
                    con.commit();
                    foregenKey2 = FOREGEN_KEY2;
                    return FOREGEN_KEY;
                } else {
                    ekSorgular.clear();
                    con.rollback();
                    return "false";
                }
            }
            ekSorgular.clear();
            if(con!=null) {
                con.rollback();
            }
            return "false";
        } catch (Exception ex) {
            // Errors outside the per-statement loop, such as failing to turn off auto-commit, roll
            // back here and fall through to return "false".
            Log.e("SQL_HATA save",SQL);
            ekSorgular.clear();
            try {
                con.rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        finally {
            // Closes this method's own connection on every path, including after commit or
            // rollback.
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return "false";
    }


}
