/*
 * Maps a column label to a Comparator over IRMDStop values, so a list of stops can be sorted by
 * the chosen field. getComparator tests the key against a fixed sequence of labels, some literal
 * strings and some Keys constants, and returns a new instance of the matching private static
 * comparator. Each comparator reads one getter from both stops. Boolean fields put true first. The
 * comparators for type, symptom, mode and cause first resolve the stored value to a catalogue
 * object and compare names. The symptom, mode and cause comparators also read the selected
 * workspace from RMDDataManager during every comparison.
 */
package cl.cgs.rmesdata.utilities;

import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.CauseRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.SymptomRf;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;

import java.util.Comparator;

/**
 * Factory de comparadores tipo {@link Comparator} de objetos {@link IRMDStop}
 *
 * Esta factoria genera objetos de tipo Comparator definidos como clases
 * privadas internas y devuelve el adecuado segun el campo recibido.
 */
public class RMDStopComparatorFactory
{
    /**
     * Metodo que obtiene el comparator en base al nombre del campo recibido.
     * @param fieldKey String que contiene el nombre.
     * @return Instancia de Comparator para  {@link IRMDStop}
     */
    public static Comparator getComparator(String fieldKey)
    {
        // The checks run in order and the first equal label wins. A null fieldKey throws
        // NullPointerException here, because equals is called on it.
        if (fieldKey.equals("Validar"))
        {
            return new StopValidComparator();
        }
        if (fieldKey.equals("Fecha Inicio Parada"))
        {
            return new StopFechaInicioComparator();
        }
        if (fieldKey.equals("Fecha T\u00e9rmino Parada"))
        {
            return new StopFechaFinalComparator();
        }
        if (fieldKey.equals("Duraci\u00f3n"))
        {
            return new StopDuracionComparator();
        }
        if (fieldKey.equals("Destino Final del Evento"))
        {
            return new StopDestinoComparator();
        }
        if (fieldKey.equals("Costo"))
        {
            return new StopCostoComparator();
        }
        if (fieldKey.equals("Tipo"))
        {
            return new StopTipoComparator();
        }
        if (fieldKey.equals("S\u00edntoma"))
        {
            return new StopSintomaComparator();
        }
        if (fieldKey.equals("Modo"))
        {
            return new StopModoComparator();
        }
        if (fieldKey.equals("Causa"))
        {
            return new StopCausaComparator();
        }
        // From this point the labels come from Keys constants instead of literals, so these keys
        // follow whatever text Keys holds.
        if (fieldKey.equals(Keys.Orden))
        {
            return new StopOrdenComparator();
        }
        if (fieldKey.equals(Keys.Aviso))
        {
            return new StopAvisoComparator();
        }
        if (fieldKey.equals(Keys.Enviar_Aviso))
        {
            return new StopEnviarAvisoComparator();
        }
        if (fieldKey.equals(Keys.Usuario_Ultima_Modificacion))
        {
            return new StopUsuarioUMComparator();
        }
        if (fieldKey.equals(Keys.Fecha_Ultima_Modificacion))
        {
            return new StopFechaUMComparator();
        }
        if (fieldKey.equals(Keys.Det_Sistema))
        {
            return new StopDetieneComparator();
        }
        if (fieldKey.equals(Keys.Comentario))
        {
            return new StopComentarioComparator();
        }

        // An unrecognised label returns null rather than throwing, so callers must check before
        // passing the result to a sort.
        return null;
    }

    // Funcion que sirve para poder usar el sort
    private static class StopValidComparator implements Comparator<IRMDStop>
    {
        @Override
        public int compare(IRMDStop o1, IRMDStop o2)
        {
            // Validated stops sort before unvalidated ones. For example, with o1 validated and o2
            // not, the result is -1, so an ascending sort of [false, true] gives [true, false].
            if (o1.isValidada() == o2.isValidada())
            {
                return 0;
            }
            else if (o1.isValidada())
            {
                return -1;
            }
            return 1;
        }
    }

    private static class StopFechaInicioComparator implements Comparator<IRMDStop>
    {
        @Override
        public int compare(IRMDStop o1, IRMDStop o2)
        {

            return o1.getFechaInicioDetencion().compareTo(o2.getFechaInicioDetencion());
        }
    }

