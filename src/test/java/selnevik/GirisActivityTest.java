package selnevik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ayarlar.Kurulum;

@RunWith(RobolectricTestRunner.class)
public class GirisActivityTest {

    @Test
    public void firstRunOpensTheSetupWizard() {
        GirisActivity giris = Robolectric.buildActivity(GirisActivity.class).setup().get();
        Intent next = shadowOf(giris).getNextStartedActivity();
        assertEquals(Kurulum.class.getName(), next.getComponent().getClassName());
    }
}
