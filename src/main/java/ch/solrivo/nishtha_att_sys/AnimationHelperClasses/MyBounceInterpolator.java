/*
 * Interpolator with a damped cosine bounce: output starts at 0 and swings around 1, mAmplitude
 * setting the decay and mFrequency the swing speed.
 */
package ch.solrivo.nishtha_att_sys.AnimationHelperClasses;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements Interpolator {
    double mAmplitude = 1;
    double mFrequency = 10;

    public MyBounceInterpolator(double mAmplitude, double mFrequency) {
        this.mAmplitude = mAmplitude;
        this.mFrequency = mFrequency;
    }

    @Override
    public float getInterpolation(float v) {
        // With amplitude 1 and frequency 10, v = 1 gives 1 - e^-1 * cos(10) ≈ 1.31.
        return (float) (-1 * Math.pow(Math.E, -v/ mAmplitude) *
                Math.cos(mFrequency * v) + 1);
    }
}
