package cl.cgs.rmesdata.extract.stops;

/**
 * Interfaz que define el comportamiento necesario para extraer datos basicos de
 * fuentes de información.
 * 
 */
public interface IStopBasicExtractor extends IStopExtractor {
}
