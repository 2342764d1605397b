/*
 * Builds body-composition cards from one measurement record and a user profile, and scores them.
 * getCardList walks metric indexes from 0 upward: by their labels these are weight, fat, water,
 * bone, basal metabolism and muscle. For each index it fills a Health with a display string, a
 * value scaled to tenths, a range list from getRanges and advice from getProblem, then puts a
 * summary card from getTotal at the front. getProblem and the missing-value branch add points to
 * the shared mTotal and mTotalProblem counters. getRanges(4) stores standardCal, which the
 * metabolism checks read later, so ranges must be computed before problems. getHealthValueLevel
 * and getHealthLevelTip turn the same thresholds into level codes and labels without changing the
 * score.
 */
package com.mivaro.health.httplib.bean.commonfatscale;

import android.support.annotation.Keep;

import com.mivaro.health.commonlib.Constants.Device;
import com.mivaro.health.commonlib.utils.DateUtil;
import com.mivaro.health.commonlib.utils.DebugLogger;
import com.mivaro.health.httplib.bean.icomonfatscale.HistoryData;
import com.mivaro.health.httplib.bean.senssunfatscale2.Health;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用体脂秤健康卡片方法类
 */
@Keep
public class HealthCard {

    /**
     * Reused output list: each getCardList call clears and refills it, so a list returned earlier
     * changes on the next call.
     */
    private List<Health> mCardList = null;
    /**
     * standardCal is the metabolism target chosen by pickStandardCal, mTotal the running score,
     * mTotalProblem the count of out-of-range metrics. getCardList never resets the two counters,
     * so repeated calls keep adding to them.
     */
    private int standardCal = 0, mTotal = 0, mTotalProblem = 0;

    /**
     * Fat bands for gender 0, one row per age group (up to 39, 40 to 59, 60 and over);
     * addZhiFangRange multiplies each bound by 10 to match values in tenths.
     */
    private Float[][] zhifang00 = {{5f, 21f, 35f, 40f, 45f}, {5f, 22f, 36f, 41f, 45f}, {5f, 23f, 37f, 42f, 45f}};
    /**
     * Same layout as zhifang00, used for gender 1.
     */
    private Float[][] zhifang10 = {{5f, 11f, 22f, 27f, 45f}, {5f, 12f, 23f, 28f, 45f}, {5f, 14f, 25f, 28f, 45f}};
    /**
     * Bone bands for any gender other than 1, one row per body-weight group set by gugeWeight0;
     * getRanges multiplies each bound by 10.
     */
    private Float[][] guge0 = {{0.1f, 1.7f, 1.9f, 2.6f}, {0.1f, 2.1f, 2.3f, 3.0f}, {0.1f, 2.4f, 2.6f, 3.3f}};
    /**
     * Cut points in kg: under 45 picks row 0 of guge0, under 60 row 1, otherwise row 2.
     */
    private Float[] gugeWeight0 = {45f, 60f};
    /**
     * Bone bands for gender 1, selected by gugeWeight1.
     */
    private Float[][] guge1 = {{0.1f, 2.4f, 2.6f, 3.6f}, {0.1f, 2.8f, 3.0f, 4.0f}, {0.1f, 3.1f, 3.3f, 4.3f}};
    /**
     * Cut points in kg for guge1: under 60 picks row 0, under 75 row 1, otherwise row 2.
     */
    private Float[] gugeWeight1 = {60f, 75f};

    /**
     * Measurement record; getValue reads data1 to data6 from it.
     */
    protected HistoryData historyData;
    /**
     * Profile supplying gender, height, birthday and data1, which feeds the position 0 display
     * string and the bone-band weight.
     */
    protected UserInfo senssunUser;

    /**
     * Either argument may be null: value lookups then give 0, display strings and advice give "",
     * and getRanges gives an empty list when the profile is null.
     */
    public HealthCard(HistoryData historyData, UserInfo senssunUser) {
        this.historyData = historyData;
        this.senssunUser = senssunUser;
        mCardList = new ArrayList<>();
    }


