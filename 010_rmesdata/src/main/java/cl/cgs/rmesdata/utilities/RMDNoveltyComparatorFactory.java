/*
 * Maps a column header of the novelty table to a comparator that sorts IRMDNovelty rows by that
 * column. Most comparators call compareTo on o1's field directly, so that value must not be null.
 * The mode, cause and symptom comparators first turn codes into objects through the selected
 * workspace's SimocaManagerNew, then compare their names. The validated and send-notice columns
 * put true before false.
 */
package cl.cgs.rmesdata.utilities;

import cl.cgs.rmes.common.Workspace;
import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.CauseRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.SymptomRf;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;

import java.util.Comparator;

/**
 *
 * Devuelve Comparator o subclases para la generación especifica de control de
 * criterios sobre novedades
 *
 */
public class RMDNoveltyComparatorFactory {

    /**
     * Matches fieldKey exactly and is case-sensitive. An unknown key returns null, so callers must
     * check the result before sorting, and a null key throws. The raw Comparator return type drops
     * the IRMDNovelty type argument.
     */
    public static Comparator getComparator(String fieldKey) {
        if (fieldKey.equals("Validar")) {
            return new NoveltyValidComparator();
        } else if (fieldKey.equals("Fecha Inicio Parada")) {
            return new NoveltyFechaInicioComparator();
        } else if (fieldKey.equals("Tipo")) {
            return new NoveltyTipoComparator();
        } else if (fieldKey.equals("Modo")) {
            return new NoveltyModoComparator();
        } else if (fieldKey.equals("Causa")) {
            return new NoveltyCausaComparator();
        } else if (fieldKey.equals("S\u00edntoma")) {
            return new NoveltySintomaComparator();
        } else if (fieldKey.equals("Enviar como Aviso")) {
            return new NoveltyEnviarAvisoComparator();
        } else if (fieldKey.equals("Aviso")) {
            return new NoveltyAvisoComparator();
        } else if (fieldKey.equals("Orden")) {
            return new NoveltyOrdenComparator();
        } else if (fieldKey.equals("Costo")) {
            return new NoveltyCostoComparator();
        }  else if (fieldKey.equals("Usuario \u00daltima Modificaci\u00f3n")) {
            return new NoveltyUsuarioUMComparator();
        } else if (fieldKey.equals("Fecha \u00daltima Modificaci\u00f3n")) {
            return new NoveltyFechaUMComparator();
        } else if (fieldKey.equals("Comentario")) {
            return new NoveltyComentarioComparator();
        }
        return null;
    }

    /*
     * IRMDNovelty Comparators
     *
     */
    private static class NoveltyValidComparator implements Comparator<IRMDNovelty> {

        @Override
        public int compare(IRMDNovelty o1, IRMDNovelty o2) {
            // Validated rows sort before unvalidated ones. Equal flags give 0, and the remaining
            // case returns a positive value.
            if (o1.isValidada() == o2.isValidada()) {
                return 0;
            } else if (o1.isValidada()) {
                return -1;
            }
            return 11;
        }
    }

    private static class NoveltyFechaInicioComparator implements Comparator<IRMDNovelty> {

        @Override
        public int compare(IRMDNovelty o1, IRMDNovelty o2) {
            // Chronological order of the start dates.
            return o1.getFechaInicio().compareTo(o2.getFechaInicio());
        }
    }

    private static class NoveltyTipoComparator implements Comparator<IRMDNovelty> {

        @Override
        public int compare(IRMDNovelty o1, IRMDNovelty o2) {
            // Natural order of the type value.
            return o1.getTipo().compareTo(o2.getTipo());
        }
    }

    private static class NoveltyModoComparator implements Comparator<IRMDNovelty> {

