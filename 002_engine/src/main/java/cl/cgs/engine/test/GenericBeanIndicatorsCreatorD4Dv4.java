/*
 * Walks the subsystem tree in pre-order and gives each visited node one Indicators entity per
 * plugin whose index the cache resolves, appending them to the caller's list. Instead of JSON, the
 * value is plain text in two parts joined by "@". The first part lists the intervals as from;to
 * pairs separated by commas. The second lists the calculated values separated by semicolons, in
 * the same interval order. The list-based overload throws.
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
import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;

@Stateless(name = "GenericBeanIndicatorsCreatorD4Dv4")
public class GenericBeanIndicatorsCreatorD4Dv4 implements IGenericBeanIndicatorsCreator {

   @Override
   public void createIndicatorsList(final Subsystem rootSubsystem, final List<Indicators> indicatorEntityList,
         final GenericBeanHistoricCalculator genericBeanHistoricCalculator, final CalculatorCache calculatorCache, final Reports reports,
         final List<PluginIndicator> pluginIndicatorList, final IndicatorsParameters indicatorsParameters, final List<IInterval> intervalList) {

      // Shared by every node visited during this call.
      final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

      rootSubsystem.preOrden(new ISubsystemVisitor() {
         @Override
         public void visit(Subsystem node) {

            double[][] data = genericBeanHistoricCalculator.calculate(node);
            Subsystems subs = calculatorCache.getSubsystemByNick(node.getNickname());
            for (int i = 0; i < pluginIndicatorList.size(); i++) {
               PluginIndicator pluginIndicator = pluginIndicatorList.get(i);
               // A plugin with an unknown index yields no entity, but column i still follows the
               // list position.
               IndicatorsType it = calculatorCache.getIndicatorsTypeByIndex(pluginIndicator.getIndex());

               if (it != null) {
                  Indicators ind = new Indicators();
                  ind.setIdIndicatorType(it);
                  ind.setIdSubsystem(subs);
                  ind.setIdIndicatorParameter(indicatorsParameters);
                  ind.setIdReport(reports);

                  StringBuilder indicators = new StringBuilder();
                  // This plugin's values come from column i, one per interval row.
                  for (int j = 0; j < intervalList.size(); j++) {
                     double value = data[j][i];
                     indicators.append(value);
                     indicators.append(";");
                  }
                  // Removes the final ";" after the last value; with no intervals the builder is
                  // empty and stays empty.
                  int length = indicators.length();
                  if (length > 0) {
                     indicators.replace(length - 1, length, "");
                  }

                  StringBuilder indicatorsFinal = new StringBuilder();
                  // The interval part is rebuilt for every plugin of every node and gives the same
                  // text each time.
                  for (IInterval interval : intervalList) {
                     Date fromAsDate = interval.getFromAsDate();
            String from = dateFormat.format(fromAsDate);
                     Date toAsDate = interval.getToAsDate();
            String to = dateFormat.format(toAsDate);
                     indicatorsFinal.append(from);
                     indicatorsFinal.append(";");
                     indicatorsFinal.append(to);
                     indicatorsFinal.append(",");
         }
                  // Removes the final comma; e.g. intervals from a to b and from c to d give
                  // "a;b,c;d".
                  int lengthFinal = indicatorsFinal.length();
                  if (lengthFinal > 0) {
                     indicatorsFinal.replace(lengthFinal - 1, lengthFinal, "");
                  }
                  
                  indicatorsFinal.append("@");
                  indicatorsFinal.append(indicators);

                  ind.setIndicatorValue(indicatorsFinal.toString());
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
