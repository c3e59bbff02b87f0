// The backend replacement (stubs/server): the content of the data file (version, start images,
// areas, companies, notices, activities, courses, FAQ, pricing rules, dictionaries, violations) and
// the driver's reads of it (unread counts, appeals, the joining reward).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Router.Refused;
import stubserver.Router.Reply;
import stubserver.Router.Req;
import stubserver.Store.Driver;
import stubserver.Store.Order;

/** Serves the data file's lists; dates given as day offsets in the file are taken from today. */
final class ContentApi {

    private static final long DAY = 24L * 3600 * 1000;

    private final Store store;
    private final Data data;
    /** The minute the server started with its data: violations date from it, so their times hold still. */
    private final long loaded = System.currentTimeMillis() / 60000 * 60000;

    ContentApi(Store store) {
        this.store = store;
        this.data = store.data;
    }

    void register(Router r) {
        r.open("GET", "app/driver/version/getDriverAppVersionInfo", this::version);
        r.open("GET", "app/driver/auth/getAppStartImages", q -> data.list("startImages"));
        r.auth("GET", "app/driver/auth/getDriverAnnouncementInfo", q -> data.list("announcements"));
        r.auth("POST", "app/driver/auth/getReceiveReward", this::receiveReward);
        r.auth("GET", "app/driver/join/getAreaList", q -> data.list("areas"));
        r.auth("GET", "app/driver/join/getDepts", this::depts);
        r.auth("GET", "app/driver/home/getAllVoice", this::dict);
        r.auth("GET", "app/driver/order/cancleReasonList", this::dict);
        r.auth("GET", "app/driver/home/getDriverHomepageMessageUnreadCount", this::unreadCount);
        r.auth("GET", "app/driver/message/getAppDriverMessageSystemPage", q -> notices(q, "systemNotices"));
        r.auth("GET", "app/driver/message/getAppDriverMessageActivityPage", q -> notices(q, "activityNotices"));
        r.auth("GET", "app/driver/message/getAppDriverMessageOrderPage", this::orderNotices);
        r.auth("GET", "app/driver/my/getRuleList", this::rules);
        r.auth("GET", "app/driver/my/getDriverSysProblem", this::problems);
        r.auth("GET", "app/driver/my/getDriverProblemContent", this::problemContent);
        r.auth("GET", "app/driver/my/getCourseFirstColumnList", q -> columns(null));
        r.auth("GET", "app/driver/my/getCourseSecondColumnList", q -> columns(q.need("firstColumId")));
        r.auth("GET", "app/driver/my/getCourseManagementPage", this::courses);
        r.auth("GET", "app/driver/my/getListDriverAllPages", this::activities);
        r.auth("GET", "app/driver/my/getDriverActivityInfo", this::activity);
        r.auth("GET", "app/driver/appeal/getDriverViolationList", q -> Reply.page(violations(q.driver), q));
        r.auth("GET", "app/driver/appeal/getDriverViolationInfo", q -> violation(q.driver, q.need("id")));
        r.auth("GET", "app/driver/appeal/getDriverAppealLog", this::appealLog);
        r.auth("POST", "app/driver/appeal/updateDriverAppeal", this::appeal);
    }

    /** The latest version from the data file; the minimum from -Dstub.minVersion (a version code). */
    private Object version(Req q) {
        JsonObject v = data.obj("appVersion").deepCopy();
        v.addProperty("clientType", q.i("clientType", 1));
        int min = Integer.getInteger("stub.minVersion", v.get("minimumVersionCode").getAsInt());
        v.addProperty("minimumVersionCode", min);
        v.addProperty("minimumVersion", String.valueOf(min));
        return v;
    }

    private Object receiveReward(Req q) throws Refused {
        Driver d = q.driver;
        if (!AccountApi.certified(d)) {
            throw new Refused("加盟认证通过后才能领取奖励");
        }
        if (d.rewardReceived) {
            throw new Refused("奖励已领取,请勿重复领取");
        }
        long fen = Store.fen(data.obj("settings").get("joinRewardYuan").getAsString());
        d.balance += fen;
        d.rewardReceived = true;
        WalletApi.ledger(store, d, 1, fen, "加盟奖励");
        return Store.yuan(fen);
    }

