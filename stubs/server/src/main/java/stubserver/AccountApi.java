// The backend replacement (stubs/server): sign-in, uploads, certification documents and the driver's
// own details.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Router.Refused;
import stubserver.Router.Req;
import stubserver.Store.Driver;

/**
 * Audit states of a document: 0 under review, 1 passed, 2 refused, 3 not submitted. A submission
 * waits under review until {@code POST /stub/audit} passes or refuses it.
 */
final class AccountApi {

    /** The document update kinds, their idType in the expiry reminder, base document and fields. */
    private static final String[][] KINDS = {
            // kind, idType, base, expiry field (the permit has none: its reminder asks for the car photo), fields...
            {"identity", "1", "driverCert", "identityOff", "identifyCard", "realName", "gender", "driverBirthdayTime", "driverNation",
                    "driverContactAddress", "identityPhoto", "identityBackPage", "identityOn", "identityOff"},
            {"license", "2", "driverCert", "driverLicenseOff", "drivingLicenseCard", "driverLicenseOn", "driverLicenseOff",
                    "approvedDrivingModel", "drivingLicensePhoto", "drivingLicenseDeputyPage", "recieveDate"},
            {"permit", "3", "carCert", "carPhoto", "ownerName", "drivingLicenseIssuanceTime", "drivingLicenseRegistrationTime", "drivingPermitPhoto",
                    "drivingPermitDeputyPage", "engineNumber", "licensePlate", "useNature", "vehicleBrand", "vehicleIdentificationNumber",
                    "vehicleType", "carPhoto"},
            {"driverOnline", "4", "carCert", "driverOnlineHailingCertificateOff", "driverOnlineHailingCertificateMechanism",
                    "driverOnlineHailingCertificateNumber", "driverOnlineHailingCertificateOff", "driverOnlineHailingCertificateOn",
                    "driverOnlineHailingCertificatePhoto", "onlineHailingCertificateFirstOn"},
            {"carOnline", "5", "carCert", "onlineHailingCertificateOff", "onlineHailingCertificateFirstOn", "onlineHailingCertificateMechanism",
                    "onlineHailingCertificateOn", "onlineHailingCertificateOff", "onlineHailingCertificatePhoto",
                    "onlineHailingCertificationNumber", "carColor", "seatsNum"},
    };
    /** Insurance type 1 commercial, 2 compulsory, 3 liability: the insurance document's field names. */
    private static final String[][] INSURANCE = {
            {"commericalInsurancePhoto", "commericalLicensePlate", "commericalInsuranceCompany", "commericalInsuranceOn", "commericalInsuranceOff"},
            {"compulsoryTrafficInsurancePhoto", "compulsoryLicensePlate", "compulsoryTrafficInsuranceCompany", "compulsoryTrafficInsuranceOn",
                    "compulsoryTrafficInsuranceOff"},
            {"liabilityInsurancePhoto", "liabilityLicensePlate", "liabilityInsuranceCompany", "liabilityInsuranceOn", "liabilityInsuranceOff"},
    };
    private static final String[] INSURANCE_KEYS = {"insurancePhoto", "licensePlate", "insuranceCompany", "insuranceOn", "insuranceOff"};

    private final Store store;

