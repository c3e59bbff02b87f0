// The backend replacement (stubs/server): the driver's summary, wallet, Alipay account, withdrawals,
// work statistics, rating and the heat map, all computed from the orders it holds.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import stubserver.Router.Refused;
import stubserver.Router.Reply;
import stubserver.Router.Req;
import stubserver.Store.Driver;
import stubserver.Store.Order;

/**
 * Wallet amounts are yuan strings: withdrawable = the balance, frozen = withdrawals being
 * processed, withdrawal = paid out so far, unsettled = income of bills not yet paid,
 * total = withdrawable + frozen. Withdrawal states: 1 processing, 2 paid out, 3 refused (reason).
 */
final class WalletApi {

    private final Store store;

    WalletApi(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.auth("GET", "app/driver/my/getPersonalInfo", q -> myInfo(q.driver));
        r.auth("GET", "app/driver/my/getDriverMyInfo", q -> myInfo(q.driver));
        r.auth("GET", "app/driver/my/getTodayNum", q -> myInfo(q.driver));
        r.auth("GET", "app/driver/my/getDriverHomepageWallet", q -> myInfo(q.driver));
        r.auth("GET", "app/driver/my/getDriverWalletInfo", q -> myInfo(q.driver));
        r.auth("GET", "app/driver/home/getDriverOnlineTimeAndStatement", q -> myInfo(q.driver));
        r.auth("GET", "app/driver/my/getUnPayOrderAmount", this::unpaid);
        r.auth("GET", "app/driver/my/getDriverRatingInfo", this::rating);
        r.auth("GET", "app/driver/my/getDriverAliInfo", this::getAli);
        r.auth("POST", "app/driver/my/addDriverAliInfo", this::addAli);
        r.auth("POST", "app/driver/my/driverInitiateWithdrawal", this::withdraw);
        r.auth("GET", "app/driver/my/getDriverWithdrawalRecordsPage", this::withdrawals);
        r.auth("GET", "app/driver/my/getDriverWalletDetailsPage", this::ledgerPage);
        r.open("POST", "stub/withdrawals/{id}/settle", this::settle);
        r.auth("GET", "app/driver/statistics/getDriverAccumulated", q -> stats(q.driver, 0, Long.MAX_VALUE));
        r.auth("GET", "app/driver/statistics/getDriverAccumulatedDetail", this::statsDetail);
        r.auth("GET", "app/driver/heatmap/getOrderrHeatMapList", this::orderHeat);
        r.auth("GET", "app/driver/heatmap/getDriverHeatMapList", this::driverHeat);
        r.auth("GET", "app/driver/heatmap/getCellCenterOrderNum", this::cellCenter);
    }

    // ------------------------------------------------------------------ summary

    private JsonObject myInfo(Driver d) {
        long now = System.currentTimeMillis();
        long today = startOf(Calendar.DAY_OF_MONTH);
        long month = startOf(Calendar.MONTH);
        JsonObject o = new JsonObject();
        String photo = d.driverCert != null && d.driverCert.has("identityPhoto") ? d.driverCert.get("identityPhoto").getAsString() : null;
        o.addProperty("identityPhoto", photo);
        o.addProperty("mobilephone", d.phone);
        o.addProperty("mobilePhone", d.phone);
        o.addProperty("avator", d.avatar);
        o.addProperty("avatar", d.avatar);
        o.addProperty("nickname", d.nickname);
        o.addProperty("realName", d.driverCert != null && d.driverCert.has("realName") ? d.driverCert.get("realName").getAsString() : null);
        o.addProperty("licensePlate", d.carCert != null && d.carCert.has("licensePlate") ? d.carCert.get("licensePlate").getAsString() : null);
        o.addProperty("withdrawableAmount", Store.yuan(d.balance));
        o.addProperty("frozenAmount", Store.yuan(d.frozen));
        o.addProperty("withdrawalAmount", Store.yuan(d.withdrawn));
        o.addProperty("unsettledAmount", Store.yuan(unpaidIncome(d)));
        o.addProperty("totalAmount", Store.yuan(d.balance + d.frozen));
        o.addProperty("todayUserNum", String.valueOf(completed(d, today, now)));
        o.addProperty("monthUserNum", String.valueOf(completed(d, month, now)));
        o.addProperty("todayOrderNum", String.valueOf(completed(d, today, now)));
        o.addProperty("todayIncome", Store.yuan(income(d, today, now)));
        o.addProperty("todayTimeNumber", hours(online(d, today, now)));
        return o;
    }

