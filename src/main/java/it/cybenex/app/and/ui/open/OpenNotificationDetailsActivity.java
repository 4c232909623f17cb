/*
 * Shows one notification message as HTML in a WebView. It has two ways in. If the intent carries a
 * whole message under "extra_message", as OpenNotificationsActivity sends it, the message is shown
 * at once. Otherwise a push content id and title are read from the intent, and loadMessage fetches
 * the message for the current configuration. Both paths end in showMessage, which renders the
 * message field. A connectivity check afterwards only warns and never stops either path.
 */
package it.cybenex.app.and.ui.open;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.webkit.WebView;

import it.cybenex.app.and.model.open.OpenAppConfig;
import it.cybenex.app.and.model.open.OpenAppMessage;
import it.cybenex.app.and.network.NetworkController;
import it.cybenex.app.and.silvelox.R;
import it.cybenex.app.and.ui.BaseActivity;
import lib.android.app.ui.helper.DialogHelper;
import lib.android.app.ui.helper.UiThreadHelper;

public class OpenNotificationDetailsActivity extends BaseActivity
{
    /**
     * Id of the message to fetch; only set on the push path.
     */
    protected long contentId;
    protected WebView webView;
    protected String title;
    protected OpenAppMessage message;

    /**
     * Returns true only when there is an active network that is connected or connecting. No active
     * network gives null and so false, and any exception also gives false.
     */
    public boolean isNetworkAvailable()
    {
        boolean available = false;
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            available = (networkInfo != null && networkInfo.isConnectedOrConnecting());
        }
        catch (Exception ex)
        {
            // ignora, assumiamo non disponibile
        }

        return available;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_notification_details);
        initToolbar();

        webView = findViewById(R.id.webview);

        if (getIntent().hasExtra("extra_message"))
        {
            // messaggio già caricato
            message = (OpenAppMessage) getIntent().getSerializableExtra("extra_message");
            showMessage();
        }
        else
        {
            // A missing id falls back to 0, which is still sent to the server as is.
            contentId = getIntent().getLongExtra("extra_push_content_id", 0L);
            title = getIntent().getStringExtra("extra_push_title");

            // Push title shown while loading; showMessage later replaces it with the message's own
            // title.
            setTitle(title);

            loadMessage();
        }

        // Checked after the load has already started, so the alert sits alongside the request
        // rather than replacing it.
        if (!isNetworkAvailable())
        {
            DialogHelper.showAlert(this, getString(R.string.receiverguide_no_internet), null);
        }
    }

    protected void loadMessage()
    {
        final Dialog progressDialog = DialogHelper.showProgress(this, getString(R.string.opennotification_loading));
        NetworkController.get().getOpenAppNotification(OpenAppConfig.get(this).getConfig().getId(), contentId, new NetworkController.OnResultNetworkListener<OpenAppMessage>()
        {
            @Override
            public void onSuccess(OpenAppMessage openAppMessage)
            {
                progressDialog.dismiss();
                message = openAppMessage;
                showMessage();
            }

            @Override
            public void onError()
            {
                progressDialog.dismiss();
                DialogHelper.showAlert(OpenNotificationDetailsActivity.this, getString(R.string.opennotification_network_error), null);
            }
        });
    }

    protected void showMessage()
    {
        // Title and WebView updates are posted to the UI thread, since showMessage can be reached
        // from a network callback.
        UiThreadHelper.runOnUiThread(this, new Runnable()
        {
            @Override
            public void run()
            {
                setTitle(message.getTitle());
                // A null base URL means the HTML is loaded with about:blank as its origin, so
                // relative links in the content do not resolve against any server.
                webView.loadDataWithBaseURL(null, message.getContent(), "text/html", "UTF-8", null);
            }
        });
    }
}
