// Stand-in for the JWave library (old package math.transform.jwave): the ancient Egyptian
// decomposition (arrays of any length split into powers of two) of the served JWave
// (de.sciss:jwave) around the given transform.
package math.transform.jwave.handlers;

import jwave.transforms.BasicTransform;

public class AncientEgyptianDecomposition extends TransformInterface {

    private final TransformInterface inner;

    public AncientEgyptianDecomposition(TransformInterface inner) {
        this.inner = inner;
    }

    @Override
    public BasicTransform basicTransform() {
        return new jwave.transforms.AncientEgyptianDecomposition(inner.basicTransform());
    }
}
