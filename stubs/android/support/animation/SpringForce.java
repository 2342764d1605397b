// Stand-in for support-dynamic-animation 28 (android.support.animation), which this registry lacks.
package android.support.animation;

/**
 * A spring: how stiff it is, how much it is damped, and where it rests.
 */
public final class SpringForce {
    public static final float STIFFNESS_MEDIUM = 1500f;
    public static final float DAMPING_RATIO_MEDIUM_BOUNCY = 0.5f;

    float stiffness = STIFFNESS_MEDIUM;
    float dampingRatio = DAMPING_RATIO_MEDIUM_BOUNCY;
    float finalPosition;

    public SpringForce() {
    }

    public SpringForce(float finalPosition) {
        this.finalPosition = finalPosition;
    }

    public SpringForce setStiffness(float stiffness) {
        this.stiffness = stiffness;
        return this;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        this.dampingRatio = dampingRatio;
        return this;
    }

    public SpringForce setFinalPosition(float finalPosition) {
        this.finalPosition = finalPosition;
        return this;
    }

    public float getFinalPosition() {
        return finalPosition;
    }

    /** The spring's position t seconds after it left start at rest. */
    float positionAt(float start, double t) {
        double omega = Math.sqrt(stiffness);
        double zeta = dampingRatio;
        double a = start - finalPosition;
        double offset;
        if (zeta < 1) {
            double omegaD = omega * Math.sqrt(1 - zeta * zeta);
            double b = zeta * omega * a / omegaD;
            offset = Math.exp(-zeta * omega * t) * (a * Math.cos(omegaD * t) + b * Math.sin(omegaD * t));
        } else {
            offset = Math.exp(-omega * t) * (a + omega * a * t);
        }
        return (float) (finalPosition + offset);
    }
}
