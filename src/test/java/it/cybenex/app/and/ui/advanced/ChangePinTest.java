package it.cybenex.app.and.ui.advanced;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static it.cybenex.app.and.Screens.await;
import static it.cybenex.app.and.Screens.awaitAlert;
import static it.cybenex.app.and.Screens.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import it.cybenex.app.and.DeviceManager;
import it.cybenex.app.and.model.ControlDevice;
import it.cybenex.app.and.model.DeviceDory;
import it.cybenex.app.and.model.DeviceSolo;
import it.cybenex.app.and.silvelox.R;
import it.cybenex.app.and.ui.DeviceActivity;
import it.cybenex.app.and.ui.MainActivity;
import it.cybenex.app.and.ui.pairing.SavePinActivity;
import it.cybenex.app.and.ui.widget.Keyboard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;

import standin.DeviceStandIn;

/**
 * Changing a device's PIN against the device stand-in, and saving it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePinTest {
    /**
     * This is the application whose preferences the tests read to find what SavePinActivity
     * stored.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private DeviceStandIn device;

    @Before
    public void startDevice() throws IOException {
        // Port 0 lets the system choose a free port, and getAddress later reports the port
        // actually bound.
        device = new DeviceStandIn(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 12345678);
    }

    @After
    public void stopDevice() throws IOException {
        device.close();
    }

    /** Presses the keys: each digit of a run of digits, or the key with that label. */
    private static void type(Activity screen, String... keys) {
        Keyboard keyboard = screen.findViewById(R.id.custom_keyboard);
        for(String key : keys) {
            // A run of digits such as "123" is split into "1", "2" and "3", each pressed on its
            // own, while a label like "OK" or "DEL" is looked up whole. The first view whose text
            // matches is clicked, and get(0) throws if the keyboard has no such key.
            for(String label : key.matches("\\d+") ? key.split("") : new String[]{key}) {
                ArrayList<View> found = new ArrayList<>();
                keyboard.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
                found.get(0).performClick();
            }
        }
    }

    private static Intent screen(Class<? extends Activity> screen, ControlDevice device) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(DeviceActivity.ARG_CONTROL_DEVICE, device);
    }

    private ConfirmChangePinActivity confirm(int currentPin, String address) {
        // This starts straight at the confirm step with the given current PIN, skipping the entry
        // screen; the device is a DeviceDory, unlike the DeviceSolo used by the other tests.
        Intent intent = screen(ConfirmChangePinActivity.class, new DeviceDory("Dory", address)).putExtra(ConfirmChangePinActivity.EXTRA_PIN, currentPin);
        return Robolectric.buildActivity(ConfirmChangePinActivity.class, intent).setup().get();
    }

    @Test
    public void theDeviceTakesTheNewPinAndSavePinKeepsIt() {
        ChangePinActivity change = Robolectric.buildActivity(ChangePinActivity.class, screen(ChangePinActivity.class, new DeviceSolo("Gate", device.getAddress()))).setup().get();
        // Nine digits are typed, but the next assertion expects 12345678, so the entry keeps only
        // the first eight.
        type(change, "123456789", "OK");
        Intent next = shadowOf(change).getNextStartedActivity();
        assertEquals(12345678, next.getIntExtra(ConfirmChangePinActivity.EXTRA_PIN, 0));
        // The entry screen finishes once it has handed the PIN to the confirm screen.
        assertTrue(change.isFinishing());

        ConfirmChangePinActivity confirm = Robolectric.buildActivity(ConfirmChangePinActivity.class, next).setup().get();
        type(confirm, "87654321", "OK");
        press(awaitAlert(R.string.confirmchangepin_success), BUTTON_POSITIVE);
        assertEquals(87654321, device.getPin());
        Intent save = shadowOf(confirm).getNextStartedActivity();
        // The "pin_ext" extra carries the new PIN on to SavePinActivity.
        assertEquals(87654321, save.getIntExtra("pin_ext", 0));

        SavePinActivity savePin = Robolectric.buildActivity(SavePinActivity.class, save).setup().get();
        press(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
        // The PIN is stored under the device's "host:port" address in SavePinActivity's
        // preferences.
        assertEquals(87654321, app.getSharedPreferences(SavePinActivity.PREFS, 0).getInt(device.getAddress(), 0));
        assertTrue(savePin.isFinishing());
        assertNull(shadowOf(savePin).getNextStartedActivity());
    }

    @Test
    public void savePinAnsweredNoKeepsNothingAndWithoutGoBackOpensMain() {
        // This SavePinActivity is built from an intent holding only the device and the PIN, unlike
        // the one started by the confirm screen.
        Intent save = screen(SavePinActivity.class, new DeviceSolo("Gate", device.getAddress())).putExtra("pin_ext", 87654321);
        SavePinActivity savePin = Robolectric.buildActivity(SavePinActivity.class, save).setup().get();
        press(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_NEGATIVE);
        SharedPreferences saved = app.getSharedPreferences(SavePinActivity.PREFS, 0);
        // Answering no must leave no entry at all, not even a zero, for this address.
        assertFalse(saved.contains(device.getAddress()));
        assertEquals(MainActivity.class.getName(), shadowOf(savePin).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusalAndAnUnreachableDeviceOfferARetryEachTime() throws IOException {
        ConfirmChangePinActivity confirm = confirm(11111111, device.getAddress());
        type(confirm, "87654321", "OK");
        AlertDialog refused = awaitAlert(R.string.confirmchangepin_communication_error);

        device.close();
        ShadowAlertDialog.reset();
        press(refused, BUTTON_POSITIVE);
        // The unreachable device brings the same error again, and the negative button gives up and
        // finishes the screen.
        press(awaitAlert(R.string.confirmchangepin_communication_error), BUTTON_NEGATIVE);
        assertTrue(confirm.isFinishing());
        assertEquals(12345678, device.getPin());
    }

    @Test
    public void disconnectCancelsTheChangeAndClosesTheScreen() throws IOException {
        // This socket has a backlog of one and is never accepted from or answered, so the change
        // request stays pending until the disconnect cancels it.
        try(ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ConfirmChangePinActivity confirm = confirm(12345678, silent.getInetAddress().getHostAddress() + ":" + silent.getLocalPort());
            type(confirm, "87654321", "OK");
            DeviceManager.getInstance().disconnect();
            // The wait is needed because the cancellation finishes the screen asynchronously.
            await(confirm::isFinishing);
        }
    }

    @Test
    public void shortOrAllZeroEntriesShowTheWrongPinAndSendNothing() {
        ChangePinActivity change = Robolectric.buildActivity(ChangePinActivity.class, screen(ChangePinActivity.class, new DeviceSolo("Gate", device.getAddress()))).setup().get();
        // After "123" and DEL only two digits remain, shown as two bullets, and OK with a short
        // PIN brings up the wrong-PIN alert instead of starting the confirm screen.
        type(change, "123", "DEL", "OK");
        assertEquals("\u25CF\u25CF", ((TextView) change.findViewById(R.id.password_widget)).getText().toString());
        awaitAlert(R.string.changepin_wrong_pin);
        assertNull(shadowOf(change).getNextStartedActivity());

        ConfirmChangePinActivity confirm = confirm(12345678, device.getAddress());
        // An all-zero new PIN is rejected locally.
        type(confirm, "00000000", "OK");
        awaitAlert(R.string.confirmchangepin_wrong_pin);
        // No progress dialog appears at any point, which shows that no request was started.
        for(Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressDialog);
        }
    }
}