    AccountApi(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.open("POST", "app/driver/login/getSmsCode", this::getSmsCode);
        r.open("POST", "app/driver/login/goLogin", this::goLogin);
        r.open("GET", "stub/sms", this::stubSms);
        r.open("POST", "stub/audit", this::stubAudit);
        r.auth("POST", "app/driver/file/upPhoto", this::upload);
        r.auth("POST", "app/driver/file/upAudio", this::upload);
        r.auth("POST", "app/driver/file/upPhotoList", this::uploadList);

        r.auth("GET", "app/driver/auth/getDriverState", this::getDriverState);
        r.auth("GET", "app/driver/auth/getDriverCertifyStateInfo", q -> doc(q.driver.driverCert, "drivingState"));
        r.auth("GET", "app/driver/auth/getCarCertifyInfo", q -> doc(q.driver.carCert, "state"));
        r.auth("GET", "app/driver/auth/getAppCarInsureVO", q -> doc(q.driver.insurance, "state"));
        r.auth("GET", "app/driver/auth/getDriverRentInfo", this::getDriverRentInfo);
        r.auth("POST", "app/driver/auth/submitDriverCertify", this::submitDriverCertify);
        r.auth("POST", "app/driver/auth/submitCarCertify", this::submitCarCertify);
        r.auth("POST", "app/driver/auth/submitCarInsureInsert", this::submitCarInsureInsert);
        r.auth("POST", "app/driver/join/submitDriverRent", this::submitDriverRent);

        r.auth("GET", "app/driver/documents/getIdExpirationRemind", this::getIdExpirationRemind);
        r.auth("GET", "app/driver/documents/getAppDriverIdentityUpdateVO", q -> vo(q, "identity"));
        r.auth("GET", "app/driver/documents/getAppDriverLicenseUpdateVO", q -> vo(q, "license"));
        r.auth("GET", "app/driver/documents/getAppDriverPermitUpdateVO", q -> vo(q, "permit"));
        r.auth("GET", "app/driver/documents/getAppDriverOnlineHailingCertificateUpdateVO", q -> vo(q, "driverOnline"));
        r.auth("GET", "app/driver/documents/getAppDOnlineHailingCertificateUpdateVO", q -> vo(q, "carOnline"));
        r.auth("GET", "app/driver/documents/getAppDriverInsuranceUpdateVO", q -> vo(q, "insurance" + q.need("type")));
        r.auth("GET", "app/driver/documents/getAppCarChangeCertifyVO", q -> vo(q, "carChange"));
        r.auth("POST", "app/driver/documents/editAppDriverIdentityUpdate", q -> edit(q, "identity"));
        r.auth("POST", "app/driver/documents/editAppDriverLicenseUpdate", q -> edit(q, "license"));
        r.auth("POST", "app/driver/documents/editAppDriverPermitUpdate", q -> edit(q, "permit"));
        r.auth("POST", "app/driver/documents/editAppDriverOnlineHailingCertificateUpdate", q -> edit(q, "driverOnline"));
        r.auth("POST", "app/driver/documents/editAppDOnlineHailingCertificateUpdate", q -> edit(q, "carOnline"));
        r.auth("POST", "app/driver/documents/editAppDriverInsuranceUpdateDTO", q -> edit(q, "insurance" + q.need("type")));
        r.auth("POST", "app/driver/documents/editAppCarChangeCertify", q -> edit(q, "carChange"));

        r.auth("POST", "app/driver/my/updateDriverAvatar", this::updateDriverAvatar);
        r.auth("POST", "app/driver/my/updateDriverNickName", this::updateDriverNickName);
        r.auth("POST", "app/driver/my/updateDriverMobile", this::updateDriverMobile);
        r.auth("POST", "app/driver/my/delDriverInfo", this::delDriverInfo);
        r.auth("GET", "app/driver/my/getMyCarInfo", this::getMyCarInfo);
        r.auth("GET", "app/driver/my/getDriverEmergencyContact", this::getDriverEmergencyContact);
        r.auth("POST", "app/driver/my/updateDriverEmergencyContacts", this::updateDriverEmergencyContacts);
        r.auth("POST", "app/driver/my/driverEmergencyContacts", this::deleteEmergencyContact);
    }

    // ------------------------------------------------------------------ sign-in

    private Object getSmsCode(Req q) throws Refused {
        String phone = q.need("phoneNumber");
        if (!phone.matches("1\\d{10}")) {
            throw new Refused("手机号格式不正确");
        }
        store.sendSms(phone);
        return null;
    }

    private Object goLogin(Req q) throws Refused {
        if (!"sms_code".equals(q.p("grant_type"))) {
            throw new Refused("不支持的登录方式");
        }
        String phone = q.need("mobile");
        String refused = store.useSms(phone, q.p("code", ""));
        if (refused != null) {
            throw new Refused(refused);
        }
        Driver d = store.signIn(phone);
        JsonObject login = new JsonObject();
        login.addProperty("userId", d.id);
        login.addProperty("access_token", store.newToken(d));
        login.addProperty("refresh_token", store.newToken(d));
        // The app keeps this as "userName" and sends it on as the driver's mobile phone.
        login.addProperty("username", d.phone);
        login.addProperty("terminalId", d.terminalId);
        login.addProperty("companyId", company(d, "companyId"));
        login.addProperty("companyName", company(d, "companyName"));
        return login;
    }

    static String company(Driver d, String key) {
        for (JsonObject o : new JsonObject[]{d.driverCert, d.rent}) {
            if (o != null && o.has(key)) {
                return o.get(key).getAsString();
            }
        }
        return "";
    }

