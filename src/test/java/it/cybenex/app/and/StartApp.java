/*
 * Drives the app from its launcher screen without pressing anything. Each screen runs until it
 * starts another one by itself or five seconds pass, so the chain stops at the first screen that
 * waits for input. It ends by printing the id of the configuration the app stored, if any.
 */
package it.cybenex.app.and;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import it.cybenex.app.and.model.open.OpenAppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ContentServer;

/**
 * The README's start command, not a test: starts the content server stand-in on the address the
 * app's setting names, launches the app from its launcher intent under Robolectric, and follows
 * each screen the app opens by itself, printing it with its title.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // Resolves the launcher activity so the loop starts from an explicit component.
            intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
            while(intent != null) {
                Class<? extends Activity> screenClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup takes the screen through create, start and resume, so the work it begins
                // in onCreate starts here.
                Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
                System.out.println("screen: " + screenClass.getSimpleName() + " \"" + screen.getTitle() + "\"");
                // Idles the main looper so posted callbacks run, until the screen starts another
                // one or five seconds pass.
                for(long end = System.currentTimeMillis() + 5000; shadowOf(screen).peekNextStartedActivity() == null && System.currentTimeMillis() < end; ) {
                    shadowOf(Looper.getMainLooper()).idle();
                    Thread.sleep(20);
                }
                // Only the latest dialog is checked, and it may belong to an earlier screen if
                // that dialog is still showing.
                AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
                if(alert != null && alert.isShowing()) {
                    System.out.println("alert: " + shadowOf(alert).getMessage());
                }
                // Consumes the started intent; it is null when nothing started in time, which ends
                // the loop.
                intent = shadowOf(screen).getNextStartedActivity();
            }
            OpenAppConfig stored = OpenAppConfig.get(app);
            System.out.println("stored configuration: " + (stored.isConfigLoaded() ? stored.getConfig().getId() : "none"));
        } finally {
            // The server is stopped even when a screen throws.
            server.stop();
        }
    }
}
