package com.app.hwbiaalg;

/**
 * Stand-in for the input of the scale vendor's body-composition algorithm com.app.hwbiaalg (not
 * served by any registry): sex (0 male, 1 female), height in 0.1 cm, age in years, weight in
 * 0.01 kg, impedance in ohm and the measuring location.
 */
public class a_2 {
    private byte sex;
    private short height;
    private short age;
    private short weight;
    private int impedance;
    private byte location;

    public void a(byte sex) {
        this.sex = sex;
    }

    public void a(short height) {
        this.height = height;
    }

    public void b(short age) {
        this.age = age;
    }

    public void c(short weight) {
        this.weight = weight;
    }

    public void a(int impedance) {
        this.impedance = impedance;
    }

    public void b(byte location) {
        this.location = location;
    }

    public byte a() {
        return sex;
    }

    public short b() {
        return age;
    }

    public short c() {
        return height;
    }

    public short d() {
        return weight;
    }

    public int e() {
        return impedance;
    }

    public byte f() {
        return location;
    }
}
