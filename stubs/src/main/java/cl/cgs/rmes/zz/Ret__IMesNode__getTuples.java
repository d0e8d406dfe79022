// Stand-in for the core library's Ret__IMesNode__getTuples: not written yet (generated skeleton)
package cl.cgs.rmes.zz;

public class Ret__IMesNode__getTuples {
    public int size() {
        throw new UnsupportedOperationException("not written yet");
    }
}
