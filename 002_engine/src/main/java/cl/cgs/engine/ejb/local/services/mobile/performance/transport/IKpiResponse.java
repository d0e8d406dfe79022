/*
 * Common type for KPI results; Jackson leaves the error flag out of JSON.
 */
package cl.cgs.engine.ejb.local.services.mobile.performance.transport;

import com.fasterxml.jackson.annotation.JsonIgnore;

public interface IKpiResponse {

	@JsonIgnore
	public boolean isErrorState();
}
