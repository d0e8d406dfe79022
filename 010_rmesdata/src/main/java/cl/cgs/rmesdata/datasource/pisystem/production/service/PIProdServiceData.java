package cl.cgs.rmesdata.datasource.pisystem.production.service;

/**
 * Valores de produccion de un equipo en un intervalo, leidos desde PI:
 * maximo, minimo y promedio.
 */
public class PIProdServiceData {

	private final String codigoEquipo;
	private final double max;
	private final double min;
	private final double avg;

	public PIProdServiceData(String codigoEquipo, double max, double min, double avg) {
		this.codigoEquipo = codigoEquipo;
		this.max = max;
		this.min = min;
		this.avg = avg;
	}

	public double getMax() {
		return max;
	}

	public double getMin() {
		return min;
	}

	public double getAvg() {
		return avg;
	}

	@Override
	public String toString() {
		return codigoEquipo + " [max=" + max + ", min=" + min + ", avg=" + avg + "]";
	}
}
