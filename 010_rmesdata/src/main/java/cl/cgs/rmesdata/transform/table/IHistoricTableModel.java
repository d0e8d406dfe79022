/*
 * Table models implement this to report whether the record behind a given row is active.
 */
package cl.cgs.rmesdata.transform.table;

public interface IHistoricTableModel {
	public boolean isRowActiva(int row);
}
