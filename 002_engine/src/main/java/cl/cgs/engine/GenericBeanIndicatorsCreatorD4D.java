/*
 * Turns historic calculation results into indicator entities, either for a tree of subsystems or
 * for a flat list of them, and both paths share one per-node worker. For each node the
 * calculator's matrix is checked against the interval and indicator counts. Then, for every plugin
 * indicator whose type is cached, an Indicators entity holding a semicolon-separated series of
 * from|to|value entries is appended to the caller's list. Empty interval or indicator lists end a
 * node's work with only a log line, and any failure is logged to both loggers and rethrown wrapped
 * with the node's nickname.
 */
package cl.cgs.engine;

import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.jpa.Indicators;
import cl.cgs.engine.jpa.IndicatorsParameters;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerProcessT1;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISubsystemVisitor;
import cl.cgs.rmes.plugins.calculator.PluginIndicator;
import cl.cgs.rmes.server.GenericBeanHistoricCalculator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;

/**
 * Interfaz de uso para generar la estructura de datos, lista de indicadores,
 * que son los resultados de cálculos de indicadores sobre una lista de
 * intervalos entregados .
 */
@Stateless(name = "GenericBeanIndicatorsCreatorD4D")
public class GenericBeanIndicatorsCreatorD4D implements IGenericBeanIndicatorsCreator {

    /**
     * Static logger shared by all calls; its messages are filed under the GenericBean class name.
     */
    private final static ILogger LOG = new LoggerWrapper(GenericBean.class);

    @Override
    public void createIndicatorsList(final Subsystem rootSubsystem,
            final List<Indicators> indicatorEntityList,
            final GenericBeanHistoricCalculator genericBeanHistoricCalculator,
            final CalculatorCache calculatorCache,
            final Reports reports,
            final List<PluginIndicator> pluginIndicatorList,
            final IndicatorsParameters indicatorsParameters,
            final List<IInterval> intervalList) {

        // Pre-order walk: each node, starting at the root, is handed to createIndicator before its
        // descendants, so entities appear parent first.
        rootSubsystem.preOrden(new ISubsystemVisitor() {

            @Override
            public void visit(Subsystem node) {
                createIndicator(node, indicatorEntityList, genericBeanHistoricCalculator, calculatorCache,
                        reports, pluginIndicatorList, indicatorsParameters, intervalList);
            }

        });

    }

    @Override
    public void createIndicatorsList(List<Subsystem> subsystemList,
            List<Indicators> indicatorEntityList, GenericBeanHistoricCalculator genericBeanHistoricCalculator, CalculatorCache calculatorCache, Reports reports, List<PluginIndicator> pluginIndicatorList, IndicatorsParameters indicatorsParameters, List<IInterval> intervalList) {

        // Only the listed subsystems are processed, in list order; createIndicator never descends
        // into children.
        for (Subsystem node : subsystemList) {
            createIndicator(node, indicatorEntityList, genericBeanHistoricCalculator, calculatorCache,
                    reports, pluginIndicatorList, indicatorsParameters, intervalList);
        }

    }