    /** GET /stub/sms?phone= : the code last sent to the phone (for tests and the start). */
    private Object stubSms(Req q) throws Refused {
        String[] sent = store.smsCodes.get(q.need("phone"));
        if (sent == null) {
            throw new Refused("该手机号没有待使用的验证码");
        }
        JsonObject o = new JsonObject();
        o.addProperty("phone", q.p("phone"));
        o.addProperty("code", sent[0]);
        return o;
    }

    /**
     * POST /stub/audit {phone, part, state, reason, contentPhoto}: the reviewer's verdict. part = driver, car,
     * insurance, rent, an update kind (identity, license, permit, driverOnline, carOnline,
     * insurance1..3, carChange) or all (the three join documents); state 1 passes, 2 refuses.
     */
    private Object stubAudit(Req q) throws Refused {
        Driver d = store.drivers.get(q.need("phone"));
        if (d == null) {
            throw new Refused("司机不存在");
        }
        int state = q.i("state", 1);
        if (state != 1 && state != 2) {
            throw new Refused("state 只能是 1(通过) 或 2(驳回)");
        }
        String reason = q.p("reason", state == 1 ? "" : "资料不清晰,请重新上传");
        String photos = q.p("contentPhoto", "");
        String part = q.need("part");
        List<String> parts = part.equals("all") ? Arrays.asList("driver", "car", "insurance") : List.of(part);
        JsonObject result = new JsonObject();
        for (String p : parts) {
            JsonObject doc;
            switch (p) {
                case "driver":
                    doc = verdict(d.driverCert, "drivingState", "driverAuditorContent", state, reason, "driverContentPhoto", photos);
                    break;
                case "car":
                    doc = verdict(d.carCert, "state", "carAuditorContent", state, reason, "carContentPhoto", photos);
                    break;
                case "insurance":
                    doc = verdict(d.insurance, "state", "insureAuditorContent", state, reason, "insureContentPhoto", photos);
                    break;
                case "rent":
                    doc = verdict(d.rent, "status", "reason", state, reason, null, photos);
                    break;
                default:
                    doc = verdict(d.updates.get(p), "state", "reason", state, reason, "contentPhoto", photos);
                    if (state == 1) {
                        applyUpdate(d, p, doc);
                    }
            }
            if (doc == null) {
                throw new Refused("该资料尚未提交: " + p);
            }
            result.add(p, doc);
        }
        return result;
    }

    /** Records the verdict; photoKey (when not null) takes the reviewer's proof photos, comma-separated URLs. */
    private static JsonObject verdict(JsonObject doc, String stateKey, String reasonKey, int state, String reason,
                                      String photoKey, String photos) throws Refused {
        if (doc == null) {
            return null;
        }
        if (doc.get(stateKey).getAsInt() != 0) {
            throw new Refused("该资料不在审核中");
        }
        doc.addProperty(stateKey, state);
        doc.addProperty(reasonKey, reason);
        if (photoKey != null) {
            doc.addProperty(photoKey, photos);
        }
        doc.addProperty("auditTime", Store.now());
        return doc;
    }

    // ------------------------------------------------------------------ uploads

    private Object upload(Req q) throws Refused {
        if (q.files.isEmpty()) {
            throw new Refused("请选择要上传的文件");
        }
        Multipart.Part f = q.files.get(0);
        return store.putFile(q.p("folderName"), f.filename, f.contentType, f.bytes);
    }

    private Object uploadList(Req q) throws Refused {
        if (q.files.isEmpty()) {
            throw new Refused("请选择要上传的文件");
        }
        List<String> paths = new ArrayList<>();
        for (Multipart.Part f : q.files) {
            paths.add(store.putFile(q.p("folderName"), f.filename, f.contentType, f.bytes));
        }
        return paths;
    }

    // ------------------------------------------------------------------ joining

