/*
 * Adapts an external bioimpedance algorithm to the BaseBodyCalc interface, and is used through a
 * lazily created shared instance. measure() packs the user's gender, height, age, weight and
 * impedance into the algorithm's input object and runs it. It keeps the returned result object in
 * a field and maps the result's status code onto the scale's error code. Almost every getter then
 * reads one value or per-segment array from that stored result, so the getters reflect the latest
 * completed algorithm run. Fat rate is the exception: it is derived here from weight and fat-free
 * mass.
 */
package com.quanolin.vtble.body;

import android.util.Log;

import com.quanolin.vtble.Scale.ScaleInfo;
import com.quanolin.vtble.Scale.ScaleUserInfo;

public class HwBodyCalc extends BaseBodyCalc {
    private static final String TAG = "m";
    protected static HwBodyCalc instance;
    /**
     * Null until measure() gets past the invalid-user check, so getters that read it before then
     * throw NullPointerException. An invalid user leaves the previous measurement's result in
     * place.
     */
    private com.app.hwbiaalg.c result;

    public static HwBodyCalc getInstance() {
        if (HwBodyCalc.instance == null) {
            HwBodyCalc.instance = new HwBodyCalc();
        }
        return HwBodyCalc.instance;
    }

    @Override
    protected double getMuscleRate() {
        return this.result.k();
    }

    @Override
    protected double[] getLimbMuscle() {
        return this.result.v();
    }

    @Override
    protected double[] getLimbFat() {
        return this.result.w();
    }

    @Override
    protected double[] getSegmentWater() {
        return this.result.y();
    }

    @Override
    protected double[] getSegmentFat() {
        return this.result.u();
    }

    @Override
    protected double[] getSegmentBone() {
        return this.result.B();
    }

    @Override
    protected double[] getSegmentProtein() {
        return this.result.x();
    }

    @Override
    protected double[] getSegmentMass() {
        return this.result.C();
    }

    @Override
    protected double[] getSegmentMuscle() {
        return this.result.A();
    }

    @Override
    protected double[] getLimbWater() {
        return this.result.z();
    }

    @Override
    protected Range getDefaultRange() {
        // Both bounds use the same -10000 sentinel that getUnsetValue() returns.
        return new Range(-10000, -10000);
    }

    @Override
    public double getBmr() {
        return this.result.b();
    }

    @Override
    protected double getFatRate() {
        // For example, a weight of 80 kg and a fat-free mass of 60 kg give (80 - 60) / 80 * 100 =
        // 25.0. A weight of 0 yields NaN or infinity from the double division rather than an
        // exception.
        return (this.weight - this.getFatFreeMass()) / this.weight * 100.0;
    }

    @Override
    public BaseBodyCalc measure(ScaleUserInfo userInfo, double weight, double impedance) {
        // The base measure runs before the validity check, so it is done even for an invalid user,
        // for whom the algorithm never runs.
        super.measure(userInfo, weight, impedance);
        if (userInfo.isInvalid()) {
            return this;
        }
        // prepare() is called only after validation and before any user value is read into the
        // input.
        userInfo.prepare();
        final com.app.hwbiaalg.a_2 input = new com.app.hwbiaalg.a_2();
        input.a((byte) userInfo.getGender());
        // Height is sent in tenths as a short, so 170.5 becomes 1705; weight is sent in
        // hundredths, so 72.35 becomes 7235. Each cast drops any fractional remainder.
        input.a((short) (int) (userInfo.getHeight() * 10.0));
        input.b((short) userInfo.getAge());
        input.c((short) (int) (weight * 100.0));
        input.a((int) impedance);
        // The final field, logged as location, is always sent as 0.
        input.b((byte) 0);
        Log.d(HwBodyCalc.TAG, "execueHW: rucan:age:" + (int) input.b() + " ,height:" + (int) input.c() + " ,sex:" + (int) input.a() + " ,weight:" + (int) input.d() + " ,imp:" + input.e() + " ,location:" + (int) input.f());
        this.result = com.app.hwbiaalg.d.a(input);
        Log.e(HwBodyCalc.TAG, "execueHW:getError " + this.result.a());
        // Map the algorithm's error code onto the scale's error code
        switch (this.result.a()) {
            // Codes not listed return at once and leave the scale's error code as it was; the
            // default label's position does not affect which case matches.
            default: {
                return this;
            }
            case 2:
            case 3:
            case 4:
            case 5: {
                this.scaleInfo.setErrorCode(4006);
                break;
            }
            case 10: {
                this.scaleInfo.setErrorCode(4007);
                break;
            }
            case 8:
            case 9: {
                this.scaleInfo.setErrorCode(4008);
                break;
            }
            // Only status 0 clears the error code to 0.
            case 0: {
                this.scaleInfo.setErrorCode(0);
                break;
            }
        }
        return this;
    }

