/*
 * Fills the INoticeLoader contract for TQP notices with methods that each throw
 * UnsupportedOperationException, so no notice can be loaded or configured through it.
 */
package cl.cgs.rmesdata.datasource.sap.tqp;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.load.notice.INoticeLoader;
import cl.cgs.rmesdata.transform.core.data.notice.IRMDNotice;

import java.util.List;
import java.util.Map;

/**
 * Cargador de avisos TQP; ninguna operacion esta implementada.
 */
public class SAPTqpAvisoLoader implements INoticeLoader{
    private ISource source;
    private List<IRMDNotice> avisos;
    /**
     * Throws instead of returning a code, so code that asks every loader for its source code fails
     * on this one.
     */
    @Override
    public int getSourceCode() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ISource getSource() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setSource(ISource dataSource) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Map<String, List<IRMDNotice>> getData() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setData(Map<String, List<IRMDNotice>> noticeMap) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * prepareData and loadData declare Exception, and a caller's catch of Exception around either
     * call also catches this UnsupportedOperationException.
     */
    @Override
    public void prepareData() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Object[] loadData() throws Exception {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
