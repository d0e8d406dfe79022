package cl.cgs.rmesdata.utilities;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;

import java.util.HashMap;

/**
 * Clase que actua de visitor para generar el mapeo de objetos
 * que se encuentran en el componente seleccionado.
 *
 */
public class MapperVisitor implements IMesNodeVisitor<Subsystem> {

    private HashMap<String,Subsystem> mapSs;

    public MapperVisitor(HashMap<String,Subsystem> mapSs) {
        this.mapSs = mapSs;
    }

    @Override
    public void visit(Subsystem node) {
        mapSs.put(node.getNickname(),node);
    }

}
