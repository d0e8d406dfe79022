/*
 * Routes plugin service requests by name to a matching service object and returns whatever map
 * that object produces. The name "srv_rmes_data" instead runs an interactive import. It opens a
 * database-import dialog filled from the params and extracts warehouse stops for the chosen
 * interval, using the subsystems of the stored stop configuration. It then returns the connection
 * fields plus, for each equipment code, the maintenance time arrays of its stops. Extraction
 * errors in that import are shown in message dialogs and yield null instead of propagating.
 */
package cl.cgs.rmesdata.plugin;

import cl.cgs.rmes.plugins.IPluginService;
import cl.cgs.rmes.plugins.PluginContext;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.warehouse.WarehouseSource;
import cl.cgs.rmesdata.datasource.warehouse.stops.WarehouseStopBasicExtractor;
import cl.cgs.rmesdata.gui.dialog.ImportFromDBDialog;
import cl.cgs.rmesdata.service.RMDConfigurationService;
import cl.cgs.rmesdata.service.RMDExtractorAvisosService;
import cl.cgs.rmesdata.service.RMDExtractorService;
import cl.cgs.rmesdata.service.RMDKTPDRSEMonthService;
import cl.cgs.rmesdata.service.RMDKTPDRSEWeekService;
import cl.cgs.rmesdata.service.RMDKTPDService;
import cl.cgs.rmesdata.service.RMDProductionService;
import cl.cgs.rmesdata.service.RMDQualityDataServiceRf;
import cl.cgs.rmesdata.service.RMDRSEStopExtractorService;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

public class RMDPluginService implements IPluginService {

    /**
     * Service names must match exactly and case-sensitively, since the test is compareTo == 0. A
     * null service throws NullPointerException before any branch runs. Each branch builds a new
     * servant, so no state carries over between calls.
     */
    @Override
    public Map<String, Object> serve(String service, Map<String, Object> params) {

        if (service.compareTo("srv_rmes_data") == 0) {

            return oldService(params);

        } else if (service.compareTo("srv_rmes_data_production") == 0) {

            RMDProductionService servant = new RMDProductionService();
            return servant.serve(params);

        } else if (service.compareTo("srv_rmes_data_calidaddatos") == 0) {

            RMDQualityDataServiceRf servant = new RMDQualityDataServiceRf();
            return servant.serve(params);

        } else if (service.compareTo("srv_rmes_data_KTPD") == 0) {

            RMDKTPDService servant = new RMDKTPDService();
            return servant.serve(params);

        } else if (service.compareTo("srv_rmes_data_configuracion") == 0) {

            RMDConfigurationService servant = new RMDConfigurationService();
            return servant.serve(params);
        } else if (service.compareTo("srv_rmes_data_extractoravisos") == 0) {

            RMDExtractorAvisosService servant = new RMDExtractorAvisosService();
            return servant.serve(params);
        } else if (service.compareTo("srv_rmes_data_KTPDRSE_Month") == 0) {

            RMDKTPDRSEMonthService servant = new RMDKTPDRSEMonthService();
            return servant.serve(params);
        } else if (service.compareTo("srv_rmes_data_KTPDRSE_Week") == 0) {

            RMDKTPDRSEWeekService servant = new RMDKTPDRSEWeekService();
            return servant.serve(params);
        } else if (service.compareTo("srv_rmes_data_AutomaticImport") == 0) {

            RMDExtractorService servant = new RMDExtractorService();
            return servant.serve(params);
        } else if (service.compareTo("srv_rmes_data_RSEData_Extractor") == 0) {

            RMDRSEStopExtractorService servant = new RMDRSEStopExtractorService();
            return servant.serve(params);
        } else {
            throw new RuntimeException("Servicio no encontrado: " + service);
        }
    }

