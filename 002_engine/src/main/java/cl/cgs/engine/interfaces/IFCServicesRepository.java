package cl.cgs.engine.interfaces;

import javax.ejb.Remote;

/**
 * Remote API of the repository update by automatic import.
 * Implemented by FCServicesRepository.
 */
@Remote
public interface IFCServicesRepository {

    boolean UpdateRepositoryByAutomaticImport();

    void test();
}
