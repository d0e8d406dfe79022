package cl.cgs.rmesdata.transform.core.edit;

import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.DurationUtil;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.gui.dialog.form.RMDEditStopDialog;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.RMDStop;
import cl.cgs.rmesdata.transform.exception.OverlapException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/** EditDateTableModel is a self-defined table model. It is created upon
 * user interaction with the main window.
 * @see RMDEditStopDialog
 * @see EditDateTable
 * @see cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableTable
 */
public class EditDateTableModel extends EditTableModel {

    /** Start stop key.
     */
    public static final int FECHA_INICIO = 0;

    /** End stop key.
     */
    public static final int FECHA_TERMINO = 1;

    /** Unrestricted group of values key.
     */
    public static final int UNRESTRICTED = -2;

    /** Duration stop key.
     */
    public static final int DURACION = 2;

    /** Stops list.
     */
    private ArrayList<IRMDStop> stops;
    /** Key that represents the current selected stop.
     */
    private int selected;

    /** Key that defines which group of values can be edited.
     * A control mechanic prevents user edition of non allowed values,
     * using this key we can control which ones can be edited at every
     * time, providing on the fly modifications.
     * @see RMDEditStopDialog
     * @see EditTableModel.isCellEditable
     * @see EditTableModel.getColumnName
     */
    private int restrictedMode = -1;
    /**
     * Represents the decision of separating or not the base from the operative.
     */
    private boolean disjoinBase = false;
    /** 
     * Constructor by default, intializes the dialog to work with.
     * @param dialog
     */
    public EditDateTableModel(RMDEditStopDialog dialog) {
        super(dialog);
    }
    /**
     * Constructor by default, intializes the dialog to work with, 
     * and the separation between base and operative.
     * @param dialog
     * @param disjoinBase The value to be assigned to the variable disjoinBase.
     */
    public EditDateTableModel(RMDEditStopDialog dialog, boolean disjoinBase) {
        super(dialog);
        this.disjoinBase = disjoinBase;
    }
    /** Method that determines if the specified cell by column and row
     * can be edited or not.
     * A cell cannot be edited when the current row and column hit 
     * a negative result on the isCellEditable method signature 
     * at EditTableModel class.
     * In a different manner, this method requires data allocated
     * in the persistence persistent
     * that represents the allowed options in every dialog view.
     * Also restricted mode provides another level of access granularity:
     * the column it names cannot be edited.
     * Also a value of UNRESTRICTED upon the restricted mode,
     *  makes all of them editable.
     * @see EditTableModel.isCellEditable
     * @see RMDPersistent
     * @param row
     * @param column
     * @return
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        RMDDataManager manager = RMDDataManager.getInstance();
        RMDPersistent preferences = manager.getData();
        List<Boolean> editables = preferences.getStopEditables();
        boolean editable = true;
        switch (column) {
            case EditDateTableModel.FECHA_INICIO:
                if (restrictedMode == FECHA_INICIO) {
                    editable = false;
                } else if (restrictedMode == UNRESTRICTED) {
                    editable = true;
                } else if(Utilities.runningAmsa() && disjoinBase){
                    editable = true;
                }else{
                    editable = editables.get(1);
                }
                break;
            case EditDateTableModel.FECHA_TERMINO:
                if (restrictedMode == FECHA_TERMINO) {
                    editable = false;
                } else if (restrictedMode == UNRESTRICTED) {
                    editable = true;
                } else if(Utilities.runningAmsa() && disjoinBase){
                    editable = true;
                }else{
                    editable = editables.get(2);
                }
                break;
            case EditDateTableModel.DURACION:
                if (restrictedMode == FECHA_TERMINO) {
                    editable = false;
                } else if (restrictedMode == UNRESTRICTED) {
                    editable = true;
                } else if(Utilities.runningAmsa() && disjoinBase){
                    editable = true;
                }else{
                    editable = editables.get(3);
                }
                break;
        }
        return super.isCellEditable(row, column) && editable;
    }

    /** Sets the restricted mode key at the EditDateModel.
     * @see EditTableModel.isCellEditable
     * @see RMDEditStopDialog.seteditDateTable
     * @param restriction
     */
    public void setRestrictions(int restriction) {
        this.restrictedMode = restriction;
    }

    /** Method intended to provide the header name of the given column.
     * @param column
     * @return
     */
    @Override
    public String getColumnName(int column) {
        switch (column) {
            case EditDateTableModel.FECHA_INICIO:
                return Keys.Fecha_Inicio_Parada;
            case EditDateTableModel.FECHA_TERMINO:
                return Keys.Fecha_Termino_Parada;
            case EditDateTableModel.DURACION:
                return Keys.Duracion;
        }
        return super.getColumnName(column);
    }

    /** This method is used to provide the value of a concrete cell.
     * In this context specifies which column is being analized, 
     * then resolve it value. In this case, this is the selected 
     * stop row based on a previous selection at EditTableModel,
     * this is a previous context that determines which stop is 
     * the one being edited.
     * @see EditTableModel
     * @param row
     * @param column
     * @return
     */
    @Override
    public Object getValueAt(int row, int column) {
        switch (column) {
            case EditDateTableModel.FECHA_INICIO:
                if (stop.getFechaInicioDetencion() != null) {
                    return RMDStop.dateFormatter.format(stop.getFechaInicioDetencion());
                }
                break;
            case EditDateTableModel.FECHA_TERMINO:
                if (stop.getFechaTerminoDetencion() != null) {
                    return RMDStop.dateFormatter.format(stop.getFechaTerminoDetencion());
                }
                break;
            case EditDateTableModel.DURACION:
                String duracion = getDuracionHorometro(stop.getDuracionDetencion());
                return duracion;
        }
        return null;
    }

