// Stand-in for the core library's SpenceProcessor: not written yet (generated skeleton)
package cl.cgs.rmes.server.spence;

public class SpenceProcessor {
    public void process(cl.cgs.rmes.server.spence.SpenceNode arg0, cl.cgs.rmes.properties.Configuration arg1, cl.cgs.rmes.historicCore.interfacesRf.IInterval arg2) {
        throw new UnsupportedOperationException("not written yet");
    }
    public SpenceProcessor() {
    }
}
