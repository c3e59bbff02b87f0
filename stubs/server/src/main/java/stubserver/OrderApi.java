// The backend replacement (stubs/server): duty, orders from placing to payment, the trip's price,
// the passenger's side (/stub/orders, /stub/chat), the trip recordings kept (/stub/records) and the chat.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import stubserver.Router.Refused;
import stubserver.Router.Reply;
import stubserver.Router.Req;
import stubserver.Store.Driver;
import stubserver.Store.Order;

/**
 * Order status: 1 waiting for a driver, 2 grabbed, 3 driving to the pick-up, 4 at the pick-up,
 * 5 passenger aboard, 6 destination changed, 7 at the destination, 8 bill sent (payStatus 1 unpaid),
 * 9 paid (payStatus 3), 10 cancelled by the passenger, 11 cancelled by the driver.
 * Money in the order is in fen.
 */
final class OrderApi {

    private final Store store;
    private final Pricing pricing;

    OrderApi(Store store) {
        this.store = store;
        this.pricing = new Pricing(store.data);
    }

    void register(Router r) {
        r.auth("GET", "app/driver/home/getDriverOlineState", q -> q.driver.onDuty ? 1 : 0);
        r.auth("POST", "app/driver/home/driverOnlineStateOn", this::onDuty);
        r.auth("POST", "app/driver/home/driverOnlineStateOff", this::offDuty);
        r.auth("GET", "app/driver/home/getNewOrder", this::getNewOrder);
        r.auth("GET", "app/driver/home/getOrderList", this::getOrderList);
        r.auth("GET", "app/driver/home/getProcessingOrder", q -> store.processing(q.driver));
        r.auth("GET", "app/driver/home/getPushOrderInfo", this::getOrderInfo);
        r.auth("POST", "app/driver/home/goGrabOrder", this::goGrabOrder);

        r.auth("GET", "app/driver/order/getOrderInfo", this::getOrderInfo);
        r.auth("POST", "app/driver/order/startPickupUser", q -> step(q, 3, 2));
        r.auth("POST", "app/driver/order/arriveLocation", q -> step(q, 4, 2, 3));
        r.auth("POST", "app/driver/order/confirmUserInfo", this::confirmUserInfo);
        r.auth("POST", "app/driver/order/receivedUser", this::receivedUser);
        r.auth("POST", "app/driver/order/cancleOrder", this::cancelByDriver);
        r.auth("GET", "app/driver/order/currentPrice", this::currentPrice);
        r.auth("POST", "app/driver/order/getArrivesWayPoint", this::arrivesWayPoint);
        r.auth("POST", "app/driver/order/updateOrderRoute", this::updateOrderRoute);
        r.auth("POST", "app/driver/order/arrivesDestination", this::arrivesDestination);
        r.auth("POST", "app/driver/order/uploadOrderRecord", this::uploadOrderRecord);
        r.auth("POST", "app/driver/order/sendBill", this::sendBill);
        r.auth("GET", "app/driver/order/getDOrderEvaluate", q -> own(q).driverEvaluation);
        r.auth("POST", "app/driver/order/addDriverOrderEvaluate", this::evaluate);
        r.auth("POST", "app/driver/order/addBailoutRecord", this::addBailoutRecord);

        r.auth("GET", "app/driver/myorder/getMyOrderList", this::getMyOrderList);
        r.auth("GET", "app/driver/myorder/getOrderFeeDetail", q -> feeDetail(own(q)));
        r.auth("GET", "app/driver/myorder/memberOrderDetail", this::memberOrderDetail);
        r.auth("POST", "app/driver/myorder/pressOrder", this::pressOrder);
        r.auth("POST", "app/driver/myorder/removeMyOrder", this::removeMyOrder);
        r.auth("POST", "app/driver/myorder/driverReportFeedback", this::driverReportFeedback);

        r.auth("GET", "app/driver/chat/getDriverChatList", this::getDriverChatList);
        r.auth("GET", "app/driver/chat/getDriverTaxiChatList", this::getDriverTaxiChatList);
        r.auth("POST", "app/driver/chat/getRemoveUnReadMsg", this::removeUnread);

        r.open("GET", "stub/driver", this::stubDriver);
        r.open("POST", "stub/orders", this::placeOrder);
        r.open("GET", "stub/orders", q -> new ArrayList<>(store.orders.values()));
        r.open("POST", "stub/orders/{id}/cancel", this::cancelByPassenger);
        r.open("POST", "stub/orders/{id}/pay", this::pay);
        r.open("POST", "stub/chat", this::passengerChat);
        r.open("POST", "stub/jpush", this::jpush);
        r.open("GET", "stub/chat", q -> Store.array(order(q.need("orderId")).chat));
        r.open("GET", "stub/records", q -> Store.array(order(q.need("orderId")).records));
        r.open("GET", "stub/reports", this::reports);
    }

