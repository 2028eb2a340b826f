package garrobex;

import android.content.Context;

public class Constant {

    // Character encoding used for printer text
    public  static final  String ENCODING = "GBK";
    /**
     * Null until assigned, so reads before then get null.
     */
    public static Context M_CONTEXT = null;
}
