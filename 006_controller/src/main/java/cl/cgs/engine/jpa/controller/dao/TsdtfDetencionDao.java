/*
 * Reads and writes detention records through a container-injected JPA EntityManager. find and
 * countByTag run JPQL queries, and save persists one entity. Both findSpenceNativeOrder overloads
 * run the same native SQL, which joins detentions to technical locations and to subsystems
 * filtered by chain id and keeps active rows that overlap the window. They drop rows lacking a
 * start or an end and map the rest, by column position, into SpenceDetentionDtoDb objects. The
 * Date overload clips each interval to the window with cut, while the LocalDateTime overload keeps
 * the stored interval and reads it as Santiago local time.
 */
package cl.cgs.engine.jpa.controller.dao;

import cl.cgs.engine.jpa.TsdtfDetencion;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.engine.transportadores.SpenceDetentionDtoDb;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

@Stateless
public class TsdtfDetencionDao {

	private static final LoggerWrapper LOG = new LoggerWrapper(TsdtfDetencionDao.class);

	@PersistenceContext(unitName = "lib-engine-jpa-PU")
	EntityManager em;

	/**
	 * Both bounds are inclusive, so only active detentions lying wholly inside the range are
	 * returned; a row with a null feFin fails the SQL comparison and is left out.
	 */
	public List<TsdtfDetencion> find(Date fechaInicio, Date fechaFin) {
		String jpql = "SELECT d FROM TsdtfDetencion d "
				+ "WHERE d.feIni >= :fechaInicio AND d.feFin <= :fechaFin AND d.opcActv = 1";
		TypedQuery<TsdtfDetencion> query = em.createQuery(jpql, TsdtfDetencion.class);
		query.setParameter("fechaInicio", fechaInicio);
		query.setParameter("fechaFin", fechaFin);
		return query.getResultList();
	}

	/**
	 * Detenciones activas de los procesos 'ids' que se traslapan con el
	 * intervalo [from, to], recortadas a ese intervalo y ordenadas por inicio.
	 */
	public List<SpenceDetentionDtoDb> findSpenceNativeOrder(final Date from, final Date to, final List<Integer> ids) {
		verifyRt(from == null, "Fecha de inicio 'from' nula");
		verifyRt(to == null, "Fecha de termino 'to' nula");
		// from equal to to passes this check, but cut then finds no positive overlap for any row,
		// so the result is an empty list.
		verifyRt(from.getTime() > to.getTime(), "Intervalo de analisis incorrecto: 'from > to'");
		verifyRt(ids == null || ids.isEmpty(), "Se necesitan los 'ids' de los procesos a analizar");

		final String sql =
				"SELECT " + "  d.validado, "
						// pk
						+ "d.co, " + "d.fe_ini, d.fe_fin, "
						// node
						+ "d.ds_nick_nodo, " + "d.ds_co_tipo,  " + " d.ds_co_catgo_mdf, " + "d.coment, "
						+ "ut.nombre_sap, " + "d.fe_reg " + "FROM  "

						+ " tsdtf_detencion d " + "LEFT JOIN ubicacion_tecnica ut on d.ds_nick_nodo = ut.nick_equipo_rmes  "

						// solo las detenciones de los id_chain pedidos
						+ " JOIN subsystems s ON (s.nickname = d.ds_nick_nodo AND s.id_chain IN (:ids)) " +

						// detenciones que se traslapan con el intervalo [from, to]
 							"WHERE ( " +

							" (d.fe_ini < :from AND (d.fe_fin > :from OR d.fe_fin IS NULL)) " +

							"OR " +

							"  ((d.fe_ini >= :from AND d.fe_ini < :to) AND (d.fe_fin > d.fe_ini OR d.fe_fin > :to)))" +

							  "AND d.opc_actv = 1 " +
							"ORDER BY d.fe_ini ASC"
		;

		Query query = em.createNativeQuery(sql);
		query.setParameter("ids", ids);
		query.setParameter("from", from);
		query.setParameter("to", to);

		// Procesamos en memoria.
		//
		// dejamos fuera las detenciones
		// fuera del intervalo de este uow.
		//
		// [feIni | feFin] 'fe..' intervalo de la detencion
		// [fecha-inicio | fecha-termino] 'fecha..' periodo del work-order

		final Date[] fullIntv = new Date[] { from, to };

		// The row indexes used below follow the SELECT list order: 0 validado, 1 co, 2 fe_ini, 3
		// fe_fin, 4 nick, 5 tipo, 6 modo, 7 coment, 8 nombre_sap, 9 fe_reg. Reordering that list
		// means changing every index.
		final List<Object[]> rows = query.getResultList();

		List<SpenceDetentionDtoDb> tuples = new ArrayList<SpenceDetentionDtoDb>();
		for (Object[] row : rows) {

			Timestamp ts1 = (Timestamp) row[2];
			Timestamp ts2 = (Timestamp) row[3];

			// se descartan los registros sin fecha de inicio o de termino
			if (ts1 != null && ts2 != null) {

				Date feIni = new Date(ts1.getTime());
				Date feFin = new Date(ts2.getTime());

				final Date[] detIntv = new Date[] { feIni, feFin };
				// For example, a detention from 08:00 to 12:00 with a window from 10:00 to 18:00
				// is cut to 10:00 to 12:00.
				final Date[] cut = cut(detIntv, fullIntv);

				if (cut != null) {

					Boolean validado = (Boolean) row[0];
					Integer id = (Integer) row[1];
					feIni = cut[0];
					feFin = cut[1];
					// The duration is taken from the clipped bounds, so the example above gives
					// 7200 seconds; integer division drops leftover milliseconds.
					int durInSecs = (int) ((feFin.getTime() - feIni.getTime()) / 1000);
					String nick = (String) row[4];
					String tipo = (String) row[5];
					String modo = (String) row[6];
					String comentario = (String) row[7];
					String ut = (String) row[8];
					Date reg = new Date(((Timestamp) row[9]).getTime());

					SpenceDetentionDtoDb e = new SpenceDetentionDtoDb();
					e.setValidado(validado);
					e.setId(id);
					e.setFechaHoraInicio(feIni);
					e.setFechaHoraTermino(feFin);
					e.setDurInSecs(durInSecs);
					e.setCodigoEquipoRmes(nick);
					e.setNombreEquipoRmes("");
					e.setTipo(tipo);
					e.setCodigoModo(modo);
					e.setComentario(comentario);

					e.setUbicTecnica(ut);
					e.setFechaUltimaMod(reg);
					e.setDuracionEquivalente(0.0);
					tuples.add(e);
				}
			}
		}

		return tuples;
	}

