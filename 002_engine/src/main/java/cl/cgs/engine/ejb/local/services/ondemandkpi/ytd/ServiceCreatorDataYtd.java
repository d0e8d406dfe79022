/*
 * Bundles the chain, KPI names, configuration and propagation data that the YTD creators share.
 * The nested Builder lets each value be set in any order before build copies them into final
 * fields. One instance is passed unchanged to every KPI creator in a request, so they all read the
 * same chain and ServerPropagationData.
 */
package cl.cgs.engine.ejb.local.services.ondemandkpi.ytd;

import cl.cgs.engine.ejb.local.services.propagation.ServerPropagationData;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.properties.Configuration;

import java.util.HashSet;
import java.util.Set;

public class ServiceCreatorDataYtd {
    private final Chain chain;
    private final Set<String> kpiSet;
    private final Configuration conf;
    private final ServerPropagationData spdata;
    private ServiceCreatorDataYtd(Builder builder) {
        this.kpiSet = builder.kpiSet;
        this.conf = builder.conf;
        this.spdata = builder.spdata;
        this.chain = builder.chain;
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
        
    public static class Builder{
        private Chain chain;
        /**
         * Starts as an empty set, so a built instance has a non-null kpiSet when kpiSet is never
         * called; passing null to kpiSet replaces it with null.
         */
        private Set<String> kpiSet = new HashSet<>();
        private Configuration conf;
        private ServerPropagationData spdata;
        
        public Builder kpiSet(Set<String> kpiSet){
            this.kpiSet = kpiSet;
            return this;
        }
        
        public Builder conf(Configuration conf){
            this.conf = conf;
            return this;
        }
        
        public Builder chain(Chain chain){
            this.chain = chain;
            return this;
        }
        
        public Builder spdata(ServerPropagationData spdata){
            this.spdata = spdata;
            return this;
        }
        
        public ServiceCreatorDataYtd build(){
            return new ServiceCreatorDataYtd(this);
        }
    }
}
