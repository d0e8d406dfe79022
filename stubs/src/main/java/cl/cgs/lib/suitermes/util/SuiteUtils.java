// Stand-in for the maker's suite library (cl.cgs.lib.suitermes): window helpers of the suite.
package cl.cgs.lib.suitermes.util;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

public class SuiteUtils {

    /** The size of a module window: four fifths of the usable screen, at least 800 x 600. */
    public static Dimension getStandardFrameDimension() {
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        return new Dimension(Math.max(800, screen.width * 4 / 5), Math.max(600, screen.height * 4 / 5));
    }
}