	// Devuelve el intervalo de interseccion, o null si no hay
	// interseccion
	private Date[] cut(final Date[] interval, final Date[] bounds) { 

		// The latest start and earliest end form the overlap. The strict less-than means intervals
		// that only touch, such as one ending at 10:00 and a window starting at 10:00, return
		// null.
		final long maxMin = Math.max(interval[0].getTime(), bounds[0].getTime());
		final long minMax = Math.min(interval[1].getTime(), bounds[1].getTime()); 

		return maxMin < minMax ? new Date[] { new Date(maxMin), new Date(minMax) } : null;
	}

	private void verifyRt(final boolean condition, final String errorMsg) {

		if (condition) {
			// The messages are unchecked exceptions, so callers see invalid arguments as runtime
			// failures before any query runs.
			throw new RuntimeException(errorMsg);
		}
	}
	
	/**
	 * Persiste detencion
	 */
	public void save(TsdtfDetencion d) {
		// The entity becomes managed by the persistence context, and the insert is written when
		// the context flushes or the transaction commits.
		em.persist(d);
	}
	
	public int countByTag(String tag) {
		String jpql = "SELECT COUNT(d) FROM TsdtfDetencion d WHERE d.coment = :tag";
		TypedQuery<Long> query = em.createQuery(jpql, Long.class);
		query.setLockMode(LockModeType.OPTIMISTIC);
		query.setParameter("tag", tag);
		// COUNT always yields exactly one row, so get(0) is present, and the Long is narrowed to
		// int.
		return query.getResultList().get(0).intValue();
	}
	
