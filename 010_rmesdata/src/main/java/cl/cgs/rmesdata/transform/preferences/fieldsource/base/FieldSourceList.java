/*
 * Holds one FieldSource per source index 0 to 12 and presents them as a table grid in which the
 * column is the source and the row is the field, with row 0 holding the join field. Table reads
 * and writes go through getValueAt and setValueAt, which route by column to the matching
 * FieldSource. clone copies every entry through FieldSource.clone, and persist and restore write
 * and read the list as a group of references, so list position stays equal to the source index.
 */
package cl.cgs.rmesdata.transform.preferences.fieldsource.base;

import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;
import cl.toolkas.odb.core.ODBPersistent;

import java.util.ArrayList;
import java.util.List;

/**
 * Contiene la informacion que informa los campos que cada source tiene
 * disponible para ser procesado.
 */
public class FieldSourceList implements ODBPersistent, Cloneable {
	// One Field Source for each source index.
	private List<FieldSource> list = new ArrayList<FieldSource>(13);
	
	/**
	 * Index 0 is filled too, so list positions line up with column numbers; get, getSource and the
	 * other lookups rely on this.
	 */
	public FieldSourceList() {
		list.add(0, new FieldSource(0));
		list.add(1, new FieldSource(1));
		list.add(2, new FieldSource(2));
		list.add(3, new FieldSource(3));
		list.add(4, new FieldSource(4));
		list.add(5, new FieldSource(5));
		list.add(6, new FieldSource(6));
		list.add(7, new FieldSource(7));
		list.add(8, new FieldSource(8));
		list.add(9, new FieldSource(9));
		list.add(10, new FieldSource(10));
		list.add(11, new FieldSource(11));
		list.add(12, new FieldSource(12));
	}

	public List<FieldSource> getList() {
		return list;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		FieldSourceList cloned = new FieldSourceList();
		List<FieldSource> cList = cloned.getList();
		// The new instance already holds 13 defaults; they are dropped so the loop can insert the
		// clones at the same positions.
		cList.clear();
		for (int i = 0; i < 13; i++) {
			FieldSource fieldSource = list.get(i);
			FieldSource cFieldSource = (FieldSource) fieldSource.clone();
			cList.add(i, cFieldSource);
		}
		return cloned;
	}

	/**
	 * @param index for pick the Field Source. This index represent a source.
	 * 
	 * @return the FieldSource that has this index
	 */
	public FieldSource get(int index) {
		return list.get(index);
	}

	public int getFieldsCount() {
		// One extra row for the join field in row 0, ahead of the visible fields.
		return (StopModeManager.NUMBER_OF_FIELDS_VISIBLE + 1);
	}

	public int getSourcesCount() {
		return 13;
	}

	/**
	 * @return the cantidad de Source que Aplican.
	 */
	public int getSourcesApplyCount() {
		int cont = 0;
		for (FieldSource fieldSource : list) {
			if (fieldSource.applies()) {
				cont++;
			}
		}
		return cont;
	}

	private FieldSource getSource(int indexSource) {
		return list.get(indexSource);
	}

	public List<Integer> getFieldsFromSource(int sourceIndex) {
		return list.get(sourceIndex).getFields();
	}

	public int getJoinFromSource(int sourceIndex) {
		return list.get(sourceIndex).getJoin();
	}

	public Object getValueAt(int row, int column) {
		if (column == 0) {
			// Column 0 uses source 0 only to turn the row into a label; for row 0 that label is
			// the join caption.
			return getSource(column).getField(row);
		} else if (row == 0) {
			return getSource(column).getJoinField();
		} else {
			return getSource(column).containsField(row);
		}
	}

	public void setValueAt(Object value, int row, int column) {
		getSource(column).setField(value, row);
	}
	
	@Override
	public ODBElement persist(ODBContext odbc) throws ODBException {
		final ODBElement element = odbc.createElement(getDescriptorName());
		element.addReferencesGroup("list", "source", list, odbc);
		return element;
	}

	@Override
	public String getDescriptorName() {
		return "SourceList";
	}

	@Override
	public void restore(ODBElement odbe, ODBContext odbc) throws ODBException {
		List<FieldSource> listOr = new ArrayList<FieldSource>();
		odbe.getReferencesGroup("list", listOr, odbc);
		// Replaces by position; when fewer than 13 entries were stored, the remaining positions
		// keep their default FieldSource.
		for (int i = 0; i < listOr.size(); i++) {
			list.remove(i);
			list.add(i, listOr.get(i));
		}
	}

}
