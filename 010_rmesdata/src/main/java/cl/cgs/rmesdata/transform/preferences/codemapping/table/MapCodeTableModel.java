/*
 * Backs the main code mapping table, with one MapCode per subsystem taken from getMapCode and
 * shown across thirteen string columns. Unlike the sibling models, it keeps no column constants.
 * The literal 13 sizes the header array and bounds each column check, so adding a column means
 * changing every occurrence. Cells other than column 0 can be edited and are read and written
 * through MapCode by index. refresh fires the data change first and the structure change second.
 */
package cl.cgs.rmesdata.transform.preferences.codemapping.table;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.preferences.codemapping.base.MapCode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class MapCodeTableModel extends AbstractTableModel 
implements IMapCodeTableModel {
	
    private String[] columnNames;
    
    private List<MapCode> list;
    
	public MapCodeTableModel()
	{
		columnNames= new String[13];
		list= new ArrayList<MapCode>();
		
        for (int i=0;i<13;i++)
        {
        	// Indexes 9 and 10 reuse the PISystem and SAP headers of columns 1 and 6, so those
        	// columns cannot be told apart by header alone. Column 3 takes its header from
        	// ISource.LABEL_SQLSERVER.
        	if(i == 0)
        		columnNames[i]="RMES";
        	else if(i == 1)
        		columnNames[i]="PISystem";
        	else if(i == 2)
        		columnNames[i]="MySQL";
        	else if(i == 3)
        		columnNames[i]=ISource.LABEL_SQLSERVER;
        	else if(i == 4)
        		columnNames[i]="Dispatch";
        	else if(i == 5)
        		columnNames[i]="Ellipse";
        	else if(i == 6)
        		columnNames[i]="SAP";
        	else if(i == 7)
        		columnNames[i]="CSV";
        	else if(i == 8)
        		columnNames[i]="EllipseSOAP";
        	else if(i == 9)
        		columnNames[i]="PISystem";
        	else if(i == 10)
        		columnNames[i]="SAP";
        	else if(i == 11)
        		columnNames[i]="OM";
        	else if(i == 12)
        		columnNames[i]="JIGSAW";
        }
	}
	
	/**
	 * @return the list
	 */
	public List<MapCode> getList() {
		return list;
	}

	/**
	 * @param s_list the subsystems whose map codes fill the list
	 */
	public void setList(List<RMDSubsystem> s_list) {
		list.clear();
		for(Iterator<RMDSubsystem> it=s_list.listIterator(); it.hasNext();)
		{
			RMDSubsystem rsubsystem=it.next();
			MapCode mapCode=rsubsystem.getMapCode();
			list.add(mapCode);
		}
	}

	public int getRowCount()
    {
    	if(list != null)
    		return list.size();
    	else
    		return 0;
    }

    public int getColumnCount() 
    {
        return columnNames.length;
    }
    
    public void setValueAt(Object value, int row, int column)
    {
    	MapCode mapCode=list.get(row);
    	mapCode.setValueAt(value.toString(), column);
    }
        
    public Object getValueAt(int row, int column)
    {
    	Object result= null;
    	if(list != null)
    	{
    		// A column of 13 or more throws a RuntimeException with the keyed message. A valid
    		// column reads that row's MapCode, so a row past the end of the list fails in
    		// list.get.
    		if(column < 13)
			{
	    		MapCode mapCode= list.get(row);
	    		result= mapCode.get(column);
			}
    		else
    			throw new RuntimeException(Keys.get("Columna_desconocida") + ": " + column);
    	}
    	return result;
    }
    
    public String getColumnName(int column)
    {
        if(column < 13)    
        	return columnNames[column];
        else
        	throw new  RuntimeException(Keys.get("Columna_desconocida") + ": " + column);
    }
    
    public Class<?> getColumnClass(int column)
    {
    	if(column < 13)    
    		return String.class;
    	else
    		throw new RuntimeException(Keys.get("Columna_desconocida") + ": " + column);
    }
    
    public boolean isCellEditable(int row, int column)
    {
        return (column != 0);
    }
    
	public void refresh()
	{
		// The structure change sent last makes an attached JTable recreate its columns when it
		// builds them from the model.
		fireTableDataChanged();
		fireTableStructureChanged();
	}
}
