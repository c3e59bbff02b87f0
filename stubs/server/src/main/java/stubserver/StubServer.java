// The backend replacement (stubs/server): the app's real backend can't be had, so this small server
// answers the HTTP API that api.Api declares, serves the uploaded files and runs the websocket, with
// all state in memory. One process on 127.0.0.1; HTTP and websocket share one port.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts the backend replacement. A front socket on the public port reads each connection's
 * request head and relays the connection either to the JDK HttpServer (plain HTTP) or to the
 * websocket server (an "Upgrade: websocket" request), both listening on private loopback ports.
 * <p>
 * Settings (Java system properties): {@code stub.port} (default 8089, 0 = any free port),
 * {@code stub.data} (path of the data file, default stubs/server/data/stub-data.json),
 * {@code stub.minVersion} (lowest app version code that may still run).
 */
public final class StubServer {

    private StubServer() {
    }

    public static void main(String[] args) throws Exception {
        Handle handle = start(Integer.getInteger("stub.port", 8089));
        System.out.println("stub server listening on http://127.0.0.1:" + handle.port());
        Runtime.getRuntime().addShutdownHook(new Thread(handle::stop));
        Thread.currentThread().join();
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port) and returns its handle. */
    public static Handle start(int port) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        Store store = new Store(Data.load());
        DriverSocket socket = new DriverSocket(new InetSocketAddress(loopback, 0), store);
        store.socket = socket;
        socket.startAndWait();

        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        ExecutorService httpPool = Executors.newCachedThreadPool(daemon("stub-http"));
        http.setExecutor(httpPool);
        http.createContext("/", new Router(store));
        http.start();

        ServerSocket front = new ServerSocket(port, 50, loopback);
        Handle handle = new Handle(front, http, httpPool, socket);
        Thread acceptor = new Thread(() -> handle.acceptLoop(http.getAddress().getPort()), "stub-front");
        acceptor.setDaemon(true);
        acceptor.start();
        return handle;
    }

    static java.util.concurrent.ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    /** A running server: its public port, and stop(). */
    public static final class Handle {
        private final ServerSocket front;
        private final HttpServer http;
        private final ExecutorService httpPool;
        private final DriverSocket socket;
        private final ExecutorService relays = Executors.newCachedThreadPool(daemon("stub-relay"));
        /** Relayed sockets still open, closed by stop(). */
        private final java.util.Set<Socket> live = java.util.concurrent.ConcurrentHashMap.newKeySet();

        Handle(ServerSocket front, HttpServer http, ExecutorService httpPool, DriverSocket socket) {
            this.front = front;
            this.http = http;
            this.httpPool = httpPool;
            this.socket = socket;
        }

        public int port() {
            return front.getLocalPort();
        }

        public void stop() {
            try {
                front.close();
            } catch (IOException ignored) {
            }
            http.stop(0);
            httpPool.shutdownNow();
            try {
                socket.stop(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            relays.shutdownNow();
            for (Socket s : live) {
                closeQuietly(s);
            }
        }

        private void acceptLoop(int httpPort) {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    live.add(client);
                    relays.execute(() -> relay(client, httpPort));
                } catch (IOException e) {
                    return;
                }
            }
        }

        /** Reads the request head, picks the inner server and copies bytes both ways. */
        private void relay(Socket client, int httpPort) {
            try {
                InputStream in = client.getInputStream();
                byte[] head = readHead(in);
                if (head.length == 0) {
                    closeQuietly(client);
                    live.remove(client);
                    return;
                }
                String text = new String(head, StandardCharsets.ISO_8859_1).toLowerCase(Locale.ROOT);
                int target = text.contains("\nupgrade: websocket") ? socket.getPort() : httpPort;
                Socket inner = new Socket(InetAddress.getLoopbackAddress(), target);
                live.add(inner);
                inner.getOutputStream().write(head);
                java.util.concurrent.atomic.AtomicInteger open = new java.util.concurrent.atomic.AtomicInteger(2);
                relays.execute(() -> copy(inner, client, open));
                copy(client, inner, open);
            } catch (IOException e) {
                closeQuietly(client);
                live.remove(client);
            }
        }

        private static byte[] readHead(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int matched = 0;
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
                matched = (b == '\r' && matched % 2 == 0) || (b == '\n' && matched % 2 == 1) ? matched + 1 : (b == '\r' ? 1 : 0);
                if (matched == 4) {
                    break;
                }
            }
            return out.toByteArray();
        }

        /** Copies one direction; the second direction to finish closes both sockets. */
        private void copy(Socket from, Socket to, java.util.concurrent.atomic.AtomicInteger open) {
            byte[] buf = new byte[16384];
            try {
                InputStream in = from.getInputStream();
                OutputStream out = to.getOutputStream();
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    out.flush();
                }
                to.shutdownOutput();
                if (open.decrementAndGet() > 0) {
                    return;
                }
            } catch (IOException ignored) {
            }
            closeQuietly(to);
            closeQuietly(from);
            live.remove(to);
            live.remove(from);
        }

        private static void closeQuietly(Socket s) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
