/*
 * A Swing table model over stops (detenciones) grouped by machine nickname. It edits the caller's
 * maps in place and shows only the list of the currently selected machine. Edits to the start, end
 * and duration cells recompute one another and are checked against neighbouring active stops and
 * the analysis end date. They then trigger re-sorting, overlap flagging and propagation to
 * neighbouring rows. Other operations deactivate, include, exclude, validate, group, paste and
 * auto-complete stops, and export registered stops merged with the hidden stops. The user's sort
 * key and direction are kept so that the temporary sorts by start date can restore that order.
 */
package cl.cgs.rmesdata.transform.table.stops.base;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.LinearMachine;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCoreImpl.propagation.ISubsystemVisitor;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.main.core.MainConfig;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.DurationUtil;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.RMDSubsystemLevel;
import cl.cgs.rmesdata.transform.core.data.stops.ARMDStop;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.exception.CustomMinFieldsException;
import cl.cgs.rmesdata.transform.exception.EndDateException;
import cl.cgs.rmesdata.transform.exception.OverlapException;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.preferences.base.RMDConfiguration;
import cl.cgs.rmesdata.transform.table.stops.sort.RMDStopSorter;
import cl.cgs.rmesdata.transform.table.stops.visitor.AutoCompleteVisitor;
import cl.cgs.rmesdata.utilities.MapUtilities;
import cl.cgs.rmesdata.utilities.RMDGeneralActionManager;
import cl.cgs.rmesdata.utilities.RMDStopComparatorFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class RMDStopTableModel extends AbstractTableModel {

    private static final PluginLogger LOG = PluginServices.getLogger(RMDStopTableModel.class);

    /*estructuras de datos asociadas a cada Detención (IRMDStop), por ID de equipo (keys)
    mapStops: datos de las detenciones de la cadena asociada (values)
     mapStopsSources: datos de las detenciones de la cadena asociada (values),
     en el estado en que fueron importadas */
    private Map<String, List<IRMDStop>> mapStops;
    /**
     * mapHidden and mapHiddenDB hold stops kept out of the table. mapHidden joins the visible
     * stops in the export methods, and removeHiddenStops deactivates entries of both when a
     * grouped stop covers them.
     */
    private Map<String, List<IRMDStop>> mapHidden;
    private Map<String, List<IRMDStop>> mapHiddenDB;
    /**
     * Stops taken out of the visible lists, keyed by machine. remove() and filterOut fill it;
     * filterIn moves its contents back and clearMapFiltered empties it.
     */
    private Map<String, List<IRMDStop>> mapFiltered;
    private Map<String, List<IRMDStop>> mapStopsSources;
    private Map<String, List<IRMDStop>> mapStopsDB;

    /*lista con los nombres (labels) de las columnas, obtenidos desde el StopModeManager*/
    private List<String> labels;
    /**
     * Last result lists of getTuplesFromMapRData and of getRMDStops or getRMDStopsFull; each call
     * replaces the list.
     */
    private List<Tuple> tuples;
    private List<IRMDStop> rRDStops;
    /*nickname de la maquina cuyas detenciones se muestran*/
    private String selectedMachine;
    /**
     * Mirrors the last filter() call. False means inactive stops are hidden, and remove() then
     * moves deactivated rows out of the visible list.
     */
    private boolean filtered = false;
    /**
     * Filled by setMachine with an RMDSubsystem for the chosen node and for each of its
     * descendants.
     */
    private final List<IMesNode> subtree = new ArrayList<>();
    /**
     * Column indexes are resolved once from StopModeManager label keys, and every cell method
     * branches on them. They must follow the same index order as setLabels and getColumnClass.
     */
    private final int columnValidada = StopModeManager.getIndexFromKey("Validar");
    private final int columnFechaInicio = StopModeManager.getIndexFromKey("Fecha Inicio Parada");
    private final int columnFechaTermino = StopModeManager.getIndexFromKey("Fecha T\u00e9rmino Parada");
    private final int columnDuracion = StopModeManager.getIndexFromKey("Duraci\u00f3n");
    private final int columnCodigo = StopModeManager.getIndexFromKey("Codigo Equipo RMES");
    private final int columnCosto = StopModeManager.getIndexFromKey("Costo");
    private final int columnTipo = StopModeManager.getIndexFromKey("Tipo");
    private final int columnDestinoFinal = StopModeManager.getIndexFromKey("Destino Final del Evento");
    private final int columnSintoma = StopModeManager.getIndexFromKey("S\u00edntoma");
    private final int columnModo = StopModeManager.getIndexFromKey("Modo");
    private final int columnCausa = StopModeManager.getIndexFromKey("Causa");
    private final int columnOrden = StopModeManager.getIndexFromKey("Orden");
    private final int columnAviso = StopModeManager.getIndexFromKey("Aviso");
    private final int columnEnviarAviso = StopModeManager.getIndexFromKey("Enviar como Aviso");
    private final int columnUsuarioUltimaMod = StopModeManager.getIndexFromKey("Usuario \u00daltima Modificaci\u00f3n");
    private final int columnFechaUltimaMod = StopModeManager.getIndexFromKey("Fecha \u00daltima Modificaci\u00f3n");
    private final int columnDetSistema = StopModeManager.getIndexFromKey("Detiene Sistema");

    private final int columnComentario = StopModeManager.getIndexFromKey("Comentario");

    /**
     * Minimum-field flags read from preferences at construction and passed to every setStatus call
     * here; the export methods read them again instead.
     */
    private List<Boolean> minFields = null;
    /**
     * Upper bound for a stop's end when its end cell is edited; it is set through setEndDate.
     */
    private Date endDate;
    /**
     * Node that auto-complete walks start from; autoComplete sets it and setLinearParent raises
     * it.
     */
    private Subsystem linearParent = null;

    /**
     * Shared formatter of IRMDStop, so text written into date cells parses back with the same
     * pattern.
     */
    private final SimpleDateFormat dateFormatter = IRMDStop.dateFormatter;
    /**
     * The user's sort key and direction, used to restore order after the temporary start-date
     * sorts in setOverlaps.
     */
    private String lastColumnSorted = "";
    private boolean sorterReverse = false;

    /**
     * Keeps references to the maps passed in rather than copies, so every later edit here changes
     * the caller's maps. The minimum-field flags are loaded first because checkMapRData needs them
     * to compute each stop's status. The preorder walk then adds an empty list for each visited
     * nickname to mapStops, mapStopsSources, mapStopsDB and the new mapFiltered. As a result,
     * lookups by any node of the chain find a list instead of null.
     */
    public RMDStopTableModel(Map<String, List<IRMDStop>> map, Map<String, List<IRMDStop>> mapSources,
            Map<String, List<IRMDStop>> mapDB, Map<String, List<IRMDStop>> mapHidden,
            Map<String, List<IRMDStop>> mapHiddenDB, Chain chain) {
        RMDDataManager rDataManager = RMDDataManager.getInstance();
        RMDPersistent preferences = rDataManager.getData();
        minFields = preferences.getStopMinFields();
        this.setLabels();
        //Estructuras que contienen las detenciones
        this.mapStops = map;
        this.mapStopsSources = mapSources;
        this.mapStopsDB = mapDB;
        this.mapHidden = mapHidden;
        this.mapHiddenDB = mapHiddenDB;
        this.mapFiltered = new HashMap<>();
        checkMapRData();
        //recorro el arbol en preorden para asegurar una lista por cada equipo
        IMesNode root = chain.getRootSubsystem();
        ISubsystemVisitor visitor = new ISubsystemVisitor() {
            @Override
            public void visit(Subsystem node) {
                String nickname = node.getNickname();
                if (!mapStops.containsKey(nickname)) {
                    mapStops.put(nickname, new ArrayList<>());
                }
                if (!mapStopsSources.containsKey(nickname)) {
                    mapStopsSources.put(nickname, new ArrayList<>());
                }
                if (!mapStopsDB.containsKey(nickname)) {
                    mapStopsDB.put(nickname, new ArrayList<>());
                }
                if (!mapFiltered.containsKey(nickname)) {
                    mapFiltered.put(nickname, new ArrayList<>());
                }
            }
        };
        root.preOrden((IMesNodeVisitor) visitor);
        // The table starts on the root machine of the chain.
        this.selectedMachine = root.getNickname();
        this.fireTableDataChanged();
    }

    /**
     * Casts each visible stop to ARMDStop and recomputes its status from minFields, so rows carry
     * a status from the first paint.
     */
    private void checkMapRData() {

        Set<Map.Entry<String, List<IRMDStop>>> entrySet = this.mapStops.entrySet();
        Iterator< Map.Entry<String, List<IRMDStop>>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            List<IRMDStop> stops = iterator.next().getValue();
            Iterator it = stops.listIterator();
            while (it.hasNext()) {
                ARMDStop stop = (ARMDStop) it.next();
                stop.setStatus(this.minFields);
            }
        }
    }

    @Override
    public int getRowCount() {
        // Rows are the stops of the selected machine only, inactive ones included unless the
        // filter has moved them out.
        return this.mapStops.get(this.selectedMachine).size();
    }

    @Override
    public int getColumnCount() {
        return this.labels.size();
    }

    @Override
    public Object getValueAt(int row, int column) {
        // The row is fetched outside the try, so a row index past the end still throws. Only an
        // IndexOutOfBoundsException raised while reading the duration cell becomes null.
        IRMDStop stop = this.mapStops.get(this.selectedMachine).get(row);
        try {
            // Duration is stored as a Long and shown in hours. Zero yields Double 0.0; any other
            // value yields a BigDecimal rounded half-up to 8 decimals, so one third of an hour
            // shows as 0.33333333. This is why setValueAt accepts both BigDecimal and Double.
            if (column == columnDuracion) {
                //convertir en horas y retornarlo
                Long longValue = (Long) stop.getColumnValueAt(column);
                double hours = DurationUtil.getMillsToHours(longValue);
                Object returnedValue;
                if (hours == 0) {
                    returnedValue = 0.0;
                } else {
                    BigDecimal big = new BigDecimal(hours);
                    big = big.setScale(8, RoundingMode.HALF_UP);
                    returnedValue = big;
                }
                return returnedValue;
            }
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
        //Si se recibe cualquier otro campo, se retorna directamente el objeto.
        return stop.getColumnValueAt(column);
    }

    /*Propaga el valor editado a las filas vecinas que no tienen la fecha correspondiente
    y descuenta la duracion de la fila editada a la ultima fila afectada
     */
    private void disJoinCalc(Object value, int row, int column) {
        // last becomes the highest row after row whose end is set and whose start is missing, or
        // row + 1 when there is none. The matching rows need not be contiguous. Example: editing
        // row 1 of 6 rows where only rows 3 and 4 have an end but no start gives last = 4. The
        // value is then clamped so it never passes the final row.
        int last = row + 1;
        for (int i = row + 1; i < this.getRowCount(); i++) {
            if (this.getRow(i).getFechaTerminoDetencion() != null
                    && this.getRow(i).getFechaInicioDetencion() == null) {
                last = i;
            }
        }
        last = Math.min(last, this.getRowCount() - 1);
        // A new start is copied into the previous row's end, and a new end into the next row's
        // start, only when that neighbour cell is empty. These copies go through setValueAt, so
        // each one is validated and may itself reach disJoinCalc for the neighbour.
        if (row > 0 && column == this.columnFechaInicio
                && this.getValueAt(row - 1, columnFechaTermino) == null) {
            this.setValueAt(value, row - 1, this.columnFechaTermino);
        }
        if (column == this.columnFechaTermino && row < this.getRowCount() - 1
                && this.getValueAt(row + 1, columnFechaInicio) == null) {
            this.setValueAt(value, row + 1, this.columnFechaInicio);
        }
        // After a duration edit, this row's end, already recomputed by setValueAt, is formatted
        // and written as the next row's start when that start is empty.
        if (column == this.columnDuracion && row < this.getRowCount() - 1
                && this.getValueAt(row + 1, columnFechaInicio) == null) {
            String fecha = this.dateFormatter.format(this.getRow(row).getFechaTerminoDetencion());
            this.setValueAt(fecha, row + 1, this.columnFechaInicio);
        }

        // When at least one row lies between row and last, the edited row's duration is subtracted
        // from the last affected row. Example: row 2 lasts 30 minutes and last = 5 lasts 2 hours,
        // so row 5 drops to 1.5 hours.
        if (row < last - 1) {
            Long dur = this.getRow(row).getDuracionDetencion();
            this.getRow(last).setDuracionDetencion(this.getRow(last).getDuracionDetencion() - dur);
        }

    }

    /**
     * Single entry point for cell edits. Start, end and duration are kept consistent: editing one
     * of them recomputes a partner from the other known value, after checks against neighbouring
     * active stops and endDate. A failed check throws before anything is stored, so the store step
     * at the bottom is skipped and the edit is dropped. The exception type chooses the dialog.
     * Other columns are stored as given, except the final destination, which stores a subsystem
     * nickname or the value's text.
     */
    @Override
    public void setValueAt(Object value, int row, int column) {
        try {
            Object settedValue = value;
            IRMDStop stop = this.mapStops.get(this.selectedMachine).get(row);
            if (column == columnFechaInicio) {
                Object fechaTerminoObj = this.getValueAt(row, this.columnFechaTermino);
                Object duracionObj = this.getValueAt(row, this.columnDuracion);
                // value arrives as text in the dateFormatter pattern; text that does not parse
                // ends in the parse-error dialog.
                Date newDate = this.dateFormatter.parse(value.toString());
                //Verificar si no genero traslape con una detencion activa mas antigua
                if (row > 0) {
                    // Only active stops count, and inactive rows in between are skipped. A new
                    // start earlier than the end of the closest active stop above is refused as an
                    // overlap.
                    Date fechaTermino = this.getPreviousActiveEnd(row);
                    if (fechaTermino != null && newDate.before(fechaTermino)) {
                        throw new OverlapException("");
                    }
                }

                // With an end present, the duration is derived from the start and the end; without
                // one, a known duration yields the end instead. A duration of zero or less raises
                // IndexOutOfBoundsException, which this method uses to signal inconsistent dates.
                if (fechaTerminoObj != null) {
                    //recalcular la duracion (en horas) a partir de inicio y termino
                    Object obj = this.getAutomaticDuration(value, fechaTerminoObj);
                    //una duracion no positiva indica fechas inconsistentes
                    if (((double) obj) <= 0) {
                        throw new IndexOutOfBoundsException();
                    }
                    stop.setColumnValueAt(obj, this.columnDuracion);
                    this.fireTableDataChanged();

                } else if (duracionObj != null) {
                    //recalcular el termino a partir de la duracion
                    Object obj = this.getAutomaticEndDate(duracionObj, value);
                    //una duracion no positiva indica fechas inconsistentes
                    Double duracionDouble = null;
                    if (duracionObj instanceof BigDecimal) {
                        duracionDouble = ((BigDecimal) duracionObj).doubleValue();
                    } else {
                        duracionDouble = (double) duracionObj;
                    }
                    if (duracionDouble <= 0) {
                        throw new IndexOutOfBoundsException();
                    }
                    stop.setColumnValueAt(obj, this.columnFechaTermino);
                    this.fireTableDataChanged();

                }
                this.fireTableDataChanged();
            } else if (column == columnFechaTermino) {
                Date newEndDate = this.dateFormatter.parse(value.toString());
                // The last row has no following stop, so the neighbour check is skipped there. The
                // end may not pass endDate, so setEndDate must have been called before the first
                // end edit.
                if (row < this.getRowCount() - 1) {
                    //verificar si el start de la siguiente detencion activa es anterior al nuevo end de row
                    //si lo es no se permite realizar el set
                    Date fechaInicio = this.getNextActiveStart(row);
                    if (fechaInicio != null && newEndDate.after(fechaInicio)) {
                        throw new OverlapException("");
                    }

                }
                if (newEndDate.after(this.endDate)) {
                    throw new EndDateException(this.dateFormatter.format(this.endDate));
                }
                Object fechaInicioObj = this.getValueAt(row, columnFechaInicio);
                Object duracionObj = this.getValueAt(row, this.columnDuracion);
                if (fechaInicioObj != null) {
                    //recalcular la duracion (en horas) a partir de inicio y termino
                    Object obj = this.getAutomaticDuration(fechaInicioObj, value);
                    //una duracion no positiva indica fechas inconsistentes
                    if (((double) obj) <= 0) {
                        throw new IndexOutOfBoundsException();
                    }
                    stop.setColumnValueAt(obj, this.columnDuracion);
                    this.fireTableDataChanged();

                } else if (duracionObj != null) {
                    // With no start but a positive duration, the start is computed back from the
                    // new end.
                    double duracionDouble = (duracionObj instanceof BigDecimal)
                            ? ((BigDecimal) duracionObj).doubleValue() : (double) duracionObj;
                    if (duracionDouble <= 0) {
                        throw new IndexOutOfBoundsException();
                    }
                    Object obj = this.getAutomaticStartDate(duracionObj, value);
                    stop.setColumnValueAt(obj, this.columnFechaInicio);
                    this.fireTableDataChanged();
                }
            } else if (column == columnDuracion) {
                //a partir de la duracion se recalcula la fecha correspondiente
                Object fechaInicioObj = this.getValueAt(row, this.columnFechaInicio);
                Object fechaTerminoObj = this.getValueAt(row, this.columnFechaTermino);
                // The current start and end are read back as text and parsed; either may be null.
                Date inicio = (fechaInicioObj != null) ? this.dateFormatter.parse(fechaInicioObj.toString()) : null;
                Date termino = (fechaTerminoObj != null) ? this.dateFormatter.parse(fechaTerminoObj.toString()) : null;
                double duracionDouble;
                if (value instanceof BigDecimal) {
                    duracionDouble = ((BigDecimal) value).doubleValue();
                } else {
                    duracionDouble = (double) value;
                }
                Long millis = DurationUtil.getHoursToMillis(duracionDouble);
                // The new duration is accepted only if its value after getHoursToMillis exceeds
                // 1000, and only when the stored start precedes the stored end or one of them is
                // missing. Otherwise the inconsistent-dates dialog appears. A known start fixes
                // the end; failing that, a known end fixes the start.
                if ((inicio == null || termino == null || inicio.before(termino)) && millis > 1000) {
                    if (fechaInicioObj != null) {
                        Object obj = this.getAutomaticEndDate(value, fechaInicioObj);
                        if (row < this.getRowCount() - 1) {
                            //verificar si el start de la siguiente detencion activa es anterior al nuevo end de row
                            //si lo es no se permite realizar el set
                            Date newEndDate = this.dateFormatter.parse(obj.toString());
                            Date fechaInicio = this.getNextActiveStart(row);
                            if (fechaInicio != null && newEndDate.after(fechaInicio)) {
                                throw new OverlapException("");
                            }
                        }
                        stop.setColumnValueAt(obj, this.columnFechaTermino);
                        this.fireTableDataChanged();
                    } else if (fechaTerminoObj != null) {

                        Object obj = this.getAutomaticStartDate(value, fechaTerminoObj);
                        // A start computed back from the end may not fall before the start of the
                        // row above, which is read from the table as a String.
                        if (row > 0 && this.getValueAt(row - 1, columnFechaInicio) != null) {
                            //no se permite que el nuevo inicio sea anterior al inicio de la fila previa
                            Date newDate = this.dateFormatter.parse(obj.toString());
                            Date fechaTermino = this.dateFormatter.parse((String) this.getValueAt(row - 1, columnFechaInicio));
                            if (newDate.before(fechaTermino)) {
                                throw new OverlapException("");
                            }
                        }
                        stop.setColumnValueAt(obj, this.columnFechaInicio);
                        this.fireTableDataChanged();
                    }
                } else {
                    throw new IndexOutOfBoundsException();
                }

            } else if (column == columnDestinoFinal) {
                //Si el objeto es un nivel de subsistema se guarda su nickname
                if (value instanceof RMDSubsystemLevel) {
                    RMDSubsystemLevel subsystemLevel = (RMDSubsystemLevel)value;
                    String nickname = subsystemLevel.getSubsystem().getNickname();
                    settedValue = nickname;
                }else{
                    settedValue = value.toString();
                }               
            }
            // Every accepted edit reaches this step. The value is stored, the status is recomputed
            // from the minimum-field flags, and the stop is stamped through
            // updateUltimaModificacion(true).
            stop.setColumnValueAt(settedValue, column);
            stop.setStatus(this.minFields);
            stop.updateUltimaModificacion(true);
            // A changed start can move the stop in date order, so the list is re-sorted with
            // RMDStopSorter before overlaps are recomputed.
            if (column == this.columnFechaInicio) {
                //We have to keep everything ordered after the sort by date 
                Collections.sort(mapStops.get(this.selectedMachine), new RMDStopSorter());
            }
            // Any change to a time column can create or clear overlaps, so the flags of the whole
            // machine are recomputed.
            if (column == this.columnDuracion || column == this.columnFechaInicio
                    || column == this.columnFechaTermino) {
                this.setOverlaps();
            }
            // Propagation runs only when a neighbour exists on the side it writes to: the previous
            // row for a start edit, the next row for an end or duration edit.
            if ((row > 0 && column == this.columnFechaInicio)
                    || (row < this.getRowCount() - 1 && (column == columnFechaTermino || column == columnDuracion))) {
                this.disJoinCalc(value, row, column);
            }

        } catch (OverlapException ex) {
            // The listed exception types become dialogs instead of propagating to the table
            // editor.
            JOptionPane.showMessageDialog(null,
                    "La modificaci\u00f3n efectuada produce un traslape de detenciones, por lo que no se podr\u00e1 realizar la operaci\u00f3n",
                    Keys.get("Error"),
                    JOptionPane.ERROR_MESSAGE);
        } catch (ParseException e) {
            JOptionPane.showMessageDialog(null, Keys.MSG_ERROR_PARSER,
                    Keys.get("Error"),
                    JOptionPane.ERROR_MESSAGE);
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(null, Keys.MSG_ERROR_PARSER + e.getMessage(),
                    Keys.get("Error"),
                    JOptionPane.ERROR_MESSAGE);
        } catch (IndexOutOfBoundsException e) {
            JOptionPane.showMessageDialog(null, Keys.Las_fechas_seleccionadas_son_inconsistentes,
                    Keys.get("Error"),
                    JOptionPane.ERROR_MESSAGE);
        } catch (EndDateException e) {
            JOptionPane.showMessageDialog(null,
                    Keys.get("No_es_posible_corregir_el_termino_de_una_detencion_despues_del_rango_de_analisis")
                    + ": " + e.getMessage(),
                    Keys.get("Aviso"),
                    JOptionPane.INFORMATION_MESSAGE);
        }
        // Fired in every case, so a refused edit repaints the cell with the value still stored.
        this.fireTableDataChanged();
    }

    /**
     * Walks up from selected, skipping inactive rows, and returns the end of the first active stop
     * found, or null when no active stop lies above. Example: rows 3 and 4 inactive and selected =
     * 5 returns row 2's end.
     */
    private Date getPreviousActiveEnd(int selected) {
        boolean nextActive = false;
        int counter = 1;
        Date prevEnd = null;
        while (!nextActive) {
            int nextRow = selected - counter;
            if (nextRow < 0) {
                return null;
            } else {
                IRMDStop stop = this.mapStops.get(this.selectedMachine).get(nextRow);
                if (stop.isActiva()) {
                    nextActive = true;
                    prevEnd = stop.getFechaTerminoDetencion();
                }
            }
            counter++;
        }
        return prevEnd;
    }

    /**
     * Walks down from selected, skipping inactive rows. It returns the start of the first active
     * stop below, held in prevEnd, or null once the bottom of the list is reached.
     */
    private Date getNextActiveStart(int selected) {
        boolean nextActive = false;
        int counter = 1;
        Date prevEnd = null;
        while (!nextActive) {
            int nextRow = selected + counter;
            if (nextRow >= this.getRowCount()) {
                return null;
            } else {
                IRMDStop stop = this.mapStops.get(this.selectedMachine).get(nextRow);
                if (stop.isActiva()) {
                    nextActive = true;
                    prevEnd = stop.getFechaInicioDetencion();
                }
            }
            counter++;
        }
        return prevEnd;
    }

    /*con base en duracion y fecha de inicio obtiene la fecha de termino*/
    private Object getAutomaticEndDate(Object duracion, Object fechaInicioObj) throws ParseException {
        // The duration comes as a BigDecimal from getValueAt or as a boxed Double. It is converted
        // with DurationUtil.getHoursToMillis and applied to the start by ARMDStop.getRealEndDate.
        // The result is formatted text, the same form setValueAt stores in date cells.
        double duracionDouble;
        if (duracion instanceof BigDecimal) {
            duracionDouble = ((BigDecimal) duracion).doubleValue();

        } else {
            duracionDouble = (double) duracion;
        }
        Long millis = DurationUtil.getHoursToMillis(duracionDouble);
        SimpleDateFormat dateFormatter = IRMDStop.dateFormatter;
        Date fechaInicio = dateFormatter.parse(fechaInicioObj.toString());
        Date fechaTermino = ARMDStop.getRealEndDate(fechaInicio, millis);
        return dateFormatter.format(fechaTermino);//Termino
    }

    //con base en duracion y fecha de termino obtiene la fecha de inicio
    private Object getAutomaticStartDate(Object duracion, Object fechaTerminoObj) throws ParseException {
        // Inverse of getAutomaticEndDate: the start is computed back from the end through
        // ARMDStop.getRealStartDate and returned as formatted text.
        double duracionDouble;
        if (duracion instanceof BigDecimal) {
            duracionDouble = ((BigDecimal) duracion).doubleValue();
        } else {
            duracionDouble = (double) duracion;
        }
        Long millis = DurationUtil.getHoursToMillis(duracionDouble);
        SimpleDateFormat dateFormatter = IRMDStop.dateFormatter;
        Date fechaTermino = dateFormatter.parse(fechaTerminoObj.toString());
        Date fechaInicio = ARMDStop.getRealStartDate(millis, fechaTermino);
        return dateFormatter.format(fechaInicio);
    }

    /**
     * Parses both text dates, asks ARMDStop.getRealDuration for the span and converts it with
     * DurationUtil.getMillsToHours into a boxed Double. Callers cast it to double to test that it
     * is positive.
     */
    private Object getAutomaticDuration(Object fechaInicioObj, Object fechaTerminoObj) throws ParseException {
        SimpleDateFormat dateFormatter = IRMDStop.dateFormatter;
        Date fechaInicio = dateFormatter.parse(fechaInicioObj.toString());
        Date fechaTermino = dateFormatter.parse(fechaTerminoObj.toString());
        Long duracion = ARMDStop.getRealDuration(fechaInicio, fechaTermino);
        Object durationObject = DurationUtil.getMillsToHours(duracion);
        return durationObject;
    }

    @Override
    public String getColumnName(int column) {
        return labels.get(column);
    }

    //Indica que celdas se pueden editar segun el perfil y las preferencias
    @Override
    public boolean isCellEditable(int row, int column) {
        // Rules apply in order, and the first one that decides wins: viewer profile, inactive
        // stop, restricted profiles, the validate column's own rules, validated stops, and finally
        // one preference flag per column.
        if (RMDCredentialManager.runningEspectador()) {
            return false;
        }
        RMDDataManager manager = RMDDataManager.getInstance();
        RMDPersistent preferences = manager.getData();
        List<Boolean> editables = preferences.getStopEditables();
        IRMDStop stop = this.mapStops.get(this.selectedMachine).get(row);
        if (!stop.isActiva()) {
            return false;
        }
        // Operators, and also shift chiefs when the flavor reports isCandelaria(), can neither
        // touch the validate column nor edit a validated stop.
        if (((MainConfig.getInstance().getActualFlavor().isCandelaria())
                ? (RMDCredentialManager.runningOperator()
                || RMDCredentialManager.runningJefeTurno())
                : (RMDCredentialManager.runningOperator()))
                && (column == columnValidada
                || stop.isValidada())) {
            return false;
        }
        // Validation is offered only when preference flag 0 is set, the profile holds the validar
        // action and the stop's status is 3 or 4. Stops whose type is DNC or DAC are excluded.
        if (column == columnValidada) {
            if (editables.get(0)) {
                if (RMDGeneralActionManager.getAuthforProfile("validar")) {
                    int status = stop.getStatus();
                    return (status == 4 || status == 3)
                            && stop.isActiva() && !stop.getTipoDetencion().
                            equals(TupleType.DNC.getName()) && !stop.getTipoDetencion().equals(TupleType.DAC.getName());
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        // Dont allow modifying a validated instance.
        if (stop.isValidada()) {
            return false;
        }

        // Each column maps to a fixed index of the stop-editable list: 1 start, 2 end, 3 duration,
        // 4 equipment code, 5 final destination, 6 cost, 7 type, 8 symptom, 9 mode, 10 cause, 11
        // order, 12 notice, 13 send-as-notice, 16 system stop, 17 comment. The list therefore has
        // to reach index 17.
        if (column == columnFechaInicio) {
            return editables.get(1);
        } else if (column == columnFechaTermino) {
            return editables.get(2);
        } else if (column == columnDuracion) {
            return editables.get(3);
        } else if (column == columnCodigo) {
            return editables.get(4);
        } else if (column == columnCosto) {
            return editables.get(6);
        } else if (column == columnTipo) {
            return editables.get(7);
        } else if (column == columnDestinoFinal) {
            return editables.get(5);

        } else if (column == columnSintoma) {
            return editables.get(8);
        } else if (column == columnModo) {
            return editables.get(9);
        } else if (column == columnCausa) {
            return editables.get(10);
        } else if (column == columnOrden) {
            return editables.get(11);
        } else if (column == columnAviso) {
            // The notice cell opens only when flag 12 is set and the row's send-as-notice value is
            // true. That value is cast to boolean, so it must not be null.
            if (editables.get(12)) {
                return (boolean) this.getValueAt(row, columnEnviarAviso);
            } else {
                return false;
            }
            // Depende del tipo de detención.
        } else if (column == columnEnviarAviso) {
            // Send-as-notice is editable only for a configured type whose notice is empty or not
            // configured, and only for types that TupleType reports as MC or DONP. Every other
            // case falls through to false.
            String tipo = (String) this.getValueAt(row, columnTipo);
            String aviso = (String) this.getValueAt(row, columnAviso);
            if (!tipo.equals(Keys.NO_CONFIGURADO) && (aviso.equals(Keys.NO_CONFIGURADO) || aviso.equals(""))) {
                TupleType tt = TupleType.parse(tipo);
                if (tt.isMc() || tt.isDonp()) {
                    return editables.get(13);
                }
            }
        } else if (column == columnDetSistema) {
            return editables.get(16);
        } else if (column == columnComentario) {
            return editables.get(17);
        }
        return false;
    }

    /**
     * Deactivates each selected active row and stamps it. With the filter off, deactivated stops
     * move from the visible list into mapFiltered under their equipment code, so they leave the
     * table; otherwise they stay listed as inactive. Rows are collected first and moved afterwards
     * because removing inside the loop would shift the remaining selected indexes.
     */
    public void remove(int[] selectedRows) {
        List<IRMDStop> stopsToRemove = new ArrayList<>();
        for (int row : selectedRows) {
            IRMDStop stop = this.getRow(row);
            if (stop.isActiva()) {
                stop.setActiva(false);
                stop.updateUltimaModificacion(true);
                if (!filtered && !stop.isActiva()) {
                    stopsToRemove.add(stop);
                }
            }
        }
        for (IRMDStop stop : stopsToRemove) {
            this.mapFiltered.get(stop.getCodigoEquipo()).add(stop);
            this.mapStops.get(stop.getCodigoEquipo()).remove(stop);
        }
        this.fireTableDataChanged();
        this.setOverlaps();
    }

    /*las detenciones validadas pasan a no poder ser modificadas
     */
    public void validateAllSelected() {
        // Walks every stop of the selected machine, whatever the row selection. It validates those
        // with status 4 that are active, not yet validated and carry a non-empty, configured type.
        // isCellEditable then refuses edits to them.
        List<IRMDStop> stops = this.mapStops.get(this.selectedMachine);
        Iterator it = stops.listIterator();
        while (it.hasNext()) {
            IRMDStop stop = (IRMDStop) it.next();
            //si el status es 4 (OK) la detención es activa, no ha sido validada, tiene tipo de detención válido, entonces se valida
            if (stop.getStatus() == 4 && stop.isActiva() && !stop.isValidada()
                    && stop.getTipoDetencion() != null
                    && !stop.getTipoDetencion().isEmpty()
                    && !stop.getTipoDetencion().equals(Keys.NO_CONFIGURADO)) {
                stop.setValidada(true);
                stop.updateUltimaModificacion(true);
            }
        }
        this.fireTableDataChanged();
    }

    /**
     * Marks the selected rows as registered, skipping validated ones. Registration is what the
     * export methods filter on.
     */
    public void include(int[] selectedRows) {
        if (selectedRows.length >= 0) {
            for (int selectedRow : selectedRows) {
                IRMDStop stop = this.mapStops.get(this.selectedMachine).get(selectedRow);
                if (!stop.isValidada()) {
                    stop.setRegistrada(true);
                    stop.updateUltimaModificacion(true);
                }
            }
            this.fireTableDataChanged();
        }
    }

    //se desmarca como incluido, se descartan todos los cambios generados sobre la detención, los detalles colocados sobre ella.
    public void exclude(int[] selectedRows) {
        if (selectedRows.length >= 0) {
            for (int selectedRow : selectedRows) {
                IRMDStop stop = this.mapStops.get(this.selectedMachine).get(selectedRow);
                IRMDStop sourceStop = null;
                // The imported copy is found by stop code. If several match, the last one wins;
                // with no match, only a warning is logged.
                for (IRMDStop sstop : this.mapStopsSources.get(this.selectedMachine)) {
                    if (sstop.getCodigoDetencion().equals(stop.getCodigoDetencion())) {
                        sourceStop = sstop;
                    }
                }
                // Clones the imported state over the stop, then recomputes the status, clears the
                // registered mark and stamps the stop with updateUltimaModificacion(false).
                if (!stop.isValidada() && sourceStop != null) {
                    sourceStop.cloneToStop(stop);
                    stop.setStatus(this.minFields);
                    stop.setRegistrada(false);
                    stop.updateUltimaModificacion(false);
                } else if (sourceStop == null) {
                    LOG.warn("SourceStop Null");
                }
            }
            this.fireTableDataChanged();
        }
    }

    /**
     * Merges the selected rows into one stop spanning the earliest start to the latest end. It
     * returns -1 after a dialog when a row is validated or inactive. It throws when a row lacks a
     * date or the rows differ in equipment code. Otherwise it returns the smallest selected index.
     * Example: rows 2 (10:00–11:00, cost 100) and 5 (10:30–12:30, cost 50), neither open, are
     * removed, and a new stop is inserted at 2 with 10:00–12:30 and cost 150.
     */
    public int group(int[] selectedRows) throws Exception {
        ArrayList<Integer> rowsToRemove = new ArrayList<>();
        if (selectedRows.length >= 0) {
            //chequear restricciones
            for (int selectedRow : selectedRows) {
                IRMDStop stop = this.mapStops.get(this.selectedMachine).get(selectedRow);
                if (stop.isValidada() || !stop.isActiva()) {
                    JOptionPane.showMessageDialog(null, Keys.get("Detenciones validadas o eliminadas no pueden ser agrupadas"));
                    return -1;
                }
            }
            //Primero obtener datos generales (fechas inicio y termino)
            IRMDStop stopAbierta = null;
            // Open stops are not queued for removal. The last open one in selection order becomes
            // the merged stop.
            int abiertaindex = Integer.MAX_VALUE;
            int minIndex = Integer.MAX_VALUE;
            Long min = Long.MAX_VALUE;
            Long max = Long.MIN_VALUE;
            Long start = null;
            Long end = null;
            for (int selRow : selectedRows) {
                IRMDStop stop = this.mapStops.get(this.selectedMachine).get(selRow);
                if (stop.isAbierta()) {
                    stopAbierta = stop;
                    abiertaindex = selRow;
                } else {
                    rowsToRemove.add(selRow);
                }
                Date startDate = stop.getFechaInicioDetencion();
                Date endDate = stop.getFechaTerminoDetencion();
                if (startDate == null || endDate == null) {
                    throw new Exception(Keys.MSG_ERROR_AGRUPACION_FECHAS_INICIO_TERMINO);
                }
                start = startDate.getTime();
                end = endDate.getTime();
                min = (start < min) ? start : min;
                max = (end > max) ? end : max;
                minIndex = (selRow < minIndex) ? selRow : minIndex;
            }
            Date startStopDate = new Date(min);
            Date endStopDate = new Date(max);
            // Fields equal in all rows are kept; differing ones become NO_CONFIGURADO, or empty
            // text for the comment. The merge is refused when the equipment code differs.
            String codigo = this.checkStringColumn(selectedRows, this.columnCodigo);
            if (codigo.equals(Keys.NO_CONFIGURADO)) {
                throw new Exception(Keys.MSG_ERROR_AGRUPACION_CODIGO_EQUIPO);
            }
            //El costo se suma; el resto de los campos se conserva solo si coincide en todas
            Double costo = this.checkDoubleColumn(selectedRows, this.columnCosto);
            String tipo = this.checkStringColumn(selectedRows, this.columnTipo);
            String destinoFinal = this.checkStringColumn(selectedRows, this.columnDestinoFinal);
            String sintoma = this.checkStringColumn(selectedRows, this.columnSintoma);
            String modo = this.checkStringColumn(selectedRows, this.columnModo);
            String causa = this.checkStringColumn(selectedRows, this.columnCausa);
            String orden = this.checkStringColumn(selectedRows, this.columnOrden);
            boolean detSistema = this.checkBooleanColumn(selectedRows, this.columnDetSistema);
            String comentario = this.checkStringColumn(selectedRows, this.columnComentario);
            //Eliminar las detenciones elegidas para dejar la agrupación
            int[] rtr = new int[rowsToRemove.size()];
            for (int i = 0; i < rtr.length; i++) {
                rtr[i] = rowsToRemove.get(i);
            }
            // remove() deactivates the closed rows and, with the filter off, takes them out of the
            // list, so row positions change from here on.
            this.remove(rtr);
            /*Ahora se agrega la detencion agrupada, sea reutilizando una
            abierta o bien creando una nueva.
              */
            if (stopAbierta != null) {
                //Modificar los campos de la detencion abierta directamente
                stopAbierta.setFechaInicioDetencion(startStopDate);
                // The reused open stop gets the earliest start but keeps its own end. Its duration
                // is recomputed from those two dates, and the stop is reactivated.
                Object fechaIniObject = stopAbierta.getColumnValueAt(this.columnFechaInicio);
                Object fechaTerObject = stopAbierta.getColumnValueAt(this.columnFechaTermino);
                Object durationObject = this.getAutomaticDuration(fechaIniObject, fechaTerObject);
                stopAbierta.setColumnValueAt(durationObject, this.columnDuracion);
                stopAbierta.setCodigoEquipo(codigo);
                stopAbierta.setCostoDetencion(costo);
                stopAbierta.setTipoDetencion(tipo);
                stopAbierta.setDestinoFinal(destinoFinal);
                stopAbierta.setSintomaFalla(sintoma);
                stopAbierta.setModoFalla(modo);
                stopAbierta.setCausaFalla(causa);
                stopAbierta.setOrden(orden);
                stopAbierta.setDetieneSistema(detSistema);
                stopAbierta.setComentario(comentario);
                stopAbierta.setActiva(true);
                stopAbierta.setStatus(this.minFields);
                stopAbierta.updateUltimaModificacion(true);
            } else {
                //Si no hay abierta, se crea una nueva detencion
                this.add(minIndex);//agrega una nueva detencion en esa posicion
                // add(minIndex) inserts a blank stop at that position, which is then filled with
                // the merged span and fields.
                IRMDStop newStop = this.mapStops.get(this.selectedMachine).get(minIndex);
                newStop.setFechaInicioDetencion(startStopDate);
                newStop.setFechaTerminoDetencion(endStopDate);
                Object fechaIniObject = this.getValueAt(minIndex, this.columnFechaInicio);
                Object fechaTerObject = this.getValueAt(minIndex, this.columnFechaTermino);
                Object durationObject = this.getAutomaticDuration(fechaIniObject, fechaTerObject);
                newStop.setColumnValueAt(durationObject, this.columnDuracion);
                newStop.setCodigoEquipo(codigo);
                newStop.setCostoDetencion(costo);
                newStop.setTipoDetencion(tipo);
                newStop.setDestinoFinal(destinoFinal);
                newStop.setSintomaFalla(sintoma);
                newStop.setModoFalla(modo);
                newStop.setCausaFalla(causa);
                newStop.setOrden(orden);
                newStop.setDetieneSistema(detSistema);
                newStop.setComentario(comentario);
                newStop.setStatus(this.minFields);
                newStop.updateUltimaModificacion(true);
            }
            // Hidden stops whose start lies strictly inside the merged span are deactivated.
            this.removeHiddenStops(startStopDate, endStopDate);
            this.fireTableDataChanged();
            return minIndex;
        }
        return -1;
    }

    /**
     * Returns the common value when all rows agree, and true as soon as any row differs. Example:
     * false, false gives false; false, true gives true.
     */
    private boolean checkBooleanColumn(int[] selectedRows, int column) {
        int firstIndex = selectedRows[0];
        boolean columnValue = (boolean) this.mapStops.get(this.selectedMachine).get(firstIndex).getColumnValueAt(column);
        for (int selRow : selectedRows) {
            IRMDStop stop = this.mapStops.get(this.selectedMachine).get(selRow);
            if (columnValue != (boolean) stop.getColumnValueAt(column)) {
                return true;
            }
        }
        return columnValue;
    }

    /**
     * Compares each row's text with the first row's value, ignoring rows whose cell is null.
     * Example: 'A', null, 'A' gives 'A'; 'A', 'B' gives NO_CONFIGURADO, or empty text for the
     * comment column. The first row's value must not be null.
     */
    private String checkStringColumn(int[] selectedRows, int column) {
        int firstIndex = selectedRows[0];
        String columnValue = (String) this.mapStops.get(this.selectedMachine).get(firstIndex).getColumnValueAt(column);
        for (int selRow : selectedRows) {
            IRMDStop stop = this.mapStops.get(this.selectedMachine).get(selRow);
            Object valueToCompare = stop.getColumnValueAt(column);
            if (valueToCompare != null && !columnValue.equals(valueToCompare.toString())) {
                String returnedStr = (column == this.columnComentario) ? "" : Keys.NO_CONFIGURADO;
                return returnedStr;
            }
        }
        return columnValue;
    }

    /**
     * Sums the cell over the selected rows; each cell must hold a boxed Double, so 100.0 and 50.0
     * give 150.0.
     */
    private double checkDoubleColumn(int[] selectedRows, int column) {
        double costoTotal = 0.0;
        for (int selRow : selectedRows) {
            IRMDStop stop = this.mapStops.get(this.selectedMachine).get(selRow);
            costoTotal += (double) stop.getColumnValueAt(column);
        }
        return costoTotal;
    }

    /**
     * Creates a blank stop for the selected machine through StopModeManager. A negative index
     * appends it instead of inserting.
     */
    public void add(int index) {
        IRMDStop rData = StopModeManager.create(this.selectedMachine);
        rData.updateUltimaModificacion(true);
        if (index >= 0) {
            this.mapStops.get(this.selectedMachine).add(index, rData);
        } else {
            this.mapStops.get(this.selectedMachine).add(rData);
        }
        this.fireTableDataChanged();

    }

    /**
     * Creates a stop with the given start, no end and zero duration. Overlaps are then refreshed,
     * since the start may fall inside another stop.
     */
    public void add(int index, Date fechaInicio) {
        IRMDStop rData = StopModeManager.create(fechaInicio, null, 0l, this.selectedMachine);
        rData.updateUltimaModificacion(true);
        this.mapStops.get(this.selectedMachine).add(index, rData);
        this.setOverlaps();
        this.fireTableDataChanged();

    }
    
    /**
     * Inserts a prepared stop at index after stamping it and computing its status, then refreshes
     * overlaps.
     */
    public void addStop(int index, IRMDStop stop) {
        stop.updateUltimaModificacion(true);
        stop.setStatus(this.minFields);
        this.mapStops.get(this.selectedMachine).add(index, stop);
        this.setOverlaps();
        this.fireTableDataChanged();

    }

    /**
     * Inserts the stop in start-date order. It is appended when the list is empty or the last stop
     * starts earlier. Otherwise it goes before the first stop that starts later, or at the first
     * stop with the same start. Example: with starts 08:00, 10:00 and 12:00, pasting 11:00 lands
     * at index 2 and pasting 10:00 at index 1. Every compared stop needs a start date.
     */
    public void pasteStop(IRMDStop stop) {
        stop.updateUltimaModificacion(true);
        stop.setStatus(this.minFields);
        List<IRMDStop> stops = this.mapStops.get(this.selectedMachine);
        if (stops.isEmpty()) {
            stops.add(stop);
        } else if (stops.get(stops.size() - 1).getFechaInicioDetencion().before(stop.getFechaInicioDetencion())) {
            stops.add(stop);
        } else {
            boolean added = false;
            for (int i = 0; i < stops.size(); i++) {
                if ((!added && stops.get(i).getFechaInicioDetencion().after(stop.getFechaInicioDetencion()))
                        || stops.get(i).getFechaInicioDetencion().equals(stop.getFechaInicioDetencion())) {
                    stops.add(i, stop);
                    added = true;
                    // Setting i past the size ends the loop right after the single insertion,
                    // since the list has just grown by one.
                    i = stops.size() + 1;
                }
            }
        }
        this.setOverlaps();
        this.fireTableDataChanged();

    }
    
    private boolean bothActive(IRMDStop stopA, IRMDStop stopB) {
        return (stopA.isActiva() && stopB.isActiva());
    }

    /**
     * Flags each stop that overlaps another active stop. A stop overlaps when it starts before the
     * end of an earlier-starting stop, or ends after the start of a later-starting one, and both
     * are active; missing dates never count. Example: A 10:00–11:00 and B 10:30–12:00, both
     * active, are both flagged; if B is inactive, neither is flagged through the other.
     */
    public void setOverlaps() {
        List<IRMDStop> stops = this.mapStops.get(this.selectedMachine);
        //Voy a necesitar que las detenciones estén ordenadas por fecha de inicio
        Comparator comp = RMDStopComparatorFactory.getComparator("Fecha Inicio Parada");
        // The sort by start makes 'earlier' and 'later' a matter of index in the two inner loops.
        Collections.sort(stops, comp);
        //Hacer comparacion de miembros en orden (O(n^2))
        for (int i = 0; i < stops.size(); i++) {
            boolean anterior = false;
            boolean proxima = false;
            if (i != 0) {
                for (int j = 0; j < i; j++) {
                    IRMDStop stopI = stops.get(i);
                    IRMDStop stopJ = stops.get(j);
                    if (stopI.getFechaInicioDetencion() != null && stopJ.getFechaTerminoDetencion() != null) {
                        if (bothActive(stopI, stopJ)
                                && stopI.getFechaInicioDetencion().before(stopJ.getFechaTerminoDetencion())) {
                            anterior = true;
                        }
                    }
                }
            }
            if (i != stops.size() - 1) {
                for (int j = i + 1; j < stops.size(); j++) {
                    IRMDStop stopI = stops.get(i);
                    IRMDStop stopJ = stops.get(j);
                    if (stopI.getFechaTerminoDetencion() != null && stopJ.getFechaInicioDetencion() != null) {
                        if (bothActive(stopI, stopJ)
                                && stopI.getFechaTerminoDetencion().after(stopJ.getFechaInicioDetencion())) {
                            proxima = true;
                        }
                    }
                }
            }
            stops.get(i).setOverlap(anterior || proxima);
        }
        // The user's order is then restored from lastColumnSorted and sorterReverse, so the table
        // keeps its visible ordering.
        Comparator compRestore = RMDStopComparatorFactory.getComparator(lastColumnSorted);
        Collections.sort(stops, compRestore);
        if (sorterReverse) {
            Collections.reverse(stops);
        }
    }

    public IRMDStop getRow(int row) {
        return this.mapStops.get(this.selectedMachine).get(row);
    }

    public String getSelectedMachine() {
        return this.selectedMachine;
    }

    /**
     * Switches the table to another machine. subtree is rebuilt for the node and its descendants,
     * and each of them must be a Subsystem because setPostOrdenMap casts it. The 'default' key is
     * dropped from mapStops.
     */
    public void setMachine(IMesNode selectedNode) {
        this.selectedMachine = selectedNode.getNickname();
        this.subtree.clear();
        this.setPostOrdenMap(selectedNode);
        mapStops.remove("default");
        this.fireTableDataChanged();
    }

    /**
     * Copies the selected stop's data into stops of every descendant of selectedSS that match it
     * within the start and end tolerances but have a different text form. Each changed stop is
     * stamped and its status recomputed. Nothing happens when selectedRow is negative.
     */
    public void inheritData(final Subsystem selectedSS, int selectedRow, final Long toleranceStart, final Long toleranceEnd) {
        if (selectedRow >= 0) {
            final IRMDStop selectedRData = this.mapStops.get(this.selectedMachine).get(selectedRow);
            IMesNodeVisitor visitor = new IMesNodeVisitor() {
                @Override
                public void visit(IMesNode node) {
                    String anotherMachine = node.getNickname();
                    // Relies on each visited nickname having a list in mapStops, which the
                    // constructor's walk provides for nodes of the chain.
                    if (!mapStops.get(anotherMachine).isEmpty()) {
                        for (IRMDStop anotherRData : mapStops.get(anotherMachine)) {
                            if (selectedRData.equals(anotherRData, toleranceStart, toleranceEnd) && !selectedRData.toString().equals(anotherRData.toString())) {
                                anotherRData.inheritStop(selectedRData);
                                anotherRData.updateUltimaModificacion(true);
                                anotherRData.setStatus(minFields);
                            }
                        }
                    }
                }
            };
            for (Subsystem child : selectedSS.getChilds()) {
                child.preOrden(visitor);
            }
            this.fireTableDataChanged();
        }
    }

    /**
     * Climbs while the parent is a LinearMachine, leaving linearParent at the highest ancestor
     * reached through an unbroken run of them. Example: X (LinearMachine) above Y (LinearMachine)
     * above Z; starting at Z gives Y, then X. If Z's parent is not a LinearMachine, linearParent
     * is left unchanged.
     */
    private void setLinearParent(Subsystem ss) {
        Subsystem parent = ss.getParent();
        if (parent != null && (Object) parent instanceof LinearMachine) {
            linearParent = parent;
            setLinearParent(parent);
        }
    }

    /**
     * Propagates the selected stop's failure data to matching stops through an AutoCompleteVisitor
     * walked from linearParent. It returns the number of stops the visitor reports as changed, or
     * 0 when selectedRow is negative. linearParent starts as selectedSS; in EDIT mode, or when no
     * mode is stored, it is raised to the top of the run of LinearMachine ancestors.
     */
    public int autoComplete(final Subsystem selectedSS, int selectedRow, Long tolerance, TupleType type,
            String modoFalla, String causa, String sintoma, boolean toleranciaLeft, boolean toleranciaRight, boolean propagateComentario) {
        int affected = 0;
        if (selectedRow >= 0) {
            final IRMDStop selectedRData = this.mapStops.get(this.selectedMachine).get(selectedRow);
            linearParent = selectedSS;

            RMDDataManager manager = RMDDataManager.getInstance();
            String mode = manager.getData().getAutocompletarMode();
            if ((mode == null) || mode.equals("EDIT")) {
                setLinearParent(selectedSS);
            }
            if (linearParent != null) {
                AutoCompleteVisitor visitor = new AutoCompleteVisitor(this.mapStops, tolerance, type, modoFalla,
                        causa, sintoma, selectedRData, selectedSS, this.minFields,
                        linearParent, toleranciaLeft, toleranciaRight, propagateComentario);
                // In CREATION mode the visitor also receives the subsystem list of the PLANTA
                // configuration, read through RMDDataManager.getInstance(true).
                if ((mode != null) && mode.equals("CREATION")) {
                    RMDDataManager rDataManager = RMDDataManager.getInstance(true);
                    RMDPersistent persistence = rDataManager.getData();
                    Map<String, RMDConfiguration> pConfiguration = persistence.getConfigurations();
                    RMDConfiguration configuration = pConfiguration.get("PLANTA");
                    List<RMDSubsystem> ssList = configuration.getSubsystems();
                    visitor.setRMDSSList(ssList);
                }
                linearParent.preOrden(visitor);
                affected = visitor.getAffected();
            }
        }
        return affected;

    }

    /**
     * Iterates the keys of the merge of mapStops and mapHidden, while each machine's tuples are
     * read from mapStops by getTuplesFromMachine without the overlap check. The result is also
     * kept in tuples.
     */
    public List<Tuple> getTuplesFromMapRData() throws RMESMinFieldsException,
            CustomMinFieldsException, NullPointerException,
            ArrayIndexOutOfBoundsException, RuntimeException, NumberFormatException,
            OverlapException {
        tuples = new ArrayList<>();

        Map<String, List<IRMDStop>> finalMap = MapUtilities.MergeStopMaps(mapStops, mapHidden);

        for (Object key : finalMap.keySet()) {
            String machine = key.toString();
            List<Tuple> tuplesFromMachine = getTuplesFromMachine(machine, false);
            tuples.addAll(tuplesFromMachine);
        }
        return tuples;
    }

    public List<IRMDStop> getRMDStops() throws RMESMinFieldsException,
            CustomMinFieldsException, NullPointerException,
            ArrayIndexOutOfBoundsException, RuntimeException, NumberFormatException,
            OverlapException {
        rRDStops = new ArrayList<>();
        // MapUtilities.updateHiddenTable runs on mapHidden before the merge, so hidden stops enter
        // the result in their updated state. A stop that fails its minimum-field conversion aborts
        // the whole call with that exception.
        MapUtilities.updateHiddenTable(this.mapHidden);
        Map<String, List<IRMDStop>> finalMap = MapUtilities.MergeStopMaps(this.mapStops, this.mapHidden);

        for (Object key : finalMap.keySet()) {
            String machine = key.toString();
            List<IRMDStop> tuplesFromMachine = getRDStopsFromMachine(machine);
            rRDStops.addAll(tuplesFromMachine);
        }
        return rRDStops;
    }

    /**
     * True as soon as one stop carries the overlap flag set by setOverlaps; false for an empty
     * list.
     */
    public boolean hasOverlap(List<IRMDStop> tuples) {
        for (int i = 0; i < tuples.size(); i++) {
            if (tuples.get(i).isOverlap()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registered stops of all visible machines, without hidden stops and without the conversion
     * check.
     */
    public List<IRMDStop> getRMDStopsFull() {
        rRDStops = new ArrayList<>();
        for (Object key : this.mapStops.keySet()) {
            String machine = key.toString();
            List<IRMDStop> tuplesFromMachine = getRMDStopsFromMachineFull(machine);
            rRDStops.addAll(tuplesFromMachine);
        }
        return rRDStops;
    }

    /**
     * Summarises one machine as a code, testing conditions in a fixed precedence. No active stop
     * gives -1; no registered active stop gives 0; an overlap between start-sorted neighbours
     * gives 1; an incomplete registered stop gives 5; an unregistered active stop gives 2; a stop
     * with status 3 gives 3; all active stops validated gives 7; anything else gives 4. Example:
     * one complete registered stop plus one unregistered active stop, without overlap, gives 2.
     * Inactive stops are ignored.
     */
    public int getStopsStatusFromMachine(String machine) {
        //-1: sin detenciones activas, 0: vacias, 1:traslapadas, 2:incluidas y excluidas, 3:ok 4: validables
        //5:incompletas 7: validadas
        boolean vacias = true;
        boolean excluidas = false;
        boolean traslape = false;
        boolean ready = false;
        boolean hasActiveStops = false;
        boolean validated = true;
        boolean incompletas = false;

        RMDDataManager rDataManager = RMDDataManager.getInstance();
        RMDPersistent preferences = rDataManager.getData();
        List<Boolean> minFieldsLocal = preferences.getStopMinFields();
        // a copy: the plant tree calls this as it paints, while a task may be going through the list
        List<IRMDStop> stops = new ArrayList<>(this.mapStops.get(machine));
        Comparator comp = RMDStopComparatorFactory.getComparator("Fecha Inicio Parada");
        Collections.sort(stops, comp);
        for (int i = 0; i < stops.size(); i++) {
            IRMDStop stop = stops.get(i);
            if (stop.isActiva()) {
                hasActiveStops = true;
                if (stop.isRegistrada()) {
                    vacias = false;
                    try {
                        // convertToTuple is called here only for its minimum-field exceptions,
                        // which mark the machine as incomplete.
                        stop.convertToTuple(minFieldsLocal);
                    } catch (CustomMinFieldsException | RMESMinFieldsException e) {
                        incompletas = true;
                    }
                } else {
                    excluidas = true;
                }
                // Only the start-sorted predecessor is compared, so an overlap is found only
                // between neighbours, and both dates must be present.
                if (i > 0) {
                    IRMDStop previous = stops.get(i - 1);
                    if (stop.isActiva() && previous.isActiva()
                            && stop.getFechaInicioDetencion().before(previous.getFechaTerminoDetencion())) {
                        traslape = true;
                    }
                }
                if (stop.getStatus() == 3) {
                    ready = true;
                }
                if (!stop.isValidada()) {
                    validated = false;
                }
            }
        }
        Comparator compRestore = RMDStopComparatorFactory.getComparator(lastColumnSorted);
        Collections.sort(stops, compRestore);
        if (sorterReverse) {
            Collections.reverse(stops);
        }
        if (!hasActiveStops) {
            return -1;
        } else if (vacias) {
            return 0;
        } else if (traslape) {
            return 1;
        } else if (incompletas) {
            return 5;
        } else if (excluidas) {
            return 2;
        } else if (ready) {
            return 3;
        } else if (validated) {
            return 7;
        } else {
            return 4;
        }
    }

    /**
     * Converts one machine's visible stops into tuples. Only stops that are registered, active,
     * validated and start before they end are exported. Registered stops need both dates, and the
     * conversion may throw the minimum-field exceptions.
     */
    public List<Tuple> getTuplesFromMachine(String machine, boolean withOverlapCheck) throws RMESMinFieldsException,
            CustomMinFieldsException, NullPointerException, ArrayIndexOutOfBoundsException,
            NumberFormatException, OverlapException {
        RMDDataManager rDataManager = RMDDataManager.getInstance();
        RMDPersistent preferences = rDataManager.getData();
        List<Boolean> minFieldsLocal = preferences.getStopMinFields();

        List<Tuple> machineTuples = new ArrayList<>();
        List<IRMDStop> stops = this.mapStops.get(machine);
        for (int i = 0; i < stops.size(); i++) {
            IRMDStop rData = stops.get(i);
            // With withOverlapCheck, each stop is compared with the one before it in the current
            // list order. Any start before the previous end aborts with OverlapException.
            if (withOverlapCheck && i > 0) {
                IRMDStop previous = stops.get(i - 1);
                if (rData.getFechaInicioDetencion().before(previous.getFechaTerminoDetencion())) {
                    throw new OverlapException(Keys.get("No_se_puede_crear_repositorio_debido_a_traslape"));
                }
            }
            if (rData.isRegistrada() && rData.getFechaInicioDetencion().before(rData.getFechaTerminoDetencion())
                    && rData.isValidada() && rData.isActiva()) {
                Tuple tuple = rData.convertToTuple(minFieldsLocal);
                machineTuples.add(tuple);
            }
        }
        return machineTuples;
    }

    /**
     * Merges visible and hidden stops again and returns the machine's registered stops. Each one
     * passes through convertToTuple so that a missing minimum field throws; the tuple itself is
     * discarded.
     */
    public List<IRMDStop> getRDStopsFromMachine(String machine) throws RMESMinFieldsException,
            CustomMinFieldsException, NullPointerException,
            ArrayIndexOutOfBoundsException, NumberFormatException {
        RMDDataManager rDataManager = RMDDataManager.getInstance();
        RMDPersistent preferences = rDataManager.getData();
        List<Boolean> minFields = preferences.getStopMinFields();
        List<IRMDStop> machineTuples = new ArrayList<>();
        Map<String, List<IRMDStop>> finalMap = MapUtilities.MergeStopMaps(this.mapStops, this.mapHidden);
        for (IRMDStop rData : finalMap.get(machine)) {
            if (rData.isRegistrada()) {
                rData.convertToTuple(minFields);
                machineTuples.add(rData);
            }
        }
        return machineTuples;
    }

    /**
     * Registered visible stops of one machine, returned without any conversion.
     */
    public List<IRMDStop> getRMDStopsFromMachineFull(String machine) {
        List<IRMDStop> machineTuples = new ArrayList<>();
        for (IRMDStop rData : this.mapStops.get(machine)) {
            if (rData.isRegistrada()) {
                machineTuples.add(rData);
            }
        }
        return machineTuples;
    }

    /**
     * One label per visible field, in StopModeManager's index order, so getColumnCount equals
     * NUMBER_OF_FIELDS_VISIBLE and the column constants line up with the labels.
     */
    private void setLabels() {
        this.labels = new ArrayList<>();
        for (int index = 0; index < StopModeManager.NUMBER_OF_FIELDS_VISIBLE; index++) {
            labels.add(index, StopModeManager.getLabelFromIndex(index));
        }
    }

    public int getRowsOfSelectedMachine() {
        return this.mapStops.get(this.selectedMachine).size();

    }

    /**
     * Returns the live map rather than a copy; changes made by the caller appear after the next
     * table event.
     */
    public Map<String, List<IRMDStop>> getMapRData() {
        return this.mapStops;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return StopModeManager.getClassFromIndex(columnIndex);
    }

    /**
     * Adds the node before recursing into its children, so subtree lists each parent ahead of its
     * descendants.
     */
    private void setPostOrdenMap(IMesNode node) {
        RMDSubsystem rss = new RMDSubsystem((Subsystem) node);
        this.subtree.add(rss);
        for (IMesNode child : node.getChilds()) {
            this.setPostOrdenMap(child);
        }
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Sorts every machine's list by fieldKey. Choosing the same key again flips the reverse flag,
     * and a new key resets it. Example: Costo sorts ascending, Costo again reverses, then Tipo
     * sorts ascending. With no comparator for the key, the lists keep their order but the sort
     * state still changes.
     */
    public void sortByField(String fieldKey) {
        Comparator comp = RMDStopComparatorFactory.getComparator(fieldKey);
        if (fieldKey.equals(this.lastColumnSorted)) {
            this.sorterReverse = !this.sorterReverse;
        } else {
            this.lastColumnSorted = fieldKey;
            this.sorterReverse = false;
        }
        if (comp != null) {
            for (String key : this.mapStops.keySet()) {
                List<IRMDStop> stops = this.mapStops.get(key);
                Collections.sort(stops, comp);
                if (this.sorterReverse) {
                    Collections.reverse(stops);
                }
            }
        }
        this.fireTableDataChanged();
    }

    /**
     * Sorts all machines by start date without touching lastColumnSorted or sorterReverse, so the
     * next setOverlaps restores the earlier user order.
     */
    public void sortByDefault() {
        Comparator comp = RMDStopComparatorFactory.getComparator("Fecha Inicio Parada");
        if (comp != null) {
            for (String key : this.mapStops.keySet()) {
                List<IRMDStop> stops = this.mapStops.get(key);
                Collections.sort(stops, comp);
            }
        }
        this.fireTableDataChanged();
    }

    /**
     * Re-applies the last sort key in ascending order; the reverse flag is not applied here.
     */
    public void sortByLast() {
        Comparator comp = RMDStopComparatorFactory.getComparator(lastColumnSorted);
        if (comp != null) {
            for (String key : this.mapStops.keySet()) {
                List<IRMDStop> stops = this.mapStops.get(key);
                Collections.sort(stops, comp);
            }
        }
        this.fireTableDataChanged();
    }

    /**
     * Reads fields straight from the stop by column key, with duration as the stored Long rather
     * than the hours shown by getValueAt. Unknown keys give null.
     */
    public Object getValueByColumn(int row, String column) {
        IRMDStop stop = this.mapStops.get(this.selectedMachine).get(row);
        if (column.equals("Validar")) {
            return stop.isValidada();
        } else if (column.equals("Fecha Inicio Parada")) {
            return stop.getFechaInicioDetencion();
        } else if (column.equals("Fecha T\u00e9rmino Parada")) {
            return stop.getFechaTerminoDetencion();
        } else if (column.equals("Duraci\u00f3n")) {
            return stop.getDuracionDetencion();
        } else if (column.equals("Codigo Equipo RMES")) {
            return stop.getCodigoEquipo();
        } else if (column.equals("Costo")) {
            return stop.getCostoDetencion();
        } else if (column.equals("Tipo")) {
            return stop.getTipoDetencion();
        } else if (column.equals("Destino Final del Evento")) {
            return stop.getDestinoFinal();
        } else if (column.equals("S\u00edntoma")) {
            return stop.getSintomaFalla();
        } else if (column.equals("Modo")) {
            return stop.getModoFalla();
        } else if (column.equals("Causa")) {
            return stop.getCausaFalla();
        } else if (column.equals("Orden")) {
            return stop.getOrden();
        } else if (column.equals("Aviso")) {
            return stop.getAviso();
        } else if (column.equals("Enviar como Aviso")) {
            return stop.getEnviarAviso();
        } else if (column.equals("Detiene Sistema")) {
            return stop.getDetieneSistema();
        } else if (column.equals("Comentario")) {
            return stop.getComentario();
        } else if (column.equals("Fecha \u00daltima Modificaci\u00f3n")) {
            return stop.getFechaUltimaMod();
        } else if (column.equals("Usuario \u00daltima Modificaci\u00f3n")) {
            return stop.getUsuarioUltimaMod();
        }
        return null;
    }

    public boolean isReversedSort() {
        return this.sorterReverse;
    }

    public String getLastColumnSorted() {
        return lastColumnSorted;
    }

    /**
     * Deactivates hidden stops of the selected machine, in both mapHidden and mapHiddenDB, whose
     * start lies strictly between start and End. A stop starting exactly at either bound stays
     * active, and each checked stop needs a start date.
     */
    private void removeHiddenStops(Date start, Date End) {
        List<IRMDStop> hiddenList = this.mapHidden.get(this.selectedMachine);
        if (hiddenList != null) {
            for (IRMDStop stop : this.mapHidden.get(this.selectedMachine)) {
                if (stop.getFechaInicioDetencion().after(start) && stop.getFechaInicioDetencion().before(End)) {
                    stop.setActiva(false);
                }
            }
        }
        List<IRMDStop> hiddenListDB = this.mapHiddenDB.get(this.selectedMachine);
        if (hiddenListDB != null) {
            for (IRMDStop stop : hiddenListDB) {
                if (stop.getFechaInicioDetencion().after(start) && stop.getFechaInicioDetencion().before(End)) {
                    stop.setActiva(false);
                }
            }
        }
    }

    /**
     * false hides inactive stops by moving them to mapFiltered, and true puts them back. The flag
     * also decides whether remove() takes deactivated rows out of the list.
     */
    public void filter(boolean filterToggle) {
        filtered = filterToggle;
        if (filterToggle == false) {
            this.filterOut();
        } else {
            this.filterIn();
        }
    }

    /**
     * Inactive stops are collected first and removed afterwards, since removing from a list while
     * iterating it fails. mapFiltered must already hold a list for every machine key in mapStops.
     */
    public void filterOut() {
        for (String machine : this.mapStops.keySet()) {
            for (IRMDStop stop : mapStops.get(machine)) {
                if (!stop.isActiva()) {
                    mapFiltered.get(machine).add(stop);
                }
            }
            // Goes through everything in mapFiltered for the machine, including stops moved there
            // earlier by remove(). Removing a stop that is not in the list has no effect.
            for (IRMDStop stop : mapFiltered.get(machine)) {
                mapStops.get(machine).remove(stop);
            }
        }
    }

    /**
     * Restored stops are appended at the end of each list; no sort is reapplied here.
     */
    private void filterIn() {
        for (String machine : this.mapFiltered.keySet()) {
            mapStops.get(machine).addAll(mapFiltered.get(machine));
            mapFiltered.get(machine).clear();
        }
    }

    /**
     * Empties each list but keeps the keys, so later adds to mapFiltered still find a list.
     */
    public void clearMapFiltered() {
        Set<Map.Entry<String, List<IRMDStop>>> entrySetDB = this.mapFiltered.entrySet();
        Iterator< Map.Entry<String, List<IRMDStop>>> iteratorDB = entrySetDB.iterator();
        while (iteratorDB.hasNext()) {
            Map.Entry<String, List<IRMDStop>> entry = iteratorDB.next();
            List<IRMDStop> list = entry.getValue();
            list.clear();
        }

    }
}
