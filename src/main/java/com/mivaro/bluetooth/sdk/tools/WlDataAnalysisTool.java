/*
 * Decodes body-fat scale frames of 8 or more bytes into BodyFatBean objects. handleData checks the
 * header byte and a checksum; returnBodyFatData then dispatches on the frame type in byte 6 and
 * reads two-byte unsigned values in tenths through getData. Stable weight and impedance arrive in
 * separate frames, so they wait in instance fields until both are present. A stable weight also
 * arms a timed task on a Handler that reports a balance result if no balance frame follows. One
 * shared instance keeps this state, so frames should be fed from one thread in arrival order.
 */
package com.mivaro.bluetooth.sdk.tools;

import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.ble.scale.bean.BodyFatBean;
import com.mivaro.smarthome.utils.LogX;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

/**
 * 体脂秤蓝牙数据解析工具
 */
public class WlDataAnalysisTool {

    /**
     * Set by a stable-weight frame and cleared by whichever comes first, a balance frame or the
     * timeout task; balance frames are ignored while it is false.
     */
    private boolean isReturnBalance = false;
    private Handler handler;
    /**
     * Delay in milliseconds before the stable weight is reported as the balance result when no
     * balance frame has arrived.
     */
    private long mOverTime = 2000;
    /**
     * Pending stable weight and impedance, filled by separate frames and cleared together once
     * both are present, so each pair is reported on one bean only.
     */
    private String weight;
    private String impedance;
    /**
     * Never cleared in this class, so a balance result that has no fresh impedance frame reuses
     * the last impedance seen.
     */
    private String balanceWeight;
    private String balanceImpedance;

    /**
     * Map keys from getBodyFatData; each status marker is stored with itself as its value.
     */
    public static final String data_start_send = "data_start_send";

    /**
     * 身体数据测量中
     */
    public static final String data_measured_ing = "data_measured_ing";

    /**
     * 身体数据采集错误
     */
    public static final String data_error = "data_error";

    /**
     * body data collection finished
     */
    public static final String over = "over";

    /**
     * Metric keys, picked by the index byte at position 3 in this order from 0 to 10; each maps to
     * the Double read from bytes 4 and 5.
     */
    public static final String wei = "wei";
    public static final String bmi = "bmi";
    public static final String bfr = "bfr";
    public static final String sfr = "sfr";
    public static final String uvi = "uvi";
    public static final String rom = "rom";
    public static final String bmr = "bmr";
    public static final String bm = "bm";
    public static final String vwc = "vwc";
    public static final String age = "age";
    public static final String pp = "pp";
    public static final String adc = "adc";

    /**
     * Created lazily without locking. The constructor builds a Handler on the calling thread's
     * Looper, so the first getInstance call must come from a thread that has one.
     */
    private static WlDataAnalysisTool instance = null;

    /**
     * US symbols keep the decimal separator a dot, which Float.parseFloat needs when it reads the
     * formatted balance weights back.
     */
    DecimalFormat df = new DecimalFormat("##0.0", DecimalFormatSymbols.getInstance(Locale.US));

    private WlDataAnalysisTool() {
        handler = new Handler();
    }

    public static WlDataAnalysisTool getInstance() {
        if (instance == null) {
            instance = new WlDataAnalysisTool();
        }

        return instance;
    }

    /**
     * Renders each byte as two uppercase hex digits plus a space, e.g. {-84, 5} gives "AC 05 ",
     * and logs the text only when the array is non-empty.
     */
    public String byteToStr(byte[] arr) {
        StringBuilder sb = new StringBuilder(arr.length);
        for (byte a : arr) {
            sb.append(String.format("%02X ", a));
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            LogX.i("数据", sb.toString());
        }
        return sb.toString();
    }