    private static class StopFechaFinalComparator implements Comparator<IRMDStop>
    {
        @Override
        public int compare(IRMDStop o1, IRMDStop o2)
        {
            // Stops with no end date sort after all dated stops. Two undated stops count as equal.
            if (o1.getFechaTerminoDetencion() == null && o2.getFechaTerminoDetencion() == null)
            {
                return 0;
            }
            if (o1.getFechaTerminoDetencion() == null)
            {
                return 1;
            }
            if (o2.getFechaTerminoDetencion() == null)
            {
                return -1;
            }
            return o1.getFechaTerminoDetencion().compareTo(o2.getFechaTerminoDetencion());
        }
    }

    private static class StopDuracionComparator implements Comparator<IRMDStop>
    {
        @Override
        public int compare(IRMDStop o1, IRMDStop o2)
        {
            // Like the date, cost, destination, order, notice and comment comparators, this one
            // calls compareTo directly on o1's value, so a null value in o1 throws
            // NullPointerException instead of being ordered.
            return o1.getDuracionDetencion().compareTo(o2.getDuracionDetencion());
        }
    }

    private static class StopDestinoComparator implements Comparator<IRMDStop>
    {
        @Override
        public int compare(IRMDStop o1, IRMDStop o2)
        {
            return o1.getDestinoFinal().compareTo(o2.getDestinoFinal());
        }
    }

    private static class StopCostoComparator implements Comparator<IRMDStop>
    {
        @Override
        public int compare(IRMDStop o1, IRMDStop o2)
        {
            return o1.getCostoDetencion().compareTo(o2.getCostoDetencion());
        }
    }

    private static class StopTipoComparator implements Comparator<IRMDStop>
    {
        @Override
        public int compare(IRMDStop o1, IRMDStop o2)
        {
            // The stored type text is turned into a TupleType before comparing. A value that parse
            // maps to null counts as missing.
            TupleType tto1 = TupleType.parse(o1.getTipoDetencion());
            TupleType tto2 = TupleType.parse(o2.getTipoDetencion());

            if (tto1 == null && tto2 == null)
            {
                return 0;
            }
            // A missing type sorts first, which is the reverse of the end-date and user
            // comparators, where null goes last.
            if (tto1 == null && tto2 != null)
            {
                return -1;
            }
            if (tto1 != null && tto2 == null)
            {
                return 1;
            }
            // Stops are ordered by the parsed type's full name rather than by the raw stored
            // string, so spellings that parse to the same type compare equal.
            return tto1.getFullName().compareTo(tto2.getFullName());
        }
    }

    private static class StopSintomaComparator implements Comparator<IRMDStop>
    {
        @Override
        public int compare(IRMDStop o1, IRMDStop o2)
        {

            // The workspace and its SimocaManager are looked up again on every comparison. A sort
            // of n stops therefore repeats this lookup about n log n times, and it needs a
            // workspace to be selected.
            Workspace ws = RMDDataManager.getInstance().getContext().getSelectedWorkspace();
            SimocaManagerNew smn = ws.getChain().getSimocaManager();

            // The stored symptom value is resolved through the manager. A value with no match
            // yields null, and such stops sort ahead of stops with a known symptom.
            SymptomRf so1 = smn.getSymptom(o1.getSintomaFalla());
            SymptomRf so2 = smn.getSymptom(o2.getSintomaFalla());

            if (so1 == null && so2 == null)
            {
                return 0;
            }
            if (so1 == null && so2 != null)
            {
                return -1;
            }
            if (so1 != null && so2 == null)
            {
                return 1;
            }

            // Two stops whose symptoms resolve to different objects with the same name compare as
            // 0.
            return so1.getName().compareTo(so2.getName());
        }
    }

    private static class StopModoComparator implements Comparator<IRMDStop>
    {
        @Override
        public int compare(IRMDStop o1, IRMDStop o2)
        {

            Workspace ws = RMDDataManager.getInstance().getContext().getSelectedWorkspace();
            SimocaManagerNew smn = ws.getChain().getSimocaManager();

            // Mode values are resolved the same way as symptoms. Unresolved modes come first, and
            // the rest are ordered by the catalogue name.
            FailureModeRf fmo1 = smn.getFailureMode(o1.getModoFalla());
            FailureModeRf fmo2 = smn.getFailureMode(o2.getModoFalla());

            if (fmo1 == null && fmo2 == null)
            {
                return 0;
            }
            if (fmo1 == null && fmo2 != null)
            {
                return -1;
            }
            if (fmo1 != null && fmo2 == null)
            {
                return 1;
            }

            return fmo1.getName().compareTo(fmo2.getName());
        }
    }

