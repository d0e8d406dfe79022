/*
 * Serializable carrier of four values, id, metrica, tipoPeriodo and valor. Each has a plain getter
 * and setter with no validation or defaults, so every field stays null until it is set and any
 * combination is accepted, including a negative valor.
 */
package cl.cgs.engine.transportadores;

import java.io.Serializable;

/**
 * A period adjustment of the server, as the remote API carries it.
 */
public class EngineAjustePeriodos implements Serializable {

    /**
     * Fixed stream version; instances serialized under another value fail to deserialize with this
     * class.
     */
    private static final long serialVersionUID = 1L;

    private Integer id;
    private String metrica;
    private String tipoPeriodo;
    private Integer valor;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMetrica() {
        return metrica;
    }

    public void setMetrica(String metrica) {
        this.metrica = metrica;
    }

    public String getTipoPeriodo() {
        return tipoPeriodo;
    }

    public void setTipoPeriodo(String tipoPeriodo) {
        this.tipoPeriodo = tipoPeriodo;
    }

    public Integer getValor() {
        return valor;
    }

    public void setValor(Integer valor) {
        this.valor = valor;
    }
}
