package cl.cgs.rmesdata.extract.novelty;

import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A class that defines the behaviour of a "INovelty data extractor".
 *
 *
 */
public interface INoveltyExtractor {

    
    public int getSourceCode();
    
    /**
     * Gets the source in which the extraction is being applied.
     *
     * @return Source data within which extraction is to be made.
     */
    public ISource getSource();

    /**
     * Sets the source in which the extraction is being applied.
     *
     * @param source Source data within which extraction is to be made.
     */
    public void setSource(ISource source);

    /**
     * Gets rData novelties
     *
     * @return rData novelties grouped by key
     */
    public Map<String, List<IRMDNovelty>> getData();
    
    /**
     * Gets novelties to export
     *
     * @return list of novelties to export
     */
    public List<IRMDNovelty> getDataToExport();


    /**
     * Loads rData to the temporal storage for IRMDData objects. Also, this
     * method can be used to extract rData "by parts" and then joining them in a
     * list of IRMDData to later "populate" those objects.
     *
     * @param startTimestamp Start datetime to look up for rData.
     * @param endTimestamp End datetime to look up for rData.
     * @throws SQLException
     * @throws NoMappingException
     * @throws FieldSourceException
     */
    public void extractData(Date startTimestamp, Date endTimestamp) throws SQLException, NoMappingException, FieldSourceException;
    
    /**
     * Establishes the data for this source
     *
     * @param data Source data within which extraction is to be made.
     */
    public void setData(Map<String, List<IRMDNovelty>> data);
    
    /**
     * Genera un archivo CSV con los datos extraídos
     */
    public void generateCSV();
    
    
}
