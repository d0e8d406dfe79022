/*
 * Copies the selected stop's classification (tuple type, failure mode, cause, symptom and,
 * optionally, its comment) onto other machines' stops as a traversal visits subsystems. In edit
 * mode it updates matching stops already in mapStops that are active and not validated. In create
 * mode it builds a new stop for each allowed machine, then either reuses or deactivates an
 * identical active stop, or appends the new one unless it overlaps an active stop. The blocked
 * list grows during the traversal and only affects nodes visited later, so the visit order decides
 * what is skipped. Call setRMDSSList and setCreateMode before visiting; the counters are never
 * reset.
 */
package cl.cgs.rmesdata.transform.table.stops.visitor;

import cl.cgs.rmes.common.StockpileMachine;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.IMesNodeVisitor;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.propagationRf.Interval;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.IntervalUtilities;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.preferences.base.CodeMapping;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AutoCompleteVisitor implements IMesNodeVisitor<Subsystem> {

    private static final PluginLogger LOG = PluginServices.getLogger(AutoCompleteVisitor.class);

    /**
     * Counts stops updated in edit mode or appended in create mode, summed over every visit.
     */
    private int affected = 0;
    /**
     * Recomputed at the start of each visit from blocked; a restricted node gets no stop changes.
     */
    private boolean restricted = false;

    /**
     * Stop lists keyed by machine nickname; create mode appends to these lists in place, and
     * lookups expect an entry for each visited nickname.
     */
    private final Map<String, List<IRMDStop>> mapStops;

    /**
     * Time tolerance passed to the selected stop's equals when matching stops in edit mode.
     */
    private final Long tolerance;

    private final boolean toleranceLeft, toleranceRight, propagateComentario;
    private final TupleType type;
    private final String modoFalla, causa, sintoma;
    private final IRMDStop selectedRData;
    private final Subsystem selectedSS;
    private final List<Boolean> minFields;

    private final Subsystem linearParent;
    /**
     * Nodes that later visits must leave untouched; it may hold duplicates, since it is only
     * tested with contains.
     */
    private final List<Subsystem> blocked = new ArrayList<>();

    /**
     * Starts empty, in which case checkAllowed is always false and create mode adds nothing.
     */
    private List<RMDSubsystem> rmdSSList = new ArrayList<>();

    private final RMDDataManager manager = RMDDataManager.getInstance();

    /**
     * Counts create-mode stops dropped because they overlap an active stop on the target machine.
     */
    private int unableToCreate = 0;

    private boolean modeCreate = false;

    public AutoCompleteVisitor(Map<String, List<IRMDStop>> mapStops, Long tolerance, TupleType type, String modoFalla, String causa, String sintoma, IRMDStop selectedRData, Subsystem selectedSS, List<Boolean> minFields, Subsystem linearParent, boolean toleranceLeft, boolean toleranceRight, boolean propagateComentario) {
        this.mapStops = mapStops;

        this.tolerance = tolerance;
        this.type = type;
        this.modoFalla = modoFalla;
        this.causa = causa;
        this.sintoma = sintoma;
        this.selectedRData = selectedRData;
        this.selectedSS = selectedSS;
        this.minFields = minFields;
        this.linearParent = linearParent;
        this.toleranceLeft = toleranceLeft;
        this.toleranceRight = toleranceRight;
        this.propagateComentario = propagateComentario;
    }

    @Override
    public void visit(Subsystem node) {
        if (modeCreate) {
            autocompleteCreateMode(node);
        } else {
            autocompleteEditMode(node);
        }

    }

    private void autocompleteEditMode(Subsystem node) {
        restricted = blocked.contains(node);

        // A stockpile blocks its down node for later visits, even when the stockpile itself is
        // restricted.
        if (node.getMesNodeType().isStockpile()) {
            StockpileMachine sp = (StockpileMachine) node;
            blocked.add(sp.getDown());
        }
        if (!restricted) {
            String anotherMachine = node.getNickname();
            if (!mapStops.get(anotherMachine).isEmpty()) {
                for (IRMDStop anotherRData : mapStops.get(anotherMachine)) {

                    // A match must equal the selected stop within the tolerance and side flags,
                    // and must not be validated and must be active. Its toString must also differ
                    // from the selected stop's, unless the selected stop's toString is null, so a
                    // stop with the same toString as the selected one is never rewritten.
                    if (selectedRData.equals(anotherRData, tolerance, true, toleranceLeft, toleranceRight)
                            && (selectedRData.toString() == null || !selectedRData.toString().equals(anotherRData.toString()))
                            && !anotherRData.isValidada() && anotherRData.isActiva()) {

                        // Only stops whose setTupleType reports true are stamped, re-statused from
                        // minFields and counted.
                        if (anotherRData.setTupleType(selectedRData, type, selectedSS, modoFalla, causa, sintoma)) {
                            anotherRData.updateUltimaModificacion(true);
                            anotherRData.setStatus(minFields);
                            if (propagateComentario) {
                                anotherRData.setComentario(selectedRData.getComentario());
                            }

                            affected++;
                        }
                    }
                }
            }
        } else {
            // A restricted node passes the restriction to its direct children, so it spreads one
            // level per visit down the tree.
            for (Subsystem child : node.getChilds()) {
                blocked.add(child);
            }
        }
    }

    private void autocompleteCreateMode(Subsystem node) {
        // Read before this node may add itself to blocked below, so that step only restricts later
        // visits.
        restricted = blocked.contains(node);

        if (node.getMesNodeType().isStockpile()) {
            StockpileMachine sp = (StockpileMachine) node;
            blocked.add(sp.getDown());
        }

        // Equipment nodes, untagged machines and the selected stop's own machine stay open; any
        // other node blocks itself and all its descendants for later visits, though the current
        // visit carries on.
        if (node.getMesNodeType().isEquipment() || checkTAG(node.getNickname()) || node.getNickname().equals(selectedRData.getCodigoEquipo())) {
            //No se autocompleta
        } else {
            List<Subsystem> childs = node.getChildrenAll();
            
            blocked.add(node);
            blocked.addAll(childs);
        }
        if (!restricted) {
            String anotherMachine = node.getNickname();
            // A stop is created only for a machine whose stop code is missing or a placeholder and
            // whose nickname is in rmdSSList.
            if (checkTAG(anotherMachine)
                    && checkAllowed(anotherMachine)) {

                //El objeto no está restringido, puede ser agregado.
                IRMDStop newStop = StopModeManager.create(selectedRData.getFechaInicioDetencion(),
                        selectedRData.getFechaTerminoDetencion(), 
                        selectedRData.getDuracionDetencion(),
                        anotherMachine);

                // The new stop reuses the selected stop's start, end and duration; it is stamped
                // and re-statused only if setTupleType reports true.
                if (newStop.setTupleType(selectedRData, type, selectedSS, modoFalla, causa, sintoma)) {
                    newStop.updateUltimaModificacion(true);
                    newStop.setStatus(minFields);
                    if (propagateComentario) {
                        newStop.setComentario(selectedRData.getComentario());
                    }
                    // Status 3 or 4 marks the new stop as validated.
                    if (newStop.getStatus() == 4 || newStop.getStatus() == 3) {
                        newStop.setValidada(true);
                    }

                }

                // Looks for an active stop with the same start, end and equipment code; only the
                // first one found is handled, and then nothing is appended.
                boolean foundSameStop = false;
                for (IRMDStop stop : mapStops.get(anotherMachine)) {
                    if (stop.isActiva() && stop.getFechaInicioDetencion().equals(newStop.getFechaInicioDetencion())
                            && stop.getFechaTerminoDetencion().equals(newStop.getFechaTerminoDetencion())
                            && stop.getCodigoEquipo().equals(newStop.getCodigoEquipo())) {
                        foundSameStop = true;
                        // On the final-destination machine the existing stop is deactivated; on
                        // any other machine the new stop's data is copied into it.
                        if (!checkDestino(anotherMachine)) {
                            stop.setActiva(false);
                        } else {
                            newStop.cloneToStop(stop); 
                        }
                        stop.updateUltimaModificacion(true);

                        break;
                    }
                }

                // Appending is skipped for the final-destination machine, so there an identical
                // stop is only deactivated.
                if (!foundSameStop && checkDestino(anotherMachine)) {
                    boolean traslape = false;
                    // The search ends at the first active stop whose interval intersects the new
                    // one.
                    for (IRMDStop stop : mapStops.get(anotherMachine)) {
                        if (stop.isActiva()) {
                            IInterval intervalStop = new Interval(stop.getFechaInicioDetencion(), stop.getFechaTerminoDetencion());
                            IInterval intervalNewStop = new Interval(newStop.getFechaInicioDetencion(), newStop.getFechaTerminoDetencion());
                            traslape = IntervalUtilities.intersectDoNotIncludeBorder(intervalStop, intervalNewStop);
                            if (traslape) {
                                break;
                            }
                        }
                    }

                    // unableToCreate cuenta las paradas que no se crearon por traslape
                    if (!traslape) {
                        mapStops.get(anotherMachine).add(newStop);
                        affected++;
                    } else {
                        unableToCreate++;
                    }
                }
            }
        }
    }

    /**
     * True when the machine is neither the selected stop's final destination nor its string form.
     */
    private boolean checkDestino(String anotherMachine) {

        String destino = selectedRData.getDestinoFinal();
        String destinostr = selectedRData.getDestinoFinalStr();

        return !anotherMachine.equals(destino) && !anotherMachine.equals(destinostr);
    }

    /**
     * True when the machine has no usable stop code: null, empty, or the placeholders "-" or "-1".
     */
    private boolean checkTAG(String anotherMachine) {
        String machineTAG = CodeMapping.findAndTranslateStopCode(rmdSSList, anotherMachine, 0, 1);
        return machineTAG == null || machineTAG.equals("-") || machineTAG.equals("-1") || machineTAG.equals("");
    }

    /**
     * Indica si la maquina esta en la lista de subsistemas permitidos.
     */
    private boolean checkAllowed(String anotherMachine) {
        for (RMDSubsystem ss : rmdSSList) {
            if (ss.getNickname().equals(anotherMachine)) {
                return true;
            }
        }

        return false;
    }

    public int getAffected() {
        return affected;
    }

    public void setRMDSSList(List<RMDSubsystem> ssList) {
        this.rmdSSList = ssList;
    }

    public int getUnableToCreate() {
        return this.unableToCreate;
    }

    public void setCreateMode(boolean mode) {
        this.modeCreate = mode;
    }

}
