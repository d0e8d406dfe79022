/*
 * Builds SQL fragments as strings: select lists, IN lists, SET lists, placeholder lists and an
 * ORDER BY. Column names come from StopPropertiesManager, looked up by source code or by field
 * index, and are inserted as returned. Values placed in IN lists go through quoteLiteral. Callers
 * join the fragments into full statements; the "?" fragments are bound through JDBCQuery's
 * prepared setters in the order of FieldSource.getFields, with the join column last.
 */
package cl.cgs.rmesdata.datasource.base.query.jdbc;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.core.manager.performance.PerformancePropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.base.CodeMapping;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.util.Iterator;
import java.util.List;

public class JDBCQueryBuilder {

    /**
     * Wraps the value in single quotes and doubles each inner quote, e.g. O'Neil becomes
     * 'O''Neil'; String.valueOf turns null into 'null'.
     */
    private static String quoteLiteral(String value) {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }
	    
    public static String getJoinListFromStringList( List<String> joinList){
                    
        // E.g. ["A", "B"] gives "('A','B') ". The substring drops the last comma; for an empty
        // list it drops the "(" instead and the result is ") ".
        String listStr = "(";

        Iterator iterator = joinList.listIterator();
        while(iterator.hasNext()){

            String joinFieldStr = (String) iterator.next();
            
            listStr = listStr + quoteLiteral(joinFieldStr) + ",";
        }

        int listLength = listStr.length()-1;

        listStr = listStr.substring(0,listLength);

        listStr = listStr + ") ";

        return listStr;
    }
    
    /**
     * Returns the tag, date and value column names for this source, comma-separated, e.g. "T, F,
     * V".
     */
    public static String getStatementSelect(StopPropertiesManager properties){
        
        String strStmt = null;

        int sourceCode = properties.getSourceCode();
        String tag = StopPropertiesManager.getValue( sourceCode, "FIELD_TAG");
        String fecha = StopPropertiesManager.getValue( sourceCode, "FIELD_FECHA");
        String valor = StopPropertiesManager.getValue( sourceCode, "FIELD_VALOR");
        strStmt = tag + ", " + fecha + ", " + valor;

        return strStmt;
    }

    
    /**
     * The argument is not read; performance queries select every column.
     */
    public static String getStatementSelect(PerformancePropertiesManager properties){
    	return "*";
    }
    
    public static String getStatementWhereTag(StopPropertiesManager properties, 
                                                List<RMDSubsystem> subsystems) throws NoMappingException{
        String strStmt = null;

        int sourceCode = properties.getSourceCode();
        String tagStr = StopPropertiesManager.getValue( sourceCode, "FIELD_TAG");
        strStmt = tagStr+" IN "+ getSetTagValues( sourceCode, subsystems );

        return strStmt;
    }

    public static String getStatementWhereTag(PerformancePropertiesManager properties, 
            List<RMDSubsystem> subsystems) throws NoMappingException{
	String strStmt = null;
	
	int sourceCode = properties.getSourceCode();
	// Looks up the tag column through StopPropertiesManager's static table, keyed by the
	// performance source code, exactly as in the stop overload.
	String tagStr = StopPropertiesManager.getValue( sourceCode, "FIELD_TAG");
	strStmt = tagStr+" IN "+ getSetTagValues( sourceCode, subsystems );
	
	return strStmt;
}
    
    public static String getStatementWhereTag(StopPropertiesManager properties, FieldSource fieldSource, 
                                                List<RMDSubsystem> subsystems) throws NoMappingException{
    
        String strStmt = null;
        
        // Unlike the overload above, the column comes from the FieldSource join index rather than
        // FIELD_TAG.
        int tagCode = fieldSource.getJoin();
        String fieldStr = properties.getFieldName( tagCode );
        int sourceCode = properties.getSourceCode();
        strStmt = fieldStr + " IN " + getSetTagValues( sourceCode, subsystems );

        return strStmt;
    }

    public static String getWhereValue(StopPropertiesManager properties,FieldSource fieldSource){
                
        int joinField  = fieldSource.getJoin();
        String WHERE_VALUE = properties.getFieldName( joinField );
        // E.g. join column J gives "J = ?", one placeholder for the join value.
        WHERE_VALUE =  WHERE_VALUE + " = ?";
        return WHERE_VALUE;
    }

    public static String getUpdateValueList(StopPropertiesManager properties,FieldSource fieldSource){
               
        List<Integer> fields = fieldSource.getFields();
        String UPDATE_VALUES_LIST = "";
        // Each field adds "name = ?, ", e.g. fields A and B give "A = ?, B = ?" after the trim
        // below.
        for (int field : fields) {
            UPDATE_VALUES_LIST += properties.getFieldName( field ) + " = ?, ";
        }

        int INDEX_MODO =  StopModeManager.getIndexFromKey( "Modo" );
        int INDEX_CAUSA =  StopModeManager.getIndexFromKey( "Causa" );
        int INDEX_COMENTARIO =  StopModeManager.getIndexFromKey( "Comentario" );
        // When Modo or Causa is among the fields, the comment column gets one extra placeholder,
        // so the caller binds one more value after the fields.
        if( fields.contains(INDEX_MODO) || fields.contains(INDEX_CAUSA) )
            UPDATE_VALUES_LIST += properties.getFieldName( INDEX_COMENTARIO ) + " = ?, ";
        // Removes the final ", "; with no fields and no extra column the string is empty and this
        // substring throws StringIndexOutOfBoundsException.
        UPDATE_VALUES_LIST = UPDATE_VALUES_LIST.substring(0,UPDATE_VALUES_LIST.length()-2);
        return UPDATE_VALUES_LIST;
    }
    
