/*
 * Exercises the open app's screens against a ContentServer started on the address in
 * server.properties and stopped after each test, with Glide torn down too. A stored configuration
 * id selects which server data the screens fetch: id 1 has full data, id 2 has empty contents and
 * a malformed colour, and id 99 matches nothing, so its requests get a 404 and the screens show
 * their network error. Asynchronous loads are waited for with await and awaitAlert. Navigation is
 * read from the next started intent, and HTML is read from what the WebView shadow last loaded.
 */
package it.cybenex.app.and.ui.open;

import static it.cybenex.app.and.Screens.await;
import static it.cybenex.app.and.Screens.awaitAlert;
import static it.cybenex.app.and.Screens.nextStarted;
import static it.cybenex.app.and.Screens.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;

import it.cybenex.app.and.ThemeHelper;
import it.cybenex.app.and.model.open.OpenAppConfig;
import it.cybenex.app.and.model.open.OpenAppConfiguration;
import it.cybenex.app.and.model.open.OpenAppMessage;
import it.cybenex.app.and.silvelox.R;
import it.cybenex.app.and.ui.MainActivity;
import it.cybenex.app.and.ui.SharedOrNotActivity;
import it.cybenex.app.and.ui.widget.ControlButton;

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

import standin.ContentServer;

/**
 * The open app's screens against the content server stand-in and its data in stubs/content.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenAppTest {
    /**
     * This is the same colour that store writes into the configuration, so the theme and button
     * checks compare against it.
     */
    private static final int TEAL = Color.parseColor("#00796B");
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;

    @Before
    public void startServer() throws IOException {
        server = ContentServer.start();
        ControlButton.reset();
    }

    @After
    public void stopServer() {
        server.stop();
        // Glide keeps a process-wide instance, so it is torn down to stop image loads or caches
        // leaking into the next test.
        Glide.tearDown();
    }

    private void store(long id) {
        // The logo URL points at the content server's address, and the id picks the configuration
        // whose data the screens will request.
        OpenAppConfig.get(app).setConfig(app, new OpenAppConfiguration(id, "#00796B", "http://127.0.0.1:8089/openapp/logo.png"));
    }

    /** The HTML as loaded; loadData would read it as a URL, cut at '#' and decoding '%'. */
    private static String dataOf(WebView webView) {
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void firstStartStoresTheConfigurationLaunchesWelcomeAndAppliesItsColour() {
        // Before any configuration is stored a new ControlButton has the default tint, #3F51B5.
        assertEquals(Color.parseColor("#3F51B5"), new ControlButton(app, null).getBackgroundTintList().getDefaultColor());
        OpenActivity open = Robolectric.setupActivity(OpenActivity.class);

        assertEquals(WelcomeOpenActivity.class.getName(), nextStarted(open).getComponent().getClassName());
        // Configuration 1 is the one the first start fetches and stores.
        assertEquals(1, OpenAppConfig.get(app).getConfig().getId());
        assertEquals(TEAL, ThemeHelper.getPrimaryColor(app));
        assertEquals(TEAL, new ControlButton(app, null).getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void firstStartShowsTheNetworkErrorWhenTheConfigurationFails() throws IOException {
        // With the server stopped, the first-start request fails, the network error alert shows
        // and nothing is stored.
        server.stop();
        OpenActivity open = Robolectric.setupActivity(OpenActivity.class);
        awaitAlert(R.string.open_network_error);
        assertFalse(OpenAppConfig.get(app).isConfigLoaded());

        server = ContentServer.start();
        ShadowAlertDialog.reset();
        // Once the server is back, id 99 still fails because the server has no data for it,
        // answering 404.
        open.loadConfiguration(99);
        awaitAlert(R.string.open_network_error);
        assertFalse(OpenAppConfig.get(app).isConfigLoaded());

        // configuration 2 has a malformed colour
        ShadowAlertDialog.reset();
        open.loadConfiguration(2);
        awaitAlert(R.string.open_network_error);
    }

    @Test
    public void laterStartForwardsToMainWithoutARequest() {
        // The server is stopped and a configuration is stored, so reaching MainActivity shows that
        // no request is needed once a configuration exists.
        server.stop();
        store(1);
        OpenActivity open = Robolectric.setupActivity(OpenActivity.class);

        assertEquals(MainActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
        assertTrue(open.isFinishing());
    }

    @Test
    public void welcomeShowsTheLogoAndLeadsThroughSharedOrNotToMain() {
        store(1);
        WelcomeOpenActivity welcome = Robolectric.setupActivity(WelcomeOpenActivity.class);
        ImageView logo = welcome.findViewById(R.id.logo_imageview);
        // Glide loads the logo asynchronously from the server, so the test waits until the image
        // view has a drawable.
        await(() -> logo.getDrawable() != null);

        welcome.findViewById(R.id.next_button).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(SharedOrNotActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        SharedOrNotActivity sharedOrNot = Robolectric.buildActivity(SharedOrNotActivity.class, next).setup().get();
        sharedOrNot.findViewById(R.id.not_shared_button).performClick();
        // The default passed is true, so a missing key would fail the check; only a stored false
        // passes.
        assertFalse(app.getSharedPreferences(SharedOrNotActivity.PREFS, Context.MODE_PRIVATE).getBoolean(SharedOrNotActivity.KEY_SHARED, true));
        assertEquals(MainActivity.class.getName(), shadowOf(sharedOrNot).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainButtonsInThePrimaryColourOpenTheScreens() {
        // The colour is applied through a different screen, yet MainActivity set up afterwards
        // shows it on its buttons.
        ThemeHelper.applyPrimaryColor(Robolectric.setupActivity(SharedOrNotActivity.class), "#00796B");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        int[] buttons = {R.id.contents_button, R.id.notifications_button, R.id.page_button};
        Class<?>[] screens = {OpenContentsActivity.class, OpenNotificationsActivity.class, OpenPageActivity.class};
        // The buttons and screens arrays are paired by index: each button must carry the teal tint
        // and start the screen at the same position.
        for(int i = 0; i < buttons.length; i++) {
            ControlButton button = main.findViewById(buttons[i]);
            assertEquals(TEAL, button.getBackgroundTintList().getDefaultColor());
            button.performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void contentsListTheFilesAndOpenTheTappedOne() {
        store(1);
        OpenContentsActivity contents = Robolectric.setupActivity(OpenContentsActivity.class);
        ListView list = contents.findViewById(R.id.listview);
        // The list fills asynchronously, so the test waits until the adapter holds both entries of
        // configuration 1.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Price list", list.getAdapter().getItem(1).toString());

        // The view argument is null and position and id are 1, which taps the second row, "Price
        // list".
        list.performItemClick(null, 1, 1);
        Intent view = shadowOf(contents).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file opens through ACTION_VIEW on its full server URL, not inside the app.
        assertEquals("http://127.0.0.1:8089/openapp/files/prices.pdf", view.getDataString());
    }

    @Test
    public void contentsShowTheEmptyViewOrTheNetworkError() {
        // Configuration 2 has no contents, so once the loading dialog is dismissed the empty view
        // is visible.
        store(2);
        OpenContentsActivity contents = Robolectric.setupActivity(OpenContentsActivity.class);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, contents.findViewById(R.id.no_contents_textview).getVisibility());

        // Id 99 makes the contents request fail, so the contents network error alert appears.
        store(99);
        Robolectric.setupActivity(OpenContentsActivity.class);
        awaitAlert(R.string.opencontents_network_error);
    }

    @Test
    public void notificationsListTheMessagesAndHandTheTappedOneToDetails() {
        store(1);
        OpenNotificationsActivity notifications = Robolectric.setupActivity(OpenNotificationsActivity.class);
        ListView list = notifications.findViewById(R.id.listview);
        await(() -> list.getAdapter().getCount() == 2);

        // Position 0 is the "Welcome" message, which travels to the details screen as the
        // serializable "extra_message" extra.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(notifications).getNextStartedActivity();
        assertEquals(OpenNotificationDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Welcome", ((OpenAppMessage) next.getSerializableExtra("extra_message")).getTitle());

        // The server is stopped and old alerts are cleared, so details shown with no alert prove
        // the screen renders the message it was handed without fetching it.
        server.stop();
        ShadowAlertDialog.reset();
        OpenNotificationDetailsActivity details = Robolectric.buildActivity(OpenNotificationDetailsActivity.class, next).setup().get();
        assertEquals("Welcome", details.getTitle().toString());
        assertTrue(dataOf(details.findViewById(R.id.webview)).contains("Welcome to the open app."));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pushNotificationIsFetchedById() {
        store(1);
        // A push intent carries only a content id and a title; the screen fetches the message by
        // id.
        Intent push = new Intent(app, OpenNotificationDetailsActivity.class)
                .putExtra("extra_push_content_id", 2L).putExtra("extra_push_title", "Push");
        OpenNotificationDetailsActivity details = Robolectric.buildActivity(OpenNotificationDetailsActivity.class, push).setup().get();
        // The title given in the push intent, "Push", is replaced by the fetched title, "Opening
        // hours".
        await(() -> details.getTitle().toString().equals("Opening hours"));
        // The '%' in the expected text checks it reaches the WebView unchanged.
        assertTrue(dataOf(details.findViewById(R.id.webview)).contains("Open every day from 8 to 20, 100%"));
    }

    @Test
    public void pushNotificationErrorsAndOfflineWarning() {
        store(1);
        // Id 99 has no data on the server, so the fetch fails with the notification network error.
        Intent push = new Intent(app, OpenNotificationDetailsActivity.class).putExtra("extra_push_content_id", 99L);
        Robolectric.buildActivity(OpenNotificationDetailsActivity.class, push).setup();
        awaitAlert(R.string.opennotification_network_error);

        // With no active network the screen warns that there is no internet; the alert is read
        // without waiting.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(OpenNotificationDetailsActivity.class, push.putExtra("extra_push_content_id", 2L)).setup();
        assertEquals(app.getString(R.string.receiverguide_no_internet), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void pageShowsItsTitleAndHtmlOrTheNetworkError() {
        store(1);
        OpenPageActivity page = Robolectric.setupActivity(OpenPageActivity.class);
        await(() -> page.getTitle().toString().equals("About us"));
        assertTrue(dataOf(page.findViewById(R.id.webview)).contains("<p>Who we are.</p>"));

        store(99);
        Robolectric.setupActivity(OpenPageActivity.class);
        awaitAlert(R.string.openpage_network_error);
    }

    @Test
    public void cameraPermissionIsAskedWithCode100AndAgainAfterADenial() {
        store(1);
        OpenActivity open = Robolectric.setupActivity(OpenActivity.class);
        // Without the camera permission the check returns false and requests the permission with
        // request code 100.
        assertFalse(open.checkCameraPermission());
        assertEquals(100, shadowOf(open).getLastRequestedPermission().requestCode);

        String[] camera = {Manifest.permission.CAMERA};
        open.onRequestPermissionsResult(100, camera, new int[]{PackageManager.PERMISSION_DENIED});
        // The last request is saved so the next assertion can show that a new request was made
        // after the denial alert was confirmed.
        Object denied = shadowOf(open).getLastRequestedPermission();
        press(awaitAlert(R.string.main_permissions_error), DialogInterface.BUTTON_POSITIVE);
        assertNotSame(denied, shadowOf(open).getLastRequestedPermission());

        ShadowAlertDialog.reset();
        open.onRequestPermissionsResult(100, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        // A granted result shows no alert; checkCameraPermission becomes true only after the
        // permission is actually granted on the application.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(open.checkCameraPermission());
    }
}
