/*
 * Part of the stand-in backend (see StubServer): the body-fat scale's weight-calculation service
 * ("scale-service/scale-web/api/bluetooth/calculateWeight.do", JSON body {weight, impedance,
 * height, age, gender, modelId}) and the scale's offline-data upload
 * ("smarthome-web/health/uploadOfflineData.do", JSON body {mcId, dataList}). The indicators are
 * computed from what is sent with the body-composition algorithm stand-in, each value classed
 * into its ranges; uploaded offline weighings are kept per scale.
 */
package server;

import com.app.hwbiaalg.a_2;
import com.app.hwbiaalg.c;
import com.app.hwbiaalg.d;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ScaleArea implements Area {

    private static final String[] SHAPES = {"消瘦型", "偏瘦型", "健壮型", "苗条型", "标准型", "运动型", "隐形肥胖型", "偏胖型", "肥胖型"};
    private static final String[] LEVELS = {"偏低", "标准", "偏高"};

    private final Gson gson = new Gson();
    /** Offline weighings uploaded per scale (mcId), oldest first. */
    private final Map<String, List<Object>> offlineData = new LinkedHashMap<>();

    @Override
    public void register(StubServer server) {
        server.route("scale-service/scale-web/api/bluetooth/calculateWeight.do",
                call -> Reply.json(calculateWeight(call.body)));
        server.route("smarthome-web/health/uploadOfflineData.do", call -> Reply.json(uploadOfflineData(call.body)));
    }

    /** POST calculateWeight.do: {weight, impedance, height, age, gender, modelId} as strings. */
    String calculateWeight(String body) {
        JsonObject in = gson.fromJson(body, JsonObject.class);
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            double weight = Double.parseDouble(string(in, "weight"));
            double impedance = Double.parseDouble(string(in, "impedance"));
            double height = Double.parseDouble(string(in, "height"));
            int age = (int) Double.parseDouble(string(in, "age"));
            boolean male = isMale(string(in, "gender"));
            out.put("code", "0");
            out.put("desc", "success");
            out.put("data", indicators(weight, impedance, height, age, male));
        } catch (RuntimeException e) {
            out.put("code", "1");
            out.put("desc", "invalid parameters: " + e.getMessage());
        }
        return gson.toJson(out);
    }

    /** POST health/uploadOfflineData.do: {mcId, dataList:[{weight, impedance, weighTime}]}. */
    String uploadOfflineData(String body) {
        JsonObject in = gson.fromJson(body, JsonObject.class);
        String mcId = string(in, "mcId");
        List<Object> stored = offlineData.get(mcId);
        if (stored == null) {
            stored = new ArrayList<>();
            offlineData.put(mcId, stored);
        }
        stored.add(gson.fromJson(in.get("dataList"), List.class));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", "0");
        out.put("desc", "success");
        out.put("data", in.get("dataList").getAsJsonArray().size());
        return gson.toJson(out);
    }

    public Map<String, List<Object>> getOfflineData() {
        return offlineData;
    }

    private static String string(JsonObject in, String key) {
        if (in == null || !in.has(key) || in.get(key).isJsonNull()) {
            throw new IllegalArgumentException(key);
        }
        return in.get(key).getAsString();
    }

    /** Female for "124000000020", "女", "female" or "1"; male otherwise. */
    static boolean isMale(String gender) {
        return !("124000000020".equals(gender) || "女".equals(gender) || "female".equalsIgnoreCase(gender) || "1".equals(gender));
    }

    private static List<Map<String, Object>> indicators(double weight, double impedance, double height, int age, boolean male) {
        a_2 in = new a_2();
        in.a((byte) (male ? 0 : 1));
        in.a((short) Math.round(height * 10));
        in.b((short) age);
        in.c((short) Math.round(weight * 100));
        in.a((int) Math.round(impedance));
        c r = d.a(in);
        double metres = height / 100;
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(ranged("体重", "weight", weight, "公斤", 18.5 * metres * metres, 24 * metres * metres));
        list.add(ranged("BMI", "bmi", r.g(), "", 18.5, 24));
        if (r.a() != 0) {
            return list;
        }
        double fatRate = (weight - r.o()) / weight * 100;
        double muscle = weight * r.k() / 100;
        list.add(ranged("体脂率", "pbf", fatRate, "%", male ? 11 : 21, male ? 21 : 31));
        list.add(ranged("肌肉率", "musr", r.k(), "%", male ? 67 : 60, male ? 80 : 75));
        list.add(ranged("水分", "tbw", r.e(), "%", male ? 55 : 45, male ? 65 : 60));
        list.add(ranged("基础代谢", "bm", r.b(), "千卡", male ? 1500 : 1200, male ? 2000 : 1600));
        list.add(ranged("内脏脂肪", "vfi", r.d(), "", 1, 9));
        list.add(ranged("蛋白质", "protein", r.f(), "%", 16, 20));
        list.add(ranged("骨量", "bone", r.c(), "公斤", male ? 2.5 : 1.8, male ? 3.2 : 2.5));
        list.add(plain("身体年龄", "ba", String.valueOf((int) r.p()), "岁"));
        list.add(plain("体型", "shape", SHAPES[Math.max(0, Math.min(8, r.s() - 1))], ""));
        list.add(plain("去脂体重", "lbm", format(r.o()), "公斤"));
        list.add(ranged("脂肪量", "fm", weight - r.o(), "公斤", weight * (male ? 0.11 : 0.21), weight * (male ? 0.21 : 0.31)));
        list.add(ranged("肌肉量", "mus", muscle, "公斤", weight * (male ? 0.67 : 0.6), weight * (male ? 0.8 : 0.75)));
        list.add(ranged("骨骼肌", "smm", r.i(), "公斤", weight * 0.33, weight * 0.39));
        list.add(plain("肌肉控制", "mc", format(Math.max(0, weight * (male ? 0.67 : 0.6) - muscle)), "公斤"));
        list.add(plain("脂肪控制", "fc", format(Math.max(0, weight - r.o() - weight * (male ? 0.16 : 0.26))), "公斤"));
        Map<String, Object> score = plain("身体得分", "bs", String.valueOf((int) r.l()), "分");
        score.put("indicatorDesc", r.l() >= 80 ? "身体状况良好" : "身体状况一般，请注意饮食与运动");
        list.add(score);
        return list;
    }

    /** An indicator with the three ranges below, within and above [low, high]. */
    private static Map<String, Object> ranged(String name, String key, double value, String unit, double low, double high) {
        Map<String, Object> indicator = plain(name, key, format(value), unit);
        int result = value < low ? 0 : value <= high ? 1 : 2;
        List<Map<String, String>> ranges = new ArrayList<>();
        for (int i = 0; i < LEVELS.length; i++) {
            Map<String, String> range = new LinkedHashMap<>();
            range.put("rangeName", LEVELS[i]);
            range.put("rangeValue", String.valueOf(i));
            ranges.add(range);
        }
        List<String> bounds = new ArrayList<>();
        bounds.add(format(Math.min(value, low) * 0.8));
        bounds.add(format(low));
        bounds.add(format(high));
        bounds.add(format(Math.max(value, high) * 1.2));
        indicator.put("indicatorResult", String.valueOf(result));
        indicator.put("indicatorResultRange", ranges);
        indicator.put("indicatorValueRange", bounds);
        indicator.put("indicatorDesc", name + LEVELS[result]);
        return indicator;
    }

    private static Map<String, Object> plain(String name, String key, String value, String unit) {
        Map<String, Object> indicator = new LinkedHashMap<>();
        indicator.put("indicatorName", name);
        indicator.put("indicatorKey", key);
        indicator.put("indicatorValue", value);
        indicator.put("indicatorUnit", unit);
        indicator.put("indicatorNote", "");
        return indicator;
    }

    private static String format(double value) {
        return String.format(Locale.US, "%.1f", value);
    }
}