	public List<SpenceDetentionDtoDb> findSpenceNativeOrder(final LocalDateTime from, final LocalDateTime to, final List<Integer> ids) {
		verifyRt(from == null, "Fecha de inicio 'from' nula");
		verifyRt(to == null, "Fecha de termino 'to' nula");
		// from equal to to is accepted here too; since this overload does not clip, the overlap
		// condition in SQL alone decides which rows come back.
		verifyRt(from.isAfter(to), "Intervalo de analisis incorrecto: 'from > to'");
		verifyRt(ids == null || ids.isEmpty(), "Se necesitan los 'ids' de los procesos a analizar");
		
		System.out.println("from: " + from);
		System.out.println("to: " + to);
		final String sql =

		"SELECT " +

				// pk
				"  d.validado, " + "d.co, " + "d.fe_ini, d.fe_fin, "

				// node
				+ "d.ds_nick_nodo, " + "d.ds_co_tipo,  " + " d.ds_co_catgo_mdf, " + "d.coment, "

				+ "ut.nombre_sap, " + "d.fe_reg " + "FROM  " +

				" tsdtf_detencion d " + "LEFT JOIN ubicacion_tecnica ut on d.ds_nick_nodo = ut.nick_equipo_rmes  "

				// solo las detenciones de los id_chain pedidos
				+ " JOIN subsystems s ON (s.nickname = d.ds_nick_nodo AND s.id_chain IN (:ids)) " +

				// detenciones que se traslapan con el intervalo [from, to]
				"WHERE ( " +

				" (d.fe_ini < :from AND (d.fe_fin > :from OR d.fe_fin IS NULL)) " +

				"OR " +

				"  ((d.fe_ini >= :from AND d.fe_ini < :to) AND (d.fe_fin > d.fe_ini OR d.fe_fin > :to)))" +
				  "AND d.opc_actv = 1 " + 

				"ORDER BY d.fe_ini ASC";

		Query query = em.createNativeQuery(sql);
		
		query.setParameter("ids", ids);
		// The bounds are bound as text formatted to whole seconds, so any fraction of a second in
		// from or to is not part of the comparison, and the database must convert the text to
		// compare it with fe_ini and fe_fin.
		query.setParameter("from", from.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		query.setParameter("to", to.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));

		// [feIni | feFin] 'fe..' intervalo de la detencion
		// [fecha-inicio | fecha-termino] 'fecha..' periodo del work-order

		final LocalDateTime[] fullIntv = new LocalDateTime[] { from, to };

		List<Object[]> rows = query.getResultList();
		System.out.println("#rows: " + rows.size());

		List<SpenceDetentionDtoDb> tuples = new ArrayList<SpenceDetentionDtoDb>();
		for (Object[] row : rows) {
			
			ZonedDateTime z1;
			ZonedDateTime z2;

			Timestamp ts1 = (Timestamp) row[2];
			Timestamp ts2 = (Timestamp) row[3];

			// se descartan los registros sin fecha de inicio o de termino
			if (ts1 != null && ts2 != null) {

				// las fechas de la base se interpretan en hora de Santiago
				z1 = ts1.toLocalDateTime().atZone(ZoneId.of("America/Santiago"));
				// The Timestamp's wall-clock value is treated as Santiago local time and then
				// turned into an instant, so the resulting Date depends on that zone's offset at
				// that moment rather than on the JVM default zone.
				z2 = ts2.toLocalDateTime().atZone(ZoneId.of("America/Santiago"));
				
				Boolean validado = (Boolean) row[0];
				Integer id = (Integer) row[1];
				Date feIni = Date.from(z1.toInstant());
				Date feFin = Date.from((z2.toInstant()));

						// No clipping to [from, to] happens in this overload, so a detention that
						// began before from reports its full stored duration.
						int durInSecs = (int) ((feFin.getTime() - feIni.getTime()) / 1000);
						String nick = (String) row[4];
						String tipo = (String) row[5];
						String modo = (String) row[6];
						String comentario = (String) row[7];
						String ut = (String) row[8];
						Date reg = new Date(((Timestamp) row[9]).getTime());

						SpenceDetentionDtoDb e = new SpenceDetentionDtoDb();
						e.setValidado(validado);
						e.setId(id);
						e.setFechaHoraInicio(feIni);
						e.setFechaHoraTermino(feFin);
						e.setDurInSecs(durInSecs);
						e.setCodigoEquipoRmes(nick);
						// The equipment name is always left empty, and the equivalent duration is
						// always set to 0.0, in both overloads.
						e.setNombreEquipoRmes("");
						e.setTipo(tipo);
						e.setCodigoModo(modo);
						e.setComentario(comentario);

						e.setUbicTecnica(ut);
						e.setFechaUltimaMod(reg);
						e.setDuracionEquivalente(0.0);
						tuples.add(e);
			}
		}

		return tuples;
	}
}
