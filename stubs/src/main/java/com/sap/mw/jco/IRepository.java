// Stand-in for SAP JCo 2 (see JCO): the function repository of an SAP server; none can be had.
package com.sap.mw.jco;

public interface IRepository {

    IFunctionTemplate getFunctionTemplate(String name);
}