    /**
     * Builds num-1 metric cards for indexes 0 to num-2, then inserts the summary at position 0;
     * num 7 gives indexes 0 to 5 plus the summary. A num of 1 or less yields only the summary.
     */
    public List<Health> getCardList(int num) {
        mCardList.clear();
        for (int i = 0; i < num - 1; i++) {
            Health health = new Health();
            health.setStandardValue(getStandardValue(i));
            health.setStandardName(getStandardName(i));
            health.setValue(getValue(i));
            // Ranges must be on the Health before getProblem, which reads health.getRanges() for
            // fat, water, bone and muscle; for index 4 this call also sets standardCal, which
            // getProblem reads.
            health.setRanges(getRanges(i));

            // A zero or missing reading still earns 10 points and counts as a problem, but it gets
            // no advice text.
            if (health.getValue() <= 0) {
                mTotal = mTotal + 10;
                mTotalProblem++;
            } else {
                health.setProblem(getProblem(i, health, ""));
            }

            DebugLogger.logDebug("healthCard", "healthCard--:" + mTotal + "  --i:" + i + "  --value:" + health.getValue());

            health.setStandardValueUnit(getStandardValueUnit(i));
            health.setTip(getTip(i));
            mCardList.add(health);
        }
        // The summary is built after the loop so mTotal includes every card's points.
        Health total = getTotal();
        mCardList.add(0, total);

        return mCardList;
    }

    /**
     * Single-card variant for index 0 only, with no summary card; it still adds to mTotal and
     * mTotalProblem.
     */
    public List<Health> getCardList() {
        mCardList.clear();
        Health health = new Health();
        health.setStandardValue(getStandardValue(0));
        health.setStandardName(getStandardName(0));
        health.setValue(getValue(0));
        health.setRanges(getRanges(0));

        if (health.getValue() <= 0) {
            mTotal = mTotal + 10;
            mTotalProblem++;
        } else {
            health.setProblem(getProblem(0, health, ""));
        }

        DebugLogger.logDebug("healthCard", "healthCard--:" + mTotal + "  --i:" + 0 + "  --value:" + health.getValue());

        health.setStandardValueUnit(getStandardValueUnit(0));
        health.setTip(getTip(0));
        mCardList.add(health);
        return mCardList;
    }


    /**
     * Best results earn weight 20, fat 20 and 15 each for water, bone, metabolism and muscle, so
     * one pass over indexes 0 to 5 scores at most 100. The clamp covers totals beyond that, e.g.
     * from repeated calls, or from extra indexes that read as zero and add 10 each.
     */
    public Health getTotal() {
        Health health = new Health();
        // Only the water reading (index 2) decides whether a score is shown; at zero a "--"
        // placeholder with a bare-feet hint is returned instead.
        if (getValue(2) > 0) {//代表能检测到水分值
            if (mTotal > 100) {
                mTotal = 100;
            }
            if (mTotalProblem > 6) {
                mTotalProblem = 6;
            }
            health.setValue(mTotal);
            health.setStandardValue(mTotal + "");
            health.setStandardValueUnit("");
            // Advice text depends on mTotal after clamping, so a clamped 100 gets the top message.
            health.setProblem(getTotalProblem(mTotal));
            health.setStandardName("健康评分");
        } else {
            health.setValue(0);
            health.setStandardValue("--");
            health.setStandardValueUnit("分");
            health.setProblem("主人，体脂数据暂时出不来呀，脱袜了没？您需要光脚站在金属片上秤重哦~");
            health.setStandardName("健康评分");
        }
        return health;
    }

    /**
     * Runs getCardList only for its effect on the counters and discards the list; after an earlier
     * getCardList on the same object the points are counted twice.
     */
    public Health getTotal(int num) {
        getCardList(num);
        return getTotal();
    }


    /**
     *        查看标准值
     * @param position
     * @return
     */
    public String getStandardValue(int position) {
        // Position 0 comes from the profile's data1, not the record; positions 1 to 5 are the
        // record's data2 to data6 as unscaled float text, e.g. 21.5f gives "21.5". Other
        // positions, or a null object, give "".
        String stand = "";
        if (senssunUser != null && historyData != null) {
            float STAND = senssunUser.getData1();
            if (position == 0) {
                stand = STAND + "";
            } else if (position == 1) {
                stand = historyData.getData2() + "";
            } else if (position == 2) {
                stand = historyData.getData3() + "";
            } else if (position == 3) {
                stand = historyData.getData4() + "";
            } else if (position == 4) {
                stand = historyData.getData5() + "";
            }else if(position == 5){
				stand = historyData.getData6()  + "";
			}
        }
        return stand;
    }

