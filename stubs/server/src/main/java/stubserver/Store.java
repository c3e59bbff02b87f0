// The backend replacement (stubs/server): the state it keeps in memory (drivers, tokens, SMS codes,
// documents, files, orders, wallet, chat) and the small helpers the handlers share.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.security.SecureRandom;
import java.util.Set;
import java.util.UUID;

/**
 * All state. Callers hold the store's monitor (the Router and the websocket do) while they read or
 * change it.
 */
final class Store {

    /** How long an SMS code stays valid. */
    static final long SMS_VALID_MS = 5 * 60 * 1000L;

    final Data data;
    DriverSocket socket;
    private final SecureRandom random = new SecureRandom();

    /** phone -> {code, sent at}. */
    final Map<String, String[]> smsCodes = new HashMap<>();
    final Map<String, Driver> drivers = new LinkedHashMap<>();
    final Map<String, Driver> tokens = new HashMap<>();
    /** relative path -> {content type, bytes}. */
    private final Map<String, byte[][]> files = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    private int nextDriver = 10001;
    private int nextOrder = 200001;
    private int nextId = 1;

    Store(Data data) {
        this.data = data;
        for (Map.Entry<String, com.google.gson.JsonElement> e : data.obj("staticImages").entrySet()) {
            files.put(e.getKey(), new byte[][]{"image/png".getBytes(java.nio.charset.StandardCharsets.UTF_8), png(e.getValue().getAsString())});
        }
    }

