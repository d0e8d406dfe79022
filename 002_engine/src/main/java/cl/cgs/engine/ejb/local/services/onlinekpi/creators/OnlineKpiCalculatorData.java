/*
 * Holds the inputs of one online KPI calculation: the chains, the period start and end strings,
 * the report time, the fiscal-year start string, the configuration, a nickname-to-name dictionary
 * and per-chain impact maps. Instances are made only through the nested Builder. Its chained
 * setters fill the fields, and build checks the required ones. The getters return the stored
 * references directly, so collections handed to the builder are shared, not copied.
 */
package cl.cgs.engine.ejb.local.services.onlinekpi.creators;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.properties.Configuration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineKpiCalculatorData {

    private final List<Chain> chainList;
    private final String inicioPeriodo;
    private final String inicioPeriodoFYTD;
    private final String finPeriodo;
    private final String horaReoporte;
    private final Configuration configuration;
    private final HashMap<String, String> diccionario;
    private final Map<String, Map<String, String>> mapChainSsImpact;

    /**
     * Copies each builder field once and never reads the builder again, so later setter calls on
     * the builder do not change this instance.
     */
    private OnlineKpiCalculatorData(Builder builder) {
        this.chainList = builder.chainList;
        this.inicioPeriodo = builder.inicioPeriodo;
        this.inicioPeriodoFYTD = builder.inicioPeriodoFYTD;
        this.finPeriodo = builder.finPeriodo;
        this.horaReoporte = builder.horaReoporte;
        this.configuration = builder.configuration;
        this.diccionario = builder.diccionario;
        this.mapChainSsImpact = builder.mapChainSsImpact;

    }

    /**
     * Each setter returns the same builder so calls can be chained. Calling a setter twice keeps
     * the last value.
     */
    public static class Builder {

        private List<Chain> chainList;
        private String inicioPeriodo;
        private String inicioPeriodoFYTD;
        private String finPeriodo;
        private String horaReoporte;
        private Configuration configuration;
        private HashMap<String, String> diccionario;
        private Map<String, Map<String, String>> mapChainSsImpact;

        public Builder configuration(Configuration configuration) {
            this.configuration = configuration;
            return this;
        }

        public Builder chainList(List<Chain> chainList) {
            this.chainList = chainList;
            return this;
        }

        public Builder finPeriodo(String finPeriodo) {
            this.finPeriodo = finPeriodo;
            return this;
        }

        public Builder inicioPeriodo(String inicioPeriodo) {
            this.inicioPeriodo = inicioPeriodo;
            return this;
        }

        public Builder inicioPeriodoFYTD(String inicioPeriodoFYTD) {
            this.inicioPeriodoFYTD = inicioPeriodoFYTD;
            return this;
        }

        public Builder horaReoporte(String horaReoporte) {
            this.horaReoporte = horaReoporte;
            return this;
        }

        public Builder diccionario(HashMap<String, String> diccionario) {
            this.diccionario = diccionario;
            return this;
        }

        /**
         * The outer key is a chain's root subsystem nickname. The inner map goes from an equipment
         * nickname to the nickname of the subsystem whose failures are studied for that equipment.
         */
        public Builder mapSSImpact(Map<String, Map<String, String>> mapChainSsImpact) {
            this.mapChainSsImpact = mapChainSsImpact;
            return this;
        }

        public OnlineKpiCalculatorData build() {
            // Only chainList, inicioPeriodo, finPeriodo and horaReoporte are checked.
            // inicioPeriodoFYTD, configuration, diccionario and the impact map may be left null,
            // and build does not check them.
            if (chainList != null && inicioPeriodo != null && finPeriodo != null
                    && horaReoporte != null) {
                return new OnlineKpiCalculatorData(this);
            } else {
                // Any missing required field raises IllegalStateException, and no partial object
                // is returned.
                throw new IllegalStateException("Campos obligatorios faltantes");
            }
        }

    }

    public List<Chain> getChainList() {
        return chainList;
    }

    public String getInicioPeriodo() {
        return inicioPeriodo;
    }

    public String getInicioPeriodoFYTD() {
        return inicioPeriodoFYTD;
    }

    public String getFinPeriodo() {
        return finPeriodo;
    }

    public String getHoraReoporte() {
        return horaReoporte;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public HashMap<String, String> getDiccionario() {
        return diccionario;
    }

    public Map<String, Map<String, String>> getMapChainSsImpact() {
        return mapChainSsImpact;
    }

}
