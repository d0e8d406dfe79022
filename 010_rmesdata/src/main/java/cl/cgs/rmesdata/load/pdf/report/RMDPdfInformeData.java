/*
 * Holds the lists a report is built from: filtered stops, performances, novelties and production
 * rows, plus separate "top" lists of stops, performances and novelties. Every list is stored and
 * returned by reference through plain getters and setters, with no copying or checks, so any list
 * stays null until something sets it.
 */
package cl.cgs.rmesdata.load.pdf.report;

import cl.cgs.rmesdata.transform.core.data.RMDProduction;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;

import java.util.List;

/**
 * a pojo that stores information needed for reports
 *
 */
public class RMDPdfInformeData {

    private List<IRMDStop> fstops;
    private List<IRMDPerformance> fperformances;
    private List<IRMDNovelty> fnoveltys;
    /**
     * Kept apart from fstops; nothing here derives one list from the other, so callers must fill
     * both.
     */
    private List<IRMDStop> topStops;
    private List<IRMDPerformance> topPerformances;
    private List<IRMDNovelty> topNoveltys;
    /**
     * Reachable only through setFproduction; neither constructor sets it.
     */
    private List<RMDProduction> fproduction;

    public RMDPdfInformeData() {
        super();
    }

    /**
     * Sets only the three filtered lists; the three top lists and the production list stay null
     * until their setters run.
     */
    public RMDPdfInformeData(List<IRMDStop> fstops, List<IRMDPerformance> fperformances, List<IRMDNovelty> fnoveltys) {
        super();
        this.fstops = fstops;
        this.fperformances = fperformances;
        this.fnoveltys = fnoveltys;
    }

    public List<IRMDStop> getFstops() {
        return fstops;
    }

    public void setFstops(List<IRMDStop> fstops) {
        this.fstops = fstops;
    }

    public List<IRMDPerformance> getFperformances() {
        return fperformances;
    }

    public void setFperformances(List<IRMDPerformance> fperformances) {
        this.fperformances = fperformances;
    }

    public List<IRMDNovelty> getFnoveltys() {
        return fnoveltys;
    }

    public void setFnoveltys(List<IRMDNovelty> fnoveltys) {
        this.fnoveltys = fnoveltys;
    }

    public List<IRMDStop> getTopStops() {
        return topStops;
    }

    public void setTopStops(List<IRMDStop> topStops) {
        this.topStops = topStops;
    }

    public List<IRMDPerformance> getTopPerformances() {
        return topPerformances;
    }

    public void setTopPerformances(List<IRMDPerformance> topPerformances) {
        this.topPerformances = topPerformances;
    }

    public List<IRMDNovelty> getTopNoveltys() {
        return topNoveltys;
    }

    public void setTopNoveltys(List<IRMDNovelty> topNoveltys) {
        this.topNoveltys = topNoveltys;
    }

    public List<RMDProduction> getFproduction() {
        return fproduction;
    }

    public void setFproduction(List<RMDProduction> fproduction) {
        this.fproduction = fproduction;
    }

}
