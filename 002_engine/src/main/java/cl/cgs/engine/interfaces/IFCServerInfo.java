package cl.cgs.engine.interfaces;

import javax.ejb.Remote;

/**
 * Remote API of the server version.
 * Implemented by FCServerInfoBean.
 */
@Remote
public interface IFCServerInfo {

    String getRmesServerVersion();

    void test();
}
