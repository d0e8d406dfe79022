/*
 * Walks the subsystem tree in pre-order. For each visited node it first appends two entities, one
 * holding the interval start dates and one the end dates, then one entity per plugin whose index
 * the cache resolves, holding that plugin's values. Every value is a semicolon-separated list in
 * interval order, so position k in each list refers to the same interval. All entities share the
 * node's subsystem, the report and the parameters. The list-based overload throws.
 */
package cl.cgs.engine.test;

import cl.cgs.engine.IGenericBeanIndicatorsCreator;
import cl.cgs.engine.cache.CalculatorCache;
import cl.cgs.engine.jpa.Indicators;
import cl.cgs.engine.jpa.IndicatorsParameters;
import cl.cgs.engine.jpa.IndicatorsType;
import cl.cgs.engine.jpa.Reports;
import cl.cgs.engine.jpa.Subsystems;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCoreImpl.propagation.ISubsystemVisitor;
import cl.cgs.rmes.plugins.calculator.PluginIndicator;
import cl.cgs.rmes.server.GenericBeanHistoricCalculator;

import java.text.SimpleDateFormat;
import java.util.List;

import javax.ejb.Stateless;

@Stateless(name = "GenericBeanIndicatorsCreatorD4Dv5")
public class GenericBeanIndicatorsCreatorD4Dv5 implements IGenericBeanIndicatorsCreator {

   /**
    * Cache indexes used to type the two date-list entities; they are looked up through
    * getIndicatorsTypeByIndex just as plugin indexes are.
    */
   public static final int HISTORIC_FROM_INDICATOR = 142;
   public static final int HISTORIC_TO_INDICATOR = 143;
   
   @Override
   public void createIndicatorsList(final Subsystem rootSubsystem, final List<Indicators> indicatorEntityList,
         final GenericBeanHistoricCalculator genericBeanHistoricCalculator, final CalculatorCache calculatorCache, final Reports reports,
         final List<PluginIndicator> pluginIndicatorList, final IndicatorsParameters indicatorsParameters, final List<IInterval> intervalList) {

      // One formatter for the whole call, shared by all nodes.
      final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

      rootSubsystem.preOrden(new ISubsystemVisitor() {
         @Override
         public void visit(Subsystem node) {

            double[][] data = genericBeanHistoricCalculator.calculate(node);
            Subsystems subs = calculatorCache.getSubsystemByNick(node.getNickname());
            
            // The two date entities are built and added for every node, whatever the plugin list
            // holds, and each takes whatever type the cache returns for its index.
            Indicators fromIndicators = new Indicators();
            IndicatorsType fromIndicatorsType = calculatorCache.getIndicatorsTypeByIndex(HISTORIC_FROM_INDICATOR);
            fromIndicators.setIdIndicatorType(fromIndicatorsType);
            fromIndicators.setIdReport(reports);
            fromIndicators.setIdSubsystem(subs);
            fromIndicators.setIdIndicatorParameter(indicatorsParameters);
            
            Indicators toIndicators = new Indicators();
            IndicatorsType toIndicatorsType = calculatorCache.getIndicatorsTypeByIndex(HISTORIC_TO_INDICATOR);

            toIndicators.setIdIndicatorType(toIndicatorsType);
            toIndicators.setIdReport(reports);
            toIndicators.setIdSubsystem(subs);
            toIndicators.setIdIndicatorParameter(indicatorsParameters);

            StringBuilder fromIndicatorsSB = new StringBuilder();
            StringBuilder toIndicatorsSB = new StringBuilder();
            // Both lists are filled in one pass, so the k-th start and the k-th end come from the
            // same interval.
            for (IInterval interval : intervalList) {
                     String from = dateFormat.format(interval.getFromAsDate());
                     String to = dateFormat.format(interval.getToAsDate());

                     fromIndicatorsSB.append(from);
                     fromIndicatorsSB.append(";");
                     
                     toIndicatorsSB.append(to);
                     toIndicatorsSB.append(";"); 
            }

                  // Removes the trailing ";"; e.g. intervals from a to b and from c to d yield
                  // "a;c" here and "b;d" for the end list, and an empty interval list yields two
                  // empty strings.
                  int lengthFrom = fromIndicatorsSB.length();
                  if (lengthFrom > 0) {
                      fromIndicatorsSB.replace(lengthFrom - 1, lengthFrom, "");
                  }
                  
                  int lengthTo = toIndicatorsSB.length();
                  if (lengthTo > 0) {
                      toIndicatorsSB.replace(lengthTo - 1, lengthTo, "");
                  }
                  
                  fromIndicators.setIndicatorValue(fromIndicatorsSB.toString());
                  toIndicators.setIndicatorValue(toIndicatorsSB.toString());
                   
                  indicatorEntityList.add(fromIndicators);
                  indicatorEntityList.add(toIndicators);
                  
            // The value column i is the plugin's list position, while the type comes from the
            // plugin's own index, so a skipped plugin still uses up its column.
            for (int i = 0; i < pluginIndicatorList.size(); i++) {
               PluginIndicator pluginIndicator = pluginIndicatorList.get(i);
               IndicatorsType it = calculatorCache.getIndicatorsTypeByIndex(pluginIndicator.getIndex());
               
               if (it != null) {
                  Indicators ind = new Indicators();
                  ind.setIdIndicatorType(it);
                  ind.setIdSubsystem(subs);
                  ind.setIdIndicatorParameter(indicatorsParameters);
                  ind.setIdReport(reports);

                  StringBuilder indicators = new StringBuilder();
                  for (int j = 0; j < intervalList.size(); j++) {
                     // data needs at least intervalList.size() rows and pluginIndicatorList.size()
                     // columns, or this indexing throws.
                     double value = data[j][i];
                     indicators.append(value);
                     indicators.append(";");
                  }
                  // e.g. values 1.0 and 2.5 become "1.0;2.5", matching the date lists position by
                  // position.
                  int length = indicators.length();
                  if (length > 0) {
                     indicators.replace(length - 1, length, "");
                  }

                  ind.setIndicatorValue(indicators.toString());
                  indicatorEntityList.add(ind);
               }
            }
         }
      });

   }

   @Override
   public void createIndicatorsList(List<Subsystem> rootSubsystem, final List<Indicators> indicatorEntityList, final GenericBeanHistoricCalculator genericBeanHistoricCalculator, final CalculatorCache calculatorCache, final Reports reports, final List<PluginIndicator> pluginIndicatorList, final IndicatorsParameters indicatorsParameters, final List<IInterval> intervalList) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

}
