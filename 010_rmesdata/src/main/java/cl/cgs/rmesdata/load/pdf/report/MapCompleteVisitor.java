package cl.cgs.rmesdata.load.pdf.report;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableModel;

import java.util.HashMap;
import java.util.List;

/**
 *
 * This class fills a map of all available / existing subsystems
 *
 */
public class MapCompleteVisitor implements IMesNodeVisitor<Subsystem> {

    private HashMap<String, Subsystem> mapSs;
    /**
     * a table model with all the stops
     */
    private RMDStopTableModel model;
    /**
     * completed stops
     */
    private int completas = 0;
    
    /**
     * total stops
     */
    private int totales = 0;
    private List<Boolean> minFields;

    public MapCompleteVisitor(HashMap<String, Subsystem> mapSs, RMDStopTableModel model, List<Boolean> minFields) {
        this.mapSs = mapSs;
        this.model = model;
        this.minFields = minFields;
    }

    @Override
    public void visit(Subsystem node) {
        mapSs.put(node.getNickname(), node);
        List<IRMDStop> stops = (List) model.getMapRData().get(node.getNickname());
        //se deben analizar los stops para determinar la completitud de datos
        for (IRMDStop stop : stops) {
            totales++;
            stop.setStatus(minFields);
            if (stop.getStatus() == 4) {
                completas++;
            }
        }
    }

    public int getTotales() {
        return totales;
    }

    public int getCompletas() {
        return completas;
    }

}
