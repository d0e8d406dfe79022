// Stand-in for the core library's RmesPropagationChunkProcessor: not written yet (generated skeleton)
package cl.cgs.rmes.historicCore.propagation.processor;

public class RmesPropagationChunkProcessor {
}
