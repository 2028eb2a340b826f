/*
 * Tests the caller-ID terminal screen with the USB manager and connection shadowed by UsbCihaz.
 * One test picks a plugged HID device from the selection dialog and waits for the text it sends to
 * appear unchanged in the log field. The other checks that a fully torn-down screen is no longer
 * registered on the EventBus.
 */
package com.selnevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import data.USBHIDService;
import de.greenrobot.event.EventBus;
import support.TestSupport;
import support.UsbCihaz;

/** The caller-ID test screen: the device picked from the list (its name matches no automatic choice), and the text it sends shown raw. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {UsbCihaz.KayitliUsbManager.class, UsbCihaz.KayitliBaglanti.class})
public class USBHIDTerminalTest {

    @Test
    public void pickedDeviceTextIsShown() {
        Application app = RuntimeEnvironment.getApplication();
        UsbCihaz.tak("Caller ID Box", UsbCihaz.HID, 32);
        USBHIDTerminal terminal = Robolectric.buildActivity(USBHIDTerminal.class).setup().get();
        // The activity only asks for USBHIDService to start; the test builds and creates the
        // service from that request so it runs.
        ServiceController<USBHIDService> servis =
                Robolectric.buildService(USBHIDService.class, shadowOf(app).getNextStartedService()).create();
        try {
            terminal.findViewById(R.id.btnSelectHIDDevice).performClick();
            AlertDialog liste = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Caller ID Box", liste.getListView().getItemAtPosition(0));
            shadowOf(liste).clickOnItem(0);

            UsbCihaz.gonder("L1:05321112233", 32);
            EditText log = terminal.findViewById(R.id.edtlogText);
            // Device data reaches the log off the test thread, so the test polls until the exact
            // sent text appears.
            TestSupport.bekle(() -> "L1:05321112233".equals(log.getText().toString()));
        } finally {
            // The default EventBus is process-wide; destroying the service and unregistering the
            // screen keep this test's listeners out of later tests.
            servis.destroy();
            EventBus.getDefault().unregister(terminal);
        }
    }

    @Test
    public void aClosedScreenNoLongerListensToTheDevices() {
        ActivityController<USBHIDTerminal> ekran = Robolectric.buildActivity(USBHIDTerminal.class).setup();
        // Runs pause, stop and destroy, after which the screen must have taken itself off the bus.
        ekran.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(ekran.get()));
    }
}