    /** A plain 360x640 PNG of one colour ("#RRGGBB"), for the images the data file names. */
    private static byte[] png(String colour) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(360, 640, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(java.awt.Color.decode(colour));
        g.fillRect(0, 0, 360, 640);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ drivers and tokens

    /** One driver account, created at the first sign-in of a phone number. */
    static final class Driver {
        String id;
        String phone;
        String nickname;
        String avatar;
        String terminalId;
        /** Certification documents as submitted, each with its audit state; null = never submitted. */
        JsonObject driverCert;
        JsonObject carCert;
        JsonObject insurance;
        JsonObject rent;
        /** Document update requests, keyed identity / license / permit / driverOnline / carOnline / insurance1..3 / carChange. */
        final Map<String, JsonObject> updates = new HashMap<>();
        boolean onDuty;
        long dutySince;
        /** Closed duty sessions as {start, end}. */
        final List<long[]> sessions = new ArrayList<>();
        double lat = Double.NaN;
        double lng = Double.NaN;
        String heading;
        /** When the last websocket heartbeat (type 100) arrived, ms; 0 = never. */
        long lastBeat;
        String aliAccount;
        String aliRealName;
        /** Money in fen: withdrawable balance, paid out, held for pending withdrawals. */
        long balance;
        long withdrawn;
        long frozen;
        final List<JsonObject> withdrawals = new ArrayList<>();
        /** Wallet ledger, oldest first: {id, type 1 in / 2 out, amountMoney, title, createTime}. */
        final List<JsonObject> ledger = new ArrayList<>();
        String emergencyName;
        String emergencyMobile;
        final Set<String> removedOrders = new HashSet<>();
        final List<JsonObject> orderMessages = new ArrayList<>();
        /** Ids of the system and activity notices the driver has listed. */
        final Set<String> readNotices = new HashSet<>();
        final List<JsonObject> appeals = new ArrayList<>();
        final List<JsonObject> reports = new ArrayList<>();
        boolean rewardReceived;
    }

    Driver driverByToken(String header) {
        if (header == null) {
            return null;
        }
        String token = header.startsWith("Bearer ") ? header.substring(7).trim() : header.trim();
        return tokens.get(token);
    }

    Driver driverById(String id) {
        for (Driver d : drivers.values()) {
            if (d.id.equals(id)) {
                return d;
            }
        }
        return null;
    }

    Driver signIn(String phone) {
        Driver d = drivers.get(phone);
        if (d == null) {
            d = new Driver();
            d.id = String.valueOf(nextDriver++);
            d.phone = phone;
            d.nickname = "司机" + phone.substring(Math.max(0, phone.length() - 4));
            d.terminalId = String.valueOf(900000 + Integer.parseInt(d.id));
            drivers.put(phone, d);
        }
        return d;
    }

    String newToken(Driver d) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, d);
        return token;
    }

    /** Generates and keeps a 6-digit code for the phone. */
    String sendSms(String phone) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("[stub] SMS code for " + phone + ": " + code);
        return code;
    }

    /** Checks and uses up the phone's code; returns the refusal text, or null when it matches. */
    String useSms(String phone, String code) {
        String[] sent = smsCodes.get(phone);
        if (sent == null) {
            return "请先获取验证码";
        }
        if (System.currentTimeMillis() - Long.parseLong(sent[1]) > SMS_VALID_MS) {
            smsCodes.remove(phone);
            return "验证码已过期,请重新获取";
        }
        if (!sent[0].equals(code)) {
            return "验证码错误";
        }
        smsCodes.remove(phone);
        return null;
    }

    // ------------------------------------------------------------------ files

    String putFile(String folder, String filename, String contentType, byte[] bytes) {
        String ext = filename != null && filename.lastIndexOf('.') >= 0 ? filename.substring(filename.lastIndexOf('.')) : "";
        String path = (folder == null || folder.isEmpty() ? "upload" : folder.replaceAll("[^A-Za-z0-9_-]", ""))
                + "/" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date())
                + "/" + UUID.randomUUID().toString().replace("-", "") + ext;
        files.put(path, new byte[][]{contentType.getBytes(java.nio.charset.StandardCharsets.UTF_8), bytes});
        return path;
    }

    byte[][] file(String path) {
        return files.get(path);
    }

    // ------------------------------------------------------------------ orders

    /** A passenger's order; the field names are those the app's OrderBean reads. */
    static final class Order {
        String id;
        int orderType = 1;
        int serviceType = 1;
        int sourceType = 1;
        int orderStatus = 1;
        int payStatus;
        int valuationType = 1;
        String userId;
        String userName;
        String userPhone;
        String estimatedStartAddress;
        String estimatedStartLat;
        String estimatedStartLon;
        String estimatedDestinationAddress;
        String estimatedDestinationLat;
        String estimatedDestinationLon;
        String startAddress;
        String startLat;
        String startLon;
        String destinationAddress;
        String destinationLat;
        String destinationLon;
        String wayPoint = "";
        String areaCode;
        int companyId;
        int driverId;
        String driverPhone;
        String driverRealName;
        String driverAvatar;
        String carNum;
        String vehicleBrand;
        String carColor;
        int estimatedDistance;
        int estimatedTime;
        int estimatedPrice;
        int estimatedPriceDriver;
        int driverIncome;
        int orderActualTotalAmount;
        int actualPayPrice;
        int couponDiscountPrice;
        int freeServicePrice;
        int evaluateGrade;
        int isInvoice;
        int isUpToPreTime = 1;
        int trid;
        String preOrderTime;
        String orderCreateTime;
        String acceptTime;
        String driverArriveTime;
        String orderStartTime;
        String orderEndTime;
        String cancelReason;
        double userBetweenDriverDistance;
        transient long createdAt;
        transient long arrivedAt;
        transient long startedAt;
        transient long endedAt;
        transient boolean phoneChecked;
        /** Positions the driver reported during the trip, {lat, lng}. */
        transient final List<double[]> track = new ArrayList<>();
        transient long bridgeFee;
        transient long highWayFee;
        transient long parkingFee;
        transient String route;
        transient JsonObject driverEvaluation;
        transient final List<JsonObject> chat = new ArrayList<>();
        transient int unread;
        transient final List<JsonObject> records = new ArrayList<>();
        transient final List<JsonObject> bailouts = new ArrayList<>();
        transient int reminders;

        /** A held order the driver is busy with: real-time, or a booking that has started. */
        boolean underway() {
            return orderType != 2 || orderStatus > 2;
        }
    }

    Order newOrder() {
        Order o = new Order();
        o.id = String.valueOf(nextOrder++);
        o.createdAt = System.currentTimeMillis();
        o.orderCreateTime = time(o.createdAt);
        orders.put(o.id, o);
        return o;
    }

    int nextId() {
        return nextId++;
    }

    /** The driver's order that is grabbed and not yet paid or cancelled, or null. */
    Order processing(Driver d) {
        Order found = null;
        for (Order o : orders.values()) {
            // An order underway comes first, a booking not yet started only when there is nothing else.
            if (String.valueOf(o.driverId).equals(d.id) && o.orderStatus >= 2 && o.orderStatus <= 7
                    && (found == null || o.underway() || !found.underway())) {
                found = o;
            }
        }
        return found;
    }

    List<Order> ordersOf(Driver d) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (String.valueOf(o.driverId).equals(d.id)) {
                list.add(o);
            }
        }
        return list;
    }

    void orderMessage(Driver d, Order o, String title, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(nextId()));
        m.addProperty("sourceId", o.id);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("createTime", now());
        m.addProperty("thumbnailUrl", "");
        m.addProperty("read", false);
        d.orderMessages.add(0, m);
    }

    // ------------------------------------------------------------------ helpers

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(ms));
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(ms));
    }

    /** Fen to a yuan string with two decimals. */
    static String yuan(long fen) {
        return String.format(Locale.ROOT, "%.2f", fen / 100.0);
    }

    /** A yuan string ("12.5") to fen; -1 when it is not a number. */
    static long fen(String yuan) {
        try {
            return Math.round(Double.parseDouble(yuan.trim()) * 100);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Great-circle distance in metres. */
    static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371008.8;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static double num(String s, double def) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }
}
