// Stand-in for the JWave library under its old package math.transform.jwave (the engine's wavelet
// and Fourier analysis): hands every transform to the served JWave (de.sciss:jwave, package jwave).
package math.transform.jwave;

import math.transform.jwave.handlers.TransformInterface;

public class Transform {

    private final jwave.Transform transform;

    /** Steps of a wavelet transform; 0 means as many as the length allows. */
    private final int iterations;

    public Transform(TransformInterface handler) {
        this(handler, 0);
    }

    public Transform(TransformInterface handler, int iterations) {
        this.transform = new jwave.Transform(handler.basicTransform());
        this.iterations = iterations;
    }

    public double[] forward(double[] arrTime) {
        return iterations > 0 ? transform.forward(arrTime, levels(arrTime.length)) : transform.forward(arrTime);
    }

    public double[] reverse(double[] arrHilb) {
        return iterations > 0 ? transform.reverse(arrHilb, levels(arrHilb.length)) : transform.reverse(arrHilb);
    }

    public double[][] forward(double[][] matTime) {
        return transform.forward(matTime);
    }

    public double[][] reverse(double[][] matHilb) {
        return transform.reverse(matHilb);
    }

    /** The iterations asked for, at most the number of halvings of the length. */
    private int levels(int length) {
        int max = 31 - Integer.numberOfLeadingZeros(Math.max(length, 1));
        return Math.min(iterations, max);
    }
}