    private Map<String, Object> oldService(Map<String, Object> params) {
        // The dialog gets a null parent. The "context" param is cast to PluginContext, so a value
        // of another type fails with ClassCastException here.
        ImportFromDBDialog dialog = new ImportFromDBDialog(null, (PluginContext) (params.get("context")));

        // "from" and "to" must be Date values or null. They set both the stored timestamps and the
        // interval calendar before the dialog is shown.
        dialog.setStartTimeStamp((Date) params.get("from"));
        dialog.setEndTimeStamp((Date) params.get("to"));
        dialog.refreshIntervalCalendar((Date) params.get("from"), (Date) params.get("to"), false);

        // The connection params are written into the dialog's own output source, then pushed into
        // the dialog so the user sees them and can edit them.
        WarehouseSource source = dialog.getOutputSource();
        source.setHost((String) params.get("host"));
        source.setPort((String) params.get("port"));
        source.setUserName((String) params.get("user"));
        source.setPassword((String) params.get("pass"));
        source.setParametersToDialog(dialog);
        dialog.showMe();
        // The import runs only if the dialog reports import enabled after showMe returns;
        // otherwise the method returns null without touching the data manager.
        if (dialog.isEnabledImport()) {
            try {
                RMDDataManager rDataManager = RMDDataManager.getInstance();
                //Obtencion de configuraciones ya existentes en RMES RF
                Map<String, RMDConfiguration> configurations = rDataManager.getData().getConfigurations();
                // When no stop configuration is stored, the extractor gets an empty subsystem list
                // rather than null.
                RMDConfiguration config = configurations.get(RMDConfiguration.STOP_CONFIG);
                List<RMDSubsystem> subsystems;
                subsystems = config == null ? new ArrayList<RMDSubsystem>() : config.getSubsystems();

                //Creacion del WarehouseStopBasicExtractor
                WarehouseStopBasicExtractor loader = new WarehouseStopBasicExtractor(source, subsystems,
                        new HashMap<>(), null);

                //  Trae las fechas de búsqueda
                Date startDate = dialog.getStartTimeStamp();
                // The dates are read back from the dialog, not from the params, so any interval
                // the user changed is the one extracted.
                Date endDate = dialog.getEndTimeStamp();
                loader.extractData(startDate, endDate);

                Map<String, Object> result = new HashMap<String, Object>();

                // Reads the possibly edited connection fields back from the dialog, so the
                // returned map reflects what the user entered rather than the original params.
                source.setParametersFromDialog(dialog);
                String host = source.getHost();
                String port = source.getPort();
                String user = source.getUserName();
                String pass = source.getPassword();

                result.put("host", host);
                result.put("port", port);
                result.put("user", user);
                result.put("pass", pass);

                Map<String, List<IRMDStop>> stopData = loader.getData();
                // This counts equipment keys, not stops. For example, one equipment with an empty
                // stop list still gives 1 and takes the success branch.
                int totalDets = stopData.size();

                if (totalDets > 0) {//Solo si hay detenciones
                    // "data" is added only when at least one equipment key exists, so callers must
                    // handle its absence.
                    Map<String, List<Long[]>> data = getData(stopData);
                    result.put("data", data);
                    //Mensaje de exito de la impportacion
                    JOptionPane.showMessageDialog(dialog, Keys.get("Las_detenciones_se_importaron_exitosamente"));
                } else {
                    //Mensaje de que no se importo ninguna detencion
                    JOptionPane.showMessageDialog(dialog, Keys.get("No_se_importo_ninguna_detencion"), Keys.get("Precaucion"), JOptionPane.WARNING_MESSAGE);
                }
                // The result is returned from both branches, so with no stops the caller still
                // gets host, port, user and pass, just without "data".
                return result;

            } catch (SQLException ex) {
                //Mensaje de error (sql) al extraer la informacion 
                JOptionPane.showMessageDialog(dialog, Keys.get("Error_al_importar_las_detenciones_desde_la_fuente") + " BD: " + ex.getMessage(), Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
                // All three extraction exceptions show the same message with the exception text
                // appended and return null. Other runtime exceptions are not caught and reach the
                // caller.
                return null;
            } catch (NoMappingException ex) {
                //Mensaje de error al extraer la informacion
                JOptionPane.showMessageDialog(dialog, Keys.get("Error_al_importar_las_detenciones_desde_la_fuente") + " BD: " + ex.getMessage(), Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
                return null;
            } catch (FieldSourceException ex) {
                //Mensaje de error al extraer la informacion
                JOptionPane.showMessageDialog(dialog, Keys.get("Error_al_importar_las_detenciones_desde_la_fuente") + " BD: " + ex.getMessage(), Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
                return null;
            }

        } else {
            return null;
        }

    }

    /**
     * Converts stops per equipment code into lists of the Long arrays from
     * getTiemposMantenimiento, keeping list order. For example, {"E1": [s1, s2]} becomes {"E1":
     * [times of s1, times of s2]}. An equipment with an empty list maps to an empty list, and
     * arrays are stored exactly as returned.
     */
    private Map<String, List<Long[]>> getData(Map<String, List<IRMDStop>> stopData) {
        Map<String, List<Long[]>> data = new HashMap<String, List<Long[]>>();
        Set<Map.Entry<String, List<IRMDStop>>> set = stopData.entrySet();
        Iterator<Map.Entry<String, List<IRMDStop>>> it = set.iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<IRMDStop>> entry = it.next();
            String codigoEquipo = entry.getKey();
            List<IRMDStop> stops = entry.getValue();
            List<Long[]> listmantTimes = new ArrayList<Long[]>();
            Iterator<IRMDStop> itStops = stops.listIterator();
            while (itStops.hasNext()) {
                IRMDStop stop = itStops.next();
                Long[] mantTimes = stop.getTiemposMantenimiento();
                listmantTimes.add(mantTimes);
            }
            data.put(codigoEquipo, listmantTimes);
        }
        return data;
    }

}
