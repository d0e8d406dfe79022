/*
 * Builds a vertical panel with one titled section per subsystem that has an empty alias. Each
 * section shows that subsystem's accumulated availability and usage, then a table of its longest
 * tuples. The AUUE calculator is run once on the chain's root subsystem over the cutter's full
 * interval and interval list, and its first two ordered indicators supply those two percentages.
 * Tuples are clipped to the full interval and filtered by tuple type, sorted by duration, and cut
 * to the first nTuples before being shown through RapTupleSummaryTableModel.
 */
package cl.cgs.rap.gui.chart;

import cl.cgs.rmes.calculators.RmesCalculatorAuue;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.MesTupleType;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationException;
import cl.cgs.rmes.historicCoreImpl.metric.intervalcut.IIntervalCutter;
import cl.cgs.rmes.historicCoreImpl.propagation.ISsPropagator;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.plugins.calculator.PluginCalculatorPeriodData;
import cl.cgs.rmes.plugins.calculator.PluginIndicator;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.IntervalUtilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmes.utilities.RmesNumberFormat;
import cl.cgs.rmes.utilities.historic.TupleFactory;
import cl.cgs.rmes.utilities.table.TableUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class RapTupleSummaryChart {

    private static final PluginLogger log = PluginServices.getLogger(RapTupleSummaryChart.class);
        
    /**
     * Child positions inside each subsystem section: availability label, usage label, then the
     * table's scroll pane.
     */
    public static final int AVAIL_ACC = 0;
    public static final int USAGE_ACC = 1;
    public static final int TABLE = 2;

    /**
     * nTuples caps the rows per table, and mttToSelected picks which tuple types appear. If the
     * calculation fails, an empty panel is returned.
     */
    public JPanel getReport(Chain chain, List<Subsystem> listSsOriginal,
            ISsPropagator propagator, IIntervalCutter cutter,
            int nTuples, Map<MesTupleType, Boolean> mttToSelected) {
        
        Subsystem ssRoot = chain.getRootSubsystem();
        IInterval fullInterval = cutter.getFullInterval();
        List<IInterval> intervals = cutter.getIntervalList();
        
        // A null result means the calculator threw and the error was already logged.
        PluginCalculatorPeriodData pluginData = getOutput(ssRoot, fullInterval, intervals);
        if (pluginData == null) {
            return new JPanel();
        }
        List<PluginIndicator> indicators = pluginData.getOrdererIndicators();
        // The code relies on the ordered indicators having at least two entries: index 0 is read
        // as availability and index 1 as usage.
        PluginIndicator piAvail = indicators.get(0);
        PluginIndicator piUsage = indicators.get(1);
        
        IInterval interval = cutter.getFullInterval();

        JPanel globalPanel = new JPanel();
        globalPanel.setLayout(new BoxLayout(globalPanel, BoxLayout.Y_AXIS));

        // Only subsystems without an alias get a section; all others are skipped.
        List<Subsystem> listSs = getListEqFiltered(listSsOriginal);
        for (Subsystem ss : listSs) {       
            Double avail = pluginData.getAcumValue(ss, piAvail);
            Double usage = pluginData.getAcumValue(ss, piUsage);
            
            List<Tuple> sortedTuples = new ArrayList<>();
            List<Tuple> orTuples = ss.getTuples();
            if (orTuples != null && !orTuples.isEmpty()) {
                for (Tuple tuple : orTuples) {
                    // A null cut means the tuple lies wholly outside the interval, so it is
                    // dropped.
                    IInterval cut = IntervalUtilities.cut(tuple.getFromAsDate(), tuple.getToAsDate(), interval); 
                    if (cut != null) {
                        MesTupleType mtt = tuple.getTupleType().getMesTupleType();
                        // A tuple type that is absent from the map is treated as not selected.
                        if (mttToSelected.containsKey(mtt) && mttToSelected.get(mtt)) {
                            // A tuple that runs past the interval is replaced by a clipped copy.
                            // For example, a 08:00–12:00 tuple with the interval starting at 10:00
                            // becomes a 10:00–12:00 copy lasting two hours. Tuples that fit wholly
                            // inside are kept as they are.
                            if (cut.getDuration() != tuple.getDuration()) {
                                sortedTuples.add(TupleFactory.create(tuple, cut.getFromAsDate(), cut.getToAsDate()));
                            } else {
                                sortedTuples.add(tuple);
                            }
                        }
                    }
                }
            }
            // Ordenar los tuplas de mayor a menor según su duración
            Collections.sort(sortedTuples, new Comparator<Tuple>() {
                @Override
                public int compare(Tuple o1, Tuple o2) {
                    // Negating the difference in seconds puts longer tuples first; for 300 s and
                    // 120 s it gives -180, so the 300 s tuple sorts ahead.
                    return - (o1.getDurInSecs() - o2.getDurInSecs());
                }
            });
            
            // Filtrar los n primeros tuplas
            List<Tuple> filteredTuples = new ArrayList<>();
            // Stops at whichever is smaller, nTuples or the list size. With nTuples at zero or
            // below, the table has no rows.
            for (int i = 0; i < nTuples && i < sortedTuples.size(); i++) {
                filteredTuples.add(sortedTuples.get(i));
            }
            
            RapTupleSummaryTableModel tableModel = new RapTupleSummaryTableModel(filteredTuples, chain, ss);
            JTable table = new JTable(tableModel);
            JScrollPane scrollPane = new JScrollPane();
            scrollPane.setViewportView(table);
            
            // Sizes the table's height to its rows before it is placed in the section.
            Utilities.adjustTableHeight(table);
            TableUtilities.setDefaultActions(table);
            
            JPanel panel = new JPanel();
            panel.setBorder(BorderFactory.createTitledBorder(ss.getName()));
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            
            // Both values are shown as percentages with two decimals.
            String availStr = RmesNumberFormat.porcentualFormat(2, avail);
            String usageStr = RmesNumberFormat.porcentualFormat(2, usage);
            JLabel labelAvail = new JLabel(Keys.Disponibilidad + ": " + availStr);
            JLabel labelUsage = new JLabel(Keys.Utilizacion + ": " + usageStr);
            
            panel.add(labelAvail, AVAIL_ACC);
            panel.add(labelUsage, USAGE_ACC);
            panel.add(scrollPane, TABLE);
            
            globalPanel.add(panel);
        }

        return globalPanel;
    }

    /**
     * Keeps the original order and only subsystems whose alias is the empty string; a null alias
     * would fail here.
     */
    private List<Subsystem> getListEqFiltered(List<Subsystem> listOriginal) { 
        List<Subsystem> listFiltered = new ArrayList<>();
        for (Subsystem eq : listOriginal) {
            if (eq.getAlias().isEmpty()) {
                listFiltered.add(eq);
            }
        }
        return listFiltered;
    }

    /**
     * Returns null instead of propagating a RmesPropagationException, after logging it.
     */
    private PluginCalculatorPeriodData getOutput(Subsystem ssRoot, IInterval fullInterval, 
                                                    List<IInterval> intervals) {
        PluginCalculatorPeriodData output = null;
        try {
            output = new RmesCalculatorAuue().calculate(ssRoot, fullInterval, intervals);
        } catch (RmesPropagationException e) {
            log.error("Error en calculo plugin AUUE", e);
        }
        return output;
    }
}
