// Stand-in for the maker's core library: the checked error of a metric definition file that cannot
// be read. Written from its callers.
package cl.cgs.rmes.historicCore.metricRf;

public class MetricSourceLoaderException extends Exception {

    public MetricSourceLoaderException(String message) {
        super(message);
    }

    public MetricSourceLoaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