    /**
     * 获取所有的值
     *
     * @param PointIndex
     * @return int
     */
    public int getValue(int PointIndex) {
        // Scaled by 10 and truncated to int so one decimal survives, e.g. 62.37 becomes 623; index
        // 4 is taken unscaled in kcal. Unknown indexes return 0, which getCardList treats as
        // missing.
        if (historyData == null)
            return 0;
        int value = 0;
        if (PointIndex == 0) {
            value = (int) (historyData.getData1() * 10);
        } else if (PointIndex == 1) {
            value = (int) (historyData.getData2() * 10);
        } else if (PointIndex == 2) {
            value = (int) (historyData.getData3() * 10);
        } else if (PointIndex == 3) {
            value = (int) (historyData.getData4() * 10);
        } else if (PointIndex == 4) {
            value = (int) (historyData.getData5());

        } else if (PointIndex == 5) {
            value = (int) (historyData.getData6() * 10);

        }
        return value;
    }


    /**
     * 获取所有的范围
     *
     * @param PointIndex
     * @return List<Float>
     */
    public List<Float> getRanges(int PointIndex) {

        List<Float> list = new ArrayList<>();
        if (senssunUser == null)
            return list;
        // Several branches only fill the list for gender codes 1 and 0. For any other code the
        // fat, water and muscle lists stay empty, and a later get(1) on them throws
        // IndexOutOfBoundsException.
        int gender = senssunUser.getGender();
        int height = senssunUser.getHeight();
        int age = DateUtil.getAgeFromBirthday(senssunUser.getBirthday());
        if (PointIndex == 0) {
            float stand = 0f;
            if (gender == 1) {
                // Ideal weight in kg from height in cm, e.g. 170 cm gives 63 for gender 1 and 60.5
                // for gender 0; any other gender leaves 0.
                stand = (height - 100) * 0.9f;
            } else if (gender == 0) {
                stand = (height - 100) * 0.9f - 2.5f;
            }
            // Bounds are 80, 90, 110, 120 and 130 percent of the ideal, rounded to 0.01 kg and
            // expressed in tenths to match getValue; for 63 kg they come out as 504, 567, 693, 756
            // and 819.
            float weight1 = Math.round((stand - (stand * 0.2)) * 10 * 10) / 10f;
            float weight2 = Math.round((stand - (stand * 0.1)) * 10 * 10) / 10f;
            float weight3 = Math.round((stand + stand * 0.1) * 10 * 10) / 10f;
            float weight4 = Math.round((stand + stand * 0.2) * 10 * 10) / 10f;
            float weight5 = Math.round((stand + stand * 0.3) * 10 * 10) / 10f;
            DebugLogger.logDebug("getRanges", "weight1 = " + weight1 + "weight2 = " + weight2 + "weight3 = " + weight3 + "weight4 = " + weight4 + "weight5 = " + weight5);
            list.add(weight1);
            list.add(weight2);
            list.add(weight3);
            list.add(weight4);
            list.add(weight5);
        } else if (PointIndex == 4) {
            if (gender == 1) {
                // Stores the age-band target in standardCal as a side effect; the lists give one
                // target per pickStandardCal band.
                pickStandardCal(age, new int[]{1290, 1480, 1610, 1550, 1500, 1350, 1220});
            } else {
                pickStandardCal(age, new int[]{1180, 1340, 1300, 1210, 1170, 1110, 1010});
            }
            // The range is 500, target−250, target+250 and 2000; gender 1 at age 25 has target
            // 1550 and gets 500, 1300, 1800, 2000.
            list.add(500f);
            list.add((float) (standardCal - 250));
            list.add((float) (standardCal + 250));
            list.add(2000f);
        }else if (PointIndex == 1) {
            if (gender == 1) {
                addZhiFangRange(list, age, zhifang10);
            } else if (gender == 0) {
                addZhiFangRange(list, age, zhifang00);
            }
        } else if (PointIndex == 3) {
            //骨骼范围，按设备型号区分
            if ("0044003600010000".equals(Device.placeholder) || "0057003600010000".equals(Device.placeholder)) {
                // The profile's data1 is compared with the kg cut points; gender 1 at 70 kg falls
                // in the 60 to 75 group and gets about 1, 28, 30, 40.
                float weight = senssunUser.getData1();
                Float[] gugeWeight;
                Float[][] guge;
                if (gender == 1) {//男
                    gugeWeight = gugeWeight1;
                    guge = guge1;
                } else {
                    gugeWeight = gugeWeight0;
                    guge = guge0;
                }
                if (weight < gugeWeight[0]) {//低于第一个分界值
                    for (float v : guge[0]) {
                        list.add(v * 10f);
                    }
                } else if (weight < gugeWeight[1]) {//低于第二个分界值
                    for (float v : guge[1]) {
                        list.add(v * 10f);
                    }
                } else {//高于第二个分界值
                    for (float v : guge[2]) {
                        list.add(v * 10f);
                    }
                }
            } else {
                list.add(10f);
                list.add(80f);
                list.add(160f);
                list.add(240f);
            }
        } else if (PointIndex == 5) {
            //肌肉率范围
            if (gender == 1) {//男
                // For gender 1 the muscle standard band runs from 300 up to 390, i.e. 30.0 to 39.0
                // percent in tenths; 391 only closes the list.
                list.add(0f);
                list.add(300f);
                list.add(390f);
                list.add(391f);
            } else if(gender == 0){
                list.add(0f);
                list.add(250f);
                list.add(300f);
                list.add(301f);
            }
        } else if (PointIndex == 2) {
            if (gender == 1) {//男
                // Water bands split at age 30, inclusive on the younger side; the standard band
                // for gender 1 up to 30 is 536 to 570.
                if (age <= 30) {
                    list.add(378f);
                    list.add(536f);
                    list.add(570f);
                    list.add(604f);
                } else if (age > 30) {
                    list.add(378f);
                    list.add(523f);
                    list.add(556f);
                    list.add(590f);
                }
            } else if (gender == 0) {//女
                if (age <= 30) {
                    list.add(378f);
                    list.add(495f);
                    list.add(529f);
                    list.add(563f);
                } else if (age > 30) {
                    list.add(378f);
                    list.add(481f);
                    list.add(515f);
                    list.add(549f);
                }
            }
        }
        return list;
    }


