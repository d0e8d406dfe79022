/*
 * Swing table model that shows and edits the stop records for one selected machine, drawn from a
 * map of record lists keyed by node nickname. Reads and writes go through the records' column
 * accessors. Editing the start date, the end date or the duration rederives the other fields of
 * that group and checks against the neighbouring rows and an optional analysis end date; a failed
 * check shows a dialog instead of throwing. Whether a cell can be edited depends on the credential
 * role, the row's state and persisted per-column flags. Sorting, validation, row insertion and
 * removal, and collecting records to save all act on the same shared map.
 */
package cl.cgs.rmesdata.transform.table.performance.base;

import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCoreImpl.propagation.ISubsystemVisitor;
import cl.cgs.rmes.main.core.MainConfig;
import cl.cgs.rmes.utilities.DurationUtil;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.performance.ARMDPerformance;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.login.RMDCredentialManager;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformanceModeManager;
import cl.cgs.rmesdata.transform.exception.CustomMinFieldsException;
import cl.cgs.rmesdata.transform.exception.EndDateException;
import cl.cgs.rmesdata.transform.exception.OverlapException;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.table.performance.sort.RMDPerformanceSorter;
import cl.cgs.rmesdata.utilities.RMDPerformanceComparatorFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class RMDPerformanceTableModel extends AbstractTableModel {

    /**
     * Reused buffer returned by getReplaceList; each call clears and refills it, so an earlier
     * result changes too.
     */
    private final List<IRMDPerformance> prodList = new ArrayList<>();
    /**
     * The caller's map, mutated in place. selectedMachine must always be one of its keys, or every
     * per-row call fails on the missing list.
     */
    private Map<String, List<IRMDPerformance>> mapPerformance;
    private List<String> labels;
    /**
     * Placeholder key until setMachine is called; the constructor gives it an empty list so the
     * table starts with no rows.
     */
    private String selectedMachine = "default";
    /**
     * Column indices resolved once from PerformanceModeManager's key lookup and compared against
     * the column arguments the table passes in.
     */
    private final int columnValidar = PerformanceModeManager.getIndexFromKey("Validar");
    private final int columnFechaInicio = PerformanceModeManager.getIndexFromKey("Fecha Inicio Parada");
    private final int columnFechaTermino = PerformanceModeManager.getIndexFromKey("Fecha T\u00e9rmino Parada");
    private final int columnDuracion = PerformanceModeManager.getIndexFromKey("Duraci\u00f3n");
    private final int columnCodigoEquipo = PerformanceModeManager.getIndexFromKey("Codigo Equipo RMES");
    private final int columnModo = PerformanceModeManager.getIndexFromKey("Modo");
    private final int columnCausa = PerformanceModeManager.getIndexFromKey("Causa");
    private final int columnRendimiento = PerformanceModeManager.getIndexFromKey("Rendimiento");
    private final int columnImpacto = PerformanceModeManager.getIndexFromKey("Impacto");
    private final int columnComentario = PerformanceModeManager.getIndexFromKey("Comentario");
    private final int columnUsuarioUltimaMod = PerformanceModeManager.getIndexFromKey("Usuario \u00daltima Modificaci\u00f3n");
    private final int columnFechaUltimaMod = PerformanceModeManager.getIndexFromKey("Fecha \u00daltima Modificaci\u00f3n");
    private final SimpleDateFormat dateFormatter = IRMDPerformance.dateFormatter;
    /**
     * Field key of the last sortByField call; repeating the same key flips sorterReverse.
     */
    private String lastColumnSorted = "";
    private boolean sorterReverse = false;

    /**
     * Upper limit for edited end dates; null disables that check in setValueAt.
     */
    private Date endDate;

    /**
     * Adds empty lists for the placeholder key, the root and every visited subsystem. The root's
     * entry is always replaced by an empty list, while subsystem entries are only added when
     * absent.
     */
    public RMDPerformanceTableModel(Map<String, List<IRMDPerformance>> prodMap, IMesNode root) {
        labels = new ArrayList<String>();
        setLabels();
        this.mapPerformance = prodMap;
        mapPerformance.put(selectedMachine, new ArrayList<IRMDPerformance>());
        mapPerformance.put(root.getNickname(), new ArrayList<IRMDPerformance>());
        ISubsystemVisitor visitor = new ISubsystemVisitor() {

            @Override
            public void visit(Subsystem ss) {
                String nickname = ss.getNickname();
                if (!mapPerformance.containsKey(nickname))
                    mapPerformance.put(nickname, new ArrayList<IRMDPerformance>());
            }
        };
        root.preOrden((IMesNodeVisitor) visitor);
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return mapPerformance.get(selectedMachine).size();
    }

    @Override
    public int getColumnCount() {
        return labels.size();
    }

    @Override
    public Object getValueAt(int row, int column) {
        // The row lookup is outside the try, so an out-of-range row propagates; only the duration
        // branch turns IndexOutOfBoundsException into null.
        IRMDPerformance performance = mapPerformance.get(selectedMachine).get(row);
        try {
            // Duration is stored as a Long of milliseconds and shown in hours. If the helper
            // yields 1.5, the cell returns BigDecimal 1.50000000, rounded HALF_UP to 8 places.
            if (column == columnDuracion) {
                Long longValue = (Long) performance.getColumnValueAt(column);
                double hours = DurationUtil.getMillsToHours(longValue);
                Object returnedValue = null;
                // Zero returns a Double, not a BigDecimal, so callers such as setValueAt must
                // accept both types.
                if (hours == 0.0) {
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
        return performance.getColumnValueAt(column);
    }

    /**
     * The edit is validated first, and any dependent field is rederived; only then is the value
     * stored, the row marked modified and, for start dates, the list re-sorted. Every failure is
     * caught and shown as a dialog, so the stored value stays unchanged. IndexOutOfBoundsException
     * is thrown on purpose to mean inconsistent dates, and also arises from out-of-range row
     * reads.
     */
    @Override
    public void setValueAt(Object value, int row, int column) {

        try {
            IRMDPerformance performance = mapPerformance.get(selectedMachine).get(row);

            if (column == columnFechaInicio) {

                // Read before anything changes, to decide which field is derived from the new
                // start.
                Object fechaTerminoObj = getValueAt(row, columnFechaTermino);
                Object duracionObj = getValueAt(row, columnDuracion);
                Date newDate = dateFormatter.parse(value.toString());
                // The new start may not precede the previous row's end. The date columns hold
                // strings, hence the cast.
                if (row > 0 && getValueAt(row - 1, columnFechaTermino) != null) {
                    Date fechaTermino = dateFormatter.parse((String) getValueAt(row - 1, columnFechaTermino));
                    if (newDate.before(fechaTermino)) {
                        throw new OverlapException("");
                    }
                }
                // With an end present, the duration is recomputed from the new start. Otherwise,
                // with a duration present, the end is derived from start plus duration. A
                // non-positive result is treated as inconsistent.
                if (fechaTerminoObj != null) {
                    Object obj = getAutomaticDuration(value, fechaTerminoObj);
                    if ((double) obj <= 0.0) {
                        throw new IndexOutOfBoundsException();
                    }
                    performance.setColumnValueAt(obj, columnDuracion);
                    fireTableDataChanged();
                } else if (duracionObj != null) {
                    Object obj = getAutomaticEndDate(duracionObj, value);
                    Double duracionDouble = null;
                    if (duracionObj instanceof BigDecimal) {
                        duracionDouble = ((BigDecimal) duracionObj).doubleValue();
                    } else {
                        duracionDouble = (Double) duracionObj;
                    }
                    // The duration is checked after the end is computed but before it is stored,
                    // so an invalid duration leaves the row untouched.
                    if (duracionDouble <= 0.0) {
                        throw new IndexOutOfBoundsException();
                    }
                    performance.setColumnValueAt(obj, columnFechaTermino);
                    fireTableDataChanged();
                }
                fireTableDataChanged();
            } else if (column == columnFechaTermino) {

                Date newEndDate = dateFormatter.parse(value.toString());
                // The new end may not pass the next row's start.
                if (row < getRowCount() - 1 && getValueAt(row + 1, columnFechaInicio) != null) {

                    Date fechaInicio = dateFormatter.parse((String) getValueAt(row + 1, columnFechaInicio));
                    if (newEndDate.after(fechaInicio)) {
                        throw new OverlapException("");
                    }
                }
                // The exception carries the formatted limit, which the dialog appends to its
                // message.
                if (endDate != null && newEndDate.after(endDate)) {
                    throw new EndDateException(dateFormatter.format(endDate));
                }

                Object fechaInicioObj = getValueAt(row, columnFechaInicio);
                Object duracionObj = getValueAt(row, columnDuracion);
                // The start takes priority: with one present, the duration is recomputed;
                // otherwise a positive duration yields a derived start.
                if (fechaInicioObj != null) {

                    Object obj = getAutomaticDuration(fechaInicioObj, value);

                    if ((double) obj <= 0.0) {
                        throw new IndexOutOfBoundsException();
                    }
                    performance.setColumnValueAt(obj, columnDuracion);
                    fireTableDataChanged();
                } else if (duracionObj != null) {
                    double duracionDouble;
                    if (duracionObj instanceof BigDecimal) {
                        duracionDouble = ((BigDecimal) duracionObj).doubleValue();
                    } else {
                        duracionDouble = (double) duracionObj;
                    }
                    if (duracionDouble <= 0.0) {
                        throw new IndexOutOfBoundsException();
                    }
                    Object obj = getAutomaticStartDate(duracionObj, value);
                    performance.setColumnValueAt(obj, columnFechaInicio);
                    fireTableDataChanged();
                }
            } else if (column == columnDuracion) {
                Object fechaInicioObj = getValueAt(row, columnFechaInicio);
                Object fechaTerminoObj = getValueAt(row, columnFechaTermino);
                Date inicio = fechaInicioObj != null ? dateFormatter.parse(fechaInicioObj.toString()) : null;
                Date termino = fechaTerminoObj != null ? dateFormatter.parse(fechaTerminoObj.toString()) : null;
                double duracionDouble;
                if (value instanceof BigDecimal) {
                    duracionDouble = ((BigDecimal) value).doubleValue();
                } else {
                    duracionDouble = (double) value;
                }
                Long millis = DurationUtil.getHoursToMillis(duracionDouble);
                if (!((inicio == null || termino == null || inicio.before(termino)) && millis > 1000)) {
                    throw new IndexOutOfBoundsException();
                }
                if (fechaInicioObj != null) {
                    Object obj = getAutomaticEndDate(value, fechaInicioObj);
                    // The derived end must not pass the next row's start.
                    if (row < getRowCount() - 1 && getValueAt(row + 1, columnFechaInicio) != null) {
                        Date newEndDate = dateFormatter.parse(obj.toString());
                        Date fechaInicio = dateFormatter.parse((String) getValueAt(row + 1, columnFechaInicio));

                        if (newEndDate.after(fechaInicio)) {
                            throw new OverlapException("");
                        }
                    }
                    performance.setColumnValueAt(obj, columnFechaTermino);
                    fireTableDataChanged();
                } else if (fechaTerminoObj != null) {
                    Object obj = getAutomaticStartDate(value, fechaTerminoObj);
                    // The derived start must not precede the previous row's start-date column.
                    if (row > 0 && getValueAt(row - 1, columnFechaInicio) != null) {
                        Date newDate = dateFormatter.parse(obj.toString());
                        Date fechaTermino = dateFormatter.parse((String) getValueAt(row - 1, columnFechaInicio));
                        if (newDate.before(fechaTermino)) {
                            throw new OverlapException("");
                        }
                    }
                    performance.setColumnValueAt(obj, columnFechaInicio);
                    fireTableDataChanged();
                }
            }
            // Reached only when no check threw, so the edited value is stored last, after any
            // derived field.
            performance.setColumnValueAt(value, column);
            // The true argument matches addPerformance; addUnregisteredPerformance passes false.
            performance.updateUltimaModificacion(true);
            if (column == columnFechaInicio) {
                // A start-date change re-sorts the selected machine's list with
                // RMDPerformanceSorter, so the edited row may move to another index.
                Collections.sort(mapPerformance.get(selectedMachine), new RMDPerformanceSorter());
            }
            if (column == columnDuracion) {
            } else if (column == columnFechaInicio) {
            } else if (column == columnFechaTermino) {
            }
        } catch (OverlapException ex) {
            JOptionPane.showMessageDialog(null,
                    "La modificación efectuada produce un traslape de detenciones, por lo que no se podrá realizar la operación",
                    Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
        } catch (ParseException e) {

            JOptionPane.showMessageDialog(null, Keys.MSG_ERROR_PARSER, Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(null, Keys.MSG_ERROR_PARSER + e.getMessage(), Keys.get("Error"),
                    JOptionPane.ERROR_MESSAGE);
        } catch (IndexOutOfBoundsException e) {
            // Covers both the explicit inconsistency throws above and out-of-range row reads.
            JOptionPane.showMessageDialog(null, Keys.Las_fechas_seleccionadas_son_inconsistentes,
                    Keys.get("Error"), JOptionPane.ERROR_MESSAGE);
        } catch (EndDateException e) {
            JOptionPane.showMessageDialog(null,
                    Keys.get("No_es_posible_corregir_el_termino_de_una_detencion_despues_del_rango_de_analisis")
                            + ": " + e.getMessage(),
                    Keys.get("Aviso"), JOptionPane.INFORMATION_MESSAGE);
        }
        // Fires on success and on failure alike, so the view repaints the stored value either way.
        fireTableDataChanged();
    }

    @Override
    public String getColumnName(int column) {
        return labels.get(column);
    }

    /**
     * Rules are checked in this order: spectator mode locks everything; an inactive row locks
     * everything; an operator (and, under the Candelaria flavor, also a shift chief) cannot edit
     * the validate column or a validated row. The validate column is editable only when flag 0 is
     * set and the row's status is 4. A validated row is locked for everyone. Other columns map to
     * flags 1 to 11, so the persisted list needs at least 12 entries.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        if (RMDCredentialManager.runningEspectador()) {
            return false;
        }
        RMDDataManager manager = RMDDataManager.getInstance();
        RMDPersistent preferences = manager.getData();
        List<Boolean> editables = preferences.getPerfEditables();
        IRMDPerformance perf = mapPerformance.get(selectedMachine).get(row);
        if (!perf.isActiva()) { // si la tupla no cuenta, no se podrá editar el campo
            return false;
        }
        if (MainConfig.getInstance().getActualFlavor().isCandelaria()
                ? RMDCredentialManager.runningOperator() || RMDCredentialManager.runningJefeTurno()
                : RMDCredentialManager.runningOperator()) {
            if (column == columnValidar || perf.isValidada()) {
                return false;
            }
        }
        if (column == columnValidar) {
            if (editables.get(0)) {
                int status = perf.getStatus();
                return status == 4;
            } else {
                return false;
            }
        }
        if (perf.isValidada()) {
            return false;
        } else if (column == columnFechaInicio) {
            return editables.get(1);
        } else if (column == columnFechaTermino) {
            return editables.get(2);
        } else if (column == columnDuracion) {
            return editables.get(3);
        } else if (column == columnCodigoEquipo) {
            return editables.get(4);
        } else if (column == columnModo) {
            return editables.get(5);
        } else if (column == columnCausa) {
            return editables.get(6);
        } else if (column == columnRendimiento) {
            return editables.get(7);
        } else if (column == columnImpacto) {
            return editables.get(8);
        } else if (column == columnComentario) {
            return editables.get(9);
        } else if (column == columnUsuarioUltimaMod) {
            return editables.get(10);
        } else if (column == columnFechaUltimaMod) {
            return editables.get(11);
        } else {
            return false;
        }
    }

    /**
     * selectedRows must be in ascending order. Each removal shifts later rows up by one, so offset
     * subtracts the count already removed; for example, [2,5] removes index 2 and then index 4. An
     * empty array only fires a refresh.
     */
    public void remove(int[] selectedRows) {
        if (selectedRows.length >= 0) {
            int offset = 0;

            for (int selectedRow : selectedRows) {
                int rowToRemove = selectedRow - offset;

                mapPerformance.get(selectedMachine).remove(rowToRemove);
                offset++;
            }
            fireTableDataChanged();
        }
    }

    /**
     * New rows are created for the selected machine with impact 0.0. An index above 0 inserts at
     * that position, while 0 or a negative value appends at the end, so index 0 does not prepend.
     */
    public void add(int index) {

        IRMDPerformance rData = PerformanceModeManager.create(selectedMachine);
        // valor default para impacto
        rData.setImpacto(0.0);
        rData.updateUltimaModificacion(true);

        if (index > 0) {
            mapPerformance.get(selectedMachine).add(index, rData);
        } else {
            mapPerformance.get(selectedMachine).add(rData);
        }

        fireTableDataChanged();
    }

    public IRMDPerformance getRow(int row) {
        return mapPerformance.get(selectedMachine).get(row);
    }

    public String getSelectedMachine() {
        return selectedMachine;
    }

    /**
     * The node's nickname must already be a map key; the constructor seeds the root and its
     * subsystems. The placeholder entry is dropped at the first switch.
     */
    public void setMachine(IMesNode selectedNode) {
        this.selectedMachine = selectedNode.getNickname();
        mapPerformance.remove("default");
        fireTableDataChanged();
    }

    /**
     * One label per visible field index from 0 to NUMBER_OF_FIELDS_VISIBLE-1; this sets
     * getColumnCount.
     */
    private void setLabels() {
        labels.clear();
        for (int index = 0; index < PerformanceModeManager.NUMBER_OF_FIELDS_VISIBLE; index++) {
            labels.add(index, PerformanceModeManager.getLabelFromIndex(index));
        }
    }

    public int getRowsOfSelectedMachine() {
        return mapPerformance.get(selectedMachine).size();
    }

    public Map<String, List<IRMDPerformance>> getMapRData() {
        return mapPerformance;
    }

    /**
     * Flattens every machine's list, including the placeholder's while it exists, into the shared
     * prodList.
     */
    public List<IRMDPerformance> getReplaceList() {
        prodList.clear();
        Set<Map.Entry<String, List<IRMDPerformance>>> entrySet = mapPerformance.entrySet();
        Iterator<Map.Entry<String, List<IRMDPerformance>>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<IRMDPerformance>> entry = iterator.next();
            List<IRMDPerformance> tempList = entry.getValue();
            prodList.addAll(tempList);
        }
        return prodList;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return PerformanceModeManager.getClassFromIndex(columnIndex);
    }

    /**
     * Parses both date strings, takes the millisecond duration from
     * ARMDPerformance.getRealDuration and returns the boxed hours; callers cast it to double.
     */
    private Object getAutomaticDuration(Object fechaInicioObj, Object fechaTerminoObj) throws ParseException {
        SimpleDateFormat dateFormatter = IRMDPerformance.dateFormatter;
        Date fechaInicio = dateFormatter.parse(fechaInicioObj.toString());
        Date fechaTermino = dateFormatter.parse(fechaTerminoObj.toString());

        Long duracion = ARMDPerformance.getRealDuration(fechaInicio, fechaTermino);
        Object durationObject = DurationUtil.getMillsToHours(duracion);
        return durationObject;
    }

    /**
     * Accepts the BigDecimal or Double forms that getValueAt produces, converts hours to
     * milliseconds and derives the start from the end. It returns a formatted string to match how
     * the date columns are stored.
     */
    private Object getAutomaticStartDate(Object duracion, Object fechaTerminoObj) throws ParseException {
        double duracionDouble;
        if (duracion instanceof BigDecimal) {
            duracionDouble = ((BigDecimal) duracion).doubleValue();
        } else {
            duracionDouble = (double) duracion;
        }

        Long millis = DurationUtil.getHoursToMillis(duracionDouble);

        SimpleDateFormat dateFormatter = IRMDPerformance.dateFormatter;
        Date fechaTermino = dateFormatter.parse(fechaTerminoObj.toString());

        Date fechaInicio = ARMDPerformance.getRealStartDate(millis, fechaTermino);
        return dateFormatter.format(fechaInicio);
    }

    /**
     * Mirror of getAutomaticStartDate: derives the end from the start plus the duration and
     * returns it as a formatted string.
     */
    private Object getAutomaticEndDate(Object duracion, Object fechaInicioObj) throws ParseException {
        double duracionDouble;
        if (duracion instanceof BigDecimal) {
            duracionDouble = ((BigDecimal) duracion).doubleValue();
        } else {
            duracionDouble = (double) duracion;
        }
        Long millis = DurationUtil.getHoursToMillis(duracionDouble);
        SimpleDateFormat dateFormatter = IRMDPerformance.dateFormatter;
        Date fechaInicio = dateFormatter.parse(fechaInicioObj.toString());
        Date fechaTermino = ARMDPerformance.getRealEndDate(fechaInicio, millis);
        return dateFormatter.format(fechaTermino);
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Unlike add, index 0 prepends here; the index must lie between 0 and the list size.
     */
    public void addPerformance(int index, IRMDPerformance performance) {
        performance.updateUltimaModificacion(true);
        mapPerformance.get(selectedMachine).add(index, performance);
        fireTableDataChanged();
    }

    public void addUnregisteredPerformance(int index, IRMDPerformance performance) {
        performance.updateUltimaModificacion(false);
        mapPerformance.get(selectedMachine).add(index, performance);
        fireTableDataChanged();
    }

    /**
     * Acts on every row of the selected machine, not on a table selection: each active,
     * unvalidated row with status 4 is validated and marked modified.
     */
    public void validateAllSelected() {
        List<IRMDPerformance> perfs = mapPerformance.get(selectedMachine);
        Iterator<IRMDPerformance> it = perfs.listIterator();
        while (it.hasNext()) {
            IRMDPerformance performance = it.next();
            if (performance.getStatus() == 4 && performance.isActiva() && !performance.isValidada()) {
                performance.setValidada(true);
                performance.updateUltimaModificacion(true);
            }
        }
        fireTableDataChanged();
    }

    /**
     * Collects from every map key, including the placeholder while it exists, through
     * getPerfFromMachine.
     */
    public List<IRMDPerformance> getRMDPerformances()
            throws RMESMinFieldsException, CustomMinFieldsException, NullPointerException, ArrayIndexOutOfBoundsException, NumberFormatException {
        List<IRMDPerformance> perfList = new ArrayList<IRMDPerformance>();
        for (String key : mapPerformance.keySet()) {
            List<IRMDPerformance> tempList = getPerfFromMachine(key);
            perfList.addAll(tempList);
        }
        return perfList;
    }

    /**
     * Keeps only registered records. Each record kept is converted in place with convertToTuple
     * before being added, so the shared records are changed too.
     */
    public List<IRMDPerformance> getPerfFromMachine(String codigoEquipo)
            throws RMESMinFieldsException, CustomMinFieldsException, NullPointerException, ArrayIndexOutOfBoundsException, NumberFormatException {
        List<IRMDPerformance> perfList = new ArrayList<IRMDPerformance>();
        RMDDataManager rDataManager = RMDDataManager.getInstance();
        RMDPersistent preferences = rDataManager.getData();

        preferences.getPerfMinFields();

        for (IRMDPerformance perf : mapPerformance.get(codigoEquipo)) {
            if (perf.isRegistrada()) {
                perf.convertToTuple();
                perfList.add(perf);
            }
        }
        return perfList;
    }

    /**
     * Repeating the same key flips the order; a new key resets it to ascending. The flip happens
     * even when no comparator exists for the key. Every machine's list is sorted and then reversed
     * when needed, and no table event is fired here. For example, "Modo" sorts ascending, "Modo"
     * again reverses, then "Causa" sorts ascending.
     */
    public void sortByField(String fieldKey) {
        Comparator comp = RMDPerformanceComparatorFactory.getComparator(fieldKey);
        if (fieldKey.equals(lastColumnSorted)) {
            sorterReverse = !sorterReverse;
        } else {
            lastColumnSorted = fieldKey;
            sorterReverse = false;
        }
        if (comp != null) {
            for (String key : mapPerformance.keySet()) {
                List<IRMDPerformance> perfs = mapPerformance.get(key);
                Collections.sort(perfs, comp);
                if (sorterReverse) {
                    Collections.reverse(perfs);
                }
            }
        }
    }

    public boolean isReversedSort() {
        return sorterReverse;
    }

    public String getLastColumnSorted() {
        return lastColumnSorted;
    }

    /**
     * Maps label strings to the record's typed getters, bypassing column indices and getValueAt's
     * hours conversion; an unknown label returns null.
     */
    public Object getValueByColumn(int row, String column) {
        IRMDPerformance perf = mapPerformance.get(selectedMachine).get(row);
        if (column.equals("Validar")) {
            return perf.isValidada();
        } else if (column.equals("Fecha Inicio Parada")) {
            return perf.getFechaInicio();
        } else if (column.equals("Fecha T\u00e9rmino Parada")) {
            return perf.getFechaTermino();
        } else if (column.equals("Duraci\u00f3n")) {
            return perf.getDuracion();
        } else if (column.equals("Codigo Equipo RMES")) {
            return perf.getCodigoEquipo();
        } else if (column.equals("Modo")) {
            return perf.getModo();
        } else if (column.equals("Causa")) {
            return perf.getCausa();
        } else if (column.equals("Rendimiento")) {
            return perf.getRendimiento();
        } else if (column.equals("Impacto")) {
            return perf.getImpacto();
        } else if (column.equals("Comentario")) {
            return perf.getComentario();
        } else if (column.equals("Usuario \u00daltima Modificaci\u00f3n")) {
            return perf.getUsuarioUltimaMod();
        } else if (column.equals("Fecha \u00daltima Modificaci\u00f3n")) {
            return perf.getFechaUltimaMod();
        }
        return null;
    }
}
