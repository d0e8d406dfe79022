package cl.cgs.rmesdata.transform.preferences.fieldsource.base;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;
import cl.toolkas.odb.core.ODBPersistent;

import java.util.ArrayList;
import java.util.List;

/**
 * The FieldSource is a tuple that shows the fields are available from a
 * certain source.
 */
public class FieldSource implements ODBPersistent, Cloneable {
	// index of the source
	private int index;
	// the field where the join is specified. The value from this field is
	// going to be used to join two sources of information.
	private int join = -1;
	// list of field indexes that must be exported.
	private List<Integer> fields = new ArrayList<Integer>();

	public FieldSource() {
	}

	public FieldSource(int source) {
		this.index = source;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		FieldSource cloned = new FieldSource(index);
		for (int field : fields) {
			List<Integer> cfields = cloned.getFields();
			cfields.add(field);
		}
		cloned.join = join;
		return cloned;
	}

	// ---------------------------------------------
	// Methods
	// ---------------------------------------------
	/**
	 * @param field
	 *            The row of the field
	 * 
	 * @return true if the field is in the list
	 */
	public boolean containsField(int field) {
		return fields.contains(field - 1);
	}

	/**
	 * Translate the row to the field name
	 * 
	 * @param row
	 *            The table row of the field
	 * @return The field name
	 */
	public String getField(int row) {
		if (row == 0) {
			return Keys.Campo_Join;
		}
		return StopModeManager.getLabelFromIndex(row - 1);
	}

	/**
	 * Translate the join code to the field name
	 * 
	 * @return The field name
	 */
	public String getJoinField() {
		if (join == -1) {
			return Keys.NO_CONFIGURADO;
		}
		return StopModeManager.getKeyFromIndex(join);
	}

	/**
	 * Sets the value from a field
	 * 
	 * @param value
	 *            The value
	 * @param row
	 *            The table row of the field
	 */
	public void setField(Object value, int row) {
		if (value instanceof Boolean) {
			Boolean val = (Boolean) value;
			if (val) {
				fields.add(row - 1);
			} else {
				int indexRow = fields.indexOf(row - 1);
				if (indexRow != -1) {
					fields.remove(indexRow);
				}
			}
		}
		if (value instanceof String) {
			// join field
			if (value.equals(Keys.NO_CONFIGURADO)) {
				join = -1;
			} else {
				String key = StopModeManager.getKeyFromLabel(value.toString());
				join = StopModeManager.getIndexFromKey(key);
			}
		}
	}

	// ---------------------------------------------
	// Getters and Setters
	// ---------------------------------------------
	public List<Integer> getFields() {
		return fields;
	}

	public void setJoin(int join) {
		this.join = join;
	}

	public void setFields(List<Integer> fields) {
		this.fields = fields;
	}

	public int getJoin() {
		return join;
	}

	/**
	 * Evaluates if the join field and the fields configured are valid for
	 * this source.
	 * 
	 * @return true if all of them are valid
	 */
	public boolean fieldsValid() {
		StopPropertiesManager fieldManager = new StopPropertiesManager(index);
		if (!fieldManager.isValidField(join)) {
			return false;
		}

		for (int field : fields) {
			if (!fieldManager.isValidField(field)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The configuration is valid if it has neither fields nor join field, or
	 * if it has both.
	 *
	 * @return if the configuration is valid
	 */
	public boolean isValid() {
		return (fields.isEmpty() && join == -1) || (!fields.isEmpty() && join != -1);
	}

	/**
	 * @return true if there are fields and a join field configured.
	 */
	public boolean applies() {
		return (!fields.isEmpty() && join != -1);
	}

	/**
	 * @return true if there are no fields or no join field configured.
	 */
	public boolean isWrong() {
		return (fields.isEmpty() || join == -1);

	}

	// ---------------------------------------------
	// ODB
	// ---------------------------------------------
	@Override
	public ODBElement persist(ODBContext odbc) throws ODBException {
		final ODBElement e = odbc.createElement(getDescriptorName());
		e.setAttribute("index", index);
		e.setAttribute("join", join);
		e.addGroup("fieldList", "field", fields, odbc);
		return e;
	}

	@Override
	public String getDescriptorName() {
		return "Source";
	}

	@Override
	public void restore(ODBElement odbe, ODBContext odbc) throws ODBException {
		index = odbe.getAttributeAsInt("index", 0);
		join = odbe.getAttributeAsInt("join", 0);
		fields = new ArrayList<Integer>();
		odbe.getGroup("fieldList", fields, Integer.class);
	}
}
