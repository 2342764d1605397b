/*
 * Turns a SpeechBean describing a workout announcement into a list of integer clip keys, then
 * joins the matching MP3 assets into one file for playback. getSoundFileList dispatches on the
 * speech type to a build method. That method emits fixed phrase keys plus numbers spelled out by
 * buildDuration, buildDecimal and buildIntegerDigits. mergeSoundFile then maps each key through
 * soundFileNames to an asset in the male or female voice folder and appends it to a numbered file
 * in AppStoragePaths.voiceDir. The singleton holds the first Context it was given, the voice type
 * from setVoiceType and a counter that names each merged file.
 */
package com.mivaro.health.running.speech;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;

import com.mivaro.health.commonlib.AppStoragePaths;
import com.mivaro.health.commonlib.DigitTable;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.commonlib.utils.FileUtils;
import com.mivaro.health.running.bean.SpeechBean;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SpeechSoundManager {

    private final String TAG = SpeechSoundManager.class.getSimpleName();
    /**
     * Written only inside the double-checked lock in getInstance; volatile makes the fully
     * constructed instance visible to threads that skip the lock.
     */
    private static volatile SpeechSoundManager instance;

    /**
     * The Context from the first getInstance call; it is used only to open voice assets in
     * mergeSoundFile.
     */
    private Context context = null;
    /**
     * Maps clip keys to asset file names: digit keys from DigitTable plus fixed phrase keys from
     * 1001 upward. It is filled in the constructor and only read afterwards.
     */
    private SparseArray<String> soundFileNames = null;

    /**
     * Incremented on every merge of a non-empty list, so each merged output gets a new name
     * (sound0.mp3, sound1.mp3, ...) rather than overwriting the previous call's file. It is never
     * reset while the singleton lives.
     */
    private int mergeCount = 0;

    /**
     * 1 male, 0 female (sportsVoiceSetting voiceType); picks the clip folder.
     */
    private int voiceType = 1;

    private SpeechSoundManager(Context context) {
        this.context = context;
        soundFileNames = new SparseArray<>();
        initSoundFileNames();

        // The output directory for merged clips is created only when external storage is mounted;
        // mkdirs also creates any missing parent folders.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(AppStoragePaths.voiceDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    /**
     * The context argument matters only on the very first call; later calls return the existing
     * instance and ignore it.
     */
    public static SpeechSoundManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SpeechSoundManager.class) {
                if (instance == null) {
                    instance = new SpeechSoundManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Any value other than 1 selects the female folder in mergeSoundFile; the change applies from
     * the next merge on.
     */
    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    private void initSoundFileNames() {
        soundFileNames.clear();
        // 语音文件映射
        soundFileNames.put(DigitTable.digitAt(0), "num_0.mp3");
        soundFileNames.put(DigitTable.digitAt(1), "num_1.mp3");
        soundFileNames.put(DigitTable.digitAt(2), "num_2.mp3");
        soundFileNames.put(DigitTable.digitAt(3), "num_3.mp3");
        soundFileNames.put(DigitTable.digitAt(4), "num_4.mp3");
        soundFileNames.put(DigitTable.digitAt(5), "num_5.mp3");
        soundFileNames.put(DigitTable.digitAt(6), "num_6.mp3");
        soundFileNames.put(DigitTable.digitAt(7), "num_7.mp3");
        soundFileNames.put(DigitTable.digitAt(8), "num_8.mp3");
        soundFileNames.put(DigitTable.digitAt(9), "num_9.mp3");
        // The build methods emit these fixed keys directly. The digit keys above come from
        // DigitTable so that buildIntegerDigits and buildDigits can look them up by digit value.
        soundFileNames.put(1001, "num_10.mp3");
        soundFileNames.put(1002, "hundred.mp3");
        soundFileNames.put(1003, "thousand.mp3");
        soundFileNames.put(1004, "ten_thousand.mp3");
        soundFileNames.put(1027, "negative.mp3");
        soundFileNames.put(1005, "dot.mp3");
        soundFileNames.put(1007, "start.mp3");
        soundFileNames.put(1023, "start_pk.mp3");
        soundFileNames.put(1022, "start_hiking.mp3");
        soundFileNames.put(1021, "start_cycling.mp3");
        soundFileNames.put(1020, "start_sport.mp3");
        soundFileNames.put(1010, "second.mp3");
        soundFileNames.put(1009, "minute.mp3");
        soundFileNames.put(1008, "hour.mp3");
        soundFileNames.put(1011, "km.mp3");
        soundFileNames.put(1028, "metre.mp3");
        soundFileNames.put(1012, "already_sport.mp3");
        soundFileNames.put(1032, "already_cycling.mp3");
        soundFileNames.put(1030, "already_hiking.mp3");
        soundFileNames.put(1013, "exceed_max_running_distance.mp3");
        soundFileNames.put(1014, "exceed_max_running_time.mp3");
        soundFileNames.put(1015, "exceed_max_walking_distance.mp3");
        soundFileNames.put(1016, "exceed_max_walking_time.mp3");
        soundFileNames.put(1017, "exceed_max_cycling_distance.mp3");
        soundFileNames.put(1018, "exceed_max_cycling_time.mp3");
        soundFileNames.put(1019, "exceed_max_hiking_total_height.mp3");
        soundFileNames.put(1024, "consume.mp3");
        soundFileNames.put(1025, "kcal.mp3");
        soundFileNames.put(1026, "zh_two.mp3");
        soundFileNames.put(1031, "hiking_total_height.mp3");
        soundFileNames.put(1029, "current_altitude.mp3");
        soundFileNames.put(1043, "reach_target.mp3");
        soundFileNames.put(1036, "pker_speed_up.mp3");
        soundFileNames.put(1037, "pker_speed_down.mp3");
        soundFileNames.put(1038, "pker_running_when_finish.mp3");
        soundFileNames.put(1039, "pker_catch_up.mp3");
        soundFileNames.put(1040, "pker_be_caught_up.mp3");
        soundFileNames.put(1041, "lead_pker.mp3");
        soundFileNames.put(1042, "behind_pker.mp3");
        soundFileNames.put(1035, "pker_target_complete.mp3");
        soundFileNames.put(1034, "come_on_together.mp3");
        soundFileNames.put(1033, "pker_already_run_distance.mp3");
    }

    /**
     * Returns null, not an empty list, for a null bean and for any speech type without a case (8,
     * or anything outside 1 to 14). Passing that null on to mergeSoundFile yields a null Uri.
     */
    public List<Integer> getSoundFileList(SpeechBean speechSportInfo) {
        DebugLogger.logDebug(TAG, "TextToSpeech speechSportInfo speechBean: " + speechSportInfo);

        List<Integer> fileList = null;

        if (null == speechSportInfo) {
            return fileList;
        }

        switch (speechSportInfo.getSpeechType()) {
            case 1:
                fileList = buildSportSpeech(speechSportInfo);
                break;
            case 2:
                fileList = buildExceedMaxDistance(speechSportInfo);
                break;
            case 3:
                fileList = buildExceedMaxTime(speechSportInfo);
                break;
            case 4:
                fileList = buildPkerRunDistance(speechSportInfo);
                break;
            case 5:
                fileList = buildPkerTargetComplete();
                break;
            case 6:
                fileList = buildPkerSpeedUp();
                break;
            case 7:
                fileList = buildPkerSpeedDown();
                break;
            case 9:
                fileList = buildPkerFinish();
                break;
            case 10:
                fileList = buildPkerCatchUp(speechSportInfo);
                break;
            case 11:
                fileList = buildPkerBeCaughtUp(speechSportInfo);
                break;
            case 12:
                fileList = buildLeadPker(speechSportInfo);
                break;
            case 13:
                fileList = buildBehindPker(speechSportInfo);
                break;
            case 14:
                fileList = buildReachTarget();
                break;
            default:
                DebugLogger.logError(TAG, "getSoundFileList - current speechBean unmatched speech: " + speechSportInfo);
                break;
        }

        return fileList;
    }

    /**
     * Concatenates the asset clip for each key, in list order, into one MP3 and returns its file
     * Uri. It returns null for a null or empty list, or when no output file exists afterwards.
     */
    public Uri mergeSoundFile(List<Integer> fileList) {

        if (null == fileList || fileList.isEmpty()) {
            return null;
        }

        // The counter is bumped before any clip is read, so even a merge that ends up writing
        // nothing uses up a name.
        String stringBuilder = AppStoragePaths.voiceDir + "sound" + (mergeCount++) + ".mp3";

        DebugLogger.logDebug(TAG, "TextToSpeecher mergeSoundFile before stringBuilder: "
                + stringBuilder);

        // Without this delete, a file left from an earlier run under the same name would keep its
        // old content ahead of the newly appended clips.
        if (new File(stringBuilder).exists()) {
            new File(stringBuilder).delete();
        }

        for (int i : fileList) {
            try {
                // A key missing from soundFileNames gives a path ending in null. Opening it throws
                // and is caught below, so only that clip is skipped and the rest still merge.
                String soundFileName = "voice/" + (voiceType == 1 ? "male" : "female") + "/" + soundFileNames.get(i);
                InputStream is = context.getAssets().open(soundFileName);
                if (null != is) {
                    FileUtils.appendStreamToFile(is, stringBuilder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        DebugLogger.logDebug(TAG, "TextToSpeecher mergeSoundFile after merge stringBuilder: "
                + stringBuilder);

        // Existence is the only success check: if no clip could be opened, nothing recreated the
        // file deleted above, so null is returned.
        File mergeFile = new File(stringBuilder);
        if (mergeFile.exists()) {
            DebugLogger.logDebug(TAG,
                    "TextToSpeecher mergeSoundFile after merge file existed, file: " + mergeFile);
            return Uri.fromFile(mergeFile);
        }

        return null;
    }

    /**
     * Example for a non-hiking bean with time 3725 and a distance whose string form is 2.5: key
     * 1012, then the keys for 1 plus 1008, 2 plus 1009 and 5 plus 1010, then the keys for 2, 1005
     * and 5, then 1011. The calorie part follows as 1024, the spoken kcal value and 1025.
     */
    public List<Integer> buildSportSpeech(SpeechBean speechBean) {

        List<Integer> fileList = new ArrayList<>();

        if (null == speechBean) {
            return fileList;
        }

        // Sport type 5 reads altitude and climb in metres instead of distance and calories.
        // buildIntegerDigits cannot read a minus sign, so a negative altitude is spoken as the
        // 1027 clip followed by its absolute value.
        if (speechBean.getSportType() == 5) {
            // current altitude sound
            fileList.add(1029);
            if (speechBean.getRealTimeAltitude() >= 0) {
                fileList.addAll(buildIntegerDigits(String.valueOf(speechBean.getRealTimeAltitude())));
            } else {
                fileList.add(1027);
                fileList.addAll(buildIntegerDigits(String.valueOf(Math.abs(speechBean.getRealTimeAltitude()))));
            }
            fileList.add(1028);
            // already hiking for
            fileList.add(1030);
            fileList.addAll(buildDuration(speechBean.getTime()));
            // total hiking height
            fileList.add(1031);
            fileList.addAll(buildIntegerDigits(String.valueOf(speechBean.getTotalHikingUp())));
            fileList.add(1028);
        } else {
            // already sport
            fileList.add(1012);
            // sport duration
            fileList.addAll(buildDuration(speechBean.getTime()));
            // already run distance
            fileList.addAll(buildDecimal(String.valueOf(speechBean.getDistance())));
            fileList.add(1011);
            // already consume
            fileList.add(1024);
            fileList.addAll(buildDecimal(String.valueOf(speechBean.getKcal())));
            fileList.add(1025);
        }

        return fileList;
    }

    /**
     * Appends the limit phrase for the sport type, then the limit distance and the km clip. Sport
     * type 5 instead reads the height limit in metres and returns early. Types without a case get
     * no phrase but still get the distance and km.
     */
    public List<Integer> buildExceedMaxDistance(SpeechBean speechBean) {

        DebugLogger.logDebug(TAG, "");

        List<Integer> fileList = new ArrayList<>();

        if (null == speechBean) {
            return fileList;
        }

        switch (speechBean.getSportType()) {
            case 1:
                // exceed max running distance
                fileList.add(1013);
                break;
            case 2:
                // exceed max walking distance
                fileList.add(1015);
                break;
            case 4:
                // exceed max cycling distance
                fileList.add(1017);
                break;
            case 5:
                // exceed max hiking total height
                fileList.add(1019);
                // totalHiking height
                fileList.addAll(buildIntegerDigits(String.valueOf(speechBean.getExceedMaxTotalHeight())));
                fileList.add(1028);
                return fileList;
            default:
                break;
        }

        fileList.addAll(buildDecimal(String.valueOf(speechBean.getExceedMaxDistance())));
        fileList.add(1011);

        return fileList;
    }

    /**
     * Hiking (type 5) and any other unmatched type get no phrase, only the spoken duration. A
     * limit of zero or less adds nothing, so such a bean can produce an empty list.
     */
    public List<Integer> buildExceedMaxTime(SpeechBean speechBean) {
        List<Integer> fileList = new ArrayList<>();

        if (null == speechBean) {
            return fileList;
        }

        switch (speechBean.getSportType()) {
            case 1:
                // exceed max running time
                fileList.add(1014);
                break;
            case 2:
                // exceed max walking time
                fileList.add(1016);
                break;
            case 4:
                // exceed max cycling time
                fileList.add(1018);
                break;
            default:
                break;
        }

        fileList.addAll(buildDuration(speechBean.getExceedMaxTime())); // max time

        return fileList;
    }

    // build pker run distance sound
    // pker already run
    public List<Integer> buildPkerRunDistance(SpeechBean speechBean) {
        List<Integer> fileList = new ArrayList<>();

        if (null == speechBean) {
            return fileList;
        }

        // pker already run
        fileList.add(1033);

        // The distance is read the same way as in the sport summary: the integer part, then the
        // dot clip and the fractional digits one by one.
        fileList.addAll(buildDecimal(String.valueOf(speechBean.getDistance())));
        fileList.add(1011);
        // come on together
        fileList.add(1034);

        return fileList;
    }

    // build pker target complete sound
    public List<Integer> buildPkerTargetComplete() {
        List<Integer> fileList = new ArrayList<>();
        // pker target complete
        fileList.add(1035);
        return fileList;
    }

    // build pker speed up sound
    public List<Integer> buildPkerSpeedUp() {
        List<Integer> fileList = new ArrayList<>();
        // pker speed up
        fileList.add(1036);
        return fileList;
    }

    // build pker speed down sound
    public List<Integer> buildPkerSpeedDown() {
        List<Integer> fileList = new ArrayList<>();
        // pker speed down
        fileList.add(1037);
        return fileList;
    }

    // build pker finish sound
    public List<Integer> buildPkerFinish() {
        List<Integer> fileList = new ArrayList<>();
        // pker running finish
        fileList.add(1038);
        return fileList;
    }

    // build pker catch up sound
    public List<Integer> buildPkerCatchUp(SpeechBean speechBean) {
        List<Integer> fileList = new ArrayList<>();

        if (null == speechBean) {
            return fileList;
        }

        // pker catch up
        fileList.add(1039);

        // The catch-up, be-caught-up, lead and behind announcements share this shape: a phrase
        // clip, the gap read by buildDecimal, then the 1028 clip.
        fileList.addAll(buildDecimal(String.valueOf(speechBean.getPkerCatchUp())));
        fileList.add(1028);

        return fileList;
    }

    // build pker be caught up sound
    // already behind # metre
    public List<Integer> buildPkerBeCaughtUp(SpeechBean speechBean) {
        List<Integer> fileList = new ArrayList<>();

        if (null == speechBean) {
            return fileList;
        }

        // pker be caught up
        fileList.add(1040);
        fileList.addAll(buildDecimal(String.valueOf(speechBean.getPkerBeCaughtUp())));
        fileList.add(1028);

        return fileList;
    }

    // build lead pker sound
    // lead # metre
    public List<Integer> buildLeadPker(SpeechBean speechBean) {
        List<Integer> fileList = new ArrayList<>();

        if (null == speechBean) {
            return fileList;
        }

        // lead pker
        fileList.add(1041);
        fileList.addAll(buildDecimal(String.valueOf(speechBean.getLeadDistance())));
        fileList.add(1028);

        return fileList;
    }

    // build behind pker sound
    // behind # metre
    public List<Integer> buildBehindPker(SpeechBean speechBean) {
        List<Integer> fileList = new ArrayList<>();

        if (null == speechBean) {
            return fileList;
        }

        // behind pker
        fileList.add(1042);
        fileList.addAll(buildDecimal(String.valueOf(speechBean.getBehindDistance())));
        fileList.add(1028);

        return fileList;
    }

    public List<Integer> buildReachTarget() {
        List<Integer> fileList = new ArrayList<>();
        // reach target
        fileList.add(1043);
        return fileList;
    }

    /**
     * Splits a duration in seconds into hour, minute and second groups, each read as an integer
     * plus its unit clip, and skips groups that are zero. Example: 3725 gives 1 hour, 2 minutes, 5
     * seconds; 3600 gives only 1 hour; 0 or a negative value gives an empty list.
     */
    private List<Integer> buildDuration(long duration) {
        List<Integer> fileList = new ArrayList<>();
        if (duration <= 0) {
            return fileList;
        }

        long hour = duration / (60 * 60);
        long min = duration / 60 % 60;
        long second = duration % 60;

        if (hour > 0) {
            fileList.addAll(buildIntegerDigits(String.valueOf(hour)));
            fileList.add(1008);
        }

        if (min > 0) {
            fileList.addAll(buildIntegerDigits(String.valueOf(min)));
            fileList.add(1009);
        }

        if (second > 0) {
            fileList.addAll(buildIntegerDigits(String.valueOf(second)));
            fileList.add(1010);
        }

        return fileList;
    }

    /**
     * Reads a number string as its integer part, the 1005 dot clip, then each fractional digit
     * separately. Example: 3.25 gives the keys for 3, dot, 2, 5.
     */
    private List<Integer> buildDecimal(String decimalString) {
        List<Integer> fileList = new ArrayList<>();

        if (TextUtils.isEmpty(decimalString)) {
            return fileList;
        }

        // A string with no dot after its first character is read whole as an integer. A split that
        // does not yield exactly two parts, such as 5., adds nothing at all.
        if (decimalString.indexOf(".") > 0) {
            String[] integerAndDecimal = decimalString.split("\\.");
            if (integerAndDecimal.length == 2) {
                String integer = integerAndDecimal[0];
                String decimal = integerAndDecimal[1];
                fileList.addAll(buildIntegerDigits(integer));
                fileList.add(1005);
                fileList.addAll(buildDigits(decimal));
            }
        } else {
            fileList.addAll(buildIntegerDigits(decimalString));
        }

        return fileList;
    }

    /**
     * Reads an integer string with four-digit grouping: units, tens, hundreds and thousands inside
     * a group, with 1004 marking the ten-thousand group. It walks from the last character to the
     * first, building the list backwards, and reverses it at the end.
     */
    private List<Integer> buildIntegerDigits(String digits) {
        List<Integer> distanceToSpeechFileList = new ArrayList<>();
        if (TextUtils.isEmpty(digits)) {
            return distanceToSpeechFileList;
        }

        if (digits.length() == 1) {
            // A lone character is looked up directly as one digit key, so 0 through 9 each become
            // a single clip with no place unit.
            distanceToSpeechFileList.add(DigitTable.digitAt(Integer.valueOf(digits)));
            return distanceToSpeechFileList;
        }

        // Read integers
        int numIndex = 0;
        // digit placeholder
        int[] digitPlaceHolder = new int[]{0, 1001, 1002, 1003};
        // Indexed by position: numIndex % 4 of 1, 2 or 3 adds the 1001, 1002 or 1003 clip, and
        // numIndex / 4 of 1 adds the 1004 clip at the start of the second group.
        int[] wanPlaceHolder = new int[]{0, 1004};

        // read from low digits
        for (int i = digits.length() - 1; i >= 0; i--) {

            // numIndex counts positions from the right, 0 for the units digit. Each place clip is
            // added before its digit, so the final reverse puts the digit ahead of its unit.
            char currentDigit = digits.charAt(i);

            // A zero adds nothing of its own except a single 0 clip when the next lower digit is
            // non-zero, so runs of zeros collapse. Example: 102 builds 2, 0, 1002, 1, reversed to
            // one hundred zero two; 100 builds only 1002, 1, read as one hundred.
            if ('0' == currentDigit) {
                if (i < digits.length() - 1 && digits.charAt(i + 1) != '0') {
                    //ex.102, 10002, has digit number, add 0 place holder
                    distanceToSpeechFileList.add(DigitTable.digitAt(0));
                }

                //wan, qianwan, shiwan, baiwan, yiwan
                if (numIndex % 4 == 0 && numIndex != 0) {
                    // 1000 0001, has the folowing nonezero num, add the wan place holder
                    if (i > 0 && digits.charAt(i - 1) != '0' || i > 1 && digits.charAt(i - 2) != '0' || i > 2 && digits.charAt(i - 3) != '0') {
                        // add wan place holder
                        distanceToSpeechFileList.add(wanPlaceHolder[numIndex / 4]);
                    }
                }
            } else {
                //wan, qianwan, shiwan, baiwan, yiwan
                if (numIndex != 0 && numIndex % 4 == 0) {
                    // add wan place holder
                    distanceToSpeechFileList.add(wanPlaceHolder[numIndex / 4]);
                }

                //single digit, dozens digit, hundreds digit, thousands digits
                if (numIndex % 4 != 0) {
                    // add digit place holder
                    distanceToSpeechFileList.add(digitPlaceHolder[numIndex % 4]);
                }

                //currentDigit number
                distanceToSpeechFileList.add(DigitTable.digitAt(currentDigit - '0'));
            }
            // numIndex advances for zeros too, so the digits to their left keep their true place
            // values.
            numIndex++;
        }

        Collections.reverse(distanceToSpeechFileList);
        // drop a leading "one" before "ten" (e.g. 12 is read as ten two)
        int indexTemp = distanceToSpeechFileList.indexOf(1001);
        // Trims a leading one directly before the ten clip, as for 10 through 19. For 112 the ten
        // clip sits at index 3, so the reading one hundred one ten two keeps its ones.
        if (indexTemp == 1) {
            if ((int) distanceToSpeechFileList.get(0) == DigitTable.digitAt(1)) {
                distanceToSpeechFileList.remove(0);
            }
        }

        return distanceToSpeechFileList;
    }

    /**
     * Reads each character as its own digit key with no place units, as used for the fractional
     * part. For example, 05 becomes zero five rather than five.
     */
    private List<Integer> buildDigits(String digits) {
        List<Integer> distanceToSpeechFileList = new ArrayList<>();
        if (TextUtils.isEmpty(digits)) {
            return distanceToSpeechFileList;
        }

        char[] eachDigit = digits.toCharArray();

        for (char aEachDigit : eachDigit) {

            distanceToSpeechFileList.add(DigitTable.digitAt(Integer
                    .parseInt(String.valueOf(aEachDigit))));
        }
        return distanceToSpeechFileList;
    }
}
