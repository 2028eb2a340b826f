package data;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Closing helpers that print exceptions instead of throwing them.
 */
public class DbUtil {
    public static void closeResultSet(ResultSet... rs){
        try {
            for (ResultSet resulset : rs) {
                if (resulset != null){
                    Statement st = resulset.getStatement();
                    if (rs != null && st != null) {
                        // The statement is closed before its result set, then their connection.
                        // An exception on one entry skips the remaining entries.
                        Connection baglanti = st.getConnection();
                        st.close();
                        resulset.close();
                        baglanti.close();
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