    private static long startOf(int field) {
        Calendar c = Calendar.getInstance();
        if (field == Calendar.MONTH) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Orders that reached the destination in [from, to), cancelled ones excluded. */
    private int completed(Driver d, long from, long to) {
        int n = 0;
        for (Order o : store.ordersOf(d)) {
            if (o.orderStatus >= 7 && o.orderStatus <= 9 && o.endedAt >= from && o.endedAt < to) {
                n++;
            }
        }
        return n;
    }

    /** Income of the orders paid whose trip ended in [from, to). */
    private long income(Driver d, long from, long to) {
        long fen = 0;
        for (Order o : store.ordersOf(d)) {
            if (o.orderStatus == 9 && o.endedAt >= from && o.endedAt < to) {
                fen += o.driverIncome;
            }
        }
        return fen;
    }

    private long unpaidIncome(Driver d) {
        long fen = 0;
        for (Order o : store.ordersOf(d)) {
            if (o.orderStatus == 8) {
                fen += o.driverIncome;
            }
        }
        return fen;
    }

    /** Milliseconds on duty within [from, to), the running session included. */
    private static long online(Driver d, long from, long to) {
        List<long[]> sessions = new ArrayList<>(d.sessions);
        if (d.onDuty) {
            sessions.add(new long[]{d.dutySince, System.currentTimeMillis()});
        }
        long ms = 0;
        for (long[] s : sessions) {
            ms += Math.max(0, Math.min(s[1], to) - Math.max(s[0], from));
        }
        return ms;
    }

    private static String hours(long ms) {
        return String.format(Locale.ROOT, "%.1f", ms / 3600000.0);
    }

    private Object unpaid(Req q) {
        long fen = 0;
        for (Order o : store.ordersOf(q.driver)) {
            if (o.orderStatus == 8) {
                fen += o.actualPayPrice;
            }
        }
        return fen;
    }

    /** Score = mean of the passengers' ratings (5.0 before any); grade 2 (优质) from 4.8 up. */
    private Object rating(Req q) {
        int sum = 0;
        int n = 0;
        for (Order o : store.ordersOf(q.driver)) {
            if (o.evaluateGrade > 0) {
                sum += o.evaluateGrade;
                n++;
            }
        }
        double score = n == 0 ? 5.0 : (double) sum / n;
        JsonObject o = new JsonObject();
        o.addProperty("score", String.format(Locale.ROOT, "%.1f", score));
        o.addProperty("grade", score >= 4.8 ? 2 : 1);
        return o;
    }

    // ------------------------------------------------------------------ ledger, Alipay and withdrawals

    /** Writes one wallet movement: type 1 money in, 2 money out. */
    static void ledger(Store store, Driver d, int type, long fen, String title) {
        JsonObject e = new JsonObject();
        e.addProperty("id", String.valueOf(store.nextId()));
        e.addProperty("type", type);
        e.addProperty("amountMoney", Store.yuan(fen));
        e.addProperty("title", title);
        e.addProperty("createTime", Store.now());
        d.ledger.add(e);
    }

    /** type "0" all, "1" money in, "2" money out; newest first. */
    private Object ledgerPage(Req q) {
        String type = q.p("type", "0");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : q.driver.ledger) {
            if (type.equals("0") || type.equals(e.get("type").getAsString())) {
                list.add(0, e);
            }
        }
        return Reply.page(list, q);
    }

    private Object getAli(Req q) {
        JsonObject o = new JsonObject();
        o.addProperty("AliAccount", q.driver.aliAccount);
        o.addProperty("AliRealName", q.driver.aliRealName);
        return o;
    }

    private Object addAli(Req q) throws Refused {
        String account = q.need("aliAccountNumber");
        String name = q.need("aliRealName");
        if (!account.matches("1\\d{10}") && !account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Refused("支付宝账号应为手机号或邮箱");
        }
        q.driver.aliAccount = account;
        q.driver.aliRealName = name;
        return getAli(q);
    }

    private Object withdraw(Req q) throws Refused {
        Driver d = q.driver;
        if (d.aliAccount == null) {
            throw new Refused("请先绑定支付宝账号");
        }
        long fen = Store.fen(q.need("withdrawalAmount"));
        if (fen <= 0) {
            throw new Refused("提现金额不正确");
        }
        if (fen > d.balance) {
            throw new Refused("提现金额不能大于可提现余额");
        }
        d.balance -= fen;
        d.frozen += fen;
        JsonObject w = new JsonObject();
        w.addProperty("id", String.valueOf(store.nextId()));
        w.addProperty("title", "提现到支付宝(" + d.aliAccount + ")");
        w.addProperty("withdrawalAmount", Store.yuan(fen));
        w.addProperty("state", 1);
        w.addProperty("reason", "");
        w.addProperty("createTime", Store.now());
        d.withdrawals.add(w);
        ledger(store, d, 2, fen, "提现");
        return w;
    }

