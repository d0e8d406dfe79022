/*
 * Walks a subsystem tree in pre-order and, for each visited node, turns the calculator's result
 * matrix into one Indicators entity for every plugin indicator the cache knows, appending each to
 * the caller's list. The value of each entity is a JSON object whose "data" array has one element
 * per interval. Each element holds the interval's from and to dates as dd-MM-yyyy strings, plus
 * the calculated value. The list-based overload throws.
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

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

@Stateless(name = "GenericBeanIndicatorsCreatorD4Dv0")
public class GenericBeanIndicatorsCreatorD4Dv0 implements IGenericBeanIndicatorsCreator {

   @Override
   public void createIndicatorsList(final Subsystem rootSubsystem,
         final List<Indicators> indicatorEntityList,
         final GenericBeanHistoricCalculator genericBeanHistoricCalculator,
         final CalculatorCache calculatorCache,
         final Reports reports,
         final List<PluginIndicator> pluginIndicatorList, final IndicatorsParameters indicatorsParameters, final List<IInterval> intervalList) {
      // Created once per call and shared by every node visited during that call.
      final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");

      rootSubsystem.preOrden(new ISubsystemVisitor() {
         @Override
         public void visit(Subsystem node) {

            // The matrix is read with rows by interval position and columns by the plugin's
            // position in pluginIndicatorList, so it needs at least intervalList.size() rows and
            // pluginIndicatorList.size() columns, or the indexing throws.
            double[][] data = genericBeanHistoricCalculator.calculate(node);
            Subsystems subs = calculatorCache.getSubsystemByNick(node.getNickname());
            for (int i = 0; i < pluginIndicatorList.size(); i++) {
               PluginIndicator pluginIndicator = pluginIndicatorList.get(i);
               // The type is looked up by the plugin's own index, while the data column is its
               // list position i. A plugin whose index is not in the cache yields no entity, but
               // it still uses up its column.
               IndicatorsType it = calculatorCache.getIndicatorsTypeByIndex(pluginIndicator.getIndex());

               if (it != null) {
                  Indicators ind = new Indicators();
                  ind.setIdIndicatorType(it);
                  ind.setIdSubsystem(subs);
                  ind.setIdIndicatorParameter(indicatorsParameters);
                  ind.setIdReport(reports);

                  JSONObject indicatorsJO = new JSONObject();
                  JSONArray jsonArray = new JSONArray();
                  // An empty interval list produces {"data":[]} for every plugin.
                  for (int j = 0; j < intervalList.size(); j++) {
                     IInterval interval = intervalList.get(j);
                     JSONObject elementJO = new JSONObject();
                     Date fromAsDate = interval.getFromAsDate();
                     Date toAsDate = interval.getToAsDate();
                     // e.g. with two intervals and three plugins, the second plugin reads
                     // data[0][1] and data[1][1].
                     double value = data[j][i];
                     String from = dateFormat.format(fromAsDate);
                     String to = dateFormat.format(toAsDate);

                     elementJO.put("desde", from);
                     elementJO.put("hasta", to);
                     elementJO.put("valor", value);
                     jsonArray.add(elementJO);
                  }
                  indicatorsJO.put("data", jsonArray);
                  // The JSON library writes the text, so quoting and separators come from it
                  // rather than from hand-built strings.
                  ind.setIndicatorValue(indicatorsJO.toString());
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
