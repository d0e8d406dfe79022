/*
 * Does the same tree walk and entity building as the JSON-library variant, but builds the value
 * text by hand in a StringBuilder in the shape
 * {"data":[{"desde":"...","hasta":"...","valor":n},...]}. Each visited node gets one entity per
 * plugin whose index resolves to a cached indicator type. These are appended to the caller's list
 * in visit order. The list-based overload throws.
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

@Stateless(name = "GenericBeanIndicatorsCreatorD4Dv3")
public class GenericBeanIndicatorsCreatorD4Dv3 implements IGenericBeanIndicatorsCreator {

   @Override
   public void createIndicatorsList(final Subsystem rootSubsystem, final List<Indicators> indicatorEntityList,
         final GenericBeanHistoricCalculator genericBeanHistoricCalculator, final CalculatorCache calculatorCache, final Reports reports,
         final List<PluginIndicator> pluginIndicatorList, final IndicatorsParameters indicatorsParameters, final List<IInterval> intervalList) {

      // One formatter per call, reused for every node and interval.
      final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

      rootSubsystem.preOrden(new ISubsystemVisitor() {
         @Override
         public void visit(Subsystem node) {

            // Below, data[j][i] uses j as the interval position and i as the plugin's position in
            // the list, so the matrix must be at least that large in both directions.
            double[][] data = genericBeanHistoricCalculator.calculate(node);
            Subsystems subs = calculatorCache.getSubsystemByNick(node.getNickname());
            for (int i = 0; i < pluginIndicatorList.size(); i++) {
               PluginIndicator pluginIndicator = pluginIndicatorList.get(i);
               // A plugin with an unresolved index is skipped, yet column i stays tied to its list
               // position.
               IndicatorsType it = calculatorCache.getIndicatorsTypeByIndex(pluginIndicator.getIndex());

               if (it != null) {
                  Indicators ind = new Indicators();
                  ind.setIdIndicatorType(it);
                  ind.setIdSubsystem(subs);
                  ind.setIdIndicatorParameter(indicatorsParameters);
                  ind.setIdReport(reports);

                  StringBuilder indicators = new StringBuilder();
                  indicators.append("{\"data\":[");
                  for (int j = 0; j < intervalList.size(); j++) {

                     double value = data[j][i];

                     IInterval interval = intervalList.get(j);
                     Date fromAsDate = interval.getFromAsDate();
                     Date toAsDate = interval.getToAsDate();
                     String from = dateFormat.format(fromAsDate);
                     String to = dateFormat.format(toAsDate);

                     // Dates go in without escaping; the dd-MM-yyyy pattern yields only digits and
                     // hyphens, so the surrounding quotes stay balanced.
                     indicators.append("{\"desde\":\"");
                     indicators.append(from);

                     indicators.append("\",\"hasta\":\"");
                     indicators.append(to);
                     indicators.append("\",\"valor\":");

                     // StringBuilder.append(double) writes Java's Double.toString form, so values
                     // appear as, e.g., 1.5 or 1.0E-4.
                     indicators.append(value);

                     indicators.append("},");
                  }
                  // e.g. two intervals leave the text ending in "}," and that comma goes before
                  // "]}" is added. With no intervals the last character is '[', nothing is
                  // removed, and the result is {"data":[]}.
                  int length = indicators.length();
                  // drop only the trailing comma left by the last element
                  if (length > 0 && indicators.charAt(length - 1) == ',') {
                     indicators.replace(length - 1, length, "");
                  }
                  indicators.append("]}");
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
