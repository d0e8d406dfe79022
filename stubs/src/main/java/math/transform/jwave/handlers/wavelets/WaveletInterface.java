// Stand-in for the JWave library (old package math.transform.jwave): a wavelet, backed by a wavelet
// of the served JWave (de.sciss:jwave).
package math.transform.jwave.handlers.wavelets;

import jwave.transforms.wavelets.Wavelet;

public abstract class WaveletInterface {

    public abstract Wavelet wavelet();
}
