/*
 * Fetches each part of an open app by configuration id. It turns a relative path into a URL on the
 * configured base address and hands the JSON body to a per-call Parser. request runs download and
 * parse on a new thread, then posts the outcome to the main looper. A null parse result stands for
 * failure, so every exception along the way ends in onError. get creates the single instance
 * lazily from server.properties.
 */
package it.cybenex.app.and.network;

import android.os.Handler;
import android.os.Looper;

import it.cybenex.app.and.model.open.OpenAppConfiguration;
import it.cybenex.app.and.model.open.OpenAppFile;
import it.cybenex.app.and.model.open.OpenAppMessage;
import it.cybenex.app.and.model.open.OpenAppPage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Downloads the open app from its content server, whose base address server.properties holds.
 * Each request is an HTTP GET of JSON made off the UI thread; the listener is called on the UI
 * thread, with onError for any failure (unreachable, not 200, unexpected JSON).
 */
public class NetworkController {
    public interface OnResultNetworkListener<T> {
        void onSuccess(T result);

        void onError();
    }

    /**
     * Turns the whole response body into a result; a thrown JSONException, such as for a missing
     * key, becomes onError.
     */
    protected interface Parser<T> {
        T parse(String json) throws JSONException;
    }

    /**
     * Applied separately to connecting and to each read, so a slow but steady body can take longer
     * than 15 s in all.
     */
    protected static final int TIMEOUT_MS = 15000;
    private static NetworkController instance;

    /**
     * Joined to paths without a separator, so a url ending in a slash, say .../api/, and id 7 give
     * .../api/7/configuration.
     */
    protected final String baseUrl;

    protected NetworkController(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static synchronized NetworkController get() {
        if(instance == null) {
            Properties settings = new Properties();
            // Looked up by a relative name, so the file sits in this class's own package on the
            // classpath. A read failure becomes IllegalStateException and leaves instance unset,
            // so a later call tries again.
            try(InputStream in = NetworkController.class.getResourceAsStream("server.properties")) {
                settings.load(in);
            } catch(IOException e) {
                throw new IllegalStateException("server.properties cannot be read", e);
            }
            instance = new NetworkController(settings.getProperty("url"));
        }
        return instance;
    }

    /**
     * Fails unless the object has id, primaryColor and logoImageUrl.
     */
    public void getOpenAppConfiguration(long id, OnResultNetworkListener<OpenAppConfiguration> listener) {
        request(id + "/configuration", listener, new Parser<OpenAppConfiguration>() {
            @Override
            public OpenAppConfiguration parse(String json) throws JSONException {
                JSONObject o = new JSONObject(json);
                return new OpenAppConfiguration(o.getLong("id"), o.getString("primaryColor"), o.getString("logoImageUrl"));
            }
        });
    }

    public void getOpenAppFiles(long id, OnResultNetworkListener<List<OpenAppFile>> listener) {
        request(id + "/files", listener, new Parser<List<OpenAppFile>>() {
            @Override
            public List<OpenAppFile> parse(String json) throws JSONException {
                // An empty array reaches onSuccess as an empty list, not onError. Any element
                // missing name or fileUrl fails the whole list.
                JSONArray array = new JSONArray(json);
                List<OpenAppFile> files = new ArrayList<OpenAppFile>();
                for(int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    files.add(new OpenAppFile(o.getString("name"), o.getString("fileUrl")));
                }
                return files;
            }
        });
    }

    public void getOpenAppNotifications(long id, OnResultNetworkListener<List<OpenAppMessage>> listener) {
        request(id + "/notifications", listener, new Parser<List<OpenAppMessage>>() {
            @Override
            public List<OpenAppMessage> parse(String json) throws JSONException {
                JSONArray array = new JSONArray(json);
                List<OpenAppMessage> messages = new ArrayList<OpenAppMessage>();
                for(int i = 0; i < array.length(); i++) {
                    // Each element must carry id, title and content, as toMessage reads them.
                    messages.add(toMessage(array.getJSONObject(i)));
                }
                return messages;
            }
        });
    }

    public void getOpenAppNotification(long id, long contentId, OnResultNetworkListener<OpenAppMessage> listener) {
        // contentId is the message's id, appended as a further path segment.
        request(id + "/notifications/" + contentId, listener, new Parser<OpenAppMessage>() {
            @Override
            public OpenAppMessage parse(String json) throws JSONException {
                return toMessage(new JSONObject(json));
            }
        });
    }

    public void getOpenAppPage(long id, OnResultNetworkListener<OpenAppPage> listener) {
        request(id + "/page", listener, new Parser<OpenAppPage>() {
            @Override
            public OpenAppPage parse(String json) throws JSONException {
                JSONObject o = new JSONObject(json);
                return new OpenAppPage(o.getString("title"), o.getString("content"));
            }
        });
    }

    /**
     * Shared by the list parser and the single-notification parser, so both need the same three
     * keys.
     */
    protected static OpenAppMessage toMessage(JSONObject o) throws JSONException {
        return new OpenAppMessage(o.getLong("id"), o.getString("title"), o.getString("content"));
    }

    protected <T> void request(final String path, final OnResultNetworkListener<T> listener, final Parser<T> parser) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null on any exception, and these parsers never return null otherwise, so
                // null means failure.
                T parsed = null;
                try {
                    parsed = parser.parse(download(baseUrl + path));
                } catch(Exception e) {
                    e.printStackTrace();
                }
                final T result = parsed;
                // A new Handler on the main looper, so listeners run on the UI thread whatever
                // thread called request.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if(result != null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onError();
                        }
                    }
                });
            }
        }).start();
    }

    protected static String download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            // Any status but 200 fails, including 204 and any redirect that HttpURLConnection did
            // not follow itself.
            if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + ": HTTP " + connection.getResponseCode());
            }
            // The whole body is buffered in memory, 8 KB at a time, before it is decoded as UTF-8.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            for(int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            // Runs on success and on failure alike, releasing the connection after the body is
            // read or the status is rejected.
            connection.disconnect();
        }
    }
}
