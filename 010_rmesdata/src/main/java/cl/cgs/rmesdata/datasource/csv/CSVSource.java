/*
 * Data source backed by a semicolon-separated file whose path comes from the sources dialog.
 * setParametersFromDialog must run first, because it stores the dialog that initConnection reads
 * the path from. initConnection reads every line and marks the file valid only if each line has
 * exactly TOTAL_FIELDS fields; isSuccessfullyConnected reports that flag. Only the filename is
 * persisted, as attribute "filename" of a "CSV" element. The host, port, user and password
 * accessors throw UnsupportedOperationException.
 */
package cl.cgs.rmesdata.datasource.csv;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.gui.dialog.RMDSourcesDialog;
import cl.toolkas.odb.core.ODBContext;
import cl.toolkas.odb.core.ODBElement;
import cl.toolkas.odb.core.ODBException;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

//####################################################
/**
 * Fuente de datos basada en un archivo CSV separado por punto y coma.
 *
 * RMESdata
 */
//####################################################
public class CSVSource implements ISource {

	/**
	 * Column positions 0 to 12 within one line. TOTAL_FIELDS (13) is the field count every line
	 * must have.
	 */
	public final static int INDEX_FECHA_INICIO = 0;
	public final static int INDEX_HORA_INICIO = 1;
	public final static int INDEX_DURACION = 2;
	public final static int INDEX_TIPO = 3;
	public final static int INDEX_GPLAN = 4;
	public final static int INDEX_COSTO = 5;
	public final static int INDEX_CODIGO = 6;
	public final static int INDEX_SINTOMA = 7;
	public final static int INDEX_MODO = 8;
	public final static int INDEX_CAUSA = 9;
	public final static int INDEX_IMPACTO = 10;
	public final static int INDEX_ORDEN = 11;
	public final static int INDEX_DETIENE_SISTEMA = 12;
	public final static int TOTAL_FIELDS = 13;

	/**
	 * Set to true only when initConnection reads the whole file without finding a line with the
	 * wrong field count.
	 */
	boolean validFile = false;
	private String filename;

	/**
	 * Assigned only in setParametersFromDialog; initConnection dereferences it, so it throws
	 * NullPointerException if that method never ran.
	 */
	RMDSourcesDialog dialog;

	// ================================================
	// ====================== Setters & Getters =======

	/**
	 * @return the filename
	 */
	public String getFileName() {
		return filename;
	}

	/**
	 * @param filename
	 *            the filename to set
	 */
	private void setFileName(String filename) {
		this.filename = filename;
	}

	@Override
	public boolean isSuccessfullyConnected() {
		return validFile;
	}

	@Override
	/**
	 * @desc Valida que cada línea del archivo tenga TOTAL_FIELDS campos
	 */
	public final void initConnection() throws Exception {
		// Takes the path from the dialog, replacing any filename loaded by restore.
		this.filename = this.dialog.getTextFieldFileName().getText();
		// Cleared first, so an exception or a bad line leaves the source not connected.
		this.validFile = false;

		BufferedReader br = null;
		String line = "";
		String cvsSplitBy = ";";
		boolean containsErrors = false;

		try {

			br = new BufferedReader(new FileReader(this.filename));
			while ((line = br.readLine()) != null) {

				// usa punto y coma como separador
				String[] fields = line.split(cvsSplitBy, -1);

				// split with limit -1 keeps trailing empty strings, so "a;b;;" gives 4 fields
				// rather than 2. A valid line therefore has exactly 12 semicolons. An empty line
				// yields 1 field and fails. An empty file has no lines and passes.
				if (fields.length != TOTAL_FIELDS) {
					containsErrors = true;
					// Stops at the first bad line, since one mismatch already makes the file
					// invalid.
					break;
				}
			}

		} catch (FileNotFoundException e) {
			// The exception is rethrown, so the assignment after the try is skipped and validFile
			// stays false.
			containsErrors = true;
			throw e;
		} catch (IOException e) {
			containsErrors = true;
			throw e;
		} finally {
			// The reader is closed on both the normal and the exception path. br is still null if
			// the file could not be opened.
			if (br != null) {
				br.close();
			}
		}
		this.validFile = !containsErrors;
	}

	@Override
	public ODBElement persist(ODBContext odbc) throws ODBException {
		ODBElement e = odbc.createElement(getDescriptorName());
		e.setAttribute("filename", this.filename);
		return e;
	}

	@Override
	public String getDescriptorName() {
		return "CSV";
	}

	@Override
	public void restore(ODBElement odbe, ODBContext odbc) throws ODBException {
		// A stored element without the attribute gives an empty filename.
		this.filename = odbe.getAttribute("filename", "");
	}

	@Override
	/**
	 * @desc Establece los parámetros desde el cuadro de dialogo a la instancia
	 *       CSVSource
	 */
	public boolean setParametersFromDialog(RMDSourcesDialog dialog) {
		// The dialog is kept even when the CSV checkbox is off, so a later initConnection can
		// still read it.
		this.dialog = dialog; // Guarda el diálogo para confirmar la conexión
		// The filename is updated only when CSV is selected; otherwise the previous value is kept.
		if (dialog.getCheckBoxCSV().isSelected()) {
			this.filename = this.dialog.getTextFieldFileName().getText();
			setFileName(filename);
		}

		// The return value tells the caller whether the CSV source was chosen in the dialog.
		return dialog.getCheckBoxCSV().isSelected();
	}

	@Override
	/**
	 * @desc Establece los parámetros desde la instancia CSVSource al cuadro de
	 *       dialogo
	 */
	public void setParametersToDialog(RMDSourcesDialog dialog) {
		dialog.getTextFieldFileName().setText(this.getFileName());
	}

	@Override
	public String getHost() {
		// A file source has no host, port, user or password, so each of these accessors throws
		// UnsupportedOperationException.
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void setHost(String host) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void setPort(String port) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getPort() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getUserName() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void setUserName(String userName) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getPassword() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void setPassword(String password) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void resetDataSource() {
		// Reset, close and clear all blank the filename only; validFile keeps its last value.
		this.setFileName("");
	}

	@Override
	public void closeConnection() {
		this.setFileName("");
	}

	@Override
	public void clearDataParameters() {
		this.setFileName("");
	}

	
}
