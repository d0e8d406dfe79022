/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package cl.cgs.rmesdata.datasource.pisystem.production;

public class PIBusProductionBasicExtractor {
}
