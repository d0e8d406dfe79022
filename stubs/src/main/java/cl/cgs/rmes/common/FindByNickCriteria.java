// Stand-in for the core library's FindByNickCriteria: not written yet (generated skeleton)
package cl.cgs.rmes.common;

public class FindByNickCriteria implements ISearchCriteria {
    public boolean isFound(cl.cgs.rmes.common.Subsystem arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public void setNick(java.lang.String arg0) {
        throw new UnsupportedOperationException("not written yet");
    }
    public FindByNickCriteria(java.lang.String arg0) {
    }
    public FindByNickCriteria() {
    }
}
