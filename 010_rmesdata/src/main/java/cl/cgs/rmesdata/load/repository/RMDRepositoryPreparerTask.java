/*
 * Gathers tuples from stops, performances, novelties or a stop table model into one shared list,
 * cleans their text fields, and writes them to a temporary CSV file. The setters fill the list and
 * run exports it, so a setter must be called before run. The setters and run catch their errors
 * instead of throwing and store the latest one in ex, which callers read through getEx alongside
 * getTmpFile.
 */
package cl.cgs.rmesdata.load.repository;

import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleManagment.repository.gui.util.StringUtils;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;
import cl.cgs.rmesdata.transform.table.stops.base.RMDStopTableModel;
import cl.cgs.util.CGSUtilDecoratorObjToString;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Convierte los datos a tuplas y las exporta a un archivo temporal.
 */
public class RMDRepositoryPreparerTask extends IndeterminateMesTask{

	private static final PluginLogger LOG = PluginServices.getLogger(RMDRepositoryPreparerTask.class);
	/**
	 * Shared by all setters; some clear it first and others append to it.
	 */
	List <Tuple> tuples = new ArrayList<Tuple>();
	/**
	 * Holds the most recently caught exception. Nothing resets it, so an earlier failure stays
	 * visible after later successful calls.
	 */
	Exception ex = null;
	File tmpFile = null;

	/**
	 * Pasa detenciones, rendimientos y novedades a tuplas.
	 * @param stops
	 * @param performances
	 * @param noveltys
	 */
	public void setTuplesFromData(List<IRMDStop> stops, List<IRMDPerformance> performances, List<IRMDNovelty> noveltys) {
		// Clearing once and then appending leaves the list ordered as stops, then performances,
		// then novelties.
		tuples.clear();
		setTuplesFromStops(stops);
		setTuplesFromPerformances(performances);
		setTuplesFromNoveltys(noveltys);
	}

	/**
	 * Se pasan los datos a tuplas.
	 * @param stops
	 */
	public void setTuplesFromStops(List<IRMDStop> stops){
		// Appends without clearing. stop is declared outside the loop so the catch block can log
		// the record that failed. Tuples converted before a failure stay in the list, and the rest
		// are skipped.
		IRMDStop stop = null;
		try {
			RMDDataManager rDataManager = RMDDataManager.getInstance();
			RMDPersistent preferences = rDataManager.getData();
			List<Boolean> minFieldsLocal = preferences.getStopMinFields();

			ListIterator<IRMDStop> listIterator = stops.listIterator();
			while (listIterator.hasNext()){
				stop = listIterator.next();
				Tuple tuple = stop.convertToTuple(minFieldsLocal);
				tuples.add(tuple);
			}     	  
		} catch (Exception e) {
			LOG.error("******************* RMDRepositoryPreparerTask ERROR ***************************************");
			LOG.error(CGSUtilDecoratorObjToString.toString(stop));
			LOG.error(e);
			LOG.error("*******************************************************************************************");
			ex = e;
		}
	}

	/**
	 * Reemplaza las tuplas por las de los stops, sin usar los campos mínimos.
	 */
	public void setTuplesFromStops(List<IRMDStop> stops, boolean virtualRepo){
		// Unlike the one-argument form, this clears the list first and converts each stop with
		// convertToTuple() instead of the minimum-field flags.
		tuples.clear();
		try {
			RMDDataManager rDataManager = RMDDataManager.getInstance();
			rDataManager.getData();

			ListIterator<IRMDStop> listIterator = stops.listIterator();
			while (listIterator.hasNext()){
				IRMDStop stop = listIterator.next();
				Tuple tuple = stop.convertToTuple();
				tuples.add(tuple);
			}     	  
		} catch (Exception e) {
			ex = e;
		}
	}

	/**
	 *
	 * @param performance
	 */
	public void setTuplesFromPerformances(List<IRMDPerformance> performance){
		try {
			RMDDataManager rDataManager = RMDDataManager.getInstance();
			RMDPersistent preferences = rDataManager.getData();
			preferences.getPerfMinFields();

			ListIterator<IRMDPerformance> listIterator = performance.listIterator();
			while (listIterator.hasNext()){
				IRMDPerformance perf = listIterator.next();
				// Performances are converted without any minimum-field flags.
				Tuple tuple = perf.convertToTuple();
				tuples.add(tuple);
			}
		} catch (Exception e) {
			ex = e;
		}
	}

	/**
	 *
	 * @param noveltys
	 */
	public void setTuplesFromNoveltys(List<IRMDNovelty> noveltys){
		try {
			RMDDataManager rDataManager = RMDDataManager.getInstance();
			RMDPersistent preferences = rDataManager.getData();
			List<Boolean> minFieldsLocal = preferences.getStopMinFields();

			ListIterator<IRMDNovelty> listIterator = noveltys.listIterator();
			while (listIterator.hasNext()){
				IRMDNovelty novelty = listIterator.next();
				// Novelties are converted with the stop minimum-field flags.
				Tuple tuple = novelty.convertToTuple(minFieldsLocal);
				tuples.add(tuple);
			}
		} catch (Exception e) {
			ex = e;
		}
	}

	public void setTuplesFromStopTableModel(RMDStopTableModel model){
		tuples.clear();
		try {
			// The field now refers to whatever list the model returns; if the call throws, the
			// cleared list remains.
			tuples = model.getTuplesFromMapRData();
		} catch (Exception e) {
			ex = e;
		}	      	      
	}

	@Override
	public void run() {
		try{
			// Cleaning happens in place before export, so getTuples afterwards returns the cleaned
			// tuples.
			tuples = checkStrings(tuples);
			// Relative path, resolved against the working directory; exportStopsToFile creates its
			// parent directory if it is missing.
			final String tmp = "temp\\newfile" ;
			// On failure tmpFile keeps its previous value, so callers should check getEx before
			// using it.
			tmpFile = RMDRepositoryLoader.exportStopsToFile(tmp, tuples, null, false);
		} catch (Exception e) {
			ex = e;
		}
	}

	public List<Tuple> getTuples() {
		return tuples;
	}

	public Exception getEx() {
		return ex;
	}

	public File getTmpFile() {
		return tmpFile;
	}

	/**
	 * Mapea contenido de campos para asegurarse de que se ajusten al repositorio compatible.
	 */
	public List<Tuple> checkStrings(List<Tuple> tuples) {
		// Modifies each tuple in place and returns the same list. A null comment is stored as an
		// empty string without calling cleanString. The other three fields are passed to
		// cleanString as they are.
		for(Tuple tuple: tuples){
			tuple.setCauseId(StringUtils.cleanString(tuple.getCauseId()));
			tuple.setFailureModeId(StringUtils.cleanString(tuple.getFailureModeId()));
			tuple.setSymptomId(StringUtils.cleanString(tuple.getSymptomId()));
			String comment = tuple.getComment();
			comment = (comment == null) ? "" :StringUtils.cleanString(comment);
			tuple.setComment(comment);
		}
		return tuples;
	}	
}
