// Stand-in for the JWave library (old package math.transform.jwave): the Haar wavelet (two
// coefficients), which the served JWave (de.sciss:jwave) names Haar1.
package math.transform.jwave.handlers.wavelets;

import jwave.transforms.wavelets.Wavelet;
import jwave.transforms.wavelets.haar.Haar1;

public class Haar02 extends WaveletInterface {

    @Override
    public Wavelet wavelet() {
        return new Haar1();
    }
}
