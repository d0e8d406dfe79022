// Stand-in for the maker's core library: the customer edition the program runs as. Written from its callers.
package cl.cgs.rmes.main.core;

/** The editions; Standard is none of the customers'. The short name is the constant's name. */
public enum Flavor {
    Standard, Academy, Amsa, Andina, Antamina, Candelaria, Centinela, CentinelaMuelle, Chinalco,
    CodelcoCorporativo, CodelcoDMH, Collahuasi, Coloso, EnterpriseChuqui, Escondida, Toquepala;

    public String getShortName() {
        return name();
    }

    public boolean isAmsa() {
        return this == Amsa;
    }

    public boolean isAndina() {
        return this == Andina;
    }

    public boolean isCandelaria() {
        return this == Candelaria;
    }

    public boolean isCentinela() {
        return this == Centinela;
    }

    public boolean isCentinelaMuelle() {
        return this == CentinelaMuelle;
    }

    public boolean isCollahuasi() {
        return this == Collahuasi;
    }

    public boolean isColoso() {
        return this == Coloso;
    }

    public boolean isEscondida() {
        return this == Escondida;
    }

    public boolean isToquepala() {
        return this == Toquepala;
    }
}
