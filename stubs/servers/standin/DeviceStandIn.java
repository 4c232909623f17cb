package standin;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for a device (none can be had here). It holds a PIN and listens on the address given
 * to it; to each request line "CHANGE_PIN expectedPin newPin" it answers "YES", taking the new PIN,
 * when the expected PIN matches, and "NO" otherwise.
 */
public class DeviceStandIn implements Closeable {
    protected final ServerSocket serverSocket = new ServerSocket();
    protected volatile int pin;

    public DeviceStandIn(InetSocketAddress address, int pin) throws IOException {
        this.pin = pin;
        serverSocket.bind(address);
        Thread thread = new Thread(this::serve);
        thread.setDaemon(true);
        thread.start();
    }

    protected void serve() {
        while(!serverSocket.isClosed()) {
            try(Socket connection = serverSocket.accept()) {
                String[] request = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).readLine().split(" ");
                boolean changed = request[0].equals("CHANGE_PIN") && Integer.parseInt(request[1]) == pin;
                if(changed) {
                    pin = Integer.parseInt(request[2]);
                }
                Writer out = new OutputStreamWriter(connection.getOutputStream(), StandardCharsets.UTF_8);
                out.write(changed ? "YES\n" : "NO\n");
                out.flush();
            } catch(IOException | RuntimeException e) {
                // closed, or a request it cannot read: the next connection is served all the same
            }
        }
    }

    /**
     * The address to give the app's ControlDevice: "host:port".
     */
    public String getAddress() {
        return serverSocket.getInetAddress().getHostAddress() + ":" + serverSocket.getLocalPort();
    }

    public int getPin() {
        return pin;
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }
}
