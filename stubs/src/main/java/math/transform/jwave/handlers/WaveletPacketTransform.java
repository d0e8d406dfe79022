// Stand-in for the JWave library (old package math.transform.jwave): the wavelet packet transform of
// the served JWave (de.sciss:jwave) with the given wavelet.
package math.transform.jwave.handlers;

import jwave.transforms.BasicTransform;
import math.transform.jwave.handlers.wavelets.WaveletInterface;

public class WaveletPacketTransform extends TransformInterface {

    private final WaveletInterface wavelet;

    public WaveletPacketTransform(WaveletInterface wavelet) {
        this.wavelet = wavelet;
    }

    @Override
    public BasicTransform basicTransform() {
        return new jwave.transforms.WaveletPacketTransform(wavelet.wavelet());
    }
}