    private void createIndicator(final Subsystem node,
            final List<Indicators> indicatorEntityList,
            final GenericBeanHistoricCalculator genericBeanHistoricCalculator,
            final CalculatorCache calculatorCache,
            final Reports reports,
            final List<PluginIndicator> pluginIndicatorList,
            final IndicatorsParameters indicatorsParameters,
            final List<IInterval> intervalList) {

        String msgError = "";
        double[][] data = null;
        int intervalListSize = intervalList.size();
        int indicatorListSize = pluginIndicatorList.size();

        // Both checks return before the calculator is called, so a node with no intervals or no
        // indicators costs no calculation and adds nothing.
        if (intervalListSize == 0) {
            LOG.info("La cantidad de intervalos para procesar es 0, no se realiza proceso");
            return;
        }

        if (indicatorListSize == 0) {
            LOG.info("La cantidad de indicadores para procesar es 0, no se realiza proceso");
            return;
        }

        try {

            // Created per call; dates in the value string are written as day-month-year with no
            // time part.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

            data = genericBeanHistoricCalculator.calculate(node);
            Subsystems subs = calculatorCache.getSubsystemByNick(node.getNickname());

            int largoIntervals = data.length;
            // data[0] needs at least one row; an empty matrix throws here and goes to the catch
            // block like any other failure.
            int largoIndicators = data[0].length;
            // Rows must match intervals and columns must match plugin indicators, because
            // data[j][i] is read as interval j, indicator i. A mismatch is logged with the three
            // sizes and thrown, and the catch block below wraps it again.
            if (largoIntervals != intervalListSize || largoIndicators != indicatorListSize) {
                msgError += "\tDimension de data[largoIntervals][largoIndicators]:[" + largoIntervals + "][" + largoIndicators + "]";
                msgError += "\n\tParametro intervalListSize: " + intervalListSize;
                msgError += "\n\tParametro indicatorListSize:" + indicatorListSize;
                LOG.error(msgError);
                throw new RuntimeException("Los tamaños de los indices no coinciden");
            }
            msgError = "Esto es correcto, las dimensiones de los array son coincidentes, largoIntervals = intervalListSize y largoIndicators = indicatorListSize";

            for (int i = 0; i < indicatorListSize; i++) {
                PluginIndicator pluginIndicator = pluginIndicatorList.get(i);
                IndicatorsType it = calculatorCache.getIndicatorsTypeByIndex(pluginIndicator.getIndex());
                // A plugin indicator without a cached type adds no entity, but i still advances,
                // so the next indicator still reads its own column.
                if (it != null) {
                    Indicators ind = new Indicators();
                    ind.setIdIndicatorType(it);
                    ind.setIdSubsystem(subs);
                    ind.setIdIndicatorParameter(indicatorsParameters);
                    ind.setIdReport(reports);
                    StringBuilder indicators = new StringBuilder();
                    // Each interval adds "from|to|value;". Two intervals with values 0.5 and 1.0
                    // give "from1|to1|0.5;from2|to2|1.0;" before the final semicolon is removed.
                    for (int j = 0; j < intervalListSize; j++) {
                        double value = data[j][i];
                        IInterval interval = intervalList.get(j);
                        Date fromAsDate = interval.getFromAsDate();
                        Date toAsDate = interval.getToAsDate();
                        String from = dateFormat.format(fromAsDate);
                        String to = dateFormat.format(toAsDate);
                        indicators.append(from); //Acumulo la section de una superseccion
                        indicators.append("|"); //Acumulo la section de una superseccion
                        indicators.append(to); //Acumulo la section de una superseccion
                        indicators.append("|"); //Acumulo la section de una superseccion
                        indicators.append(value); //Acumulo al string el valor de un indicador de una seccion dentro de una superseccion
                        indicators.append(";");
                    }
                    int length = indicators.length();
                    // length is never 0 here because intervalListSize was checked above, so
                    // exactly the trailing semicolon is removed.
                    if (length > 0) {
                        indicators.replace(length - 1, length, ""); //Remplazo el ultimo punto y coma
                    }
                    ind.setIndicatorValue(indicators.toString());
                    // Entities are added as soon as they are built, so if a later step fails, the
                    // ones already added for this node stay in the caller's list.
                    indicatorEntityList.add(ind);
                }
            }

        } catch (Exception e) {
            String msg = "GenericBeanIndicatorsCreatorD4D->createIndicator\n"
                    + "\tNodo: " + node.getNickname() + "\n" + msgError;
            LOG.error(msg);
            LOG.error(e);
            LoggerProcessT1 logT1 = new LoggerProcessT1();
            logT1.error(msg, e);
            logT1.error(e);
            // data is still null when the calculator itself failed, so the sizes are only logged
            // once a matrix exists.
            if (data != null) {
                int largoIntervals = data.length;
                int largoIndicators = largoIntervals > 0 ? data[0].length : 0;
                logT1.error("data.length.largoIntervals" + largoIntervals);
                logT1.error("data.length.largoIndicators" + largoIndicators);
                logT1.error("intervalList.size()" + intervalListSize);
                logT1.error("pluginIndicatorList.size();" + indicatorListSize);

            }

            // In the list overload this ends the loop, so later subsystems get no entities.
            throw new RuntimeException(msg, e);
        }

    }

}