    private static class StopCausaComparator implements Comparator<IRMDStop>
    {
        @Override
        public int compare(IRMDStop o1, IRMDStop o2)
        {
            Workspace ws = RMDDataManager.getInstance().getContext().getSelectedWorkspace();
            SimocaManagerNew smn = ws.getChain().getSimocaManager();

            // Cause values follow the same pattern. A null lookup result sorts first, and resolved
            // causes are ordered by name.
            CauseRf co1 = smn.getCause(o1.getCausaFalla());
            CauseRf co2 = smn.getCause(o2.getCausaFalla());

            if (co1 == null && co2 == null)
            {
                return 0;
            }
            if (co1 == null && co2 != null)
            {
                return -1;
            }
            if (co1 != null && co2 == null)
            {
                return 1;
            }
            
            return co1.getName().compareTo(co2.getName());

        }
    }

    private static class StopOrdenComparator implements Comparator<IRMDStop>
    {
        @Override
        public int compare(IRMDStop o1, IRMDStop o2)
        {
            // The order value is compared through its own compareTo, so its natural ordering
            // decides the result.
            return o1.getOrden().compareTo(o2.getOrden());
        }
    }

    private static class StopAvisoComparator implements Comparator<IRMDStop>
    {
        @Override
        public int compare(IRMDStop o1, IRMDStop o2)
        {
            return o1.getAviso().compareTo(o2.getAviso());
        }
    }

    private static class StopEnviarAvisoComparator implements Comparator<IRMDStop>
    {
        @Override
        public int compare(IRMDStop o1, IRMDStop o2)
        {
            // Stops marked to send a notice come first. The result is -1 when only o1 is marked
            // and 1 when only o2 is marked.
            if (o1.getEnviarAviso() == o2.getEnviarAviso())
            {
                return 0;
            }
            if (o1.getEnviarAviso())
            {
                return -1;
            }
            return 1;
        }
    }

    private static class StopUsuarioUMComparator implements Comparator<IRMDStop>
    {
        @Override
        public int compare(IRMDStop o1, IRMDStop o2)
        {
            // A stop with no last-modifying user sorts after all stops that have one.
            if (o1.getUsuarioUltimaMod() == null && o2.getUsuarioUltimaMod() == null)
            {
                return 0;
            }
            if (o1.getUsuarioUltimaMod() == null)
            {
                // o1 lacks a user while o2 has one, so o1 goes after o2.
                return 1;
            }
            if (o2.getUsuarioUltimaMod() == null)
            {
                return -1;
            }
            return o1.getUsuarioUltimaMod().compareTo(o2.getUsuarioUltimaMod());
        }
    }

    private static class StopFechaUMComparator implements Comparator<IRMDStop>
    {
        @Override
        public int compare(IRMDStop o1, IRMDStop o2)
        {
            // The last-modification date is compared directly, so both stops are expected to carry
            // one.
            return o1.getFechaUltimaMod().compareTo(o2.getFechaUltimaMod());
        }
    }

    private static class StopDetieneComparator implements Comparator<IRMDStop>
    {
        @Override
        public int compare(IRMDStop o1, IRMDStop o2)
        {
            // Stops that halt the system sort before those that do not, in the same way as the
            // validated and send-notice comparators.
            if (o1.getDetieneSistema() == o2.getDetieneSistema())
            {
                return 0;
            }
            if (o1.getDetieneSistema())
            {
                return -1;
            }
            return 1;
        }
    }

    private static class StopComentarioComparator implements Comparator<IRMDStop>
    {
        @Override
        public int compare(IRMDStop o1, IRMDStop o2)
        {
            // Comments are ordered by String.compareTo, which compares by character code.
            // Uppercase letters therefore sort before lowercase ones, and accented letters sort
            // after the unaccented alphabet.
            return o1.getComentario().compareTo(o2.getComentario());
        }
    }

}
