package com.quanolin.vtble;

/**
 * Stand-in for the scale data types of the VT scale SDK com.quanolin.vtble (not served by any
 * registry): the user a scale measures and the body composition it reports.
 */
public class Scale {

    /**
     * The measured user: gender 0 male / 1 female, age in years, height in cm.
     */
    public static class ScaleUserInfo {
        private int gender;
        private int age;
        private double height;

        public ScaleUserInfo(int gender, int age, double height) {
            this.gender = gender;
            this.age = age;
            this.height = height;
        }

        public int getGender() {
            return gender;
        }

        public int getAge() {
            return age;
        }

        public double getHeight() {
            return height;
        }

        public boolean isInvalid() {
            return age <= 0 || height <= 0 || (gender != 0 && gender != 1);
        }

        /**
         * Keeps age and height inside what the algorithm accepts.
         */
        public void prepare() {
            age = Math.max(6, Math.min(99, age));
            height = Math.max(90, Math.min(220, height));
        }
    }

    /**
     * A measurement: error code 0 for a full report, 4007/4013 weight only, 4008/4009 weight and
     * BMI, 4006 failed; rates in percent, masses in kg.
     */
    public static class ScaleInfo {

        public enum ObesityLevel {
            VT_OBESITY_LEVEL_LIGHT, VT_OBESITY_LEVEL_NORMAL, VT_OBESITY_LEVEL_OVERWEIGHT, VT_OBESITY_LEVEL_MILD
        }

        public enum BodyShape {
            VT_BODY_SHAPE_SLENDER, VT_BODY_SHAPE_LEAN, VT_BODY_SHAPE_WELL_BUILT, VT_BODY_SHAPE_SLIM, VT_BODY_SHAPE_FIT,
            VT_BODY_SHAPE_ATHLETIC, VT_BODY_SHAPE_HIDDEN_FAT, VT_BODY_SHAPE_CHUBBY, VT_BODY_SHAPE_BEEFY
        }

        private int errorCode;
        public double weight, bmi, fatRate, muscleRate, waterRate, proteinRate, boneMass, skeletalMuscle, subcutaneousFat,
                bodyRating, bmr, fatFreeMass;
        public int score, bodyAge, idealWeight;
        public ObesityLevel obesityLevel;
        public BodyShape bodyShape;

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public double getWeight() {
            return weight;
        }

        public double getBmi() {
            return bmi;
        }

        public double getFatRate() {
            return fatRate;
        }

        public double getMuscleRate() {
            return muscleRate;
        }

        public double getWaterRate() {
            return waterRate;
        }

        public double getProteinRate() {
            return proteinRate;
        }

        public double getBoneMass() {
            return boneMass;
        }

        public double getSkeletalMuscle() {
            return skeletalMuscle;
        }

        public double getSubcutaneousFat() {
            return subcutaneousFat;
        }

        public double getBodyRating() {
            return bodyRating;
        }

        public double getBmr() {
            return bmr;
        }

        public double getFatFreeMass() {
            return fatFreeMass;
        }

        public int getScore() {
            return score;
        }

        public int getBodyAge() {
            return bodyAge;
        }

        public int getIdealWeight() {
            return idealWeight;
        }

        public ObesityLevel getObesityLevel() {
            return obesityLevel;
        }

        public BodyShape getBodyShape() {
            return bodyShape;
        }
    }
}