        @Override
        public int compare(IRMDNovelty o1, IRMDNovelty o2) {
            // The selected workspace is fetched again on every comparison. A workspace must
            // therefore be selected while sorting, and each call makes two lookups through the
            // manager.
            Workspace ws = RMDDataManager.getInstance().getContext()
                    .getSelectedWorkspace();
            SimocaManagerNew smn = ws.getChain().getSimocaManager();

            FailureModeRf fmo1 = smn.getFailureMode(o1.getModo());
            FailureModeRf fmo2 = smn.getFailureMode(o2.getModo());

            // Codes that resolve to no failure mode sort first. For example, an unresolved code
            // against a mode named "A" gives -1, and two unresolved codes give 0.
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

    private static class NoveltyCausaComparator implements Comparator<IRMDNovelty> {

        @Override
        public int compare(IRMDNovelty o1, IRMDNovelty o2) {
            // Same per-comparison workspace lookup as the mode comparator, resolving causes
            // instead.
            Workspace ws = RMDDataManager.getInstance().getContext()
                    .getSelectedWorkspace();
            SimocaManagerNew smn = ws.getChain().getSimocaManager();

            CauseRf co1 = smn.getCause(o1.getCausa());
            CauseRf co2 = smn.getCause(o2.getCausa());

            // Unresolved causes sort before resolved ones, and resolved causes are ordered by
            // name.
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

    private static class NoveltySintomaComparator implements Comparator<IRMDNovelty> {

        @Override
        public int compare(IRMDNovelty o1, IRMDNovelty o2) {
            // Same workspace lookup, resolving symptoms.
            Workspace ws = RMDDataManager.getInstance().getContext()
                    .getSelectedWorkspace();
            SimocaManagerNew smn = ws.getChain().getSimocaManager();

            SymptomRf so1 = smn.getSymptom(o1.getSintoma());
            SymptomRf so2 = smn.getSymptom(o2.getSintoma());

            // Unresolved symptoms sort first, and resolved symptoms compare by name.
            if ((so1 == null) && (so2 == null)) {
                return 0;
            } else if ((so1 == null) && (so2 != null)) {
                return -1;
            } else if ((so1 != null) && (so2 == null)) {
                return 1;
            }

            return so1.getName().compareTo(so2.getName());
        }
    }

    private static class NoveltyEnviarAvisoComparator implements Comparator<IRMDNovelty> {

        @Override
        public int compare(IRMDNovelty o1, IRMDNovelty o2) {
            // Rows where getEnviarAviso is true sort before rows where it is false.
            if (o1.getEnviarAviso() == o2.getEnviarAviso()) {
                return 0;
            } else if (o1.getEnviarAviso()) {
                return -1;
            }
            return 1;
        }
    }

    private static class NoveltyAvisoComparator implements Comparator<IRMDNovelty> {

        @Override
        public int compare(IRMDNovelty o1, IRMDNovelty o2) {
            // Natural order of the notice value.
            return o1.getAviso().compareTo(o2.getAviso());
        }
    }

    private static class NoveltyOrdenComparator implements Comparator<IRMDNovelty> {

        @Override
        public int compare(IRMDNovelty o1, IRMDNovelty o2) {
            // Natural order of the order value.
            return o1.getOrden().compareTo(o2.getOrden());
        }
    }

    private static class NoveltyCostoComparator implements Comparator<IRMDNovelty> {

        @Override
        public int compare(IRMDNovelty o1, IRMDNovelty o2) {
            // Natural order of the cost value.
            return o1.getCosto().compareTo(o2.getCosto());
        }
    }

    private static class NoveltyComentarioComparator implements Comparator<IRMDNovelty> {

        @Override
        public int compare(IRMDNovelty o1, IRMDNovelty o2) {
            // Text order of the comment, which is case-sensitive when the value is a String.
            return o1.getComentario().compareTo(o2.getComentario());
        }
    }
    
    private static class NoveltyUsuarioUMComparator implements Comparator<IRMDNovelty> {

        @Override
        public int compare(IRMDNovelty o1, IRMDNovelty o2) {
            // Natural order of the user of the last modification.
            return o1.getUsuarioUltimaMod().compareTo(o2.getUsuarioUltimaMod());
        }
    }

    private static class NoveltyFechaUMComparator implements Comparator<IRMDNovelty> {

        @Override
        public int compare(IRMDNovelty o1, IRMDNovelty o2) {
            // Natural order of the last modification date.
            return o1.getFechaUltimaMod().compareTo(o2.getFechaUltimaMod());
        }
    }

}
