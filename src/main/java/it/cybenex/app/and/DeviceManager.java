/*
 * Changes a device's PIN over a fresh TCP connection on a worker thread and reports the outcome
 * through DeviceCallback on the asking activity's UI thread. The shared socket field holds the
 * connection of the latest changePin, so disconnect can close it from any thread. The worker later
 * compares that field with its own connection to tell a cancellation from a plain failure. The
 * worker closes each connection before it posts the callback.
 */
package it.cybenex.app.and;

import android.app.Activity;

import it.cybenex.app.and.model.ControlDevice;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Talks to a device over TCP at its address ("host:port"), one connection per operation, off the
 * UI thread. A request is one line, "CHANGE_PIN expectedPin newPin", and the device answers one
 * line, "YES" or "NO". Callbacks run on the UI thread of the activity that asked.
 */
public class DeviceManager {
    /**
     * Exactly one of these methods is called for each changePin, on the UI thread.
     */
    public interface DeviceCallback<T> {
        void onCancelled();

        void onResult(ControlDevice device, T result);

        void onError();
    }

    /**
     * Bounds both the connect and the blocking read of the answer, so a silent device fails after
     * about 10 s.
     */
    protected static final int TIMEOUT_MS = 10000;
    private static DeviceManager instance;

    /**
     * Guarded by the DeviceManager monitor; holds only the most recent changePin's connection, or
     * null once that operation finished or was disconnected.
     */
    protected Socket socket;

    public static synchronized DeviceManager getInstance() {
        if(instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    public void changePin(final Activity activity, final ControlDevice device, final int expectedPin, final int newPin, final DeviceCallback<Boolean> callback) {
        final Socket connection = new Socket();
        // Set before the thread starts, so disconnect, called at any point after changePin
        // returns, can close this connection.
        synchronized(this) {
            socket = connection;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Runnable outcome;
                try {
                    // Any answer other than exactly YES, including NO, gives false. An address
                    // without a colon or with a bad port throws here and takes the failure path.
                    final boolean changed = "YES".equals(request(connection, device, "CHANGE_PIN " + expectedPin + " " + newPin));
                    outcome = new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(device, changed);
                        }
                    };
                } catch(Exception e) {
                    // When disconnect closes the connection, the blocked connect or read throws,
                    // and disconnect has also set socket to null, so the mismatch marks a
                    // cancellation. A newer changePin that replaced socket has the same effect on
                    // an older operation's failure.
                    final boolean cancelled;
                    synchronized(DeviceManager.this) {
                        // disconnect() forgets the connection it closes
                        cancelled = socket != connection;
                    }
                    outcome = new Runnable() {
                        @Override
                        public void run() {
                            if(cancelled) {
                                callback.onCancelled();
                            } else {
                                callback.onError();
                            }
                        }
                    };
                }
                // Clears the field only if no newer operation has replaced it, so this worker
                // never forgets another operation's connection.
                synchronized(DeviceManager.this) {
                    if(socket == connection) {
                        socket = null;
                    }
                }
                // Closed here in every case, even after disconnect already closed it, and before
                // the callback runs.
                close(connection);
                activity.runOnUiThread(outcome);
            }
        }).start();
    }

    protected String request(Socket connection, ControlDevice device, String line) throws IOException {
        String address = device.getAddress();
        int colon = address.lastIndexOf(':');
        connection.connect(new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1))), TIMEOUT_MS);
        connection.setSoTimeout(TIMEOUT_MS);
        Writer out = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
        out.write(line + "\n");
        out.flush();
        String answer = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8")).readLine();
        // readLine gives null when the device closes without sending a line, and that becomes an
        // error rather than a NO.
        if(answer == null) {
            throw new EOFException("the device closed the connection");
        }
        return answer;
    }

    /**
     * Closes the current connection; its operation ends with onCancelled.
     */
    public synchronized void disconnect() {
        if(socket != null) {
            close(socket);
            socket = null;
        }
    }

    /**
     * Only finishes the activity; device is not used.
     */
    public void onOperationCancelled(Activity activity, ControlDevice device) {
        activity.finish();
    }

    protected static void close(Socket connection) {
        try {
            connection.close();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }
}
