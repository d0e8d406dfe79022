// Stand-in for the maker's core library: finds the node with a given nickname. Written from its callers.
package cl.cgs.rmes.common;

public class FindByNickCriteria implements ISearchCriteria {

    private String nick;

    public FindByNickCriteria() {
    }

    public FindByNickCriteria(String nick) {
        this.nick = nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    @Override
    public boolean isFound(Subsystem subsystem) {
        return nick != null && nick.equals(subsystem.getNickname());
    }
}
