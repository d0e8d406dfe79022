package cl.cgs.rmesdata.datasource.base.datatype.performance;

public interface IPerformanceData {

    /**
     * @return the codigoEquipo
     */
    String getCodigoEquipo();

    /**
     * @param codigoEquipo the codigoEquipo to set
     */
    void setCodigoEquipo(String codigoEquipo);

    /**
     * @return the rendimiento
     */
    Double getRendimiento();

    /**
     * @param rendimiento the rendimiento to set
     */
    void setRendimiento(Double rendimiento);

    /**
     * @return the motivo
     */
    String getMotivo();

    /**
     * @param motivo the motivo to set
     */
    void setMotivo(String motivo);

    /**
     * @return the causa
     */
    String getCausa();

    /**
     * @param causa the causa to set
     */
    void setCausa(String causa);

    /**
     * @return the comentario
     */
    String getComentario();

    /**
     * @param comentario the comentario to set
     */
    void setComentario(String comentario);

}
