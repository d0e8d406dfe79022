/*
 * Declares a class with no members that extends only Object and is not a Throwable.
 */
package cl.cgs.rmesdata.datasource.ellipse_soap;

public class EllipseException {}