    /**
     * 获取基础代谢所有范围
     *
     * @param age
     */
    private void pickStandardCal(int age, int[] standValue) {
        // Each band includes its upper age: 11, 14, 17, 29, 49, 69, then 70 and over, so
        // standValue needs seven entries; ages below zero fall in the first band.
        if (age <= 11) {//0-11
            standardCal = standValue[0];
        } else if (age <= 14) {//12-14
            standardCal = standValue[1];
        } else if (age <= 17) {//15-17
            standardCal = standValue[2];
        } else if (age <= 29) {//18-29
            standardCal = standValue[3];
        } else if (age <= 49) {//30-49
            standardCal = standValue[4];
        } else if (age <= 69) {//50-69
            standardCal = standValue[5];
        } else {//70+
            standardCal = standValue[6];
        }
    }

    /**
     * 获取脂肪率范围
     *
     * @param age
     */
    private void addZhiFangRange(List<Float> list, int age, Float[][] zhifang) {
        // Any age up to 39 uses row 0. For zhifang10 at age 30 that gives 50, 110, 220, 270 and
        // 450.
        if (age <= 39) {
            for (int i = 0; i < 5; i++) {
                list.add(zhifang[0][i] * 10f);
            }
        } else if (age >= 40 && age <= 59) {
            for (int i = 0; i < 5; i++) {
                list.add(zhifang[1][i] * 10f);
            }
        } else if (age >= 60) {
            for (int i = 0; i < 5; i++) {
                list.add(zhifang[2][i] * 10f);
            }
        }
    }


