/*
 * An immutable record of one equipment's time and KPI figures, built through the nested Builder.
 * Callers set only the values they have on the Builder, then call build, which copies every field
 * into a new instance through the private constructor. After construction the values can only be
 * read through the getters. All fields are final and are either Strings or primitives, so a built
 * instance never changes. Nothing is validated or computed here; each getter returns exactly what
 * was passed to the Builder.
 */
package cl.cgs.engine.ejb.local.services.onlinekpi.transporter;

public class ResponseEquipmentData {

    /**
     * inicio and fin are kept as free-form strings, and no date or time format is enforced. Either
     * one is null if the Builder never set it.
     */
    private final String inicio;
    private final String fin;
    private final String codigoRmes;
    private final String nombreEquipoRmes;
    /**
     * The numeric fields are stored as given, with no unit conversion or range check. A value the
     * Builder never set reads as 0.0, which cannot be told apart from a real zero.
     */
    private final double productionTime;
    private final double productionTimeFYTD;
    private final double se;
    private final double sp;
    private final double ue;
    private final double up;
    private final double st;
    private final double calendarTime;
    private final double availableTime;
    private final double overallUtilization;
    private final double availability;
    private final double utilization;
    private final double equipmentDowntime;
    private final double processDowntime;

    /**
     * The getters return the values fixed at build time. There are no setters, so sharing an
     * instance between threads or callers cannot change it.
     */
    public String getInicio() {
        return inicio;
    }

    public String getFin() {
        return fin;
    }

    public String getCodigoRmes() {
        return codigoRmes;
    }

    public String getNombreEquipoRmes() {
        return nombreEquipoRmes;
    }

    public double getProductionTime() {
        return productionTime;
    }

    public double getProductionTimeFYTD() {
        return productionTimeFYTD;
    }

    public double getSe() {
        return se;
    }

    public double getSp() {
        return sp;
    }

    public double getUe() {
        return ue;
    }

    public double getUp() {
        return up;
    }

    public double getSt() {
        return st;
    }

    public double getCalendarTime() {
        return calendarTime;
    }

    public double getAvailableTime() {
        return availableTime;
    }

    public double getOverallUtilization() {
        return overallUtilization;
    }

    public double getAvailability() {
        return availability;
    }

    public double getUtilization() {
        return utilization;
    }

    public double getEquipmentDowntime() {
        return equipmentDowntime;
    }

    public double getProcessDowntime() {
        return processDowntime;
    }

    /**
     * Private, so the only way to create an instance is Builder.build. It copies every Builder
     * field once, so changes made to the Builder afterwards do not reach instances already built.
     */
    private ResponseEquipmentData(final Builder builder) {
        this.inicio = builder.inicio;
        this.fin = builder.fin;
        this.codigoRmes = builder.codigoRmes;
        this.nombreEquipoRmes = builder.nombreEquipoRmes;
        this.productionTime = builder.productionTime;
        this.productionTimeFYTD = builder.productionTimeFYTD;
        this.se = builder.se;
        this.sp = builder.sp;
        this.ue = builder.ue;
        this.up = builder.up;
        this.st = builder.st;
        this.calendarTime = builder.calendarTime;
        this.availableTime = builder.availableTime;
        this.overallUtilization = builder.overallUtilization;
        this.availability = builder.availability;
        this.utilization = builder.utilization;
        this.equipmentDowntime = builder.equipmentDowntime;
        this.processDowntime = builder.processDowntime;
    }

    /**
     * Collects values through chained calls before build. One Builder can be reused: each build
     * takes a separate snapshot of its current fields.
     */
    public static class Builder {

        /**
         * These start at Java defaults, null for Strings and 0.0 for doubles. For example, new
         * Builder().codigoRmes("X").productionTime(12.5).build() gives productionTime 12.5, every
         * other double 0.0, and inicio null.
         */
        private String inicio;
        private String fin;
        private String codigoRmes;
        private String nombreEquipoRmes;
        private double productionTime;
        private double productionTimeFYTD;
        private double se;
        private double sp;
        private double ue;
        private double up;
        private double st;
        private double calendarTime;
        private double availableTime;
        private double overallUtilization;
        private double availability;
        private double utilization;
        private double equipmentDowntime;
        private double processDowntime;

        /**
         * Each setter returns this so calls can be chained. Calling the same setter twice keeps
         * the last value.
         */
        public Builder inicio(String inicio) {
            this.inicio = inicio;
            return this;
        }

        public Builder fin(String fin) {
            this.fin = fin;
            return this;
        }

        public Builder codigoRmes(String codigoRmes) {
            this.codigoRmes = codigoRmes;
            return this;
        }

        public Builder nombreEquipoRmes(String nombreEquipoRmes) {
            this.nombreEquipoRmes = nombreEquipoRmes;
            return this;
        }

        public Builder productionTime(double productionTime) {
            this.productionTime = productionTime;
            return this;
        }

        public Builder productionTimeFYTD(double productionTimeFYTD) {
            this.productionTimeFYTD = productionTimeFYTD;
            return this;
        }

        public Builder se(double se) {
            this.se = se;
            return this;
        }

        public Builder sp(double sp) {
            this.sp = sp;
            return this;
        }

        public Builder ue(double ue) {
            this.ue = ue;
            return this;
        }

        public Builder up(double up) {
            this.up = up;
            return this;
        }

        public Builder st(double st) {
            this.st = st;
            return this;
        }

        public Builder calendarTime(double calendarTime) {
            this.calendarTime = calendarTime;
            return this;
        }

        public Builder availableTime(double availableTime) {
            this.availableTime = availableTime;
            return this;
        }

        public Builder overallUtilization(double overallUtilization) {
            this.overallUtilization = overallUtilization;
            return this;
        }

        public Builder availability(double availability) {
            this.availability = availability;
            return this;
        }

        public Builder utilization(double utilization) {
            this.utilization = utilization;
            return this;
        }

        public Builder equipmentDowntime(double equipmentDowntime) {
            this.equipmentDowntime = equipmentDowntime;
            return this;
        }

        public Builder processDowntime(double processDowntime) {
            this.processDowntime = processDowntime;
            return this;
        }

        /**
         * Requires no field and checks nothing, so an empty Builder still yields an instance. Each
         * call returns a new object holding the Builder's values at that moment.
         */
        public ResponseEquipmentData build() {
            return new ResponseEquipmentData(this);
        }
    }

}
