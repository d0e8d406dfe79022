/*
 * Carries the inputs of one KPI computation, assembled with the nested Builder: chain, metric
 * code, KPI names, configuration and propagation data. TPKpiCreatorList iterates the KPI set, and
 * TPKpiNodeCreatorList uses the metric code and the propagation data's interval and nodes.
 * TPKpiNodeDataCreatorList uses the configuration and the processor map. The Builder performs no
 * checks, so any value not set stays null.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.intervals;

import cl.cgs.engine.ejb.local.services.propagation.ServerPropagationData;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.properties.Configuration;

import java.util.HashSet;
import java.util.Set;

/**
 * El objetivo de esta clase es poder agrupar en un solo objeto, los datos
 * necesarios para crear el TPService. La idea es conservar la firma de los
 * métodos y poder ir agregando parametros de forma aditiva, agrupados en forma
 * de objeto.
 */
public class ServiceCreatorData {

    private final Chain chain;

    private final String metrica;

    private final Set<String> kpiSet;

    private final Configuration conf;

    private final ServerPropagationData spdata;

    /**
     * Values are taken by reference, so the KPI set given to the builder is the same Set object
     * that the built instance returns. Changing that set later changes every instance built from
     * it.
     */
    private ServiceCreatorData(Builder builder) {

        this.metrica = builder.metrica;
        this.kpiSet = builder.kpiSet;
        this.conf = builder.conf;
        this.spdata = builder.spdata;
        this.chain = builder.chain;
    }

    public String getMetrica() {
        return metrica;
    }

    public Chain getChain() {
        return chain;
    }

    public Set<String> getKpiSet() {
        return kpiSet;
    }

    public Configuration getConf() {
        return conf;
    }

    public ServerPropagationData getSpdata() {
        return spdata;
    }

    /**
     * Interfaz builder para crear objetos.
     */
    public static class Builder {

        private Chain chain;

        private String metrica;

        /**
         * Starts as an empty set, so a build without a kpiSet call yields no KPIs rather than a
         * null set; only kpiSet(null) makes it null.
         */
        private Set<String> kpiSet = new HashSet<>();

        private Configuration conf;

        private ServerPropagationData spdata;

        public Builder() {
        }

        public Builder kpiSet(Set<String> kpiSet) {
            this.kpiSet = kpiSet;
            return this;
        }

        public Builder conf(Configuration conf) {
            this.conf = conf;
            return this;
        }
        
        public Builder chain(Chain chain){
            this.chain = chain;
            return this;
        }

        public Builder metrica(String metrica) {
            this.metrica = metrica;
            return this;
        }

        public Builder spdata(ServerPropagationData spdata) {
            this.spdata = spdata;
            return this;
        }

        public ServiceCreatorData build() {
            return new ServiceCreatorData(this);
        }

    }
}
