/*
 * Maps a column header of the performance table to a comparator that sorts IRMDPerformance rows by
 * that column. Plain columns call compareTo on o1's field, so that value must not be null. Mode
 * and cause codes are turned into objects through the selected workspace's SimocaManagerNew and
 * ordered by name, with unresolved codes first. Validated rows sort first.
 */
package cl.cgs.rmesdata.utilities;

import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.CauseRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;

import java.util.Comparator;

/**
 *
 * Devuelve Comparator o subclases para la generación especifica de control de
 * criterios sobre rendimientos
 *
 */
public class RMDPerformanceComparatorFactory {

    /**
     * Matches fieldKey exactly. This table adds end-date, duration, performance and impact columns
     * and has no symptom column. An unknown key returns null, and a null key throws.
     */
    public static Comparator getComparator(String fieldKey) {
        if (fieldKey.equals("Validar")) {
            return new PerformanceValidComparator();
        } else if (fieldKey.equals("Fecha Inicio Parada")) {
            return new PerformanceFechaInicioComparator();
        } else if (fieldKey.equals("Fecha T\u00e9rmino Parada")) {
            return new PerformanceFechaFinalComparator();
        } else if (fieldKey.equals("Duraci\u00f3n")) {
            return new PerformanceDuracionComparator();
        } else if (fieldKey.equals("Modo")) {
            return new PerformanceModoComparator();
        } else if (fieldKey.equals("Causa")) {
            return new PerformanceCausaComparator();
        } else if (fieldKey.equals("Rendimiento")) {
            return new PerformanceRendimientoComparator();
        } else if (fieldKey.equals("Impacto")) {
            return new PerformanceImpactoComparator();
        } else if (fieldKey.equals("Comentario")) {
            return new PerformanceComentarioComparator();
        } else if (fieldKey.equals("Usuario \u00daltima Modificaci\u00f3n")) {
            return new PerformanceUsuarioUMComparator();
        } else if (fieldKey.equals("Fecha \u00daltima Modificaci\u00f3n")) {
            return new PerformanceFechaUMComparator();
        }
        return null;
    }

    /*
     * IRMDPerformance Comparators
     *
     */
    private static class PerformanceValidComparator implements Comparator<IRMDPerformance> {

        @Override
        public int compare(IRMDPerformance o1, IRMDPerformance o2) {
            // Validated rows come first. Unequal flags return -1 or 1, and equal flags return 0.
            if (o1.isValidada() == o2.isValidada()) {
                return 0;
            } else if (o1.isValidada()) {
                return -1;
            }
            return 1;
        }
    }

    private static class PerformanceFechaInicioComparator implements Comparator<IRMDPerformance> {

        @Override
        public int compare(IRMDPerformance o1, IRMDPerformance o2) {
            // Chronological order of the start dates.
            return o1.getFechaInicio().compareTo(o2.getFechaInicio());
        }
    }

    private static class PerformanceFechaFinalComparator implements Comparator<IRMDPerformance> {

        @Override
        public int compare(IRMDPerformance o1, IRMDPerformance o2) {
            // Chronological order of the end dates.
            return o1.getFechaTermino().compareTo(o2.getFechaTermino());
        }
    }

    private static class PerformanceDuracionComparator implements Comparator<IRMDPerformance> {

        @Override
        public int compare(IRMDPerformance o1, IRMDPerformance o2) {
            // Natural order of the duration value.
            return o1.getDuracion().compareTo(o2.getDuracion());
        }
    }

    private static class PerformanceModoComparator implements Comparator<IRMDPerformance> {

        @Override
        public int compare(IRMDPerformance o1, IRMDPerformance o2) {
            // The workspace and its manager are fetched on every comparison, so a workspace must
            // be selected while sorting.
            Workspace ws = RMDDataManager.getInstance().getContext()
                    .getSelectedWorkspace();
            SimocaManagerNew smn = ws.getChain().getSimocaManager();

            FailureModeRf fmo1 = smn.getFailureMode(o1.getModo());
            FailureModeRf fmo2 = smn.getFailureMode(o2.getModo());

            // Unresolved modes sort before resolved ones. For example, null against a mode named
            // "A" gives -1.
            if ((fmo1 == null) && (fmo2 == null)) {
                return 0;
            } else if ((fmo1 == null) && (fmo2 != null)) {
                return -1;
            } else if ((fmo1 != null) && (fmo2 == null)) {
                return 1;
            }

            return fmo1.getName().compareTo(fmo2.getName());
        }
    }

    private static class PerformanceCausaComparator implements Comparator<IRMDPerformance> {

        @Override
        public int compare(IRMDPerformance o1, IRMDPerformance o2) {
            // Same per-comparison workspace lookup, resolving causes.
            Workspace ws = RMDDataManager.getInstance().getContext()
                    .getSelectedWorkspace();
            SimocaManagerNew smn = ws.getChain().getSimocaManager();

            CauseRf co1 = smn.getCause(o1.getCausa());
            CauseRf co2 = smn.getCause(o2.getCausa());

            // A missing cause on one side decides the order, and two missing causes compare equal.
            if ((co1 == null) && (co2 == null)) {
                return 0;
            } else if ((co1 == null) && (co2 != null)) {
                return -1;
            } else if ((co1 != null) && (co2 == null)) {
                return 1;
            }

            return co1.getName().compareTo(co2.getName());
        }
    }

    private static class PerformanceRendimientoComparator implements Comparator<IRMDPerformance> {

        @Override
        public int compare(IRMDPerformance o1, IRMDPerformance o2) {
            // Natural order of the performance value.
            return o1.getRendimiento().compareTo(o2.getRendimiento());
        }
    }

    private static class PerformanceImpactoComparator implements Comparator<IRMDPerformance> {

        @Override
        public int compare(IRMDPerformance o1, IRMDPerformance o2) {
            // Natural order of the impact value.
            return o1.getImpacto().compareTo(o2.getImpacto());
        }
    }

    private static class PerformanceComentarioComparator implements Comparator<IRMDPerformance> {

        @Override
        public int compare(IRMDPerformance o1, IRMDPerformance o2) {
            // Natural order of the comment.
            return o1.getComentario().compareTo(o2.getComentario());
        }
    }

    private static class PerformanceUsuarioUMComparator implements Comparator<IRMDPerformance> {

        @Override
        public int compare(IRMDPerformance o1, IRMDPerformance o2) {
            // Natural order of the user of the last modification.
            return o1.getUsuarioUltimaMod().compareTo(o2.getUsuarioUltimaMod());
        }
    }

    private static class PerformanceFechaUMComparator implements Comparator<IRMDPerformance> {

        @Override
        public int compare(IRMDPerformance o1, IRMDPerformance o2) {
            // Natural order of the last modification date.
            return o1.getFechaUltimaMod().compareTo(o2.getFechaUltimaMod());
        }
    }

}
