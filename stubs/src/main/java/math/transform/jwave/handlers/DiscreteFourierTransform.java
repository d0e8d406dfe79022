// Stand-in for the JWave library (old package math.transform.jwave): the discrete Fourier transform
// of the served JWave (de.sciss:jwave).
package math.transform.jwave.handlers;

import jwave.transforms.BasicTransform;

public class DiscreteFourierTransform extends TransformInterface {

    @Override
    public BasicTransform basicTransform() {
        return new jwave.transforms.DiscreteFourierTransform();
    }
}