    /**
     * 获取不同状况下的健康建议
     *
     * @param PointIndex
     * @param health
     * @param deviceId
     * @return
     */
    public String getProblem(int PointIndex, Health health, String deviceId) {
        // Classifies health.getValue() against the ranges and returns advice. A standard result
        // adds the most points and calls setLeavel(3); every other result counts one problem.
        // deviceId "Heth" only changes two weight messages.
        String problem = "";
        if (senssunUser == null || historyData == null) {
            return problem;
        }
        if (PointIndex == 0) {
            int value = health.getValue();
            // Index 0 recomputes its ranges instead of reading health.getRanges(). With a 63 kg
            // ideal, a value of 600 lies between 567 and 693, so it is standard and adds 20.
            List<Float> Ranges = getRanges(0);
            float Belown = Ranges.get(1);
            float Normal = Ranges.get(2);
            float Over = Ranges.get(3);

            if (value < Belown) {
                problem = "有肉才有曲线哦，男X女S，得加强锻炼，注意健康作息，才能长肉哦";
                mTotal = mTotal + 15;
                mTotalProblem++;
            } else if (value >= Belown && value < Normal) {
                problem = "体重很标准呢，不过要继续保持哦";
                mTotal = mTotal + 20;
                health.setLeavel(3);
            } else if (value >= Normal && value < Over) {
                problem = "Heth".equals(deviceId) ? "踏入微胖界的感觉如何呀？别慌，快去做个健身计划吧" : "踏入微胖界的感觉如何呀？别慌，看看体脂和肌肉率，做个健身计划吧";
                mTotal = mTotal + 15;
                mTotalProblem++;
            } else {
                problem = "Heth".equals(deviceId) ? "阿哦，超重不少呢，别慌，快去做个健身计划吧" : "阿哦，超重不少呢，别慌，看看体脂和肌肉率，做个健身计划吧";
                mTotal = mTotal + 10;
                mTotalProblem++;
            }
        } else if (PointIndex == 1) {
            problem = setZhiFang(health.getValue(), health);
        } else if (PointIndex == 4) {
            // Gap from the target set by getRanges(4); run before that call, standardCal is 0 or
            // an older target. With target 1550, 1400 gives −150, standard, +15; 1200 gives −350,
            // low; 1800 gives 250, which fails the first test and counts as high.
            int kcalGap = health.getValue() - standardCal;
            if (kcalGap >= -250 && kcalGap < 250) {
                problem = "主人，您的基础代谢率很标准，劳逸结合，保持下去吧";
                mTotal = mTotal + 15;
                health.setLeavel(3);
            } else if (kcalGap - 250 < 0) {
                problem = "减肥，健身都缺不了提高基础代谢率，您这个指标有点低呢，动起来哦！";
                mTotal = mTotal + 10;
                mTotalProblem++;
            } else if (kcalGap - 250 >= 0) {
                problem = "您的基础代谢率很高哦，运动和工作之余要注意休息啊";
                mTotal = mTotal + 10;
                mTotalProblem++;
            }

        } else if (PointIndex == 5) {//肌肉率
            float value = health.getValue();
            // Muscle: below ranges[1] is low, from ranges[1] up to ranges[2] standard, anything
            // higher is high.
            if (value < health.getRanges().get(1)) {
                problem = "增强营养，做个健身计划吧，线条可不光是脂肪和骨架撑起来的哟";
                mTotal = mTotal + 10;
                mTotalProblem++;
            } else if (value >= health.getRanges().get(1) && value < health.getRanges().get(2)) {
                problem = "传说中的穿衣显瘦脱衣有肉，主人，小秤想陪你一辈纸";
                mTotal = mTotal + 15;
                health.setLeavel(3);
            } else {
                problem = "肌肉率好高！如果不是专业健身人士，就要注意加强营养咯";
                mTotal = mTotal + 10;
                mTotalProblem++;
            }
        } else if (PointIndex == 3) {//骨骼率
            float value = health.getValue();
            if (value < health.getRanges().get(1)) {
                problem = "有我在，主人一定不缺爱，但有点点缺钙哦。加强营养，适当锻炼！";
                mTotal = mTotal + 10;
                mTotalProblem++;
            } else if (value >= health.getRanges().get(1) && value < health.getRanges().get(2)) {
                problem = "主人您的指标这么完美，小秤还能说什么呢";
                mTotal = mTotal + 15;
                health.setLeavel(3);
            } else {
                problem = "主人您骨骼清奇，指标略高，看来是太瘦了，对自己好点可不可以？努力长点肉吧";
                mTotal = mTotal + 10;
                mTotalProblem++;
            }
        } else if (PointIndex == 2) {
            float value = health.getValue();
            // Water tests the high side first: ranges[2] or more is high, from ranges[1] up to
            // ranges[2] standard, and anything below ranges[1] low.
            if (value >= health.getRanges().get(2)) {
                problem = "运动一下吧，出汗有利排毒呢，加油！";
                mTotal = mTotal + 10;
                mTotalProblem++;
            } else if (value >= health.getRanges().get(1) && value < health.getRanges().get(2)) {
                problem = "您的水分含量很标准哦";
                mTotal = mTotal + 15;
                health.setLeavel(3);
            } else {
                problem = "及时补水哦，一天不得少于2500毫升呢";
                mTotal = mTotal + 10;
                mTotalProblem++;
            }
        }
        return problem;
    }


