/*
 * Only sets its layout from activity_saatlik_gereksinim_raporu. It loads no data and has no
 * handlers, so anything on screen comes from the layout itself.
 */
package raporlar;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selnevik.R;

public class SaatlikGereksinimRaporu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saatlik_gereksinim_raporu);
    }
}
