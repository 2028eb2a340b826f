/*
 * Writes a batch of row changes to a SQL Server database in one transaction and logs each change
 * in SEQUNCES_DEGISIKLIK. save walks a list of maps, each describing one row. A map marked IS="S"
 * becomes an UPDATE when it has a nonzero ID, or an INSERT with an ID from getSequences when it
 * does not; any other map becomes a DELETE. Each statement is written with @NAME@ placeholders,
 * which yerTutuculariDoldur fills from values formatted by column type from
 * INFORMATION_SCHEMA.COLUMNS. Log inserts wait in the static ekSorgular list, run after all row
 * statements and before commit, and any failure rolls back the whole batch.
 */
package Integration;

import android.content.Context;
import android.util.Log;

import data.DbUtil;
import data.Util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DbContextSQLServer extends BaseIntegrationDbContext{

  /**
   * Static, so every instance shares one queue; save clears it on each exit path, including
   * success.
   */
  public static  ArrayList<String>ekSorgular =new ArrayList<String>();//CRUD İşlemlerine ait exl:insert into SEQUNCES_DEGISIKLIK tablo guncellemek
  /**
   * Set only after a successful commit, to the second key captured in that save, so callers can
   * read it once save returns.
   */
  public static  Long foregenKey2=(long) 0;
    /**
     * Written into the KOD_PC column of every log row.
     */
    private long pcId=0;

    /**
     * Only stores the context on the inherited field; no connection is opened here.
     */
    public DbContextSQLServer(Context context) {
        this.context=context;

    }


  /**
   * Calls SEQUENS_VER with TABLO and KOD_PC="0" to get the next ID for the table. Returns "", not
   * an ID, when the call throws, and save treats "" as a failed batch.
   */
  public String getSequences(String TABLO)
  {

      ResultSet rs=null;
      String id = "";
      try
      {

          Map<String,String> prmt = new HashMap<String,String>();
          prmt.put("TABLO",TABLO);
          prmt.put("KOD_PC","0");

          rs=getResultSet("SEQUENS_VER", prmt);
          if (!rs.equals(null))
          {
              // If several rows come back, the ID of the last one is returned.
              while (rs.next())
              {
                  id = rs.getString("ID");

              }
          }


      }
      catch (Exception ex)
      {
          ex.printStackTrace();
          return "";
      }
      finally {
          DbUtil.closeResultSet(rs);
      }

      return id;
  }


    public String getSatirNo(Context context)
    {
      String donecekDeger="";
       ResultSet results=null;
    try
    {
        Statement command=connect("O");
        if (command == null)
            return "";
        // NEXT VALUE FOR moves the sequence forward on every call, so a number is used up even if
        // the caller discards it.
        results = command.executeQuery("SELECT NEXT VALUE FOR SATIR_NO AS ID");
        if (!results.equals(null)) {
            if (results.next()) {
              donecekDeger = results.getString("ID");
            }
            results.close();
        }
            command.close();
    }
    catch (Exception ex)
    {
        return "";
    }
        finally {
        // Closes the result set and the shared connection field whether the query worked or not.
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
     * Returns FOREGEN_KEY as text when the batch commits, and "E" on every other path. In finally
     * it empties the caller's sqlDizisi and closes the connection.
     */
    public String save(ArrayList<Map<String, String>> sqlDizisi) {

        boolean islemSonucu = false;
        Connection con_K = null;

        String SQL = "";
        int i = 0;
        Long FOREGEN_KEY = (long) 0;
        Long FOREGEN_KEY2 = (long) 0;

        int keySayisi = 0;
        Map<String, String> tablo = new HashMap<String, String>();


        try {
            con_K = connectSave();
            if (con_K != null) {
                // With autocommit off, all row statements and log inserts commit or roll back
                // together.
                con_K.setAutoCommit(false);


                FOREGEN_KEY = (long) 0;
                FOREGEN_KEY2 = (long) 0;
                islemSonucu = true;
                i = 0;
                for (Iterator<Map<String, String>> it = sqlDizisi.iterator(); it.hasNext(); ) {

                    Map<String, String> hstbl = it.next();

                    islemSonucu = true;

                    // Any IS value other than "S" deletes by the key column named in ALAN.
                    if (hstbl.get("IS").toString().equals("S") == false) {


                        SQL = "DELETE FROM " + hstbl.get("TABLO").toString() + " WHERE " + hstbl.get("ALAN").toString() + "=@ID@";
                        // ISLEM code 3 marks a delete in the log, 2 an update and 1 an insert.
                        ekSorgular.add("INSERT INTO SEQUNCES_DEGISIKLIK (SEQUNCES,ISLEM,KULLANICI,KOD_PC)VALUES(" + Long.valueOf(hstbl.get("ID").toString()) + ",3," + Util.kategoriId + "," + pcId + ")");
                    } else {
                        if (hstbl.get("ID") != "0" && (hstbl.get("ID") != "" && Long.valueOf(hstbl.get("ID")) != 0)) {

                            // An update sets FOREGEN_KEY only when it is the first map in the
                            // list.
                            if (i == 0) {
                                FOREGEN_KEY = Long.valueOf(hstbl.get("ID").toString());
                            }
                            SQL = "UPDATE " + hstbl.get("TABLO").toString() + " SET ";

                            for (Iterator<Map.Entry<String, String>> itr = hstbl.entrySet().iterator(); itr.hasNext(); ) {
                                Map.Entry<String, String> entry = itr.next();


                                if (entry.getKey().toString() != "IS" && entry.getKey().toString() != "TABLO")
                                    SQL += entry.getKey() + "=@" + entry.getKey().toString() + "@,";

                            }

                            // Drops the trailing comma left by the last pair.
                            SQL = SQL.toString().substring(0, SQL.length() - 1);
                            SQL += " WHERE ID=@ID@";

                            ekSorgular.add("INSERT INTO SEQUNCES_DEGISIKLIK (SEQUNCES,ISLEM,KULLANICI,KOD_PC)VALUES(" + Long.valueOf(hstbl.get("ID").toString()) + ",2," + Util.kategoriId + "," + pcId + ")");

                        } else //Insert Sorgusu
                        {
                            // Drops the empty or zero ID so that the sequence value takes its
                            // place.
                            hstbl.remove("ID");
                            String sequence = getSequences(hstbl.get("TABLO"));
                            if (!sequence.equals(""))
                                hstbl.put("ID", sequence);
                            else {
                                islemSonucu = false;
                                // With no sequence the loop stops and islemSonucu stays false, so
                                // the batch is rolled back.
                                break;

                            }
                            // Only the first two inserts are tracked. For maps [insert A, insert
                            // B, insert C], A sets FOREGEN_KEY, B sets FOREGEN_KEY2 and C sets
                            // neither. If the first insert is not the first map, it sets nothing
                            // but still counts toward the two.
                            if (keySayisi < 2) {

                                if (tablo.size() == 0) {
                                    if (i == 0) {
                                        FOREGEN_KEY = Long.valueOf(hstbl.get("ID"));
                                        tablo.put(hstbl.get("TABLO").toString(), hstbl.get("TABLO"));

                                    }
                                } else {
                                    FOREGEN_KEY2 = Long.valueOf(hstbl.get("ID"));
                                    tablo.put(hstbl.get("TABLO"), hstbl.get("TABLO"));
                                }
                                keySayisi++;
                            }
                            SQL = "INSERT INTO " + hstbl.get("TABLO").toString() + "(";
                            String Values = " VALUES (";
                            for (Iterator<Map.Entry<String, String>> itr = hstbl.entrySet().iterator(); itr.hasNext(); ) {
                                Map.Entry<String, String> entry = itr.next();

                                if (entry.getKey().toString() != "IS" && entry.getKey().toString() != "TABLO") {
                                    SQL += entry.getKey().toString() + ",";
                                    Values += "@" + entry.getKey().toString() + "@,";

                                }

                            }
                            // With keys ID and AD, the two lines give "INSERT INTO T(ID,AD)VALUES
                            // (@ID@,@AD@)"; substring(1, …) removes the leading space and the
                            // trailing comma from Values.
                            SQL = SQL.toString().substring(0, SQL.length() - 1) + ")";
                            SQL += Values.substring(1, Values.length() - 1) + ")";
                            // Quotes in the table name are doubled so it is a valid SQL string
                            // literal.
                            ekSorgular.add("INSERT INTO SEQUNCES_DEGISIKLIK" + "(SEQUNCES,ISLEM,KULLANICI,KOD_PC,TABLO)VALUES(" + Long.valueOf(sequence) + ",1," + Util.kategoriId + "," + pcId + ",'" + hstbl.get("TABLO").toString().replace("'", "''") + "')");

                        }
                    }


                    ResultSet meta = null;
                    try {
                        // CHARACTER_MAXIMUM_LENGTH is null for non-text types, so ISNULL turns it
                        // into 0, which later disables cutting.
                        String SQL_SEQ = "SELECT COLUMN_NAME,ISNULL(CHARACTER_MAXIMUM_LENGTH,0) AS COLUM_SIZE ,DATA_TYPE FROM INFORMATION_SCHEMA.COLUMNS  WHERE TABLE_NAME ='" + hstbl.get("TABLO").toString().replace("'", "''") + "'";
                        meta = getResultSet(SQL_SEQ);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (!meta.equals(null)) {
                        meta.beforeFirst();
                        Map<String, String> sutunDegerleri = new HashMap<String, String>();

                        // Only columns that also appear as map keys get a value; any placeholder
                        // without one stays as literal @name@ in the SQL.
                        while (meta.next()) {

                            // A failing column is reported and skipped
                            try {
                                String columName = meta.getString("COLUMN_NAME").toString();
                                Integer columSize = meta.getInt("COLUM_SIZE");
                                String columType = meta.getString("DATA_TYPE").toString();
                                String columValue = "";
                                if (hstbl.containsKey(columName)) {
                                    if (hstbl.get(columName) != null)
                                        columValue = hstbl.get(columName).toString();

                                    // Quotes are doubled before the value is put inside a SQL
                                    // literal.
                                    columValue = columValue.replaceAll("'", "''");

                                    // The literal text FOREGEN_KEY or FOREGEN_KEY2 becomes the key
                                    // captured earlier in this batch, so a child row can point at
                                    // a parent inserted before it in the same list.
                                    if (columValue.equals("FOREGEN_KEY"))
                                        columValue = FOREGEN_KEY.toString();
                                    if (columValue.equals("FOREGEN_KEY2"))
                                        columValue = FOREGEN_KEY2.toString();
                                    // For bit columns, "True" in any case or "1" gives 1, and
                                    // everything else, including empty, gives 0.
                                    if (columType.equals("bit")) {
                                        if (columValue.equalsIgnoreCase("True") || columValue.equals("1"))
                                            columValue = "1";
                                        else
                                            columValue = "0";
                                    }


                                    // Numeric values go in unquoted, and any non-numeric text
                                    // becomes 0.
                                    if (isFieldNumber(columType)) {
                                        if (isNumeric(columValue.toString()) == false)
                                            columValue = "0";
                                        sutunDegerleri.put(columName, columValue);
                                    } else {
                                        // Text longer than the column is cut to the column size
                                        if (!columType.equals("date") && !columType.equals("datetime") && isNumeric(columSize.toString()) && (columValue.length() > columSize) && columSize > 0)
                                            columValue = columValue.toString().substring(0, columSize);
                                        // Every other value is quoted. For example, "abcd" in a
                                        // column of size 3 becomes 'abc'.
                                        sutunDegerleri.put(columName, "'" + columValue + "'");
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        SQL = yerTutuculariDoldur(SQL, sutunDegerleri);
                        // Makes SQL Server read date strings as year-month-day.
                        SQL = "SET DATEFORMAT ymd;" + SQL;
                        Statement command = con_K.createStatement();
                        command.execute(SQL);

                        if (command != null)
                            command.close();
                        DbUtil.closeResultSet(meta);
                    }

                    // Counts the maps processed; it is used only to tell whether a map is the
                    // first one.
                    i++;
                }

                if (islemSonucu) {

                    // Commit happens only inside this branch, so an empty batch, which queues no
                    // log rows, falls through to rollback and returns "E".
                    if (ekSorgular.size() > 0) {

                        for (Iterator<String> it = ekSorgular.iterator(); it.hasNext(); ) {
                            Statement ekKomut=null;
                            try {
                                String deger = it.next();
                                ekKomut = con_K.createStatement();
                                if (deger.trim().length() > 0) {
                                    // FOREGEN_KEY2 must be replaced first. Otherwise replacing
                                    // FOREGEN_KEY would turn "FOREGEN_KEY2" into the first key
                                    // followed by "2".
                                    deger = deger.replace("FOREGEN_KEY2", FOREGEN_KEY2.toString());
                                    deger = deger.replace("FOREGEN_KEY", FOREGEN_KEY.toString());
                                    ekKomut.execute(deger);
                                }
                            } catch (Exception ex) {
                                // A failing log insert rolls back the row statements already run
                                // as well.
                                Log.e("SQL_HATA EkSorgular", ex.getMessage().toString());
                                ekSorgular.clear();
                                try {
                                    con_K.rollback();
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                Log.e("Datalayer", ex.getMessage());
                                return "E";
                            }
                            finally {
                                if (ekKomut != null)
                                    ekKomut.close();
                            }

                        }

                        //Diğer SQL Sorgulatının İşlemsel Güvenliği sağalyan yapı

                        con_K.commit();
                        foregenKey2 = FOREGEN_KEY2;

                        sqlDizisi.clear();
                        ekSorgular.clear();
                        return FOREGEN_KEY.toString();


                    }
                }

                ekSorgular.clear();
                con_K.rollback();

            } else {
                Log.e("Datalayer", "SQL_HAT Connetion alinamadi");
                ekSorgular.clear();
                con_K.rollback();
            }
        } catch (Exception ex) {
                // Logs the last SQL built, which points to the statement that failed.
                Log.e("SQL_HATA save", SQL);
                ekSorgular.clear();
            try {
                if (con_K != null)
                    con_K.rollback();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return "E";

        } finally {
            // Runs after the success return too, so sqlDizisi is always emptied.
            sqlDizisi.clear();
            ekSorgular.clear();
            try {
                if (con_K != null) {
                    con_K.close();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        return "E";
    }

    private static String yerTutuculariDoldur(String sql, Map<String, String> degerler) {
        Matcher m = Pattern.compile("@([^@]*)@").matcher(sql);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String deger = degerler.get(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(deger != null ? deger : m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

}
