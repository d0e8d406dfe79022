/*
 * Builds RMDNovelty records and maps novelty table columns between indices, key constants and
 * display text. The two create overloads differ only in whether the start time is the current
 * moment or is supplied by the caller. The key, class and index lookups pass straight through to
 * RMDNovelty. getLabelFromIndex and getKeyFromLabel are local tables that chain: an index gives a
 * Keys constant, and that constant gives Spanish display text. The only state is two static counts
 * copied from RMDNovelty when the class loads.
 */
package cl.cgs.rmesdata.transform.core.manager.novelty;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.novelty.RMDNovelty;

import java.util.Calendar;
import java.util.Date;

public class NoveltyModeManager
{
    /**
     * Copied once at class initialisation through the private getters. These fields are not final,
     * so assigning to them later leaves RMDNovelty's own constants unchanged.
     */
    public static int NUMBER_OF_FIELDS_VISIBLE = getNumberOfFieldsVisible();
    public static int NUMBER_OF_FIELDS_REAL    = getNumberOfFieldsReal();

    /**
     * Stamps the novelty with the moment of the call, read from a Calendar in the default time
     * zone. The constructor takes the time before the equipment code.
     */
    public static RMDNovelty create(String codigoEquipo)
    {
        Calendar calen = Calendar.getInstance();

        return new RMDNovelty(calen.getTime(), codigoEquipo);
    }

    /**
     * Same as the one-argument form, but keeps the caller's start time instead of reading the
     * clock.
     */
    public static RMDNovelty create(String codigoEquipo, Date startTime)
    {
        return new RMDNovelty(startTime, codigoEquipo);
    }

    private static int getNumberOfFieldsVisible()
    {
        return RMDNovelty.NUMBER_OF_FIELDS_VISIBLE;
    }

    private static int getNumberOfFieldsReal()
    {
        return RMDNovelty.NUMBER_OF_FIELDS_REAL;
    }

    public static String getKeyFromIndex(int index)
    {
        return RMDNovelty.getKeyFromIndex(index);
    }

    public static Class<?> getClassFromIndex(int index)
    {
        return RMDNovelty.getClassFromIndex(index);
    }

    public static int getIndexFromKey(String key)
    {
        return RMDNovelty.getIndexFromKey(key);
    }

    /**
     * Fixed column order for indices 0 to 15: for example, 4 gives Keys.Modo and 15 gives Keys.Id.
     * Any other index, including a negative one, leaves retorno null.
     */
    public static String getLabelFromIndex(int index)
    {
        String retorno = null;

        switch (index)
        {
            case 0:
                retorno = Keys.Validar;
                break;
            case 1:
                retorno = Keys.Fecha_Inicio_Parada;
                break;
            case 2:
                retorno = Keys.Codigo_Equipo_RMES;
                break;
            case 3:
                retorno = Keys.Tipo;
                break;
            case 4:
                retorno = Keys.Modo;
                break;
            case 5:
                retorno = Keys.Causa;
                break;
            case 6:
                retorno = Keys.Sintoma;
                break;
            case 7:
                retorno = Keys.Enviar_Aviso;
                break;
            case 8:
                retorno = Keys.Aviso;
                break;
            case 9:
                retorno = Keys.Orden;
                break;
            case 10:
                retorno = Keys.Costo;
                break;
            case 11:
                retorno = Keys.Usuario_Ultima_Modificacion;
                break;
            case 12:
                retorno = Keys.Fecha_Ultima_Modificacion;
                break;
            case 13:
                retorno = Keys.Comentario;
                break;
            case 14:
                retorno = Keys.Codigo_Detencion;
                break;
            case 15:
                retorno = Keys.Id;
            default:
                break;
        }

        return retorno;
    }

    /**
     * Turns a Keys constant, such as one returned by getLabelFromIndex, into display text by
     * testing equality in the order below, so the first match wins. An unknown label returns null,
     * and a null label throws NullPointerException because equals is called on it.
     */
    public static String getKeyFromLabel(String colLabel)
    {
        String retorno = null;

        if (colLabel.equals(Keys.Validar))
        {
            retorno = "Validar";
        }
        else if (colLabel.equals(Keys.Fecha_Inicio_Parada))
        {
            retorno = "Fecha Inicio Parada";
        }
        else if (colLabel.equals(Keys.Codigo_Equipo_RMES))
        {
            retorno = "Codigo Equipo RMES";
        }
        else if (colLabel.equals(Keys.Costo))
        {
            retorno = "Costo";
        }
        else if (colLabel.equals(Keys.Tipo))
        {
            retorno = "Tipo";
        }
        else if (colLabel.equals(Keys.Sintoma))
        {
            retorno = "Síntoma";
        }
        else if (colLabel.equals(Keys.Modo))
        {
            retorno = "Modo";
        }
        else if (colLabel.equals(Keys.Causa))
        {
            retorno = "Causa";
        }
        else if (colLabel.equals(Keys.Orden))
        {
            retorno = "Orden";
        }
        else if (colLabel.equals(Keys.Aviso))
        {
            retorno = "Aviso";
        }
        else if (colLabel.equals(Keys.Enviar_Aviso))
        {
            retorno = "Enviar como Aviso";
        }
        else if (colLabel.equals(Keys.Usuario_Ultima_Modificacion))
        {
            retorno = "Usuario Última Modificación";
        }
        else if (colLabel.equals(Keys.Fecha_Ultima_Modificacion))
        {
            retorno = "Fecha Última Modificación";
        }
        else if (colLabel.equals(Keys.Comentario))
        {
            retorno = "Comentario";
        }
        else if (colLabel.equals(Keys.Id))
        {
            retorno = "Id";
        }
        else if (colLabel.equals(Keys.Codigo_Detencion))
        {
            retorno = "Código Detención";
        }
        return retorno;
    }
}
