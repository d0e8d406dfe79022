package cl.cgs.engine.constantes;

/**
 * The periods an indicator is calculated over; the code is the one the metricas table keeps.
 */
public enum Metrica {

    day("day"),
    week("week"),
    month("month"),
    mtd("mtd"),
    ytd("ytd"),
    year("year"),
    LQ("lq");

    private final String code;

    Metrica(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
