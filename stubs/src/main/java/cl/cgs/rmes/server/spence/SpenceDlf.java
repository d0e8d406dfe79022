// Stand-in for the maker's core library: the detention tree of one Spence plant. Written from its callers.
package cl.cgs.rmes.server.spence;

public class SpenceDlf {

    private final SpenceNode root;
    private final int idPlanta;

    public SpenceDlf(SpenceNode root, int idPlanta) {
        this.root = root;
        this.idPlanta = idPlanta;
    }

    public SpenceNode getRoot() {
        return root;
    }

    public int getIdPlanta() {
        return idPlanta;
    }
}
