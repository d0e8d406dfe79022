package cl.cgs.rmesdata.utilities;

import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;
import cl.toolkas.odb.core.ODBPersistent;

import java.util.Calendar;
import java.util.Date;

/**
 * Clase RMDShift usado para almacenar informacion relativa a los turnos de
 * trabajo.
 *
 * El objeto tiene los atributos: name, que es el nombre del turno; start, que
 * indica la hora en la que comienza; y startMinutes que indica los minutos de
 * comienzo del turno.
 */
public class RMDShift implements Comparable<RMDShift>, ODBPersistent
{

    private String name;
    private int start;
    private int startMinutes;

    /**
     * Constructor base.
     */
    public RMDShift()
    {
    }

    /**
     * Contructor que asigna el nombre y la hora de comienzo.
     * @param name Nombre del turno.
     * @param startHours Hora de comienzo del turno.
     */
    public RMDShift(String name, int startHours)
    {
        this.name = name;
        this.start = startHours;
    }

    /**
     * Contructor que asigna el nombre, la hora y el minuto de comienzo.
     * @param name Nombre del turno.
     * @param start Hora de comienzo del turno.
     * @param startMinutes Minuto de comienzo del turno.
     */
    public RMDShift(String name, int start, int startMinutes)
    {
        this.name = name;
        this.start = start;
        this.startMinutes = startMinutes;
    }

    /**
     * Getter del atributo name
     * @return Nombre del turno.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Setter del atributo name.
     * @param name Nombre del turno.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Getter del atributo start.
     * @return Hora de comienzo.
     */
    public int getStart()
    {
        return start;
    }

    /**
     * Setter del atributo start.
     * @param start Hora de comienzo.
     */
    public void setStart(int start)
    {
        this.start = start;
    }

    /**
     * Getter del atributo startMinutes.
     * @return Minuto de comienzo.
     */
    public int getStartMinutes()
    {
        return startMinutes;
    }

    /**
     * Setter del atributo startMinutes.
     * @param startMinutes Minuto de comienzo.
     */
    public void setStartMinutes(int startMinutes)
    {
        this.startMinutes = startMinutes;
    }

    /**
     * Metodo que devuelve el comienzo del turno en el dia actual.
     * @return Date con la fecha del dia inicia en el comienzo del turno.
     */
    public Date getShiftAsDate()
    {
        Calendar calen = Calendar.getInstance();

        return getShiftOnDate(calen.getTime());
    }

    /**
     * Metodo que devuelve el comienzo del turno en la fecha dada.
     * @param date Fecha sobre la cual se ubica el turno.
     * @return Fecha obtenida desde el date parametro cambiando la hora por la
     * hora de comienzo del turno.
     */
    public Date getShiftOnDate(Date date)
    {
        Calendar calen = Calendar.getInstance();
        calen.setTime(date);
        calen.set(Calendar.HOUR_OF_DAY, start);
        calen.set(Calendar.MINUTE, startMinutes);
        calen.set(Calendar.SECOND, 0);
        calen.set(Calendar.MILLISECOND, 0);

        return calen.getTime();
    }

    /**
     * Metodo compareTo que compara dos objetos segun el dia de trabajo devuelto
     * en {@link RMDShift#getShiftAsDate()}.
     * @param other Objeto obtenido con el cual se compara.
     * @return Resultado de la comparacion segun la interfaz Comparable.
     */
    @Override
    public int compareTo(RMDShift other)
    {
        return this.getShiftAsDate().compareTo(other.getShiftAsDate());
    }

    @Override
    public ODBElement persist(ODBContext ctx) throws ODBException
    {
        ODBElement e = ctx.createElement(getDescriptorName());

        e.setAttribute("name", name);
        e.setAttribute("start", start);
        e.setAttribute("startMinutes", startMinutes);

        return e;
    }

    @Override
    public String getDescriptorName()
    {
        return RMDShift.class.getSimpleName();
    }

    @Override
    public void restore(ODBElement e, ODBContext ctx) throws ODBException
    {
        name = e.getAttribute("name", "");
        start = e.getAttributeAsInt("start", 0);
        startMinutes = e.getAttributeAsInt("startMinutes", 0);
    }

}