    public BodyFatBean handleData(byte[] datasBytes) {
        BodyFatBean bean = new BodyFatBean();
        // Index 0 is read before the length test, so an empty array throws; at least 8 bytes are
        // needed because byte 7 holds the checksum.
        if (datasBytes[0] == -84 && datasBytes.length > 7) {
            int sum = 0;
            for (int i = 2; i < 7; i++) {
                sum = sum + datasBytes[i];
            }


            // Signed bytes 2 to 6 are summed and only the low 8 bits kept. Example: 01 2C 00 00 CA
            // gives 1+44+0+0-54 = -9, and -9 & 0xFF = 247.
            int verify = sum & 0xFF;
            // Rebuilds byte 7 as an 8-digit bit string and parses it in base 2, giving its
            // unsigned value 0 to 255 so it can equal verify; 0xF7 gives 247.
            int confirmBinary = Integer.parseInt("" + ((byte) (datasBytes[7] >> 7 & 0x1)) + ((byte) (datasBytes[7] >> 6 & 0x1)) + ((byte) (datasBytes[7] >> 5 & 0x1))
                    + (byte) (datasBytes[7] >> 4 & 0x1) + (byte) (datasBytes[7] >> 3 & 0x1) + (byte) (datasBytes[7] >> 2 & 0x1)
                    + (byte) (datasBytes[7] >> 1 & 0x1) + (byte) (datasBytes[7] >> 0 & 0x1), 2);

            if (verify == confirmBinary) {
                // Only status bytes 0 to 3 are decoded. Any other status, a checksum mismatch or a
                // wrong header returns the empty bean created above.
                switch (datasBytes[1]) {
                    case 0:

                        bean = returnBodyFatData((byte) 0, datasBytes);

                        break;

                    case 1:

                        bean = returnBodyFatData((byte) 1, datasBytes);

                        break;

                    case 2:

                        bean = returnBodyFatData((byte) 2, datasBytes);
                        break;

                    case 3:

                        bean = returnBodyFatData((byte) 3, datasBytes);

                        break;

                    default:

                        break;

                }
            }
        }
        return bean;
    }

