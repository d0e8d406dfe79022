/*
 * Creates and closes rows that track a nightly process run. The create call persists a record
 * marked started, unfinished and without error, and the finish call stamps the end time and
 * durations before merging the record back.
 */
package cl.cgs.engine.ejb.util;

import cl.cgs.engine.jpa.ControlProcesoNocturno;
import cl.cgs.engine.jpa.controller.dao.ControlProcesoNocturnoDao;

import java.time.OffsetDateTime;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class SUtilBuilderControlProcesoNocturno {

    @EJB
    ControlProcesoNocturnoDao cpnd;

    public ControlProcesoNocturno CreateControlProcesoNocturno(int idPlanta, String idProceso,int idReporte, String nickPlanta) {
       
        OffsetDateTime  fechaInicio =  OffsetDateTime.now();
        
        ControlProcesoNocturno cpn = new ControlProcesoNocturno();
        
        cpn.setError(Boolean.FALSE);
        cpn.setFinalizado(Boolean.FALSE);
        cpn.setFechaInicio(fechaInicio);
        cpn.setIdPlanta(idPlanta);
        cpn.setIdProceso(idProceso);
        cpn.setIdReporte(idReporte);
        cpn.setNickPlanta(nickPlanta);
        // Records the calling thread's name, so concurrent runs can be told apart.
        cpn.setThread(Thread.currentThread().getName());

        cpnd.persist(cpn);

        return cpn;
    }

    public void finishControlProcesoNocturno(cl.cgs.engine.jpa.ControlProcesoNocturno cpn) {
        
        OffsetDateTime fechaTermino = OffsetDateTime.now();
        
        cpn.setFinalizado(Boolean.TRUE);
        cpn.setFechaTermino(fechaTermino);
         //obtenemos la diferencia entre las 2 fechas en minutos
        long toEpochSecondEnd = fechaTermino.toEpochSecond()/60;
        long toEpochSecondStart = cpn.getFechaInicio().toEpochSecond()/60;
        
        // Each instant is floored to whole minutes before subtracting, so a start at 10:00:59 and
        // an end at 10:01:01 give 1 minute; 125 minutes then gives 2 hours by integer division.
        int timeMinutes = (int) (toEpochSecondEnd - toEpochSecondStart);
        cpn.setTiempoMinutos(timeMinutes);
        
        //obtenemos la diferencia en horas
        int timeHours = timeMinutes/60;

        cpn.setTiempoHoras(timeHours);
        cpnd.merge(cpn);
    }
    
}
