package com.app.hwbiaalg;

/**
 * Stand-in for the output of the scale vendor's body-composition algorithm com.app.hwbiaalg (not
 * served by any registry). a() is the error code (0 ok, 2-5 bad user data, 8/9 weight or
 * impedance out of range, 10 no impedance); masses are in kg, rates in percent; the arrays hold
 * trunk, left arm, right arm, left leg, right leg.
 */
public class c {
    int error;
    double bmr, bone, rating, waterRate, proteinRate, bmi, subcutaneousFat, skeletalMuscle, idealWeight,
            muscleRate, score, balance, calorie, fatFreeMass, bodyAge, fitness;
    int obesity, shape;
    double[] limbBone, segmentFat, limbMuscle, limbFat, segmentProtein, segmentWater, limbWater, segmentMuscle,
            segmentBone, segmentMass;

    public int a() {
        return error;
    }

    public double b() {
        return bmr;
    }

    public double c() {
        return bone;
    }

    public double d() {
        return rating;
    }

    public double e() {
        return waterRate;
    }

    public double f() {
        return proteinRate;
    }

    public double g() {
        return bmi;
    }

    public double h() {
        return subcutaneousFat;
    }

    public double i() {
        return skeletalMuscle;
    }

    public double j() {
        return idealWeight;
    }

    public double k() {
        return muscleRate;
    }

    public double l() {
        return score;
    }

    public double m() {
        return balance;
    }

    public double n() {
        return calorie;
    }

    public double o() {
        return fatFreeMass;
    }

    public double p() {
        return bodyAge;
    }

    public double q() {
        return fitness;
    }

    public int r() {
        return obesity;
    }

    public int s() {
        return shape;
    }

    public double[] t() {
        return limbBone;
    }

    public double[] u() {
        return segmentFat;
    }

    public double[] v() {
        return limbMuscle;
    }

    public double[] w() {
        return limbFat;
    }

    public double[] x() {
        return segmentProtein;
    }

    public double[] y() {
        return segmentWater;
    }

    public double[] z() {
        return limbWater;
    }

    public double[] A() {
        return segmentMuscle;
    }

    public double[] B() {
        return segmentBone;
    }

    public double[] C() {
        return segmentMass;
    }
}