    // ------------------------------------------------------------------ duty

    private Object onDuty(Req q) throws Refused {
        if (!AccountApi.certified(q.driver)) {
            throw new Refused("加盟认证通过后才能出车");
        }
        if (!q.driver.onDuty) {
            q.driver.onDuty = true;
            q.driver.dutySince = System.currentTimeMillis();
        }
        return null;
    }

    private Object offDuty(Req q) throws Refused {
        Driver d = q.driver;
        if (store.processing(d) != null) {
            throw new Refused("您有进行中的订单,暂不能收车");
        }
        if (d.onDuty) {
            d.onDuty = false;
            d.sessions.add(new long[]{d.dutySince, System.currentTimeMillis()});
        }
        return null;
    }

    /**
     * GET /stub/driver?phone=: what the server holds of a driver's duty and last reported position,
     * and how many push clients answer to the driver's id as their alias.
     */
    private Object stubDriver(Req q) throws Refused {
        Driver d = store.drivers.get(q.need("phone"));
        if (d == null) {
            throw new Refused("司机不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("onDuty", d.onDuty);
        o.addProperty("lat", Double.isNaN(d.lat) ? null : d.lat);
        o.addProperty("lng", Double.isNaN(d.lng) ? null : d.lng);
        o.addProperty("heading", d.heading);
        o.addProperty("lastBeat", d.lastBeat);
        o.addProperty("pushClients", store.socket.pushClients(d.id).size());
        return o;
    }

    // ------------------------------------------------------------------ finding and grabbing orders

    /** The waiting orders, nearest first, each with its distance to the given point. */
    private List<Order> waiting(Req q) {
        double lat = q.d("driverCurrLat", q.driver.lat);
        double lng = q.d("driverCurrLon", q.driver.lng);
        if (Double.isNaN(lat) || Double.isNaN(lng) || lat == 0 && lng == 0) { // not located yet: the last known position
            lat = q.driver.lat;
            lng = q.driver.lng;
        }
        List<Order> list = new ArrayList<>();
        for (Order o : store.orders.values()) {
            if (o.orderStatus == 1) {
                distanceTo(o, lat, lng);
                list.add(o);
            }
        }
        list.sort(Comparator.comparingDouble(o -> o.userBetweenDriverDistance));
        return list;
    }

    private static void distanceTo(Order o, double lat, double lng) {
        o.userBetweenDriverDistance = Double.isNaN(lat) || Double.isNaN(lng) || lat == 0 && lng == 0 ? 0
                : Math.round(Store.haversine(lat, lng, Double.parseDouble(o.estimatedStartLat), Double.parseDouble(o.estimatedStartLon)));
    }

    private Object getNewOrder(Req q) {
        List<Order> list = waiting(q);
        return list.isEmpty() ? null : list.get(0);
    }

    private Object getOrderList(Req q) {
        return Reply.page(waiting(q), q);
    }

    private Order order(String id) throws Refused {
        Order o = store.orders.get(id);
        if (o == null) {
            throw new Refused("订单不存在");
        }
        return o;
    }

    /** The driver's own order. */
    private Order own(Req q) throws Refused {
        Order o = order(q.need("orderId"));
        if (!String.valueOf(o.driverId).equals(q.driver.id)) {
            throw new Refused("订单不存在");
        }
        return o;
    }

    /** A waiting order, or one of the driver's own; with its distance to the driver. */
    private Object getOrderInfo(Req q) throws Refused {
        Order o = order(q.need("orderId"));
        if (o.orderStatus != 1 && !String.valueOf(o.driverId).equals(q.driver.id)) {
            throw new Refused("订单已被其他司机接单");
        }
        distanceTo(o, q.d("driverCurrLat", q.driver.lat), q.d("driverCurrLon", q.driver.lng));
        return o;
    }

    private Object goGrabOrder(Req q) throws Refused {
        Driver d = q.driver;
        Order o = order(q.need("orderId"));
        if (o.orderStatus == 10) {
            throw new Refused("乘客已取消订单");
        }
        if (o.orderStatus != 1) {
            throw new Refused(String.valueOf(o.driverId).equals(d.id) ? "您已抢到该订单" : "手慢了,订单已被其他司机抢走");
        }
        if (!d.onDuty) {
            throw new Refused("请先出车再抢单");
        }
        // a booked order that hasn't started leaves room for another
        Order held = store.processing(d);
        if (held != null && held.underway()) {
            throw new Refused("您有进行中的订单,请完成后再抢单");
        }
        JsonObject car = d.carCert;
        o.driverId = Integer.parseInt(d.id);
        o.driverPhone = d.phone;
        o.driverRealName = d.driverCert != null && d.driverCert.has("realName") ? d.driverCert.get("realName").getAsString() : d.nickname;
        o.driverAvatar = d.avatar;
        o.carNum = car != null && car.has("licensePlate") ? car.get("licensePlate").getAsString() : null;
        o.vehicleBrand = car != null && car.has("vehicleBrand") ? car.get("vehicleBrand").getAsString() : null;
        o.carColor = car != null && car.has("carColor") ? car.get("carColor").getAsString() : null;
        String company = AccountApi.company(d, "companyId");
        o.companyId = company.matches("\\d+") ? Integer.parseInt(company) : 0;
        o.trid = Integer.parseInt(d.terminalId);
        o.orderStatus = 2;
        o.acceptTime = Store.now();
        store.orderMessage(d, o, "抢单成功", "您已抢到订单,请尽快前往" + o.estimatedStartAddress + "接乘客");
        return null;
    }

    // ------------------------------------------------------------------ the trip

    /** The driver's own order, refused when it has been cancelled (HTTP 400, as the app expects). */
    private Order active(Req q) throws Refused {
        Order o = own(q);
        if (o.orderStatus == 10) {
            throw new Refused("400", 400, "乘客已取消订单");
        }
        if (o.orderStatus == 11) {
            throw new Refused("400", 400, "订单已取消");
        }
        return o;
    }

    private static void require(Order o, int... from) throws Refused {
        for (int s : from) {
            if (o.orderStatus == s) {
                return;
            }
        }
        throw new Refused("订单状态已变更,请刷新后重试");
    }

    private Object step(Req q, int to, int... from) throws Refused {
        Order o = active(q);
        require(o, from);
        o.orderStatus = to;
        if (to == 4) {
            o.arrivedAt = System.currentTimeMillis();
            o.driverArriveTime = Store.time(o.arrivedAt);
        }
        return null;
    }

    /** Checks the last four digits of the passenger's phone. */
    private Object confirmUserInfo(Req q) throws Refused {
        Order o = own(q);
        if (o.orderStatus == 10 || o.orderStatus == 11) {
            throw new Refused("乘客已取消订单");
        }
        require(o, 4);
        String digits = q.need("userPhone");
        if (digits.length() < 4 || !o.userPhone.endsWith(digits.substring(digits.length() - 4))) {
            throw new Refused("手机尾号不正确,请核对后重新输入");
        }
        o.phoneChecked = true;
        return null;
    }

    private Object receivedUser(Req q) throws Refused {
        Order o = active(q);
        require(o, 4);
        if (!o.phoneChecked) {
            throw new Refused("请先核对乘客手机尾号");
        }
        double lat = q.d("startLat", 0);
        double lng = q.d("startLon", 0);
        boolean here = lat != 0 || lng != 0;
        o.startAddress = here && !"null".equals(q.p("startAddress")) ? q.p("startAddress", o.estimatedStartAddress) : o.estimatedStartAddress;
        o.startLat = here ? String.valueOf(lat) : o.estimatedStartLat;
        o.startLon = here ? String.valueOf(lng) : o.estimatedStartLon;
        o.startedAt = System.currentTimeMillis();
        o.orderStartTime = Store.time(o.startedAt);
        o.track.clear();
        o.track.add(new double[]{Double.parseDouble(o.startLat), Double.parseDouble(o.startLon)});
        o.orderStatus = 5;
        return null;
    }

    private Object arrivesWayPoint(Req q) throws Refused {
        Order o = active(q);
        require(o, 5, 6);
        int sort = q.i("sort", -1);
        JsonArray points = o.wayPoint == null || o.wayPoint.isEmpty() ? new JsonArray() : JsonParser.parseString(o.wayPoint).getAsJsonArray();
        boolean found = false;
        for (JsonElement e : points) {
            JsonObject p = e.getAsJsonObject();
            if (p.has("sort") && p.get("sort").getAsInt() == sort) {
                p.addProperty("arrived", 1);
                p.addProperty("arriveTime", Store.now());
                found = true;
            }
        }
        if (!found) {
            throw new Refused("途经点不存在");
        }
        o.wayPoint = points.toString();
        // The answer lists only the points still ahead ("" when none), which the app re-plans through.
        JsonArray ahead = new JsonArray();
        for (JsonElement e : points) {
            if (!e.getAsJsonObject().has("arrived")) {
                ahead.add(e);
            }
        }
        JsonObject answer = Router.GSON.toJsonTree(o).getAsJsonObject();
        answer.addProperty("wayPoint", ahead.size() == 0 ? "" : ahead.toString());
        return answer;
    }

    private Object updateOrderRoute(Req q) throws Refused {
        Order o = active(q);
        require(o, 2, 3, 4, 5, 6);
        o.route = q.need("route");
        return null;
    }

    private Object arrivesDestination(Req q) throws Refused {
        Order o = active(q);
        require(o, 5, 6);
        double lat = q.d("destinationLat", 0);
        double lng = q.d("destinationLon", 0);
        boolean here = lat != 0 || lng != 0;
        o.destinationAddress = here && !"null".equals(q.p("destinationAddress")) ? q.p("destinationAddress", o.estimatedDestinationAddress) : o.estimatedDestinationAddress;
        o.destinationLat = here ? String.valueOf(lat) : o.estimatedDestinationLat;
        o.destinationLon = here ? String.valueOf(lng) : o.estimatedDestinationLon;
        o.track.add(new double[]{Double.parseDouble(o.destinationLat), Double.parseDouble(o.destinationLon)});
        o.endedAt = System.currentTimeMillis();
        o.orderEndTime = Store.time(o.endedAt);
        o.orderStatus = 7;
        settle(o);
        return null;
    }

    /** Sends the bill with the fees the driver paid (yuan); the passenger can then pay. */
    private Object sendBill(Req q) throws Refused {
        Order o = active(q);
        require(o, 7);
        long bridge = fee(q, "bridgeFee");
        long highWay = fee(q, "highWayFee");
        long parking = fee(q, "parkingFee");
        o.bridgeFee = bridge;
        o.highWayFee = highWay;
        o.parkingFee = parking;
        o.orderStatus = 8;
        o.payStatus = 1;
        settle(o);
        store.orderMessage(q.driver, o, "账单已发起", "订单账单已发送给乘客,金额" + Store.yuan(o.orderActualTotalAmount) + "元");
        return null;
    }

    private static long fee(Req q, String key) throws Refused {
        String v = q.p(key);
        if (v == null || v.trim().isEmpty()) {
            return 0;
        }
        long fen = Store.fen(v);
        if (fen < 0 || fen > 100000) {
            throw new Refused("费用金额不正确");
        }
        return fen;
    }

    /** Trip metres: along the driven track (from the pick-up), or straight to the destination before the trip starts. */
    private static double metres(Order o) {
        if (!o.track.isEmpty()) {
            return Pricing.length(o.track);
        }
        String sLat = o.startLat != null ? o.startLat : o.estimatedStartLat;
        String sLng = o.startLon != null ? o.startLon : o.estimatedStartLon;
        String eLat = o.destinationLat != null ? o.destinationLat : o.estimatedDestinationLat;
        String eLng = o.destinationLon != null ? o.destinationLon : o.estimatedDestinationLon;
        return Store.haversine(Double.parseDouble(sLat), Double.parseDouble(sLng), Double.parseDouble(eLat), Double.parseDouble(eLng));
    }

    private JsonObject fees(Order o) throws Refused {
        long end = o.endedAt > 0 ? o.endedAt : System.currentTimeMillis();
        long start = o.startedAt > 0 ? o.startedAt : end;
        double waited = o.arrivedAt > 0 && o.startedAt > 0 ? (o.startedAt - o.arrivedAt) / 60000.0 : 0;
        JsonObject rule = pricing.rule(o.areaCode, o.serviceType, o.createdAt);
        return pricing.price(rule, metres(o), (end - start) / 60000.0, waited, start, o.bridgeFee, o.highWayFee, o.parkingFee);
    }

    private void settle(Order o) throws Refused {
        JsonObject f = fees(o);
        o.orderActualTotalAmount = f.get("total").getAsInt();
        o.actualPayPrice = Math.max(0, o.orderActualTotalAmount - o.couponDiscountPrice);
        o.driverIncome = (int) pricing.driverShare(f.get("tripFen").getAsLong(), o.bridgeFee + o.highWayFee + o.parkingFee);
    }

    private Object currentPrice(Req q) throws Refused {
        Order o = own(q);
        JsonObject f = fees(o);
        JsonObject p = new JsonObject();
        p.addProperty("distance", (int) Math.round(o.orderStatus >= 5 ? metres(o) : 0));
        p.addProperty("totalTime", f.get("totalTime").getAsString());
        p.addProperty("price", f.get("totalPrice").getAsString());
        return p;
    }

    private Object feeDetail(Order o) throws Refused {
        if (o.orderStatus < 7 || o.orderStatus > 9) {
            throw new Refused("行程未结束,暂无费用明细");
        }
        JsonObject f = fees(o);
        f.remove("total");
        f.remove("tripFen");
        return f;
    }

    private Object memberOrderDetail(Req q) throws Refused {
        Order o = own(q);
        JsonObject f = (JsonObject) feeDetail(o);
        f.addProperty("couponPrice", Store.yuan(o.couponDiscountPrice));
        f.addProperty("duePrice", Store.yuan(o.actualPayPrice));
        f.addProperty("payStatus", o.payStatus);
        f.addProperty("waitFee", f.get("waitFarePrice").getAsString());
        f.addProperty("servicePrice", "0.00");
        f.addProperty("supplementPrice", "0.00");
        f.addProperty("basicTotalPrice", Store.yuan(o.orderActualTotalAmount - o.bridgeFee - o.highWayFee - o.parkingFee));
        f.add("tagRule", new JsonArray());
        return f;
    }

    private Object cancelByDriver(Req q) throws Refused {
        Order o = own(q);
        if (o.orderStatus == 10 || o.orderStatus == 11) {
            throw new Refused("订单已取消");
        }
        if (o.orderStatus >= 5) {
            throw new Refused("乘客已上车,无法取消订单");
        }
        o.cancelReason = q.need("cancelReason");
        o.orderStatus = 11;
        store.orderMessage(q.driver, o, "订单已取消", "您已取消订单,原因:" + o.cancelReason);
        return null;
    }

    private Object evaluate(Req q) throws Refused {
        Order o = own(q);
        if (o.orderStatus != 9) {
            throw new Refused("订单完成后才能评价");
        }
        if (o.driverEvaluation != null) {
            throw new Refused("您已评价过该订单");
        }
        int rank = q.i("rank", 0);
        if (rank < 1 || rank > 5) {
            throw new Refused("请选择评分");
        }
        JsonObject e = new JsonObject();
        e.addProperty("rank", rank);
        e.addProperty("content", q.p("content", ""));
        e.addProperty("evaluateTitle", q.p("evaluateTitle", ""));
        e.addProperty("createTime", Store.now());
        o.driverEvaluation = e;
        return null;
    }

    private Object addBailoutRecord(Req q) throws Refused {
        Order o = own(q);
        JsonObject r = new JsonObject();
        String id = String.valueOf(store.nextId());
        r.addProperty("id", id);
        r.addProperty("policeAddress", q.need("policeAddress"));
        r.addProperty("policeAddressLat", q.p("policeAddressLat"));
        r.addProperty("policeAddressLon", q.p("policeAddressLon"));
        r.addProperty("createTime", Store.now());
        o.bailouts.add(r);
        return id;
    }

    private Object uploadOrderRecord(Req q) throws Refused {
        Order o = own(q);
        JsonObject r = new JsonObject();
        r.addProperty("fileUrl", q.need("fileUrl"));
        r.addProperty("fileTime", q.p("fileTime"));
        r.addProperty("createTime", Store.now());
        o.records.add(r);
        return null;
    }

    // ------------------------------------------------------------------ the driver's trips

    /** searchStatus 1 unpaid, 2 completed, 3 all; newest first. */
    private Object getMyOrderList(Req q) {
        String filter = q.p("searchStatus", "3");
        List<Order> list = new ArrayList<>();
        for (Order o : store.ordersOf(q.driver)) {
            if (q.driver.removedOrders.contains(o.id)) {
                continue;
            }
            if (filter.equals("1") && o.orderStatus != 8 || filter.equals("2") && o.orderStatus != 9) {
                continue;
            }
            o.isUpToPreTime = Store.now().compareTo(o.preOrderTime) >= 0 ? 1 : 0;
            list.add(o);
        }
        Collections.reverse(list);
        return Reply.page(list, q);
    }

    private Object pressOrder(Req q) throws Refused {
        Order o = own(q);
        if (o.orderStatus != 8 || o.payStatus == 3) {
            throw new Refused("该订单无需催款");
        }
        o.reminders++;
        return null;
    }

    private Object removeMyOrder(Req q) throws Refused {
        Order o = own(q);
        if (o.orderStatus != 9 && o.orderStatus != 10 && o.orderStatus != 11) {
            throw new Refused("只能删除已完成或已取消的订单");
        }
        q.driver.removedOrders.add(o.id);
        return null;
    }

    /** The feedback a driver (by phone) sent, for the back office. */
    private Object reports(Req q) throws Refused {
        Driver d = store.drivers.get(q.need("phone"));
        if (d == null) {
            throw new Refused("司机不存在");
        }
        return d.reports;
    }

    private Object driverReportFeedback(Req q) throws Refused {
        JsonObject r = new JsonObject();
        r.addProperty("id", String.valueOf(store.nextId()));
        r.addProperty("orderId", q.p("orderId"));
        r.addProperty("driverReportType", q.need("driverReportType"));
        r.addProperty("reportContent", q.need("reportContent"));
        r.addProperty("reportImg", q.p("reportImg", ""));
        r.addProperty("createTime", Store.now());
        q.driver.reports.add(r);
        return null;
    }

    // ------------------------------------------------------------------ chat

    private Object getDriverChatList(Req q) throws Refused {
        Order o = own(q);
        o.unread = 0;
        List<JsonObject> newestFirst = new ArrayList<>(o.chat);
        Collections.reverse(newestFirst);
        Reply page = Reply.page(newestFirst, q);
        Collections.reverse((List<?>) page.data);
        return page;
    }

    private Object getDriverTaxiChatList(Req q) {
        List<JsonObject> list = new ArrayList<>();
        for (Order o : store.ordersOf(q.driver)) {
            if (o.chat.isEmpty()) {
                continue;
            }
            JsonObject last = o.chat.get(o.chat.size() - 1);
            JsonObject c = new JsonObject();
            c.addProperty("userId", o.userId);
            c.addProperty("orderId", o.id);
            c.addProperty("userName", o.userName);
            c.addProperty("msgContent", last.get("msgContent").getAsString());
            c.addProperty("unReadNum", o.unread);
            c.addProperty("createTime", last.get("createTime").getAsString());
            list.add(0, c);
        }
        return Store.array(list);
    }

    private Object removeUnread(Req q) {
        for (Order o : store.ordersOf(q.driver)) {
            o.unread = 0;
        }
        return null;
    }

    // ------------------------------------------------------------------ the passenger's side

    /**
     * POST /stub/orders {userPhone, userName?, startAddress, startLat, startLon, destinationAddress,
     * destinationLat, destinationLon, areaCode?, orderType? (1 now, 2 booked), preOrderTime?,
     * serviceType?, wayPoint? (JSON array of {latitude, longitude, name, sort})}: places the order
     * and pushes it (type 2) to every driver on duty, over the websocket and as a notification
     * with extras {type: "2", orderId} to the push clients under the driver's id.
     */
    private Object placeOrder(Req q) throws Refused {
        String phone = q.need("userPhone");
        if (!phone.matches("1\\d{10}")) {
            throw new Refused("乘客手机号格式不正确");
        }
        double[] c = {q.d("startLat", Double.NaN), q.d("startLon", Double.NaN), q.d("destinationLat", Double.NaN), q.d("destinationLon", Double.NaN)};
        for (double v : c) {
            if (Double.isNaN(v)) {
                throw new Refused("起点和终点的经纬度必须是数字");
            }
        }
        String areaCode = q.p("areaCode", store.data.obj("settings").get("defaultAreaCode").getAsString());
        int serviceType = q.i("serviceType", 1);
        JsonObject rule = pricing.rule(areaCode, serviceType, System.currentTimeMillis());
        Order o = store.newOrder();
        o.userPhone = phone;
        o.userId = "u" + phone;
        o.userName = q.p("userName", "乘客" + phone.substring(7));
        o.estimatedStartAddress = q.need("startAddress");
        o.estimatedStartLat = String.valueOf(c[0]);
        o.estimatedStartLon = String.valueOf(c[1]);
        o.estimatedDestinationAddress = q.need("destinationAddress");
        o.estimatedDestinationLat = String.valueOf(c[2]);
        o.estimatedDestinationLon = String.valueOf(c[3]);
        o.areaCode = areaCode;
        o.serviceType = serviceType;
        o.orderType = q.i("orderType", 1);
        o.preOrderTime = o.orderType == 2 ? q.need("preOrderTime") : o.orderCreateTime;
        o.wayPoint = q.p("wayPoint", "");
        double metres = Store.haversine(c[0], c[1], c[2], c[3]);
        double minutes = metres / 1000.0 / store.data.obj("settings").get("averageSpeedKmh").getAsDouble() * 60;
        o.estimatedDistance = (int) Math.round(metres);
        o.estimatedTime = (int) Math.ceil(minutes);
        JsonObject f = pricing.price(rule, metres, minutes, 0, System.currentTimeMillis(), 0, 0, 0);
        o.estimatedPrice = f.get("total").getAsInt();
        o.estimatedPriceDriver = (int) pricing.driverShare(o.estimatedPrice, 0);
        JsonObject extras = new JsonObject();
        extras.addProperty("type", "2");
        extras.addProperty("orderId", o.id);
        JsonObject note = new JsonObject();
        note.addProperty("alert", "新订单:" + o.estimatedStartAddress + " - " + o.estimatedDestinationAddress);
        note.addProperty("extras", extras.toString());
        int pushed = 0;
        for (Driver d : store.drivers.values()) {
            if (d.onDuty && store.socket != null) {
                distanceTo(o, d.lat, d.lng);
                pushed += store.socket.push(d, 2, Router.GSON.toJsonTree(o).getAsJsonObject());
                store.socket.notify(d.id, note);
            }
        }
        o.userBetweenDriverDistance = 0;
        JsonObject answer = Router.GSON.toJsonTree(o).getAsJsonObject();
        answer.addProperty("pushedTo", pushed);
        return answer;
    }

    /** POST /stub/orders/{id}/cancel {reason?}: the passenger cancels before boarding; the driver gets type 3. */
    private Object cancelByPassenger(Req q) throws Refused {
        Order o = order(pathId(q));
        if (o.orderStatus == 10 || o.orderStatus == 11) {
            throw new Refused("订单已取消");
        }
        if (o.orderStatus >= 5) {
            throw new Refused("行程已开始,无法取消");
        }
        o.cancelReason = q.p("reason", "乘客取消");
        o.orderStatus = 10;
        Driver d = o.driverId == 0 ? null : store.driverById(String.valueOf(o.driverId));
        int pushed = 0;
        if (d != null) {
            store.orderMessage(d, o, "乘客已取消订单", "乘客已取消订单,原因:" + o.cancelReason);
            JsonObject result = new JsonObject();
            result.addProperty("orderId", o.id);
            result.addProperty("cancelReason", o.cancelReason);
            pushed = store.socket.push(d, 3, result);
        }
        JsonObject answer = Router.GSON.toJsonTree(o).getAsJsonObject();
        answer.addProperty("pushedTo", pushed);
        return answer;
    }

    /** POST /stub/orders/{id}/pay {rank?}: the passenger pays the bill; the driver's income goes to his wallet. */
    private Object pay(Req q) throws Refused {
        Order o = order(pathId(q));
        if (o.orderStatus != 8) {
            throw new Refused(o.orderStatus == 9 ? "订单已支付" : "司机尚未发起账单");
        }
        o.orderStatus = 9;
        o.payStatus = 3;
        int rank = q.i("rank", 0);
        if (rank >= 1 && rank <= 5) {
            o.evaluateGrade = rank;
        }
        Driver d = store.driverById(String.valueOf(o.driverId));
        if (d != null) {
            d.balance += o.driverIncome;
            WalletApi.ledger(store, d, 1, o.driverIncome, "订单收入");
            store.orderMessage(d, o, "乘客已支付", "乘客已支付订单,收入" + Store.yuan(o.driverIncome) + "元已入账");
        }
        return o;
    }

    /** POST /stub/chat {orderId, msgContent}: a passenger message, pushed to the driver as type 16. */
    private Object passengerChat(Req q) throws Refused {
        Order o = order(q.need("orderId"));
        if (o.orderStatus < 2 || o.orderStatus > 8) {
            throw new Refused("订单不在进行中,无法发送消息");
        }
        JsonObject m = new JsonObject();
        m.addProperty("senderType", 2);
        m.addProperty("msgContent", q.need("msgContent"));
        m.addProperty("createTime", Store.now());
        m.addProperty("orderId", o.id);
        o.chat.add(m);
        o.unread++;
        Driver d = store.driverById(String.valueOf(o.driverId));
        JsonObject answer = m.deepCopy();
        answer.addProperty("pushedTo", d == null ? 0 : store.socket.push(d, 16, m));
        return answer;
    }

    /**
     * POST /stub/jpush {phone, message} or {phone, alert, extras?}: a custom message, or a
     * notification with the extras (JSON), to the push clients under the driver's id.
     */
    private Object jpush(Req q) throws Refused {
        Driver d = store.drivers.get(q.need("phone"));
        if (d == null) {
            throw new Refused("司机不存在");
        }
        JsonObject push = new JsonObject();
        if (q.p("message") != null) {
            push.addProperty("message", q.p("message"));
        } else {
            push.addProperty("alert", q.need("alert"));
            push.addProperty("extras", q.p("extras", "{}"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("pushedTo", store.socket.notify(d.id, push));
        return answer;
    }

    private static String pathId(Req q) {
        return q.path.split("/")[3];
    }
}