    @Override
    protected double getBoneMass() {
        return this.result.c();
    }

    @Override
    protected double getUnsetValue() {
        return -10000.0;
    }

    @Override
    protected double getWaterRate() {
        return this.result.e();
    }

    @Override
    protected double getProteinRate() {
        return this.result.f();
    }

    @Override
    protected double getBmi() {
        return this.result.g();
    }

    @Override
    protected double getSkeletalMuscle() {
        return this.result.i();
    }

    @Override
    protected int getScore() {
        // Score, body age, ideal weight and fitness level are all truncated toward zero by their
        // int casts.
        return (int) this.result.l();
    }

    @Override
    protected int getBodyAge() {
        return (int) this.result.p();
    }

    @Override
    protected int getIdealWeight() {
        return (int) this.result.j();
    }

    @Override
    protected ScaleInfo.ObesityLevel getObesityLevel() {
        final ScaleInfo.ObesityLevel defaultLevel = ScaleInfo.ObesityLevel.VT_OBESITY_LEVEL_NORMAL;
        // Codes 4 to 7 map to distinct levels; code 5 and any unlisted code both give normal.
        switch (this.result.r()) {
            case 4: {
                return ScaleInfo.ObesityLevel.VT_OBESITY_LEVEL_LIGHT;
            }
            default: {
                return defaultLevel;
            }
            case 6: {
                return ScaleInfo.ObesityLevel.VT_OBESITY_LEVEL_OVERWEIGHT;
            }
            case 7: {
                return ScaleInfo.ObesityLevel.VT_OBESITY_LEVEL_MILD;
            }
            case 5: {
                return ScaleInfo.ObesityLevel.VT_OBESITY_LEVEL_NORMAL;
            }
        }
    }

    @Override
    protected double getBodyRating() {
        return this.result.d();
    }

    @Override
    protected double getSubcutaneousFat() {
        return this.result.h();
    }

    @Override
    protected double getBodyBalance() {
        return this.result.m();
    }

    @Override
    protected double getCalorie() {
        return this.result.n();
    }

    @Override
    protected double getFatFreeMass() {
        return this.result.o();
    }

    @Override
    protected ScaleInfo.BodyShape getBodyShape() {
        final ScaleInfo.BodyShape defaultShape = ScaleInfo.BodyShape.VT_BODY_SHAPE_HIDDEN_FAT;
        // Codes 1 to 9 each map to a shape; any other code falls back to hidden fat, the same
        // shape as code 7.
        switch (this.result.s()) {
            default: {
                return defaultShape;
            }
            case 9: {
                return ScaleInfo.BodyShape.VT_BODY_SHAPE_BEEFY;
            }
            case 8: {
                return ScaleInfo.BodyShape.VT_BODY_SHAPE_CHUBBY;
            }
            case 7: {
                return ScaleInfo.BodyShape.VT_BODY_SHAPE_HIDDEN_FAT;
            }
            case 6: {
                return ScaleInfo.BodyShape.VT_BODY_SHAPE_ATHLETIC;
            }
            case 5: {
                return ScaleInfo.BodyShape.VT_BODY_SHAPE_FIT;
            }
            case 4: {
                return ScaleInfo.BodyShape.VT_BODY_SHAPE_SLIM;
            }
            case 3: {
                return ScaleInfo.BodyShape.VT_BODY_SHAPE_WELL_BUILT;
            }
            case 2: {
                return ScaleInfo.BodyShape.VT_BODY_SHAPE_LEAN;
            }
            case 1: {
                return ScaleInfo.BodyShape.VT_BODY_SHAPE_SLENDER;
            }
        }
    }

    @Override
    protected int getFitnessLevel() {
        return (int) this.result.q();
    }

    @Override
    protected double[] getLimbBone() {
        return this.result.t();
    }
}
