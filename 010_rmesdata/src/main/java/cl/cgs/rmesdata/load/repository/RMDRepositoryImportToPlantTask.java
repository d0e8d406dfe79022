/*
 * Runs the import of the given repository into the plant as a task, using the repository manager
 * and repository supplied at construction.
 */
package cl.cgs.rmesdata.load.repository;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepository;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepositoryManager;
import cl.cgs.rmes.utilities.components.task.IndeterminateMesTask;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;

/**
 * Importa un repositorio a la planta de la cadena actual.
 */
public class RMDRepositoryImportToPlantTask extends IndeterminateMesTask {

	private IRepositoryManager repositoryManager;
	
	private IRepository repository;
	
	public RMDRepositoryImportToPlantTask(IRepositoryManager repositoryManager, IRepository repository) {
		this.repositoryManager = repositoryManager;
		this.repository = repository;
	}
	
	@Override
	public void run() {
		RMDDataManager rDataManager = RMDDataManager.getInstance();
		// The chain is looked up from the data manager singleton when run executes, not when the
		// task is built, so the import targets the chain current at that moment.
		Chain chain = rDataManager.getChain();
		repositoryManager.importToPlant(repository, chain);
	}
}
