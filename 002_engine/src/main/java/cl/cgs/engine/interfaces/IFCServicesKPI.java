package cl.cgs.engine.interfaces;

import cl.cgs.engine.transportadores.EngineNode;
import cl.cgs.engine.transportadores.ServicesKPIRequest;

import java.util.Date;

import javax.ejb.Remote;

/**
 * Remote API of the automatic update and calculation of the KPIs.
 * Implemented by FCServicesKPI.
 */
@Remote
public interface IFCServicesKPI {

    boolean performAutomaticDataUpdateAndCalculateForSuite(ServicesKPIRequest request);

    boolean performAutomaticDataUpdateAndCalculateForSuite();

    boolean forceReport(EngineNode node, Date to);

    String triggerCKPIAndSystemicImpact(ServicesKPIRequest request);
}
