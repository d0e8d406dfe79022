/*
 * Runs a single propagation over a subsystem tree for one interval when it is constructed. It then
 * keeps the propagator, the default chunk processor, the interval and the subsystem nodes for
 * later reads. Results are collected by the one processor passed to propagate, so callers read
 * them through getProcessor after construction.
 */
package cl.cgs.engine.ejb.local.services.propagation;

import cl.cgs.engine.ejb.local.services.onlinekpi.creators.ChainPropagationData;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCore.interfacesRf.IInterval;
import cl.cgs.rmes.historicCore.interfacesRf.IMesNode;
import cl.cgs.rmes.historicCore.propagation.RmesPropagation;
import cl.cgs.rmes.historicCore.propagation.RmesPropagationException;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessor;
import cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessorDefault;
import cl.cgs.rmes.properties.Configuration;

import java.util.ArrayList;
import java.util.List;

public class ServerPropagationData {

	/**
	 * Log lines are tagged with the ChainPropagationData class rather than this class.
	 */
	private static final LoggerWrapper LOG = new LoggerWrapper(ChainPropagationData.class);

	private final RmesPropagation propagator;
	private final RmesPropagationChunkProcessorDefault processor;
	private final List<IMesNode> nodes = new ArrayList<>();
	private final IInterval interval;

	public ServerPropagationData(Subsystem rootSs, Configuration conf, IInterval i, List<Subsystem> ssList) {
		propagator = new RmesPropagation(conf);
		processor = new RmesPropagationChunkProcessorDefault();
		interval = i;
		try {
			// If propagation throws, the error is logged and rethrown unchecked, so no object
			// with an empty processor and no nodes is handed back to the caller.
			propagator.propagate(rootSs, i, new RmesPropagationChunkProcessor[]{processor});
			for (Subsystem ss : ssList) {
				nodes.add(ss);
			}
		} catch (RmesPropagationException ex) {
			LOG.error(ex);
			throw new IllegalStateException(ex);
		}
	}

	public RmesPropagation getPropagator() {
		return propagator;
	}

	public RmesPropagationChunkProcessorDefault getProcessor() {
		return processor;
	}

	public List<IMesNode> getNodes() {
		return nodes;
	}

	public IInterval getInterval() {
		return interval;
	}

}
