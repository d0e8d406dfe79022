// Stand-in for the toolkas object store (cl.toolkas.odb): an object that writes itself to and reads itself
// from an element of the store. Written from its implementations in the project.
package cl.toolkas.odb.core;

public interface ODBPersistent {

    String getDescriptorName();

    ODBElement persist(ODBContext ctx) throws ODBException;

    void restore(ODBElement element, ODBContext ctx) throws ODBException;
}
