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
     * hex) for the given user {age, height, gender}.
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
        details.put("weightRange", range(18.5 * metres * metres, 24 * metres * metres));
        details.put("deviceInfo", new JSONObject().put("deviceMac", mac).put("biaData", biaData).put("dataId", dataId)
                .put("deviceType", "scale"));
        int code = info.getErrorCode();
        if (code == 0 || code == 4008 || code == 4009) {
            details.put("bmi", format(info.getBmi()));
            details.put("bmiRange", range(18.5, 24, 28));
        }
        if (code == 0) {
            double fatMass = weight * info.getFatRate() / 100;
            double muscleMass = weight * info.getMuscleRate() / 100;
            details.put("ratioOfFat", format(info.getFatRate()));
            details.put("ratioOfFatRange", male ? range(11, 21, 26) : range(21, 31, 36));
            details.put("weightOfFat", format(fatMass));
            details.put("weightOfFatRange", male ? range(weight * 0.11, weight * 0.21) : range(weight * 0.21, weight * 0.31));
            details.put("ratioOfMuscle", format(info.getMuscleRate()));
            details.put("ratioOfMuscleRange", male ? range(67, 80) : range(60, 75));
            details.put("weightOfMuscle", format(muscleMass));
            details.put("weightOfMuscleRange", male ? range(weight * 0.67, weight * 0.8) : range(weight * 0.6, weight * 0.75));
            details.put("ratioOfWater", format(info.getWaterRate()));
            details.put("ratioOfWaterRange", male ? range(55, 65) : range(45, 60));
            details.put("ratioOfProtein", format(info.getProteinRate()));
            details.put("ratioOfProteinRange", range(16, 20));
            details.put("weightOfBone", format(info.getBoneMass()));
            details.put("weightOfBoneRange", male ? range(2.5, 3.2) : range(1.8, 2.5));
            details.put("weightOfSkeletalMuscle", format(info.getSkeletalMuscle()));
            details.put("weightOfSkeletalMuscleRange", range(weight * 0.33, weight * 0.39));
            details.put("ratioOfSubcutaneousFat", format(info.getSubcutaneousFat()));
            details.put("levelOfVisceralFat", format(info.getBodyRating()));
            details.put("levelOfVisceralFatRange", range(9, 14));
            details.put("bmr", format(info.getBmr()));
            details.put("bmrRange", range(male ? 1500 : 1200));
            details.put("fatFreeBodyWeight", format(info.getFatFreeMass()));
            details.put("ageOfBody", String.valueOf(info.getBodyAge()));
            details.put("ageOfBodyRange", range(user.optInt("age")));
            details.put("score", String.valueOf(info.getScore()));
            details.put("idealWeight", String.valueOf(info.getIdealWeight()));
            details.put("bodyShape", String.valueOf(info.getBodyShape().ordinal() + 1));
            details.put("obesityLevel", String.valueOf(info.getObesityLevel().ordinal() + 1));
            details.put("fatToControl", format(fatMass - weight * (male ? 0.16 : 0.26)));
            details.put("muscleToControl", format(Math.max(0, weight * (male ? 0.67 : 0.6) - muscleMass)));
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
