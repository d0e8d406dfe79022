/*
 * Stateless EJB that looks up plant rows (Plantas) through the injected persistence context and
 * named queries, toggles per-plant flags, and removes a plant together with everything that hangs
 * off it. Most lookups return null when nothing matches, but findByNameGrafoNickname lets the
 * getSingleResult exceptions reach the caller. deletePlanta runs a fixed chain of bulk JPQL
 * deletes and calls into the injected historic-report and tuple-type controllers. Child rows are
 * removed before the rows they reference, and all of it runs inside the caller's container
 * transaction.
 */
package cl.cgs.engine.jpa.controller;

import cl.cgs.engine.jpa.Chains;
import cl.cgs.engine.jpa.Grafos;
import cl.cgs.engine.jpa.ListOfSubsystems;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.Tuplas;
import cl.cgs.engine.jpa.controller.local.FcHistoricReporsController;
import cl.cgs.engine.log.LoggerWrapper;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

@Stateless
@LocalBean
public class PlantasController {

	private final static LoggerWrapper LOG = new LoggerWrapper(ClusterReportConfigController.class);

	@PersistenceContext(unitName = "lib-engine-jpa-PU")
	EntityManager em;

	@EJB
	ListOfSubsystemsController listOfSubsystemsController;

	@EJB
	SirMesTupleTypeConfController sirMesTupleTypeConfController;

	@EJB
	FcHistoricReporsController fcHistoricReporsController;

	/**
	 * em.find returns null for an unknown id, and any exception is logged and also turned into
	 * null, so a caller cannot tell a failure from a miss.
	 */
	public Plantas find(int idNodo) {
		try {
			return em.find(Plantas.class, idNodo);
		} catch (Exception ex) { // FIXME, capturar excepcion especifica
			LOG.error("No es posible encontrar una planta con id" + idNodo);
			LOG.error(ex);
			return null;
		}
	}

	/**
	 * Only nodeName is bound to the query; idParent appears only in the debug log. No row gives
	 * null, while several matches throw NonUniqueResultException to the caller.
	 */
	public Plantas findByIdPadreyNombre(Integer idParent, String nodeName) {
		Plantas planta = null;
		try {
			LOG.debug("padre: " + idParent + " nodename: " + nodeName);
			Query q = em.createNamedQuery("Plantas.findByNombrePlanta", Plantas.class);
			q.setParameter("nombrePlanta", nodeName);
			planta = (Plantas) q.getSingleResult();
		} catch (NoResultException e) {
			return null;
		}
		return planta;
	}

	/**
	 * No match and several matches are treated the same way: a warning is logged and null is
	 * returned.
	 */
	public Plantas findByNickname(String nickname) {
		try {
			Query q = em.createNamedQuery("Plantas.findByNickname", Plantas.class);
			q.setParameter("nickname", nickname);
			Plantas planta = (Plantas) q.getSingleResult();
			return planta;
		} catch (NoResultException | NonUniqueResultException e) {
			LOG.warn("No se encuentra la planta: " + nickname);
			return null;
		}
	}

	/**
	 * There is no catch here, so zero or several matches throw NoResultException or
	 * NonUniqueResultException from getSingleResult.
	 */
	public Plantas findByNameGrafoNickname(String nickname, String name, int grafo) {

		Query q = em.createNamedQuery("Plantas.findByNameGrafoNickname", Plantas.class);
		q.setParameter("nickname", nickname);
		q.setParameter("nombrePlanta", name);
		q.setParameter("idGrafo", grafo);
		Plantas planta = (Plantas) q.getSingleResult();
		return planta;
	}

	/**
	 * The Grafos entity itself is bound to idGrafo, and an empty list means the graph has no
	 * plants.
	 */
	public List<Plantas> findByGrafoName(Grafos grafo) {
		TypedQuery typedQuery = em.createNamedQuery("Plantas.findByIdGrafo", Plantas.class);
		typedQuery.setParameter("idGrafo", grafo);
		return (List<Plantas>) typedQuery.getResultList();
	}

	public void removeTuplas(int idTupla) {
		// The row is loaded first because em.remove works on a managed entity.
		Tuplas tuplas = em.find(Tuplas.class, idTupla);
		em.remove(tuplas);

	}

	public boolean setAutomaticReportPlanta(int idPlanta, boolean autoReport) {
		// The change reaches the database through dirty checking at commit, with no explicit
		// merge. An unknown id makes em.find return null and the setter throw
		// NullPointerException. The method always returns true.
		Plantas planta = em.find(Plantas.class, idPlanta);
		planta.setAutomatico(autoReport);
		return true;
	}

	public boolean getAutomaticReportPlanta(int idPlanta) {
		Plantas planta = em.find(Plantas.class, idPlanta);
		return planta.getAutomatico();
	}

	public void setNeedClusterReport(int idPlanta, boolean needCluster) {
		Plantas planta = em.find(Plantas.class, idPlanta);
		planta.setNeedCluster(needCluster);
	}