    /**
     * Fat uses four bands on ranges[1] to ranges[3]. With 50, 110, 220, 270, a value of 180 is
     * standard (+20), 250 adds 15 and a problem, and 300 adds 10 and a problem.
     */
    private String setZhiFang(float value, Health health) {
        String problem = "";
        if (value < health.getRanges().get(1)) {
            problem = "天哪，主人你好苗条，传说中的怎么吃都不长星人非您莫属";
            mTotal = mTotal + 15;
            mTotalProblem++;

        } else if (value >= health.getRanges().get(1) && value < health.getRanges().get(2)) {
            problem = "天生丽质完美比例，小秤找不到更多的赞了，是不是被主人藏起来啦";
            mTotal = mTotal + 20;
            health.setLeavel(3);

        } else if (value >= health.getRanges().get(2) && value < health.getRanges().get(3)) {
            problem = "脂肪少一些，曲线露一点！要加强运动，控制高油和高糖食品咯";
            mTotal = mTotal + 15;
            mTotalProblem++;

        } else {
            problem = "估计不用测主人您就能猜到结果了吧?管住嘴，迈开腿，制定健身计划，去运动，GO！";
            mTotal = mTotal + 10;
            mTotalProblem++;
        }
        return problem;
    }


    /**
     * Same thresholds as getProblem, but it returns a code and leaves the score alone: −1 low, 0
     * standard, 1 high. Code 2 arises only for weight and fat at or above ranges[3], and indexes
     * outside 0 to 5 give 0; index 4 also reads standardCal.
     */
    public int getHealthValueLevel(int PointIndex, Health health) {
        int leavel = -1;
        if (PointIndex == 0) {
            int value = health.getValue();
            List<Float> Ranges = getRanges(0);
            float Belown = Ranges.get(1);
            float Normal = Ranges.get(2);
            float Over = Ranges.get(3);
            if (value < Belown) {
                leavel = -1;
            } else if (value >= Belown && value < Normal) {
                leavel = 0;
            } else if (value >= Normal && value < Over) {
                leavel = 1;
            } else {
                leavel = 2;
            }
        } else if (PointIndex == 1) {
            float value = health.getValue();
            if (value < health.getRanges().get(1)) {
                leavel = -1;

            } else if (value >= health.getRanges().get(1) && value < health.getRanges().get(2)) {
                leavel = 0;
            } else if (value >= health.getRanges().get(2) && value < health.getRanges().get(3)) {
                leavel = 1;
            } else {
                leavel = 2;

            }

        } else if (PointIndex == 4) {
            int kcalGap = health.getValue() - standardCal;
            if (kcalGap >= -250 && kcalGap < 250) {
                leavel = 0;
            } else if (kcalGap - 250 < 0) {
                leavel = -1;
            } else if (kcalGap - 250 >= 0) {
                leavel = 1;
            }
        } else if (PointIndex == 5) {//肌肉率
            float value = health.getValue();
            if (value < health.getRanges().get(1)) {
                leavel = -1;
            } else if (value >= health.getRanges().get(1) && value < health.getRanges().get(2)) {
                leavel = 0;
            } else {
                leavel = 1;
            }
        } else if (PointIndex == 3) {//骨骼率
            float value = health.getValue();
            if (value < health.getRanges().get(1)) {
                leavel = -1;
            } else if (value >= health.getRanges().get(1) && value < health.getRanges().get(2)) {
                leavel = 0;
            } else {
                leavel = 1;
            }
        } else if (PointIndex == 2) {//水分率
            float value = health.getValue();
            if (value >= health.getRanges().get(2)) {
                leavel = 1;
            } else if (value >= health.getRanges().get(1) && value < health.getRanges().get(2)) {
                leavel = 0;
            } else {
                leavel = -1;
            }
        } else {
            leavel = 0;
        }


        return leavel;
    }

