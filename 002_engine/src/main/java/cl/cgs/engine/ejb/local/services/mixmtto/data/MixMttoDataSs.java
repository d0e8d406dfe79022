/*
 * Pairs a subsystem with its list of per-interval MixMttoData records, which MixMttoDataJson reads
 * one subsystem at a time.
 */
package cl.cgs.engine.ejb.local.services.mixmtto.data;

import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Subsystem;

import java.util.List;

public class MixMttoDataSs {
    private static final ILogger LOG = new LoggerWrapper(MixMttoDataSs.class);
    private final List<MixMttoData> mixMttoDataList;
    private final Subsystem ss;

    public MixMttoDataSs(final List<MixMttoData> list, final Subsystem ss) {
        this.mixMttoDataList = list;
        this.ss = ss;
    }

    /**
     * On an empty list the error is only logged, and get(0) then still throws
     * IndexOutOfBoundsException, so callers must supply at least one entry.
     */
    public MixMttoData getFirstMixMttoData() {
        if (mixMttoDataList.isEmpty()) {
            LOG.error("No existen datos en mixMttoDataList");
        }
        return mixMttoDataList.get(0);
    }

    public List<MixMttoData> getMixMttoDataList() {
        return mixMttoDataList;
    }

    public Subsystem getSs() {
        return ss;
    }
}
