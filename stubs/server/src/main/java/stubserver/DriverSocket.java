// The backend replacement (stubs/server): the drivers' websocket (/websocket/message/guest/websocket)
// and the push service's (/jpush) that the JPush stand-in connects to.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.ServerHandshakeBuilder;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

/**
 * The websocket the app opens with "Authorization: Bearer &lt;token&gt;". Incoming frames
 * {@code {type, userId, data}}: 100 heartbeat (records the position, answered with type 100),
 * 1 position during a trip (recorded, and added to the order's track), 17 chat to the passenger.
 * Outgoing frames are {@code {type, result}}: 2 new order, 3 passenger cancelled, 16 passenger chat.
 * <p>
 * The push service's clients connect to {@value #PUSH_PATH} with no token and send {@code {alias}};
 * they are sent pushes, {@code {message}} or {@code {alert, extras}}, by alias.
 */
final class DriverSocket extends WebSocketServer {

    static final String PATH = "/websocket/message/guest/websocket";
    static final String PUSH_PATH = "/jpush";

    /** A push client, under the alias it last sent (none at first). */
    static final class PushClient {
        volatile String alias;
    }

    private final Store store;
    private final CountDownLatch started = new CountDownLatch(1);

    DriverSocket(InetSocketAddress address, Store store) {
        super(address);
        this.store = store;
        setReuseAddr(true);
    }

    void startAndWait() {
        start();
        try {
            started.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public ServerHandshakeBuilder onWebsocketHandshakeReceivedAsServer(WebSocket conn, Draft draft, ClientHandshake request)
            throws InvalidDataException {
        ServerHandshakeBuilder builder = super.onWebsocketHandshakeReceivedAsServer(conn, draft, request);
        String path = request.getResourceDescriptor().split("\\?")[0];
        if (path.equals(PUSH_PATH)) {
            conn.setAttachment(new PushClient());
            return builder;
        }
        if (!path.equals(PATH)) {
            throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "no such websocket path");
        }
        Store.Driver driver;
        synchronized (store) {
            driver = store.driverByToken(request.getFieldValue("Authorization"));
        }
        if (driver == null) {
            throw new InvalidDataException(CloseFrame.POLICY_VALIDATION, "登录已失效");
        }
        conn.setAttachment(driver);
        return builder;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject frame;
        try {
            frame = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (conn.getAttachment() instanceof PushClient) {
            ((PushClient) conn.getAttachment()).alias = str(frame, "alias");
            return;
        }
        Store.Driver driver = conn.getAttachment();
        int type = frame.has("type") ? frame.get("type").getAsInt() : -1;
        JsonObject data = frame.has("data") && frame.get("data").isJsonObject() ? frame.getAsJsonObject("data") : new JsonObject();
        synchronized (store) {
            if (type == 100 || type == 1) {
                double lat = Store.num(str(data, "driverLat"), Double.NaN);
                double lng = Store.num(str(data, "driverLon"), Double.NaN);
                // 0,0 is the app's "no fix yet" (an unset navi_lat/navi_lng), not a position.
                if (!Double.isNaN(lat) && !Double.isNaN(lng) && (lat != 0 || lng != 0)) {
                    driver.lat = lat;
                    driver.lng = lng;
                    driver.heading = str(data, "trueHeading");
                    Store.Order o = type == 1 ? store.orders.get(str(data, "orderId")) : null;
                    if (o != null && String.valueOf(o.driverId).equals(driver.id) && o.orderStatus >= 5 && o.orderStatus <= 6) {
                        o.track.add(new double[]{lat, lng});
                    }
                }
                if (type == 100) {
                    driver.lastBeat = System.currentTimeMillis();
                    JsonObject result = new JsonObject();
                    result.addProperty("time", Store.now());
                    send(conn, 100, result);
                }
            } else if (type == 17) {
                Store.Order o = store.orders.get(str(data, "orderId"));
                if (o != null && String.valueOf(o.driverId).equals(driver.id)) {
                    JsonObject m = new JsonObject();
                    m.addProperty("senderType", 1);
                    m.addProperty("msgContent", str(data, "msgContent"));
                    m.addProperty("createTime", Store.now());
                    m.addProperty("orderId", o.id);
                    o.chat.add(m);
                }
            }
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    /** Sends {type, result} to every open connection of the driver; returns how many got it. */
    int push(Store.Driver driver, int type, JsonObject result) {
        int sent = 0;
        for (WebSocket conn : getConnections()) {
            if (conn.getAttachment() == driver && conn.isOpen()) {
                send(conn, type, result);
                sent++;
            }
        }
        return sent;
    }

    /** The open push clients under the alias. */
    java.util.List<WebSocket> pushClients(String alias) {
        java.util.List<WebSocket> found = new java.util.ArrayList<>();
        for (WebSocket conn : getConnections()) {
            if (conn.getAttachment() instanceof PushClient && alias.equals(((PushClient) conn.getAttachment()).alias) && conn.isOpen()) {
                found.add(conn);
            }
        }
        return found;
    }

    /** Sends a push to every push client under the alias; returns how many got it. */
    int notify(String alias, JsonObject push) {
        java.util.List<WebSocket> clients = pushClients(alias);
        for (WebSocket conn : clients) {
            conn.send(push.toString());
        }
        return clients.size();
    }

    private static void send(WebSocket conn, int type, JsonObject result) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", type);
        frame.add("result", result);
        conn.send(frame.toString());
    }
}
