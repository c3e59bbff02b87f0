// The backend replacement (stubs/server): prices a trip by the pricing rules of the data file.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A rule (one entry of "pricingRules", chosen by area code, service type and dateType 0 weekday /
 * 1 weekend / 2 special day, a "MM-dd" of settings.specialDays) gives: basePrice for the first
 * baseKilo km and baseMinute minutes, pathPrice per further km, durationPrice per further
 * minute, beyondPrice per km past beyondDistance, waitFarePrice per minute waited at the pick-up
 * past freeWaitMinute, and lowestPrice. A "periodRule" entry (startHour..endHour, may wrap
 * midnight) replaces the km and minute prices for trips that start inside it. Prices are yuan
 * strings in the rule, fen here.
 */
final class Pricing {

    private final Data data;

    Pricing(Data data) {
        this.data = data;
    }

    JsonObject rule(String areaCode, int serviceType, long when) throws Router.Refused {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(when);
        int dow = c.get(Calendar.DAY_OF_WEEK);
        String day = String.format(Locale.ROOT, "%02d-%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        boolean special = false;
        for (JsonElement e : data.obj("settings").getAsJsonArray("specialDays")) {
            special |= e.getAsString().equals(day);
        }
        int dateType = special ? 2 : dow == Calendar.SATURDAY || dow == Calendar.SUNDAY ? 1 : 0;
        JsonObject fallback = null;
        for (JsonElement e : data.list("pricingRules")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("dateType").getAsInt() != dateType || r.has("serviceType") && r.get("serviceType").getAsInt() != serviceType) {
                continue;
            }
            if (r.get("areaCode").getAsString().equals(areaCode)) {
                return r;
            }
            if (fallback == null && r.get("areaCode").getAsString().equals(data.obj("settings").get("defaultAreaCode").getAsString())) {
                fallback = r;
            }
        }
        if (fallback == null) {
            throw new Router.Refused("该城市暂未开通服务");
        }
        return fallback;
    }

    /** Metres along the points ({lat, lng}). */
    static double length(List<double[]> points) {
        double m = 0;
        for (int i = 1; i < points.size(); i++) {
            m += Store.haversine(points.get(i - 1)[0], points.get(i - 1)[1], points.get(i)[0], points.get(i)[1]);
        }
        return m;
    }

    /**
     * The fee breakdown (FeeDetailBean field names, yuan strings) plus "total" and "tripFen"
     * (the part before the road, bridge and parking fees) in fen.
     */
    JsonObject price(JsonObject rule, double metres, double minutes, double waitedMinutes, long startAt,
                     long roadFen, long highWayFen, long parkingFen) {
        double km = metres / 1000.0;
        double baseKilo = d(rule, "baseKilo");
        double baseMinute = d(rule, "baseMinute");
        double extraKm = Math.max(0, km - baseKilo);
        double extraMin = Math.max(0, Math.ceil(minutes) - baseMinute);
        JsonObject period = period(rule, startAt);
        long kmPrice = fen(rule, "pathPrice");
        long minPrice = fen(rule, "durationPrice");
        JsonArray periods = new JsonArray();
        long periodKmFen = 0;
        long periodMinFen = 0;
        if (period != null) {
            periodKmFen = Math.round(extraKm * fen(period, "distancePrice"));
            periodMinFen = Math.round(extraMin * fen(period, "timePrice"));
            JsonObject p = new JsonObject();
            p.addProperty("startHour", period.get("startHour").getAsString());
            p.addProperty("endHour", period.get("endHour").getAsString());
            p.addProperty("distance", fmt(extraKm));
            p.addProperty("distancePrice", Store.yuan(periodKmFen));
            p.addProperty("duration", fmt(extraMin));
            p.addProperty("timePrice", Store.yuan(periodMinFen));
            periods.add(p);
        }
        long restKmFen = period == null ? Math.round(extraKm * kmPrice) : 0;
        long restMinFen = period == null ? Math.round(extraMin * minPrice) : 0;
        double beyondKm = Math.max(0, km - d(rule, "beyondDistance"));
        long beyondFen = Math.round(beyondKm * fen(rule, "beyondPrice"));
        double waitMin = Math.max(0, Math.ceil(waitedMinutes) - d(rule, "freeWaitMinute"));
        long waitFen = Math.round(waitMin * fen(rule, "waitFarePrice"));
        long baseFen = fen(rule, "basePrice");
        long trip = Math.max(fen(rule, "lowestPrice"), baseFen + periodKmFen + restKmFen + periodMinFen + restMinFen + beyondFen + waitFen);
        long total = trip + roadFen + highWayFen + parkingFen;

        JsonObject o = new JsonObject();
        o.addProperty("basePrice", Store.yuan(baseFen));
        o.addProperty("baseKilo", rule.get("baseKilo").getAsString());
        o.addProperty("baseMinute", rule.get("baseMinute").getAsString());
        o.addProperty("path", fmt(extraKm));
        o.addProperty("pathPrice", Store.yuan(periodKmFen + restKmFen));
        o.addProperty("restDistance", fmt(period == null ? extraKm : 0));
        o.addProperty("restDistancePrice", Store.yuan(restKmFen));
        o.add("periodRule", periods);
        o.addProperty("duration", fmt(extraMin));
        o.addProperty("durationPrice", Store.yuan(periodMinFen + restMinFen));
        o.addProperty("restDuration", fmt(period == null ? extraMin : 0));
        o.addProperty("restDurationPrice", Store.yuan(restMinFen));
        o.addProperty("waitTime", waitMin > 0 ? fmt(waitMin) : "null");
        o.addProperty("waitFarePrice", Store.yuan(waitFen));
        o.addProperty("beyondDistance", fmt(beyondKm));
        o.addProperty("beyondPrice", Store.yuan(beyondFen));
        o.addProperty("highSpeedPrice", Store.yuan(highWayFen));
        o.addProperty("parkingPrice", Store.yuan(parkingFen));
        o.addProperty("roadPrice", Store.yuan(roadFen));
        o.addProperty("lowestPrice", rule.get("lowestPrice").getAsString());
        o.addProperty("totalDistance", fmt(km));
        o.addProperty("totalTime", fmt(Math.ceil(minutes)));
        o.addProperty("totalPrice", Store.yuan(total));
        o.addProperty("total", total);
        o.addProperty("tripFen", trip);
        return o;
    }

    /** The driver's share: the trip part less the commission, plus the fees he paid. */
    long driverShare(long tripFen, long feesFen) {
        double commission = data.obj("settings").get("commissionRate").getAsDouble();
        return Math.round(tripFen * (1 - commission)) + feesFen;
    }

    private static JsonObject period(JsonObject rule, long startAt) {
        if (!rule.has("periodRule")) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startAt);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        for (JsonElement e : rule.getAsJsonArray("periodRule")) {
            JsonObject p = e.getAsJsonObject();
            int from = p.get("startHour").getAsInt();
            int to = p.get("endHour").getAsInt();
            if (from <= to ? hour >= from && hour < to : hour >= from || hour < to) {
                return p;
            }
        }
        return null;
    }

    private static double d(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsDouble() : 0;
    }

    private static long fen(JsonObject o, String key) {
        return o.has(key) ? Store.fen(o.get(key).getAsString()) : 0;
    }

    private static String fmt(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }
}
