package com.quanolin.vtble;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.quanolin.vtble.Scale.ScaleInfo;
import com.quanolin.vtble.Scale.ScaleUserInfo;
import com.quanolin.vtble.body.HwBodyCalc;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the body-fat scale device of the VT scale SDK com.quanolin.vtble (not served by any
 * registry). Notifications of the scale: {@code 01 weight*100[2]} while the weight changes,
 * {@code 02 weight*100[2] impedance[2]} when it is stable (big endian). Each is handed to the
 * listener as JSON: code 200 with the weight while changing; for the stable weight the SDK
 * computes the body composition with HwBodyCalc for the user set by a(JSONObject) and reports
 * it with code 0 (or the calculator's error code), the raw data as hex in deviceInfo.biaData.
 */
public class d_2 extends VTDevice {

    /**
     * Listener of the scale's data.
     */
    public abstract static class a_2 {
        public void a(String json) {
        }

        public void a(int rssi) {
        }
    }

    private a_2 listener;
    private JSONObject user;

    public d_2(BluetoothDevice device, Context context) {
        super(device, context);
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    /**
     * The measured user: {age, height (cm), gender (0 male, 1 female)}.
     */
    public void a(JSONObject user) {
        this.user = user;
    }

    @Override
    protected void onDataChanged(String serviceUuid, String characteristicUuid, byte[] v) {
        if (listener == null || v.length < 3) {
            return;
        }
        double weight = (((v[1] & 0xff) << 8) | (v[2] & 0xff)) / 100.0;
        try {
            if (v[0] == 0x01) {
                JSONObject details = new JSONObject().put("weight", format(weight));
                listener.a(new JSONObject().put("code", 200).put("details", details).toString());
            } else if (v[0] == 0x02 && v.length >= 5) {
                StringBuilder bia = new StringBuilder();
                for (int i = 1; i < 5; i++) {
                    bia.append(String.format("%02x", v[i]));
                }
                String dataId = a().getAddress().replace(":", "") + System.currentTimeMillis();
                listener.a(a(a().getAddress(), bia.toString(), dataId, user));
            }
        } catch (JSONException e) {
            listener.a("");
        }
    }

    /**
     * Computes the report of one weighing from its raw data (weight*100 and impedance, 4 bytes as
     * hex) for the given user {age, height, gender}. Each range lists ascending bounds: n bounds
     * enclose the n-1 bands the app names (weight, BMI and fat rate four, most others three).
     */
    public static String a(String mac, String biaData, String dataId, JSONObject user) throws JSONException {
        int raw = (int) Long.parseLong(biaData, 16);
        double weight = ((raw >>> 16) & 0xffff) / 100.0;
        int impedance = raw & 0xffff;
        ScaleUserInfo userInfo = user == null ? new ScaleUserInfo(-1, 0, 0)
                : new ScaleUserInfo(user.optInt("gender", -1), user.optInt("age"), user.optDouble("height", 0));
        ScaleInfo info = HwBodyCalc.getInstance().measure(userInfo, weight, impedance).getScaleInfo();
        boolean male = userInfo.getGender() == 0;
        double metres = userInfo.getHeight() / 100.0;

        JSONObject details = new JSONObject();
        details.put("weight", format(weight));
        details.put("weightRange", range(10 * metres * metres, 18.5 * metres * metres, 24 * metres * metres, 28 * metres * metres, 40 * metres * metres));
        details.put("deviceInfo", new JSONObject().put("deviceMac", mac).put("biaData", biaData).put("dataId", dataId)
                .put("deviceType", "scale"));
        int code = info.getErrorCode();
        if (code == 0 || code == 4008 || code == 4009) {
            details.put("bmi", format(info.getBmi()));
            details.put("bmiRange", range(10, 18.5, 24, 28, 40));
        }
        if (code == 0) {
            double fatMass = weight * info.getFatRate() / 100;
            double muscleMass = weight * info.getMuscleRate() / 100;
            details.put("ratioOfFat", format(info.getFatRate()));
            details.put("ratioOfFatRange", male ? range(5, 11, 21, 26, 45) : range(5, 21, 31, 36, 50));
            details.put("weightOfFat", format(fatMass));
            details.put("weightOfFatRange", male ? range(weight * 0.05, weight * 0.11, weight * 0.21, weight * 0.26, weight * 0.45)
                    : range(weight * 0.05, weight * 0.21, weight * 0.31, weight * 0.36, weight * 0.5));
            details.put("ratioOfMuscle", format(info.getMuscleRate()));
            details.put("ratioOfMuscleRange", male ? range(40, 67, 80, 90) : range(40, 60, 75, 90));
            details.put("weightOfMuscle", format(muscleMass));
            details.put("weightOfMuscleRange", male ? range(weight * 0.4, weight * 0.67, weight * 0.8, weight * 0.9)
                    : range(weight * 0.4, weight * 0.6, weight * 0.75, weight * 0.9));
            details.put("ratioOfWater", format(info.getWaterRate()));
            details.put("ratioOfWaterRange", male ? range(30, 55, 65, 80) : range(30, 45, 60, 80));
            details.put("ratioOfProtein", format(info.getProteinRate()));
            details.put("ratioOfProteinRange", range(5, 16, 20, 30));
            details.put("weightOfBone", format(info.getBoneMass()));
            details.put("weightOfBoneRange", male ? range(1, 2.5, 3.2, 5) : range(1, 1.8, 2.5, 4));
            details.put("weightOfSkeletalMuscle", format(info.getSkeletalMuscle()));
            details.put("weightOfSkeletalMuscleRange", range(weight * 0.2, weight * 0.33, weight * 0.39, weight * 0.5));
            details.put("ratioOfSubcutaneousFat", format(info.getSubcutaneousFat()));
            details.put("levelOfVisceralFat", format(info.getBodyRating()));
            details.put("levelOfVisceralFatRange", range(0, 9, 14, 30));
            details.put("bmr", format(info.getBmr()));
            details.put("bmrRange", range(800, male ? 1500 : 1200, 4000));
            details.put("fatFreeBodyWeight", format(info.getFatFreeMass()));
            details.put("ageOfBody", String.valueOf(info.getBodyAge()));
            int age = user.optInt("age");
            details.put("ageOfBodyRange", range(Math.max(0, age - 40), age - 3, age + 3, age + 40));
            details.put("score", String.valueOf(info.getScore()));
            details.put("idealWeight", String.valueOf(info.getIdealWeight()));
            details.put("bodyShape", String.valueOf(info.getBodyShape().ordinal() + 1));
            details.put("obesityLevel", String.valueOf(info.getObesityLevel().ordinal() + 1));
            details.put("fatToControl", format(fatMass - weight * (male ? 0.16 : 0.26)));
            details.put("muscleToControl", format(Math.max(0, weight * (male ? 0.67 : 0.6) - muscleMass)));
            details.put("ratioOfSkeletalMuscle", format(info.getSkeletalMuscle() / weight * 100));
            details.put("ratioOfSkeletalMuscleRange", range(20, 33, 39, 50));
            details.put("ratioOfSubcutaneousFatRange", male ? range(3, 8.6, 16.7, 30) : range(8, 18.5, 26.7, 40));
            details.put("weightOfProtein", format(weight * info.getProteinRate() / 100));
            details.put("weightOfProteinRange", range(weight * 0.05, weight * 0.16, weight * 0.2, weight * 0.3));
            details.put("weightOfWater", format(weight * info.getWaterRate() / 100));
            details.put("weightOfWaterRange", male ? range(weight * 0.3, weight * 0.55, weight * 0.65, weight * 0.8)
                    : range(weight * 0.3, weight * 0.45, weight * 0.6, weight * 0.8));
            int maxRate = 220 - age;
            details.put("rateOfBurnFat", new JSONObject().put("min", maxRate * 6 / 10).put("max", maxRate * 7 / 10));
            double bmi = info.getBmi();
            details.put("stateOfNutrition", bmi < 18.5 ? "1" : bmi < 24 ? "2" : "3");
            details.put("desirableWeight", String.valueOf(info.getIdealWeight()));
            details.put("weightToControl", format(weight - info.getIdealWeight()));
            details.put("bmiWHORange", range(18.5, 25, 30));
            details.put("weightWHORange", range(18.5 * metres * metres, 25 * metres * metres));
        }
        return new JSONObject().put("code", code).put("details", details).toString();
    }

    private static String format(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    private static JSONArray range(double... bounds) {
        JSONArray array = new JSONArray();
        for (double bound : bounds) {
            array.put(format(bound));
        }
        return array;
    }
}
