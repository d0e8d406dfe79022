// Stand-in for the JWave library (old package math.transform.jwave): a transform handler, backed by
// a transform of the served JWave (de.sciss:jwave).
package math.transform.jwave.handlers;

import jwave.transforms.BasicTransform;

public abstract class TransformInterface {

    public abstract BasicTransform basicTransform();
}
