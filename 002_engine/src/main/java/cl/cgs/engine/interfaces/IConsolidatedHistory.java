package cl.cgs.engine.interfaces;

/**
 * Un reporte que puede quedar como historico consolidado del año fiscal.
 */
public interface IConsolidatedHistory {

    void setAutomatico(Boolean automatico);

    void setHistoricoConsolidado(Boolean historicoConsolidado);
}
