// Stand-in for SAP JCo 2 (see JCO): the template of an SAP function; none can be had.
package com.sap.mw.jco;

public interface IFunctionTemplate {

    JCO.Function getFunction();
}
