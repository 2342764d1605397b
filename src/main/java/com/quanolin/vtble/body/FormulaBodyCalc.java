/*
 * Computes body-composition estimates from the inherited age, height, weight and impedance fields,
 * and is used through a lazily created shared instance. Every formula first asks
 * useFirstFormulaSet() which of two coefficient sets to use. It then forms a linear sum in which
 * impedance is scaled down by 1000 and, except for the visceral level, a constant is divided by
 * getFormulaDivisor().
 */
package com.quanolin.vtble.body;

public class FormulaBodyCalc extends BaseFormulaCalc
{
    protected static FormulaBodyCalc instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FormulaBodyCalc getInstance() {
        if (FormulaBodyCalc.instance == null) {
            FormulaBodyCalc.instance = new FormulaBodyCalc();
        }
        return FormulaBodyCalc.instance;
    }

    @Override
    protected double getBoneMassFormula() {
        // Read once up front so both coefficient branches share the same divisor.
        final double v = this.getFormulaDivisor();
        double n;
        if (this.useFirstFormulaSet()) {
            n = 0.0 + (74.2077 - this.age * 0.113 + this.height * 0.1204 + this.weight * 0.0113 + this.impedance * 0.0191 / 1000.0 - 664.217 / v);
        }
        else {
            n = 0.0 + (88.1858 - this.age * 0.201 + this.height * 0.1515 + this.weight * 0.0061 + this.impedance * 0.0232 / 1000.0 - 551.2267 / v);
        }
        // Negative estimates are clamped, so a sum of -0.4 comes back as 0.0; the other formulas
        // here return their sums unclamped.
        if (n > 0.0) {
            return n;
        }
        return 0.0;
    }

    @Override
    protected double getMuscleMassFormula() {
        final double v = this.getFormulaDivisor();
        double n = 0.0;
        if (this.useFirstFormulaSet()) {
            n += 19.0424 + this.age * 0.0835 - this.height * 0.0888 - this.weight * 0.0086 - this.impedance * 0.0141 / 1000.0 + 491.1694 / v;
        }
        else {
            n += 8.6017 + this.age * 0.1492 - this.height * 0.1118 - this.weight * 0.0045 - this.impedance * 0.017 / 1000.0 + 406.9141 / v;
        }
        return n;
    }

    @Override
    protected double getWaterRateFormula() {
        final double v = this.getFormulaDivisor();
        double n = 0.0;
        if (this.useFirstFormulaSet()) {
            n += 1.5458 + this.age * 0.0245 - this.height * 0.0063 + this.weight * 0.0644 - this.impedance * 2.0E-4 / 1000.0 + 1.2573 / v;
        }
        else {
            n += 0.8935 + this.age * 0.032 - this.height * 0.0064 + this.weight * 0.0445 - this.impedance * 0.0029 / 1000.0 - 17.995 / v;
        }
        return n;
    }

    @Override
    protected double getProteinRateFormula() {
        final double v = this.getFormulaDivisor();
        double n = 0.0;
        if (this.useFirstFormulaSet()) {
            n += 49.7124 - this.age * 0.1129 - this.height * 0.1403 - this.weight * 0.0112 + this.impedance * 7.0E-4 / 1000.0 + 439.5602 / v;
        }
        else {
            n += 28.4579 + this.age * 0.0723 - this.height * 0.1798 - this.weight * 0.0624 - this.impedance * 0.0154 / 1000.0 + 108.6855 / v;
        }
        return n;
    }

    @Override
    protected int getVisceralLevelFormula() {
        int n;
        if (this.useFirstFormulaSet()) {
            // The int cast truncates toward zero, so 12.9 becomes 12 and -3.7 becomes -3;
            // impedance and the divisor play no part in this level.
            n = (int)(75.0176 + this.age * 5.746 - this.height * 7.8251 + this.weight * 15.762);
        }
        else {
            n = (int)(889.2632 + this.age * 2.3919 - this.height * 6.3097 + this.weight * 12.9041);
        }
        return n;
    }
}