    public static String getStatementValueList(FieldSource fieldSource){
           
        fieldSource.getJoin();
        List<Integer> fields = fieldSource.getFields();
        // Three fields give "(?, ?, ?" once the last ", " is cut off; no closing parenthesis is
        // added here.
        String strStmt = "(";
        Iterator iterator = fields.listIterator();
        while( iterator.hasNext()){
            iterator.next();
            strStmt = strStmt + "?, ";
        } 
        int listLength = strStmt.length() - 2;
        strStmt = strStmt.substring(0, listLength);
        return strStmt;    
    }

    public static String getStatementExtraSelect(StopPropertiesManager properties, FieldSource fieldSource){

        int join = fieldSource.getJoin();
        List<Integer> fields = fieldSource.getFields();

        String strStmt = "";

        // Produces field names then the join column, e.g. "A, B, J ", so the join value is the
        // last column read.
        Iterator iterator = fields.listIterator();
        while( iterator.hasNext()){
                int fieldIndex = ((Integer) iterator.next()).intValue();
                String fieldStr = properties.getFieldName( fieldIndex );
                strStmt = strStmt + fieldStr + ", ";
        }
        int listLength = strStmt.length() - 2;
        strStmt = strStmt.substring(0, listLength);
        Object joinValue = properties.getFieldName(join);
        strStmt = strStmt + ", " + joinValue + " ";

        return strStmt;
    }

    public static String getStatementSelect(StopPropertiesManager properties, FieldSource fieldSource){

        int join = fieldSource.getJoin();
        List<Integer> fields = fieldSource.getFields();

        String strStmt = "";

        // Same order as getStatementExtraSelect but each name is followed by its alias, e.g. "A a,
        // B b, J j ".
        Iterator iterator = fields.listIterator();
        while( iterator.hasNext()){
                int fieldIndex = ((Integer) iterator.next()).intValue();
                String fieldName = properties.getFieldName( fieldIndex );
                String fieldStr = fieldName + " " + properties.getAliasName( fieldIndex );
                strStmt = strStmt + fieldStr + ", ";
        }
        int listLength = strStmt.length() - 2;
        strStmt = strStmt.substring(0, listLength);
        Object joinValue = properties.getFieldName(join)+ " "+ properties.getAliasName(join);
        strStmt = strStmt + ", " + joinValue + " ";

        return strStmt;
    }
    
    /**
     * Fixed column names, independent of any source configuration.
     */
    public static String getStatementOrderBy(){
        String strCodigoEquipo = "codigo_equipo";
        String strFechaInicio = "fecha_hora_inicio";

        String strStmt = strCodigoEquipo + ", " + strFechaInicio;
        return strStmt;
    }

    public static String getSetTagValues(int sourceCode, List<RMDSubsystem> subsystems) throws NoMappingException {

        String setValues = "(";

        boolean hasMapping = false;

        // Each inner list holds one code per source, and the source code picks the element of that
        // list.
        List<List<String>> expandedCodes = CodeMapping.getStopExpandedCodesFromSS(subsystems);

        Iterator iterator = expandedCodes.listIterator();
        while( iterator.hasNext()){

            List<String> mapCodeList = (List<String>) iterator.next();
            String strSourceCode = mapCodeList.get(sourceCode);

                // Null, empty and "-1" entries are skipped. E.g. source 1 with
                // [["x","P1"],["y","-1"]] gives "('P1')".
                if(( strSourceCode != null ) && !(strSourceCode.equals("")) && !(strSourceCode.equals("-1"))) {
                    setValues = setValues + quoteLiteral(strSourceCode) + ",";
                    hasMapping = true;
            }
        }
        
        // Fails when no subsystem yields a usable code, so no empty "()" list is ever returned.
        if( !hasMapping )
            throw new NoMappingException( Keys.get("No_se_han_configurado_correctamente_los_codigos_de_equipo_asociados_a_la_fuente") );

        // Remove the trailing comma
        int tagListLength = setValues.length() - 1;
        setValues = setValues.substring(0, tagListLength);

        setValues = setValues + ")";  
        
        return setValues;
    }

    
    /**
     * E.g. {3, 7} gives "(3, 7)". An empty array leaves "(" of length 1, and substring(0, -1)
     * throws StringIndexOutOfBoundsException.
     */
    public static String getRunEventStr( int [] RUN_EVENTS ){
        
        String runEventsStr = "(";

        for( int run: RUN_EVENTS ){
            runEventsStr = runEventsStr + Integer.toString(run) + ", ";
        }
        
        int runEventsLength = runEventsStr.length() - 2;
        runEventsStr = runEventsStr.substring(0, runEventsLength);

        runEventsStr = runEventsStr + ")";
        
        return runEventsStr;
    }
}
