// Stand-in for the maker's core library: a range of colours from a base colour towards white, for series and cell shades. Written from its callers.
package cl.cgs.rmes.ide.chartThemes.color;

import java.awt.Color;

public class ColorSpectrumFactory {

    /** count colours: the base colour first, each next one lighter, the last still short of white. */
    public static Color[] createColors(Color base, int count) {
        Color[] colors = new Color[count];
        for (int i = 0; i < count; i++) {
            double towardsWhite = 0.85 * i / count;
            colors[i] = new Color(blend(base.getRed(), towardsWhite), blend(base.getGreen(), towardsWhite), blend(base.getBlue(), towardsWhite));
        }
        return colors;
    }

    private static int blend(int component, double towardsWhite) {
        return (int) Math.round(component + (255 - component) * towardsWhite);
    }
}