    private Object getDriverState(Req q) {
        Driver d = q.driver;
        if (d.driverCert == null && d.carCert == null && d.insurance == null && d.rent == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        int driving = state(d.driverCert, "drivingState");
        int car = state(d.carCert, "state");
        int insurance = state(d.insurance, "state");
        o.addProperty("drivingState", driving);
        o.addProperty("carState", car);
        o.addProperty("insuranceState", insurance);
        o.addProperty("isRentCar", d.rent != null ? 1 : 0);
        o.addProperty("status", state(d.rent, "status"));
        o.addProperty("certifyState", driving == 1 && car == 1 && insurance == 1 ? 1 : 0);
        return o;
    }

    static int state(JsonObject doc, String key) {
        return doc == null ? 3 : doc.get(key).getAsInt();
    }

    static boolean certified(Driver d) {
        return state(d.driverCert, "drivingState") == 1 && state(d.carCert, "state") == 1 && state(d.insurance, "state") == 1;
    }

    /** A stored document, or an empty one with state 3 (not submitted). */
    private static Object doc(JsonObject doc, String stateKey) {
        if (doc != null) {
            return doc;
        }
        JsonObject empty = new JsonObject();
        empty.addProperty(stateKey, 3);
        return empty;
    }

    private Object getDriverRentInfo(Req q) throws Refused {
        if (q.driver.rent == null) {
            throw new Refused("未提交租车加盟申请");
        }
        return q.driver.rent;
    }

    private static JsonObject submitted(Req q, JsonObject old, String stateKey, String what) throws Refused {
        if (old != null && old.get(stateKey).getAsInt() == 0) {
            throw new Refused(what + "审核中,请耐心等待审核结果");
        }
        if (old != null && old.get(stateKey).getAsInt() == 1) {
            throw new Refused(what + "已通过,无需重复提交");
        }
        JsonObject doc = new JsonObject();
        for (Map.Entry<String, String> e : q.params.entrySet()) {
            doc.addProperty(e.getKey(), e.getValue());
        }
        doc.addProperty("driverId", Integer.parseInt(q.driver.id));
        doc.addProperty(stateKey, 0);
        doc.addProperty("submitTime", Store.now());
        return doc;
    }

    private Object submitDriverCertify(Req q) throws Refused {
        q.need("realName");
        if (!q.need("identifyCard").matches("\\d{17}[\\dXx]")) {
            throw new Refused("身份证号格式不正确");
        }
        q.need("drivingLicensePhoto");
        JsonObject doc = submitted(q, q.driver.driverCert, "drivingState", "司机认证");
        doc.addProperty("gender", q.i("gender", 0));
        doc.addProperty("driverAuditorContent", "");
        q.driver.driverCert = doc;
        return doc;
    }

    private Object submitCarCertify(Req q) throws Refused {
        q.need("licensePlate");
        q.need("drivingPermitPhoto");
        JsonObject doc = submitted(q, q.driver.carCert, "state", "车辆认证");
        doc.addProperty("seatsNum", q.i("seatsNum", 5));
        doc.addProperty("carAuditorContent", "");
        q.driver.carCert = doc;
        return doc;
    }

    private Object submitCarInsureInsert(Req q) throws Refused {
        q.need("compulsoryTrafficInsurancePhoto");
        JsonObject doc = submitted(q, q.driver.insurance, "state", "保险认证");
        doc.addProperty("id", store.nextId());
        doc.addProperty("insureAuditorContent", "");
        q.driver.insurance = doc;
        return doc;
    }

    private Object submitDriverRent(Req q) throws Refused {
        q.need("cityCode");
        q.need("companyId");
        if (!q.need("identityCard").matches("\\d{17}[\\dXx]")) {
            throw new Refused("身份证号格式不正确");
        }
        JsonObject doc = submitted(q, q.driver.rent, "status", "租车加盟申请");
        q.driver.rent = doc;
        return doc;
    }

    // ------------------------------------------------------------------ document updates

    private static String[] kind(String kind) {
        for (String[] k : KINDS) {
            if (k[0].equals(kind)) {
                return k;
            }
        }
        return null;
    }

    /** The document as it stands: its current fields, overlaid with the latest update request. */
    private Object vo(Req q, String kind) throws Refused {
        Driver d = q.driver;
        JsonObject vo = new JsonObject();
        if (kind.equals("carChange")) {
            copyAll(d.carCert, vo);
            copyAll(d.insurance, vo);
            if (d.carCert != null && d.carCert.has("onlineHailingCertificateFirstOn")) {
                vo.add("onlineHailingCertificateFistOn", d.carCert.get("onlineHailingCertificateFirstOn"));
            }
            vo.remove("id");
            // No change requested yet: 3 (not submitted), not the car's own audit state.
            vo.addProperty("state", 3);
        } else if (kind.startsWith("insurance")) {
            String[] names = insuranceNames(kind);
            for (int i = 0; i < names.length; i++) {
                copy(d.insurance, names[i], vo, INSURANCE_KEYS[i]);
            }
            vo.addProperty("type", Integer.parseInt(kind.substring("insurance".length())));
        } else {
            String[] k = kind(kind);
            JsonObject base = k[2].equals("driverCert") ? d.driverCert : d.carCert;
            for (int i = 4; i < k.length; i++) {
                copy(base, k[i], vo, k[i]);
            }
        }
        JsonObject update = d.updates.get(kind);
        if (update != null) {
            copyAll(update, vo);
        }
        vo.addProperty("certifyType", q.i("certifyType", update != null ? update.get("certifyType").getAsInt() : 1));
        return vo;
    }

    private static String[] insuranceNames(String kind) throws Refused {
        int type;
        try {
            type = Integer.parseInt(kind.substring("insurance".length()));
        } catch (NumberFormatException e) {
            type = 0;
        }
        if (type < 1 || type > 3) {
            throw new Refused("保险类型不正确");
        }
        return INSURANCE[type - 1];
    }

    private Object edit(Req q, String kind) throws Refused {
        Driver d = q.driver;
        if (!certified(d)) {
            throw new Refused("加盟认证通过后才能更新证件");
        }
        if (kind.startsWith("insurance")) {
            insuranceNames(kind);
        }
        JsonObject old = d.updates.get(kind);
        if (old != null && old.get("state").getAsInt() == 0) {
            throw new Refused("证件更新审核中,请勿重复提交");
        }
        JsonObject update = new JsonObject();
        for (Map.Entry<String, String> e : q.params.entrySet()) {
            update.addProperty(e.getKey(), e.getValue());
        }
        update.addProperty("id", store.nextId());
        update.addProperty("certifyType", q.i("certifyType", 1));
        update.addProperty("state", 0);
        update.addProperty("reason", "");
        update.addProperty("contentPhoto", "");
        update.addProperty("submitTime", Store.now());
        if (update.has("seatsNum")) {
            update.addProperty("seatsNum", q.i("seatsNum", 5));
        }
        if (update.has("gender")) {
            update.addProperty("gender", q.i("gender", 0));
        }
        d.updates.put(kind, update);
        return kind.startsWith("insurance") || kind.equals("driverOnline") ? "提交成功,等待审核" : update;
    }

    /** A passed update replaces the fields of the document it updates. */
    private static void applyUpdate(Driver d, String kind, JsonObject update) throws Refused {
        if (kind.equals("carChange")) {
            for (Map.Entry<String, JsonElement> e : update.entrySet()) {
                String key = e.getKey().equals("onlineHailingCertificateFistOn") ? "onlineHailingCertificateFirstOn" : e.getKey();
                if (isDocField(key)) {
                    (key.contains("Insurance") || key.endsWith("LicensePlate") && !key.equals("licensePlate") ? d.insurance : d.carCert)
                            .add(key, e.getValue());
                }
            }
        } else if (kind.startsWith("insurance")) {
            String[] names = insuranceNames(kind);
            for (int i = 0; i < names.length; i++) {
                copy(update, INSURANCE_KEYS[i], d.insurance, names[i]);
            }
        } else {
            String[] k = kind(kind);
            JsonObject base = k[2].equals("driverCert") ? d.driverCert : d.carCert;
            for (int i = 4; i < k.length; i++) {
                copy(update, k[i], base, k[i]);
            }
        }
    }

    private static boolean isDocField(String key) {
        return !Arrays.asList("id", "certifyType", "state", "reason", "contentPhoto", "submitTime", "auditTime", "updateFieldList").contains(key);
    }

    private static void copy(JsonObject from, String fromKey, JsonObject to, String toKey) {
        if (from != null && to != null && from.has(fromKey)) {
            to.add(toKey, from.get(fromKey).deepCopy());
        }
    }

    private static void copyAll(JsonObject from, JsonObject to) {
        if (from != null) {
            for (Map.Entry<String, JsonElement> e : from.entrySet()) {
                to.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    /**
     * Reminders for the documents that expire within 30 days or have expired (certifyType 1) or
     * that lack their expiry date, or the permit its car photo (certifyType 2), unless an update is
     * already under review.
     */
    private Object getIdExpirationRemind(Req q) {
        Driver d = q.driver;
        JsonArray list = new JsonArray();
        long soon = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
        List<String[]> checks = new ArrayList<>();
        for (String[] k : KINDS) {
            checks.add(new String[]{k[0], k[1], "0", k[2], k[3]});
        }
        for (int t = 1; t <= 3; t++) {
            checks.add(new String[]{"insurance" + t, "6", String.valueOf(t), "insurance", INSURANCE[t - 1][4]});
        }
        for (String[] c : checks) {
            JsonObject base = c[3].equals("driverCert") ? d.driverCert : c[3].equals("carCert") ? d.carCert : d.insurance;
            JsonObject update = d.updates.get(c[0]);
            if (base == null || c[4].isEmpty() || update != null && update.get("state").getAsInt() == 0) {
                continue;
            }
            String off = base.has(c[4]) ? base.get(c[4]).getAsString() : "";
            int certifyType;
            if (off.isEmpty()) {
                certifyType = 2;
            } else if (c[0].equals("permit")) {
                continue;
            } else {
                try {
                    long expires = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(off.length() > 10 ? off.substring(0, 10) : off).getTime();
                    if (expires > soon) {
                        continue;
                    }
                } catch (ParseException e) {
                    continue; // e.g. "长期": never expires
                }
                certifyType = 1;
            }
            JsonObject r = new JsonObject();
            r.addProperty("certifyType", certifyType);
            r.addProperty("idType", Integer.parseInt(c[1]));
            r.addProperty("type", Integer.parseInt(c[2]));
            r.addProperty("expireTime", off);
            list.add(r);
        }
        return list;
    }

    // ------------------------------------------------------------------ the driver's own details

    private Object updateDriverAvatar(Req q) throws Refused {
        q.driver.avatar = q.need("avatar");
        return null;
    }

    private Object updateDriverNickName(Req q) throws Refused {
        String name = q.need("nickname");
        if (name.length() > 16) {
            throw new Refused("昵称不能超过16个字");
        }
        q.driver.nickname = name;
        return null;
    }

    private Object updateDriverMobile(Req q) throws Refused {
        String mobile = q.need("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Refused("手机号格式不正确");
        }
        if (mobile.equals(q.driver.phone)) {
            throw new Refused("新手机号与当前手机号相同");
        }
        if (store.drivers.containsKey(mobile)) {
            throw new Refused("该手机号已注册");
        }
        String refused = store.useSms(mobile, q.p("verificationCode", ""));
        if (refused != null) {
            throw new Refused(refused);
        }
        store.drivers.remove(q.driver.phone);
        q.driver.phone = mobile;
        store.drivers.put(mobile, q.driver);
        return null;
    }

    private Object delDriverInfo(Req q) throws Refused {
        Driver d = q.driver;
        if (!q.need("mobile").equals(d.phone)) {
            throw new Refused("手机号与当前账号不一致");
        }
        String refused = store.useSms(d.phone, q.p("verificationCode", ""));
        if (refused != null) {
            throw new Refused(refused);
        }
        if (store.processing(d) != null) {
            throw new Refused("您有进行中的订单,暂不能注销");
        }
        store.drivers.remove(d.phone);
        for (Iterator<Driver> it = store.tokens.values().iterator(); it.hasNext(); ) {
            if (it.next() == d) {
                it.remove();
            }
        }
        return null;
    }

    private Object getMyCarInfo(Req q) throws Refused {
        JsonObject car = q.driver.carCert;
        if (car == null) {
            throw new Refused("暂无车辆信息");
        }
        JsonObject o = new JsonObject();
        for (String k : new String[]{"licensePlate", "ownerName", "vehicleBrand", "vehicleIdentificationNumber",
                "drivingLicenseRegistrationTime", "drivingLicenseIssuanceTime", "carColor", "vehicleType"}) {
            copy(car, k, o, k);
        }
        copy(car, "engineNumber", o, "engineCard");
        return o;
    }

    private Object getDriverEmergencyContact(Req q) {
        JsonObject o = new JsonObject();
        o.addProperty("emergencyContactsName", q.driver.emergencyName);
        o.addProperty("emergencyContactsMobile", q.driver.emergencyMobile);
        return o;
    }

    private Object updateDriverEmergencyContacts(Req q) throws Refused {
        String name = q.need("emergencyContactsName");
        String mobile = q.need("emergencyContactsMobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Refused("紧急联系人手机号格式不正确");
        }
        if (mobile.equals(q.driver.phone)) {
            throw new Refused("紧急联系人不能是本人");
        }
        q.driver.emergencyName = name;
        q.driver.emergencyMobile = mobile;
        return getDriverEmergencyContact(q);
    }

    private Object deleteEmergencyContact(Req q) throws Refused {
        if (q.driver.emergencyMobile == null) {
            throw new Refused("暂无紧急联系人");
        }
        q.driver.emergencyName = null;
        q.driver.emergencyMobile = null;
        return null;
    }
}