	public boolean isNeedClusterReport(int idPlanta) {
		Plantas planta = em.find(Plantas.class, idPlanta);
		return planta.getNeedCluster();
	}

	/**
	 * Returns the sum of the six bulk-delete counts, which leaves out historic reports, tuples and
	 * tuple-type rows, or 0 when the plant does not exist.
	 */
	public int deletePlanta(Integer idPlanta) {
		long start = System.currentTimeMillis();
		// Bulk JPQL deletes bypass the persistence context, so pending changes are flushed first
		// and the context is cleared so that no stale managed entity outlives the deletes.
		em.flush();
		em.clear();
		Plantas planta = em.find(Plantas.class, idPlanta);
		if (planta == null) {
			LOG.warn("No existe en la bd la planta con id: " + idPlanta);
			return 0;
		}
		// Historic reports for the plant's chain are removed before any of the plant's own rows.
		fcHistoricReporsController.deleteHistoricsReports(planta.getIdChain());

		List<ListOfSubsystems> listOfSubsystemsByPlant = listOfSubsystemsController.findAllListOfSubsystemsByPlant(planta);
		int rowsDeleted = 0;
		// One delete runs per list of subsystems, because the join rows must be gone before query2
		// removes their ListOfSubsystems parents.
		for (ListOfSubsystems los : listOfSubsystemsByPlant) {
			Query query = em.createQuery("DELETE "
					+ "FROM ListOfSubsystemsSubsystems ls "
							+ "WHERE ls.idListOfSubsystems= :idListOfSubsystems");
			query.setParameter("idListOfSubsystems", los);
			rowsDeleted += query.executeUpdate();
		}
		LOG.info("Se eliminanan:" + rowsDeleted + " registros desde ListOfSubsystemsSubsystems");
		Query query2 = em.createQuery("DELETE "
				+ "FROM ListOfSubsystems ls "
						+ "WHERE ls.idPlanta= :idPlanta");
		query2.setParameter("idPlanta", planta);
		int rowsDeleted2 = query2.executeUpdate();
		LOG.info("Se eliminanan:" + rowsDeleted2 + " registros desde ListOfSubsystems");
		// The chain comes from the plant loaded before the deletes. It is used by query3, by the
		// tuple-type delete and finally by query6, which removes the Chains row last because the
		// earlier rows refer to it.
		Chains idChain = planta.getIdChain();
		Query query3 = em.createQuery("DELETE "
				+ "FROM Subsystems s "
						+ "WHERE s.idChain= :idChain");
		query3.setParameter("idChain", idChain);
		int rowsDeleted3 = query3.executeUpdate();
		LOG.info("Se eliminanan:" + rowsDeleted3 + " registros desde Subsystems");
		Query query4 = em.createQuery("DELETE "
				+ "FROM ClusterReportConfig crc "
						+ "WHERE crc.idPlanta= :idPlanta");
		query4.setParameter("idPlanta", planta);
		int rowsDeleted4 = query4.executeUpdate();
		LOG.info("Se eliminanan:" + rowsDeleted4 + " registros desde Plantas");
		Query query5 = em.createQuery("DELETE "
				+ "FROM Plantas p "
						+ "WHERE p.idPlanta= :idPlanta");
		// This delete binds the Integer id, while the other deletes bind entity references.
		query5.setParameter("idPlanta", idPlanta);
		int rowsDeleted5 = query5.executeUpdate();
		LOG.info("Se eliminanan:" + rowsDeleted5 + " registros desde Plantas");

		int deleteByIdChain = sirMesTupleTypeConfController.deleteByIdChain(idChain);
		LOG.info("Se eliminan:" + deleteByIdChain + " registros desde sirMesTupleTypeConf");

		// The chain's stored tuples refer to it as well.
		Query queryTuplas = em.createQuery("DELETE FROM Tuplas t WHERE t.idChain= :idChain");
		queryTuplas.setParameter("idChain", idChain);
		LOG.info("Se eliminan:" + queryTuplas.executeUpdate() + " registros desde Tuplas");

		Query query6 = em.createQuery("DELETE "
				+ "FROM Chains c "
						+ "WHERE c.idChain= :idChain");
		query6.setParameter("idChain", idChain.getIdChain());
		int rowsDeleted6 = query6.executeUpdate();
		LOG.info("Se eliminanan:" + rowsDeleted6 + " registros desde Chains");
		// Example: counts of 4, 2, 10, 1, 1 and 1 return 19.
		int total=rowsDeleted+rowsDeleted2+rowsDeleted3+rowsDeleted4+rowsDeleted5+rowsDeleted6;
		LOG.info("Se eliminanan:" + total + " registros en total");
		long end = System.currentTimeMillis();
		long totalTime = end - start;
		LOG.info("El tiempo total para eliminar la planta es de:" + totalTime + " milisegundos");
		return total;
	}

}