    private Object depts(Req q) throws Refused {
        String area = q.need("areaCode");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.list("depts")) {
            if (e.getAsJsonObject().get("areaCode").getAsString().equals(area)) {
                list.add(e);
            }
        }
        return list;
    }

    private Object dict(Req q) throws Refused {
        JsonElement list = data.obj("dicts").get(q.need("typeCode"));
        if (list == null) {
            throw new Refused("字典不存在: " + q.p("typeCode"));
        }
        return list;
    }

    // ------------------------------------------------------------------ messages

    private Object unreadCount(Req q) {
        Driver d = q.driver;
        int n = 0;
        for (String key : new String[]{"systemNotices", "activityNotices"}) {
            for (JsonElement e : data.list(key)) {
                if (!d.readNotices.contains(e.getAsJsonObject().get("id").getAsString())) {
                    n++;
                }
            }
        }
        for (JsonObject m : d.orderMessages) {
            if (!m.get("read").getAsBoolean()) {
                n++;
            }
        }
        for (Order o : store.ordersOf(d)) {
            n += o.unread;
        }
        return n;
    }

    /** One page of notices; the page's notices count as read. */
    private Object notices(Req q, String key) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : data.list(key)) {
            all.add(e.getAsJsonObject());
        }
        Reply page = Reply.page(all, q);
        for (Object o : (List<?>) page.data) {
            q.driver.readNotices.add(((JsonObject) o).get("id").getAsString());
        }
        return page;
    }

    private Object orderNotices(Req q) {
        Reply page = Reply.page(q.driver.orderMessages, q);
        List<JsonObject> shown = new ArrayList<>();
        for (Object o : (List<?>) page.data) {
            JsonObject m = ((JsonObject) o).deepCopy();
            ((JsonObject) o).addProperty("read", true);
            m.remove("read");
            shown.add(m);
        }
        page.data = shown;
        return page;
    }

    // ------------------------------------------------------------------ rules, FAQ, courses, activities

    /** The rules of the area; a city without rules of its own is priced by the default area's (see Pricing.rule). */
    private Object rules(Req q) {
        String fallback = data.obj("settings").get("defaultAreaCode").getAsString();
        JsonArray list = rulesOf(q.p("areaCode", fallback));
        return list.size() == 0 ? rulesOf(fallback) : list;
    }

    private JsonArray rulesOf(String area) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.list("pricingRules")) {
            if (e.getAsJsonObject().get("areaCode").getAsString().equals(area)) {
                list.add(e);
            }
        }
        return list;
    }

    /** FAQ groups for the user type (2 = driver), titles only. */
    private Object problems(Req q) {
        String userType = q.p("userType", "2");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.list("faq")) {
            JsonObject g = e.getAsJsonObject();
            if (!g.get("userType").getAsString().equals(userType)) {
                continue;
            }
            JsonObject out = new JsonObject();
            out.addProperty("groupName", g.get("groupName").getAsString());
            JsonArray titles = new JsonArray();
            for (JsonElement t : g.getAsJsonArray("items")) {
                JsonObject item = new JsonObject();
                item.add("id", t.getAsJsonObject().get("id"));
                item.add("title", t.getAsJsonObject().get("title"));
                titles.add(item);
            }
            out.add("driverTitles", titles);
            list.add(out);
        }
        return list;
    }

    private Object problemContent(Req q) throws Refused {
        String id = q.need("id");
        for (JsonElement e : data.list("faq")) {
            for (JsonElement t : e.getAsJsonObject().getAsJsonArray("items")) {
                if (t.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return t.getAsJsonObject().get("content").getAsString();
                }
            }
        }
        throw new Refused("问题不存在");
    }

    private Object columns(String parent) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.list("courseColumns")) {
            JsonObject c = e.getAsJsonObject();
            String p = c.has("parentId") ? c.get("parentId").getAsString() : null;
            if (parent == null ? p == null : parent.equals(p)) {
                list.add(c);
            }
        }
        return list;
    }

    private Object courses(Req q) throws Refused {
        String column = q.need("columnId");
        String city = q.p("cityName", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.list("courses")) {
            JsonObject c = e.getAsJsonObject();
            String courseCity = c.has("cityName") ? c.get("cityName").getAsString() : "";
            if (c.get("columnId").getAsString().equals(column) && (city.isEmpty() || courseCity.isEmpty() || courseCity.equals(city))) {
                list.add(c);
            }
        }
        return Reply.page(list, q);
    }

    /** Activities filtered by state and title. */
    private Object activities(Req q) {
        String state = q.p("state", "");
        String title = q.p("title", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : allActivities()) {
            if ((state.isEmpty() || state.equals(a.get("state").getAsString())) && a.get("title").getAsString().contains(title)) {
                list.add(a);
            }
        }
        return Reply.page(list, q);
    }

    private Object activity(Req q) throws Refused {
        String id = q.need("id");
        for (JsonObject a : allActivities()) {
            if (a.get("id").getAsString().equals(id)) {
                return a;
            }
        }
        throw new Refused("活动不存在");
    }

    /** Activities with dates from their day offsets; state 1 not started, 2 running, 3 ended. */
    private List<JsonObject> allActivities() {
        long today = System.currentTimeMillis() / DAY * DAY;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.list("activities")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            long begin = today + a.remove("beginOffsetDays").getAsLong() * DAY;
            long end = today + a.remove("endOffsetDays").getAsLong() * DAY;
            long now = System.currentTimeMillis();
            int s = now < begin ? 1 : now < end ? 2 : 3;
            a.addProperty("beginDateTime", Store.time(begin));
            a.addProperty("endDateTime", Store.time(end));
            a.addProperty("state", s);
            list.add(a);
        }
        return list;
    }

    // ------------------------------------------------------------------ violations and appeals

    private List<JsonObject> violations(Driver d) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.list("violations")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            long created = loaded - v.remove("daysAgo").getAsLong() * DAY;
            v.addProperty("createTime", Store.time(created));
            v.addProperty("orderTime", Store.time(created - 3600000));
            v.addProperty("expireTime", Store.time(created + data.obj("settings").get("appealDays").getAsLong() * DAY));
            v.addProperty("driverId", d.id);
            v.addProperty("companyId", AccountApi.company(d, "companyId"));
            v.addProperty("isAppealed", appealOf(d, v.get("id").getAsString()) != null ? 1 : 0);
            list.add(v);
        }
        return list;
    }

    private JsonObject violation(Driver d, String id) throws Refused {
        for (JsonObject v : violations(d)) {
            if (v.get("id").getAsString().equals(id)) {
                return v;
            }
        }
        throw new Refused("违规记录不存在");
    }

    private static JsonObject appealOf(Driver d, String violationId) {
        for (JsonObject a : d.appeals) {
            if (a.get("violationId").getAsString().equals(violationId)) {
                return a;
            }
        }
        return null;
    }

    private Object appealLog(Req q) throws Refused {
        JsonObject v = violation(q.driver, q.need("violationId"));
        JsonArray log = new JsonArray();
        log.add(entry("违规记录生成", v.get("violationTypeStr").getAsString(), v.get("createTime").getAsString()));
        JsonObject a = appealOf(q.driver, v.get("id").getAsString());
        if (a != null) {
            log.add(entry("已提交申诉", a.get("appealContent").getAsString(), a.get("createTime").getAsString()));
            log.add(entry("申诉审核中", "平台将在3个工作日内处理您的申诉", a.get("createTime").getAsString()));
        }
        return log;
    }

    private static JsonObject entry(String title, String content, String time) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("content", content);
        o.addProperty("createTime", time);
        return o;
    }

    private Object appeal(Req q) throws Refused {
        JsonObject v = violation(q.driver, q.need("violationId"));
        if (appealOf(q.driver, v.get("id").getAsString()) != null) {
            throw new Refused("该违规已申诉,请勿重复提交");
        }
        if (Store.now().compareTo(v.get("expireTime").getAsString()) > 0) {
            throw new Refused("已超过申诉期限");
        }
        JsonObject a = new JsonObject();
        for (java.util.Map.Entry<String, String> e : q.params.entrySet()) {
            a.addProperty(e.getKey(), e.getValue());
        }
        a.addProperty("violationId", v.get("id").getAsString());
        a.addProperty("appealContent", q.need("appealContent"));
        a.addProperty("createTime", Store.now());
        q.driver.appeals.add(a);
        return null;
    }
}
