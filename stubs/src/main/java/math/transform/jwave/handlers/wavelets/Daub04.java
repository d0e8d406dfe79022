// Stand-in for the JWave library (old package math.transform.jwave): the Daubechies wavelet of four
// coefficients, which the served JWave (de.sciss:jwave) names Daubechies2.
package math.transform.jwave.handlers.wavelets;

import jwave.transforms.wavelets.Wavelet;
import jwave.transforms.wavelets.daubechies.Daubechies2;

public class Daub04 extends WaveletInterface {

    @Override
    public Wavelet wavelet() {
        return new Daubechies2();
    }
}