    /**
     * Updates the shared fields for the frame type in byte 6. The returned bean carries only what
     * this frame completes, and the timeout task may change it later.
     */
    private BodyFatBean returnBodyFatData(byte status, byte[] datasBytes) {
        final BodyFatBean bean = new BodyFatBean();
        bean.setBalance(false);
        HashMap<String, Object> weights = new HashMap<>();
        HashMap<String, Object> adcs;
        switch (datasBytes[6]) {
            case -53: {
                // An impedance reading sets both the pending and the balance impedance, and an ADC
                // error sets both to "0". A measuring-in-progress frame leaves them unchanged.
                adcs = getDate(datasBytes);
                if (adcs != null) {
                    if (adcs.get(WlDataAnalysisTool.adc) != null) {
                        // The value is a boxed Double from getADC, so the cast unboxes it; 5000.0
                        // becomes the text "5000.0".
                        impedance = "" + (double) adcs.get(WlDataAnalysisTool.adc);
                        balanceImpedance = "" + (double) adcs.get(WlDataAnalysisTool.adc);
                    } else {
                        Object adc_error = adcs.get("adc_error");
                        if (adc_error != null && adc_error.equals("adc_error")) {
                            impedance = "0";
                            balanceImpedance = "0";
                        }
                    }
                }
                LogX.easyD("阻抗体重", impedance);
                break;
            }
            case -50: {
                // The weight read while it is still changing goes straight onto the returned bean
                // and does not touch the pending pair.
                double getData = getData(2, 3, datasBytes);
                weights.put("change", getData);
                bean.setChangingWeight("" + getData);
                LogX.easyD("变化体重", "" + getData(2, 3, datasBytes));
                break;
            }
            case -54: {
                // The stable weight is stored both as the pending weight and as the balance
                // fallback.
                weight = "" + getData(2, 3, datasBytes);
                balanceWeight = "" + getData(2, 3, datasBytes);
                weights.put("stable", weight);
                LogX.easyD("稳定体重", "" + getData(2, 3, datasBytes));
                isReturnBalance = true;
                // 超时未收到平衡数据时，以稳定体重作为平衡数据
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the Handler's thread after mOverTime and fills the bean already
                        // returned for the stable frame, with zero left and right weights; a
                        // caller that kept that object only sees balance set after the delay.
                        if (isReturnBalance) {
                            isReturnBalance = false;
                            bean.setBalanceLeftWeight(0);
                            bean.setBalanceRightWeight(0);
                            bean.setWeight(balanceWeight);
                            bean.setImpedance(balanceImpedance);
                            bean.setBalance(true);
                            LogX.easyE("未获取到的平衡体重","0");
                        }
                    }
                }, mOverTime);
                break;
            }
            case -64: {

                // Balance frames count only while a stable frame awaits its balance; otherwise
                // they are dropped.
                if (isReturnBalance) {
                    // Left weight comes from bytes 2-3 and right weight from bytes 4-5, each
                    // rounded to one decimal through df; 0x01 0x2C gives 300 tenths, 30.0.
                    float left = (float) getData(2, 3, datasBytes);
                    float right = (float) getData(4, 5, datasBytes);
                    bean.setBalanceLeftWeight(Float.parseFloat(df.format(left)));
                    bean.setBalanceRightWeight(Float.parseFloat(df.format(right)));
                    bean.setWeight(balanceWeight);
                    bean.setImpedance(balanceImpedance);
                    bean.setBalance(true);
                    LogX.easyE("变化的平衡体重", "left: " + left + " right: " + right);
                    // Clearing the flag turns the still-queued timeout task into a no-op.
                    isReturnBalance = false;
                }

                break;
            }

        }


        // Weight and impedance may arrive in either order, and the frame that completes the pair
        // reports both. Example: a stable frame sets weight "60.5" and a later impedance frame
        // sets "5000.0", so that second bean carries both. Both are then reset to "" so the pair
        // is reported once.
        if (!TextUtils.isEmpty(weight) && !TextUtils.isEmpty(impedance)) {
            String weight = this.weight;
            String impedance = this.impedance;
            bean.setWeight(weight);
            bean.setImpedance(impedance);
            this.weight = "";
            this.impedance = "";
        }

        return bean;
    }

    /**
     * Reads two bytes as an unsigned big-endian count of tenths, rounded half-up to one decimal:
     * 0x02 0x5D gives 2*256+93 = 605, returned as 60.5. The rounding also absorbs float error from
     * the division.
     */
    public static double getData(int starPoint, int endPoint, byte[] bytes) {
        int decimal0 = binaryToDecimal(bytes[starPoint]);
        int decimal1 = binaryToDecimal(bytes[endPoint]);
        float data = decimal0 * 256 + decimal1;

        BigDecimal b = new BigDecimal(data / 10F);
        return b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * 10进制与2进制转换
     */

    public static int binaryToDecimal(byte b) {
        // Gives the unsigned value of b, 0 to 255, from its bit string; -84 yields 172.
        return Integer.parseInt(byteToBit(b), 2);
    }

    public static String byteToBit(byte b) {
        // The leading "" makes each + a string concatenation, so the eight 0 or 1 digits are
        // joined, most significant first, rather than summed; -84 gives "10101100".
        return "" + (byte) ((b >> 7) & 0x1) + (byte) ((b >> 6) & 0x1)
                + (byte) ((b >> 5) & 0x1) + (byte) ((b >> 4) & 0x1)
                + (byte) ((b >> 3) & 0x1) + (byte) ((b >> 2) & 0x1)
                + (byte) ((b >> 1) & 0x1) + (byte) ((b >> 0) & 0x1);
    }


    /**
     * Dispatches on the sub-type in byte 2. Unknown sub-types give an empty map, never null, so
     * callers have to test for keys.
     */
    public static HashMap<String, Object> getDate(byte[] datas) {

        HashMap<String, Object> hashMap = new HashMap<>();

        switch (datas[2]) {

            case -5: {
                hashMap = getDateOrTime(0, "mcu_date", datas);
            }
            break;


            case -6: {


                hashMap = getDateOrTime(1, "mcu_time", datas);
            }
            break;


            case -4: {


                hashMap = getUserId(datas);
            }
            break;


            case -3: {

                hashMap = getADC(datas);
            }
            break;


            case -2: {

                hashMap = getBodyFatData(datas);

            }
            break;


            default:
                break;
        }
        return hashMap;
    }


    /**
     * Byte 3 picks the entry: codes -4 to -1 are status markers, and 0 to 10 name a metric whose
     * value comes from bytes 4 and 5. Any other code gives an empty map.
     */
    public static HashMap<String, Object> getBodyFatData(byte[] dates) {

        HashMap<String, Object> hashMap = new HashMap<>();

        switch (dates[3]) {

            case -3: {


                hashMap.put(data_start_send, data_start_send);

            }
            break;


            case -2: {


                hashMap.put(data_measured_ing, data_measured_ing);


            }
            break;


            case -1: {

                hashMap.put(data_error, data_error);
            }
            break;

            case -4: {

                hashMap.put(over, over);


            }
            break;


            case 0: {

                hashMap.put(wei, getData(4, 5, dates));

            }
            break;


            case 1: {


                hashMap.put(bmi, getData(4, 5, dates));

            }
            break;


            case 2: {

                hashMap.put(bfr, getData(4, 5, dates));
            }
            break;


            case 3: {


                hashMap.put(sfr, getData(4, 5, dates));
            }
            break;


            case 4: {

                hashMap.put(uvi, getData(4, 5, dates));

            }
            break;


            case 5: {

                hashMap.put(rom, getData(4, 5, dates));

            }
            break;

            case 6: {

                hashMap.put(bmr, getData(4, 5, dates));
            }
            break;


            case 7: {

                hashMap.put(bm, getData(4, 5, dates));

            }
            break;


            case 8: {

                hashMap.put(vwc, getData(4, 5, dates));
            }
            break;


            case 9: {

                hashMap.put(age, getData(4, 5, dates));

            }
            break;


            case 10: {

                hashMap.put(pp, getData(4, 5, dates));

            }
            break;


            default:
                break;
        }
        return hashMap;
    }


    /**
     * Byte 3 picks the entry: 0 marks measuring, -1 an error, and 1 a reading from bytes 4-5
     * scaled back up by 10, so 0x13 0x88 gives 500.0 * 10 = 5000.0.
     */
    public static HashMap<String, Object> getADC(byte[] datas) {

        HashMap<String, Object> hashMap = new HashMap<>();


        switch (datas[3]) {

            case 0: {

                hashMap.put("adc_measured_ing", "adc_measured_ing");
            }
            break;


            case -1: {
                hashMap.put("adc_error", "adc_error");
            }
            break;


            case 1: {

                double data = getData(4, 5, datas) * 10;
                hashMap.put(adc, data);
            }
            break;


            default:
                break;
        }
        return hashMap;
    }


    public static HashMap<String, Object> getUserId(byte[] dates) {

        HashMap<String, Object> hashMap = new HashMap<>();
        // Only 127 is reported as no match; other bytes are shown unsigned, so -1 gives "user_id
        // 255".
        if (dates[3] == 127) {

            hashMap.put("user_id", "no matching user");

        } else {

            hashMap.put("user_id", "user_id " + binaryToDecimal(dates[3]));
        }
        return hashMap;
    }


    /**
     * Reads bytes 3 to 5 as unsigned values and pads each to two digits; status 0 joins them as
     * "a-b-c" and status 1 as "a:b c", e.g. 24, 5, 9 gives "mcu_date 24-05-09". Any other status
     * gives an empty map.
     */
    public static HashMap<String, Object> getDateOrTime(int status, String key, byte[] resultBytes) {

        HashMap<String, Object> hashMap = new HashMap<>();

        StringBuffer sb = new StringBuffer();
        String year = String.valueOf(binaryToDecimal(resultBytes[3]));
        String month = String.valueOf(binaryToDecimal(resultBytes[4]));
        String day = String.valueOf(binaryToDecimal(resultBytes[5]));

        switch (status) {

            case 0: {
                hashMap.put("mcu_date", "mcu_date " + sb.append(WlDataAnalysisTool.addZero(year)).append("-").append(WlDataAnalysisTool.addZero(month)).append("-").append(WlDataAnalysisTool.addZero(day)).toString());
            }
            break;

            case 1: {

                hashMap.put("mcu_time", "mcu_time " + sb.append(WlDataAnalysisTool.addZero(year)).append(":").append(WlDataAnalysisTool.addZero(month)).append(" ").append(WlDataAnalysisTool.addZero(day)).toString());
            }
            break;


            default:
                break;
        }
        return hashMap;
    }

    /**
     * 不足两位、前边添加0
     *
     * @param str
     * @return
     */
    public static String addZero(String str) {
        StringBuffer sb = new StringBuffer();

        // Only a one-character string is padded: "7" becomes "07", while "" and "123" come back
        // unchanged.
        if (str.length() == 1) {
            return sb.append("0").append(str).toString();
        } else {

            return str;
        }
    }
}
