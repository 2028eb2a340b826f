package data;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import model.BaglantiBilgileri;

/**
 * JSON REST calls of the integration server (Integration.Transfer). The address is the host of
 * the connection settings (ENTEGRASYON.SERVER) followed by the relative path of the call, e.g.
 * "http://10.0.0.5:8080/" + "kullanicilar". A host given without a scheme is reached over http.
 * When a client id is set, it and the secret go along as Basic authorization.
 * Both calls return the response body, or null when the server cannot be reached or answers with
 * an error status; the callers treat null as "nothing received".
 */
public class BaseWebService {

    private static final int BAGLANTI_ZAMAN_ASIMI = 15000;
    private static final int OKUMA_ZAMAN_ASIMI = 60000;

    public static String Get(BaglantiBilgileri baglanti, String yol) {
        return Gonder(baglanti, yol, "GET", null);
    }

    public static String Post(BaglantiBilgileri baglanti, String yol, String json) {
        return Gonder(baglanti, yol, "POST", json);
    }

    /**
     * Base address plus relative path, with exactly one "/" between them.
     */
    private static String adresOlustur(String host, String yol) {
        String adres = host == null ? "" : host.trim();
        if (!adres.startsWith("http://") && !adres.startsWith("https://"))
            adres = "http://" + adres;
        if (!adres.endsWith("/"))
            adres = adres + "/";
        String goreli = yol == null ? "" : yol.trim();
        while (goreli.startsWith("/"))
            goreli = goreli.substring(1);
        return (adres + goreli).replace(" ", "%20");
    }

    private static String Gonder(BaglantiBilgileri baglanti, String yol, String metod, String govde) {
        HttpURLConnection con = null;
        try {
            URL url = new URL(adresOlustur(baglanti.getHost(), yol));
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod(metod);
            con.setConnectTimeout(BAGLANTI_ZAMAN_ASIMI);
            con.setReadTimeout(OKUMA_ZAMAN_ASIMI);
            con.setUseCaches(false);
            con.setRequestProperty("Accept", "application/json");
            String clientId = baglanti.getClientId();
            if (clientId != null && clientId.length() > 0) {
                String secret = baglanti.getClientSecret() == null ? "" : baglanti.getClientSecret();
                String kimlik = Base64.encodeToString((clientId + ":" + secret).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                con.setRequestProperty("Authorization", "Basic " + kimlik);
            }
            if (govde != null) {
                byte[] veri = govde.getBytes(StandardCharsets.UTF_8);
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                con.setFixedLengthStreamingMode(veri.length);
                OutputStream os = con.getOutputStream();
                os.write(veri);
                os.flush();
                os.close();
            }
            int durum = con.getResponseCode();
            if (durum < 200 || durum >= 300) {
                Log.e("BaseWebService", metod + " " + url + " -> " + durum);
                return null;
            }
            InputStream is = con.getInputStream();
            ByteArrayOutputStream cikti = new ByteArrayOutputStream();
            byte[] tampon = new byte[4096];
            int okunan;
            while ((okunan = is.read(tampon)) != -1) {
                cikti.write(tampon, 0, okunan);
            }
            is.close();
            return new String(cikti.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("BaseWebService", metod + " " + yol + ": " + e);
            return null;
        } finally {
            if (con != null)
                con.disconnect();
        }
    }
}
