package cl.cgs.rmesdata.transform.preferences.base;

/**
 * clase visitable por elementos para visualizar y trasnferir sus datos de
 * acuerdo a una configuracion.
 */
public interface IPreferences {
	
	public void showData (RMDConfiguration configuration);
	public boolean saveData ();
	public void clearData();
}
