/*
 * KPI response for a failed calculation: holds the failure message and always reports an error
 * state.
 */
package cl.cgs.engine.ejb.local.services.mobile.performance.transport;

public class ResponseError  implements IKpiResponse {

	private String errorMesage ;
	
	public ResponseError(String errorMesage){
		this.errorMesage = errorMesage;
	}
	
	public String getErrorMesage() {
		return errorMesage;
	}
	@Override
	public boolean isErrorState() {
		return true;
	}
	
	
}
