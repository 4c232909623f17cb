/*
 * Checks, under Robolectric, two behaviours the screens share. A close broadcast of one kind
 * finishes only the resumed screens of that kind. The support action bar can be hidden and shown
 * again, and when shown its up arrow finishes the screen the way back does. Screens are set up
 * side by side, and after each broadcast the looper is drained before every screen's finishing
 * flag is compared at once.
 */
package it.cybenex.app.and.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.appcompat.app.ActionBar;

import it.cybenex.app.and.ui.advanced.ChangePinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * What every screen shares: the close broadcasts and the action bar.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {
    public static class Dory extends DoryActivity {
    }

    public static class Gate extends GateActivity {
    }

    public static class Link extends LinkActivity {
    }

    private static void assertFinishing(boolean[] expected, Activity... screens) {
        // Broadcast delivery is queued on the main looper, so it is drained first; otherwise
        // isFinishing would still read false for every screen.
        shadowOf(Looper.getMainLooper()).idle();
        // The flags are collected in the order the screens were passed, so the expected array must
        // list them in that same order.
        boolean[] finishing = new boolean[screens.length];
        for(int i = 0; i < screens.length; i++) {
            finishing[i] = screens[i].isFinishing();
        }
        assertArrayEquals(expected, finishing);
    }

    @Test
    public void eachCloseBroadcastFinishesOnlyTheResumedScreensOfItsKind() {
        MainActivity base = Robolectric.setupActivity(MainActivity.class);
        ChangePinActivity device = Robolectric.setupActivity(ChangePinActivity.class);
        Dory dory = Robolectric.setupActivity(Dory.class);
        Gate gate = Robolectric.setupActivity(Gate.class);
        Link link = Robolectric.setupActivity(Link.class);
        // This MainActivity is only created, never resumed, so the base broadcast at the end must
        // leave it running.
        ActivityController<MainActivity> created = Robolectric.buildActivity(MainActivity.class).create();

        dory.sendCloseDoryBroadcast();
        // Each later expectation keeps the earlier true entries, because a screen that is already
        // finishing stays finishing.
        assertFinishing(new boolean[]{false, false, true, false, false}, base, device, dory, gate, link);
        gate.sendCloseGateBroadcast();
        assertFinishing(new boolean[]{false, false, true, true, false}, base, device, dory, gate, link);
        link.sendCloseLinkBroadcast();
        assertFinishing(new boolean[]{false, false, true, true, true}, base, device, dory, gate, link);
        device.sendCloseDeviceBroadcast();
        // After the device broadcast only the base screen and the device screen are checked, and
        // the base screen must still be open.
        assertFinishing(new boolean[]{false, true}, base, device);
        base.sendCloseBaseBroadcast();
        assertFinishing(new boolean[]{true, false}, base, created.get());
        // The created-only screen is destroyed here because its controller was driven by hand.
        created.destroy();
    }

    @Test
    public void toolbarHidesAndShowsWithTheUpArrowActingAsBack() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ActionBar bar = main.getSupportActionBar();
        main.hideToolbar();
        assertFalse(bar.isShowing());

        main.initToolbar();
        // The main looper is drained so the showing state reads the bar after initToolbar has
        // taken effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar.isShowing());
        // The up arrow must be among the display options; the next two lines check that pressing
        // it finishes the screen.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        main.onSupportNavigateUp();
        assertTrue(main.isFinishing());
    }
}
