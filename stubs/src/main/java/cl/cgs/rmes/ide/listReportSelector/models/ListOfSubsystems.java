// Stand-in for the maker's core library: a named, coded group of a plant's subsystems. Written from its callers.
package cl.cgs.rmes.ide.listReportSelector.models;

import cl.cgs.rmes.common.Subsystem;

import java.util.ArrayList;
import java.util.List;

public class ListOfSubsystems {

    private final String codeOfList;
    private final String nameOfList;
    private final List<Subsystem> data = new ArrayList<Subsystem>();

    public ListOfSubsystems(String codeOfList, String nameOfList) {
        this.codeOfList = codeOfList;
        this.nameOfList = nameOfList;
    }

    public String getCodeOfList() {
        return codeOfList;
    }

    public String getNameOfList() {
        return nameOfList;
    }

    public List<Subsystem> getData() {
        return data;
    }
}
