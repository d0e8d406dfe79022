/*
 * Backs an editable Swing table that lists each subsystem's production service code across six
 * string columns. setList replaces the rows with each subsystem's getProdServCode result. Cell
 * reads and writes pass the column index straight to that MapCode, so the column positions here
 * must line up with MapCode's own indexing. Only column 0, the RMES label, is read-only. The first
 * header is fixed text and the other five come from Keys.get2. refresh tells the view to rebuild
 * its columns before reloading the rows.
 */
package cl.cgs.rmesdata.transform.preferences.codemapping.table;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.RMDSubsystem;
import cl.cgs.rmesdata.transform.preferences.codemapping.base.MapCode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class MapCodeProductionServiceTableModel extends AbstractTableModel implements IMapCodeTableModel 
{
    private String[] columnNames;
    public static final int INDEX_EQUIPO=0;
    public static final int COLUMN_COUNT=6;
        
    private List<MapCode> list;
    
	public MapCodeProductionServiceTableModel()
	{
		columnNames= new String[COLUMN_COUNT];
		list= new ArrayList<MapCode>();
		
        for (int i=0;i<COLUMN_COUNT;i++)
        {
        	switch(i)
        	{
        	case INDEX_EQUIPO:
        		columnNames[i]="RMES";
        		break;
        	case 1:
        		// Cases 1 to 5 only set header text, so reordering them here does not move the
        		// MapCode fields the columns display.
        		columnNames[i]=Keys.get2("TAG-PROD.INSTANTANEA");
        		break;
        	case 2:
        		columnNames[i]=Keys.get2("TAG-PROD.ACUMULADA");
        		break;
       		case 3:
       			columnNames[i]=Keys.get2("TAG-PROD-ACUM-MEN");
       			break;
       		case 4:
       			columnNames[i]=Keys.get2("TAG-PROD-ACUM-SEM");
       			break;
       		case 5:
       			columnNames[i]=Keys.get2("TAG-PROD-DIARIA");
       			break;
        	}
        }
	}
	
	/**
	 * @return the list
	 */
	public List<MapCode> getList() {
		return list;
	}

	/**
	 * @param s_list the subsystems whose production service codes fill the list
	 */
	public void setList(List<RMDSubsystem> s_list) {
		list.clear();
		for(Iterator<RMDSubsystem> it=s_list.listIterator(); it.hasNext();)
		{
			RMDSubsystem rsubsystem=it.next();
			MapCode prodCode=rsubsystem.getProdServCode();
			list.add(prodCode);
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
    
    public String getColumnName(int column)
    {
        if(column < COLUMN_COUNT)    
        	return columnNames[column];
        else
        	throw new  RuntimeException(Keys.get("Columna_desconocida") + ": " + column);
    }
    
    public void setValueAt(Object value, int row, int column)
    {
    	MapCode mapCode=list.get(row);
    	// Each edit is stored as text through value.toString() with the column index. The value
    	// must therefore be non-null, and the row must already exist in the list.
    	mapCode.setValueAt(value.toString(), column);
    }
        
    public Object getValueAt(int row, int column)
    {
    	Object result= null;
    	if(list != null)
    	{
    		if(column < COLUMN_COUNT)
			{
	    		MapCode mapCode= list.get(row);
	    		result= mapCode.get(column);
			}
    		else
    			throw new RuntimeException(Keys.get("Columna_desconocida") + ": " + column);
    	}
    	return result;
    }
    
    public Class<?> getColumnClass(int column)
    {
    	if(column < COLUMN_COUNT)    
    		return String.class;
    	else
    		throw new RuntimeException(Keys.get("Columna_desconocida") + ": " + column);
    }

    public boolean isCellEditable(int row, int column)
    {
        return (column != INDEX_EQUIPO);
    }
    
	public void refresh()
	{
		fireTableStructureChanged();
		fireTableDataChanged();
	}
}
