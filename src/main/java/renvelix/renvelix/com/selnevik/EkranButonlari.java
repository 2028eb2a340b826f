/*
 * Callback contract: implementers supply three click handlers, each receiving the clicked View.
 */
package renvelix.renvelix.com.selnevik;

import android.view.View;

public interface EkranButonlari {

    void yeniClick(View v);
    void kaydetClick(View v);
    void cikisClick(View v);
}