    /**
     * Score bands: exactly 100, then 80 to 99, then 60 to 79, and everything else, negatives
     * included.
     */
    private String getTotalProblem(int total) {
        String desc = "";
        if (total == 100) {
            desc = "主人，给个机会让小秤指导指导好不好，您的体质如此完美，小秤完全没有存在感啦！";
        } else if (total >= 80 && total <= 99) {
            desc = "主人您的身体状况要好过70%的人，想要再进一步，就给自己定个饮食和健身计划吧！";
        } else if (total >= 60 && total <= 79) {
            desc = "主人，这~这个勉强能算个及格，但离优秀还很远呢，好好研究一下饮食营养和运动健康吧！";
        } else {
            desc = "天哪主人，岁月在您身上到底沉淀了什么？爬起来，给小秤健身去，慢着，先去看看合理饮食和健身规划！";
        }
        return desc;
    }

    /**
     * 根据指标等级获取等级文字
     * @param value
     * @return
     */
    public String getHealthLevelTip(int version, int value) {
        // Versions 0 and 1 map codes −1 to 2 onto thin, standard, fat and obese labels. Other
        // versions use low, standard and high, returning null for code 2 or any unknown code.
        String levelTip = null;
        if (version == 0 || version == 1) {
            switch (value) {
                case -1:
                    levelTip = "偏瘦";
                    break;
                case 0:
                    levelTip = "标准";
                    break;
                case 1:
                    levelTip = "偏胖";
                    break;
                case 2:
                    levelTip = "肥胖";
                    break;
                default:
            }
        } else {
            switch (value) {
                case -1:
                    levelTip = "偏低";
                    break;
                case 0:
                    levelTip = "标准";
                    break;
                case 1:
                    levelTip = "偏高";
                    break;
                default:
            }

        }
        return levelTip;
    }



    public String getStandardName(int position) {
        String stand = "";
        // Labels follow the metric order used throughout; any other position gives "".
        if (position == 0) {
            stand = "体重标准";
        } else if (position == 1) {
            stand = "脂肪标准";
        } else if (position == 2) {
            stand = "水分标准";
        } else if (position == 3) {
            stand = "骨骼标准";
        } else if (position == 4) {
            stand = "基础代谢标准";
        } else if(position == 5){
            stand = "肌肉标准";
        }

        return stand;
    }

    public String getStandardValueUnit(int position) {
        // Position 0 is kg and position 4 kcal per day; every other position, out-of-range ones
        // included, gets "%".
        return position == 0 ? "kg" : (position == 4 ? "(kcal/日)" : "%");
    }

    public String getTip(int position) {
        // One explanatory tip per metric position; any other position gives "".
        String tips = "";
        if (position == 0) {
            tips = "体重是指通过称量得到的身体重量，是衡量身体健康的指标之一。";
        } else if (position == 1) {
            tips = "脂肪率是指身体成分中，脂肪组织所占的比率。测量脂肪率比只测量体重更能反映身体的肥胖程度。";
        } else if (position == 2) {
            tips = "水分率是身体水分占体重的百分比，能够反应减重方式是否正确，水分率下降有损健康且会令脂肪率上升。";
        } else if (position == 3) {
            tips = "骨量指的是人体骨骼的重量，如果骨量太低，可能会引发骨质疏松等问题。";
        } else if (position == 4) {
            tips = "基础代谢，是指人体维持生命的所有器官所需要的最低能量需要。";
        } else if(position == 5){
            tips = "肌肉率是根据人体肌肉总量和体重、身高等相结合得到的一个比例值，这个值的范围决定人的健康及力量。";
        }
        return tips;
    }


}
