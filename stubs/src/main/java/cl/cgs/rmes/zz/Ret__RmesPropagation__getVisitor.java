// Stand-in for the core library's Ret__RmesPropagation__getVisitor: not written yet (generated skeleton)
package cl.cgs.rmes.zz;

public class Ret__RmesPropagation__getVisitor {
    public void addProcessors(cl.cgs.rmes.historicCore.propagation.processor.RmesPropagationChunkProcessor[] arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
}