    /** This method set a value for a concrete cell based on the stop being edited, 
     * which column index in envolved for specify the affected property, and the 
     * row index based on context.
     * The mentioned value is provided via the aValue parameter.
     * @see EditTableModel
     * @param aValue
     * @param row
     * @param column
     */
    @Override
    public void setValueAt(Object aValue, int row, int column) {
        Date inicio;
        Date termino;
        try {
            switch (column) {
                case EditDateTableModel.FECHA_INICIO:
                    inicio = RMDStop.dateFormatter.parse(aValue.toString());
                    termino = stop.getFechaTerminoDetencion() == null
                            ? new Date(inicio.getTime() + 1000) // 1 second later
                            : stop.getFechaTerminoDetencion();
                    if (inicio.after(termino)) {
                        throw new IndexOutOfBoundsException();
                    }

                    // the new start must not overlap the previous stop
                    if (selected > 0 && stops.get(selected - 1).getFechaTerminoDetencion() != null
                            && inicio.before(stops.get(selected - 1).getFechaTerminoDetencion())) {
                        throw new OverlapException("");
                    }
                    stop.setFechaInicioDetencion(inicio);
                    stop.setFechaTerminoDetencion(termino);
                    stop.setDuracionDetencion(termino.getTime() - inicio.getTime());
                    this.fireTableDataChanged();
                    break;
                case EditDateTableModel.FECHA_TERMINO:
                    termino = RMDStop.dateFormatter.parse(aValue.toString());
                    inicio = stop.getFechaInicioDetencion() == null
                            ? new Date(termino.getTime() - 1000)
                            : stop.getFechaInicioDetencion();
                    if (termino.before(inicio)) {
                        throw new IndexOutOfBoundsException();
                    }
                    // the new end must not overlap the next stop
                    if (selected < stops.size() - 1 && stops.get(selected + 1).getFechaInicioDetencion() != null
                            && termino.after(stops.get(selected + 1).getFechaInicioDetencion())) {
                        throw new OverlapException("");
                    }
                    stop.setFechaTerminoDetencion(RMDStop.dateFormatter.parse(aValue.toString()));
                    stop.setFechaInicioDetencion(inicio);
                    stop.setDuracionDetencion(termino.getTime() - inicio.getTime());
                    this.fireTableDataChanged();
                    break;
                case EditDateTableModel.DURACION:
                    long fecha;
                    long horas = DurationUtil.getHoursToMillis((Double) aValue); // minimum of 1 second
                    if (horas < 1000) {
                        horas = 1000;
                    } else {
                        horas = DurationUtil.getHoursToMillis((Double) aValue);
                    }
                    if (stop.getFechaTerminoDetencion() == null && stop.getFechaInicioDetencion() != null) {
                        // end = start + duration
                        stop.setDuracionDetencion(horas);
                        fecha = stop.getFechaInicioDetencion().getTime() + horas;
                        Date endDate = new Date(fecha);
                        stop.setFechaTerminoDetencion(endDate);
                        this.fireTableDataChanged();
                    } else if (stop.getFechaTerminoDetencion() != null && stop.getFechaInicioDetencion() == null) {
                        // start = end - duration
                        stop.setDuracionDetencion(horas);
                        fecha = stop.getFechaTerminoDetencion().getTime() - horas;
                        Date startDate = new Date(fecha);
                        stop.setFechaInicioDetencion(startDate);
                    } else if (stop.getFechaTerminoDetencion() == null && stop.getFechaInicioDetencion() == null) {
                        this.fireTableDataChanged();
                    } else {
                        // end = start + duration
                        stop.setDuracionDetencion(horas);
                        fecha = stop.getFechaInicioDetencion().getTime() + horas;
                        Date endDate = new Date(fecha);
                        stop.setFechaTerminoDetencion(endDate);
                        this.fireTableDataChanged();
                    }
                    break;
            }
            dialog.updateTables();
        } catch (ParseException ex) {
            Logger.getLogger(EditDateTableModel.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IndexOutOfBoundsException e) {
            JOptionPane.showMessageDialog(null, Keys.Las_fechas_seleccionadas_son_inconsistentes, Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
        } catch (OverlapException ex) {
            JOptionPane.showMessageDialog(null, "La modificaci\u00f3n efectuada produce un traslape de detenciones, por lo que no se podr\u00e1 realizar la operaci\u00f3n", Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /** This method has the objective of transform 
     * a duration on human interpretable format (hh:mm:ss).
     * @param duracion
     * @return
     */
    public String getDuracionHorometro(long duracion) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        int horas = (new Long(duracion / (long) 3600000)).intValue();
        duracion = duracion % 3600000;
        int min = (new Long(duracion / (long) 60000)).intValue();
        duracion = duracion % 60000;
        int secs = (new Long(duracion / (long) 1000)).intValue();
        return decimalFormat.format(horas) + ":" + decimalFormat.format(min) + ":" + decimalFormat.format(secs);
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    /**
     * @param stops the stops to set
     */
    public void setStops(ArrayList<IRMDStop> stops) {
        this.stops = stops;
    }

    /**
     * @param selected the selected row to set
     */
    public void setSelectedRow(int selected) {
        this.selected = selected;
    }
}
