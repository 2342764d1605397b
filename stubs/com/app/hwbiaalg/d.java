package com.app.hwbiaalg;

/**
 * Stand-in for the scale vendor's body-composition algorithm com.app.hwbiaalg (not served by any
 * registry). It estimates the body composition from sex, height, age, weight and impedance with
 * textbook bioimpedance formulas: fat-free mass from height squared over impedance and weight,
 * water 73 % and bone 4.7 % of it, basal metabolism after Katch-McArdle.
 */
public class d {

    private static final double[] SEGMENTS = {0.5, 0.06, 0.06, 0.19, 0.19};

    public static c a(a_2 in) {
        c out = new c();
        boolean male = in.a() == 0;
        double height = in.c() / 10.0;
        double weight = in.d() / 100.0;
        int age = in.b();
        int impedance = in.e();
        if (age < 6 || age > 99) {
            out.error = 2;
        } else if (height < 90 || height > 220) {
            out.error = 3;
        } else if (weight < 10 || weight > 200) {
            out.error = 8;
        } else if (impedance <= 0) {
            out.error = 10;
        } else if (impedance < 200 || impedance > 1200) {
            out.error = 9;
        }
        double metres = height / 100.0;
        out.bmi = weight / (metres * metres);
        out.idealWeight = 22 * metres * metres;
        if (out.error != 0) {
            return out;
        }
        double ffm = 2.396 + 0.518 * height * height / impedance + 0.231 * weight + (male ? 4.229 : 0);
        ffm = Math.min(ffm, weight * 0.95);
        double fatRate = (weight - ffm) / weight * 100;
        double water = 0.73 * ffm;
        double bone = 0.047 * ffm;
        double muscle = ffm - bone;
        double protein = ffm - water - bone;
        out.fatFreeMass = ffm;
        out.waterRate = water / weight * 100;
        out.bone = bone;
        out.muscleRate = muscle / weight * 100;
        out.proteinRate = protein / weight * 100;
        out.skeletalMuscle = 0.566 * ffm;
        out.subcutaneousFat = fatRate * 0.85;
        out.bmr = 370 + 21.6 * ffm;
        out.calorie = out.bmr;
        double fatNorm = male ? 15 : 22;
        out.rating = clamp(0.1 * age + 0.5 * (out.bmi - 22) + 0.3 * (fatRate - fatNorm) + 5, 1, 30);
        out.bodyAge = clamp(age + (fatRate - fatNorm) * 0.5, 18, 99);
        out.score = clamp(100 - Math.abs(out.bmi - 22) * 3 - Math.abs(fatRate - fatNorm) * 1.5, 50, 100);
        out.fitness = Math.round(out.score / 20);
        out.obesity = out.bmi < 18.5 ? 4 : out.bmi < 24 ? 5 : out.bmi < 28 ? 6 : 7;
        int fatLevel = fatRate < fatNorm - 5 ? 0 : fatRate <= fatNorm + 7 ? 1 : 2;
        double muscleNorm = male ? 72 : 65;
        int muscleLevel = out.muscleRate < muscleNorm - 5 ? 0 : out.muscleRate <= muscleNorm + 5 ? 1 : 2;
        out.shape = fatLevel * 3 + muscleLevel + 1;
        out.segmentMass = split(weight);
        out.segmentFat = split(weight - ffm);
        out.segmentMuscle = split(muscle);
        out.segmentWater = split(water);
        out.segmentBone = split(bone);
        out.segmentProtein = split(protein);
        out.limbMuscle = out.segmentMuscle;
        out.limbFat = out.segmentFat;
        out.limbWater = out.segmentWater;
        out.limbBone = out.segmentBone;
        return out;
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double[] split(double total) {
        double[] parts = new double[SEGMENTS.length];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = total * SEGMENTS[i];
        }
        return parts;
    }
}