    /** queryTime "yyyy-MM" picks a month; newest first. */
    private Object withdrawals(Req q) {
        String month = q.p("queryTime", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : q.driver.withdrawals) {
            if (month.isEmpty() || w.get("createTime").getAsString().startsWith(month)) {
                list.add(w);
            }
        }
        Collections.reverse(list);
        return Reply.page(list, q);
    }

    /** POST /stub/withdrawals/{id}/settle {state: 2 paid out | 3 refused, reason?}. */
    private Object settle(Req q) throws Refused {
        String id = q.path.split("/")[3];
        int state = q.i("state", 2);
        if (state != 2 && state != 3) {
            throw new Refused("state 只能是 2(已到账) 或 3(失败)");
        }
        for (Driver d : store.drivers.values()) {
            for (JsonObject w : d.withdrawals) {
                if (w.get("id").getAsString().equals(id)) {
                    if (w.get("state").getAsInt() != 1) {
                        throw new Refused("该提现已处理");
                    }
                    long fen = Store.fen(w.get("withdrawalAmount").getAsString());
                    d.frozen -= fen;
                    if (state == 2) {
                        d.withdrawn += fen;
                    } else {
                        d.balance += fen;
                        w.addProperty("reason", q.p("reason", "支付宝账号信息有误"));
                        ledger(store, d, 1, fen, "提现失败退回");
                    }
                    w.addProperty("state", state);
                    return w;
                }
            }
        }
        throw new Refused("提现记录不存在");
    }

    // ------------------------------------------------------------------ statistics

    /** queryType 1 today, 2 this month. */
    private Object statsDetail(Req q) {
        long from = startOf(q.i("queryType", 1) == 2 ? Calendar.MONTH : Calendar.DAY_OF_MONTH);
        return stats(q.driver, from, Long.MAX_VALUE);
    }

    /**
     * In [from, to): orders taken (accepted), completed (reached the destination), complained
     * (rated 1 or 2 by the passenger), income entered into the wallet, hours on duty.
     */
    private JsonObject stats(Driver d, long from, long to) {
        int taken = 0;
        int complaints = 0;
        for (Order o : store.ordersOf(d)) {
            if (o.createdAt >= from && o.createdAt < to) {
                taken++;
                if (o.evaluateGrade > 0 && o.evaluateGrade <= 2) {
                    complaints++;
                }
            }
        }
        long income = income(d, from, to);
        JsonObject s = new JsonObject();
        s.addProperty("accumulatedOrderNum", taken);
        s.addProperty("completedOrderNum", completed(d, from, to));
        s.addProperty("complaintOrderNumber", complaints);
        s.addProperty("entryAmount", Store.yuan(income));
        s.addProperty("accumulatedAmount", Store.yuan(income));
        s.addProperty("accumulatedOnlineTime", hours(online(d, Math.max(0, from), Math.min(to, System.currentTimeMillis()))));
        return s;
    }

    // ------------------------------------------------------------------ heat map

    /** Pick-up points ("lng,lat") of the orders placed in the last 7 days. */
    private Object orderHeat(Req q) {
        long since = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
        JsonArray list = new JsonArray();
        for (Order o : store.orders.values()) {
            if (o.createdAt >= since) {
                JsonObject p = new JsonObject();
                p.addProperty("lnglat", o.estimatedStartLon + "," + o.estimatedStartLat);
                list.add(p);
            }
        }
        return list;
    }

    /** Positions ("lng,lat") of the drivers on duty. */
    private Object driverHeat(Req q) {
        JsonArray list = new JsonArray();
        for (Driver d : store.drivers.values()) {
            if (d.onDuty && !Double.isNaN(d.lat)) {
                JsonObject p = new JsonObject();
                p.addProperty("lnglat", d.lng + "," + d.lat);
                list.add(p);
            }
        }
        return list;
    }

    /** Orders placed in the last five minutes within the heat radius of the driver's position. */
    private Object cellCenter(Req q) {
        int km = store.data.obj("settings").get("heatRadiusKm").getAsInt();
        double lat = q.d("lat", q.driver.lat);
        double lng = q.d("lng", q.driver.lng);
        long since = System.currentTimeMillis() - 5 * 60 * 1000;
        int n = 0;
        for (Order o : store.orders.values()) {
            if (o.createdAt >= since && !Double.isNaN(lat)
                    && Store.haversine(lat, lng, Double.parseDouble(o.estimatedStartLat), Double.parseDouble(o.estimatedStartLon)) <= km * 1000) {
                n++;
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("nearKm", km);
        c.addProperty("orderNum", n);
        return c;
    }
}
