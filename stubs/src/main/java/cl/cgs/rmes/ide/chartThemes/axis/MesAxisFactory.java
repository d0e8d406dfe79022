// Stand-in for the maker's core library: makes the value axes of the themed charts. Written from its callers.
package cl.cgs.rmes.ide.chartThemes.axis;

import java.text.NumberFormat;

public class MesAxisFactory {

    /** An axis of fractions shown as percentages with the given decimals (0.95 as 95,00%). */
    public static MesNumberAxis createPorcentualAxis(int decimals) {
        MesNumberAxis axis = new MesNumberAxis();
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        axis.setNumberFormatOverride(format);
        axis.setAutoRangeIncludesZero(true);
        return axis;
    }
}
