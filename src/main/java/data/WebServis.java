package data;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a JSON payload to the vendor's transfer service at Util.aktarimUrl + endpoint. The table name
 * travels as a query parameter so that the service knows where the rows belong.
 */
public class WebServis {

    public static String postData(Context context, String endpoint, String json, String tablo) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(Util.aktarimUrl + endpoint + "?tablo=" + tablo).openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = con.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = con.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            Log.e("WebServis", endpoint + ": " + e.getMessage());
            return null;
        } finally {
            if (con != null)
                con.disconnect();
        }
    }
}
