/*
 * Fetches the single page of the current open-app configuration and renders its HTML in a WebView.
 * onCreate sets a placeholder title, warns when there is no network, and still calls loadPage.
 * loadPage stores the response in page and calls showPage, which posts the title and HTML to the
 * UI thread.
 */
package it.cybenex.app.and.ui.open;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.webkit.WebView;

import it.cybenex.app.and.model.open.OpenAppConfig;
import it.cybenex.app.and.model.open.OpenAppPage;
import it.cybenex.app.and.network.NetworkController;
import it.cybenex.app.and.silvelox.R;
import it.cybenex.app.and.ui.BaseActivity;
import lib.android.app.ui.helper.DialogHelper;
import lib.android.app.ui.helper.UiThreadHelper;

public class OpenPageActivity extends BaseActivity
{
    protected OpenAppPage page;
    protected WebView webView;

    /**
     * Same check as in the notification screen: false on no active network or on any exception.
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
        setContentView(R.layout.activity_open_page);
        // Placeholder title, replaced by the page's own title once the page has loaded.
        setTitle(getString(R.string.opencontents_title));
        initToolbar();

        webView = findViewById(R.id.webview);

        if (!isNetworkAvailable())
        {
            DialogHelper.showAlert(this, getString(R.string.openpage_network_error), null);
        }
        // The load runs even when offline, so the user may see the warning and then the request's
        // own error alert.
        loadPage();
    }

    protected void loadPage()
    {
        final Dialog progressDialog = DialogHelper.showProgress(this, getString(R.string.openpage_loading));
        NetworkController.get().getOpenAppPage(OpenAppConfig.get(this).getConfig().getId(), new NetworkController.OnResultNetworkListener<OpenAppPage>()
        {
            @Override
            public void onSuccess(OpenAppPage openAppPage)
            {
                progressDialog.dismiss();
                page = openAppPage;
                showPage();
            }

            @Override
            public void onError()
            {
                progressDialog.dismiss();
                DialogHelper.showAlert(OpenPageActivity.this, getString(R.string.openpage_network_error), null);
            }
        });
    }

    protected void showPage()
    {
        UiThreadHelper.runOnUiThread(this, new Runnable()
        {
            @Override
            public void run()
            {
                setTitle(page.getTitle());
                // With a null base URL the content loads with about:blank as its origin, and its
                // text is read as UTF-8 HTML.
                webView.loadDataWithBaseURL(null, page.getContent(), "text/html", "UTF-8", null);
            }
        });
    }
}
