/*
 * Declares the contract for report creators that a thread runs in turn: build from shared data,
 * name, and register into a set.
 */
package cl.cgs.engine.ejb.local.services;

import cl.cgs.engine.ejb.local.beans.AutomatedReportsBeanServiceData;
import cl.cgs.engine.ejb.local.beans.config.proc.ConfProc;

import java.util.HashSet;

public interface IServiceReportCreator {

    void create(AutomatedReportsBeanServiceData data);

    String getServiceName();

    void add(HashSet<IServiceReportCreator> hSreport, ConfProc confProc);
}
