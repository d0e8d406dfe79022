/*
 * Stateless DAO over the TsdtfDetencion stops table. It offers JPQL lookups by date window and by
 * comment tag, persists new rows, and has two native queries that turn active stops overlapping a
 * window, joined to their technical location and subsystem chain, into SpenceDetentionDtoDb
 * objects. Both findSpenceNativeOrder overloads validate input through verifyRt, run the same SQL
 * and map each result array by position. The Date variant also clips each stop to the window with
 * cut, while the LocalDateTime variant binds formatted strings and reads timestamps in the
 * America/Santiago zone.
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
	private final static LoggerWrapper LOG = new LoggerWrapper(TsdtfDetencionDao.class);


	@PersistenceContext(unitName = "lib-engine-jpa-PU")
	EntityManager em;

	/**
	 * Only active stops that lie wholly inside [fechaInicio, fechaFin] are returned. A stop that
	 * starts before the window or ends after it is excluded.
	 */
	public List<TsdtfDetencion> find(Date fechaInicio, Date fechaFin) {
		String str;
		TypedQuery<TsdtfDetencion> query;
		
		str = "SELECT d FROM TsdtfDetencion d WHERE d.feIni >= :fechaInicio AND d.feFin <= :fechaFin AND d.opcActv = 1";
		query = em.createQuery(str, TsdtfDetencion.class);
		query.setParameter("fechaInicio", fechaInicio);
		query.setParameter("fechaFin", fechaFin);
		
		return query.getResultList();
	}

	/**
	 * Rows come back ordered by fe_ini. Example: with a window of 10:00–12:00, a stop of
	 * 09:30–10:45 is returned as 10:00–10:45 with durInSecs 2700.
	 */
	public List<SpenceDetentionDtoDb> findSpenceNativeOrder(Date from, Date to, List<Integer> ids) {
		/* Verificar entradas */
		verifyRt(from == null, "Fecha de inicio 'from' nula");
		verifyRt(to == null, "Fecha de termino 'to' nula");
		// The null checks must run first because this check dereferences from and to. Equal from
		// and to pass validation, but cut then drops every row because the intersection is empty.
		verifyRt(from.getTime() > to.getTime(), "Intervalo de analisis incorrecto: 'from > to'");
		// An empty list is refused here because IN (:ids) would otherwise have no values.
		verifyRt(ids == null || ids.isEmpty(), "Se necesitan los 'ids' de los procesos a analizar");

		// The first branch takes stops that began before from and end after it or are still open.
		// The second takes stops that start in [from, to) and end after their start or after to.
		// Open stops (null fe_fin) can match here but are skipped in the loop below.
		String str =
				"SELECT   d.validado, d.co, d.fe_ini, d.fe_fin, d.ds_nick_nodo, d.ds_co_tipo,   "
				+ "d.ds_co_catgo_mdf, d.coment, ut.nombre_sap, d.fe_reg FROM   tsdtf_detencion d "
				+ "LEFT JOIN ubicacion_tecnica ut on d.ds_nick_nodo = ut.nick_equipo_rmes   "
				+ "JOIN subsystems s ON (s.nickname = d.ds_nick_nodo AND s.id_chain IN (:ids)) "
				+ "WHERE ( "
				+ " (d.fe_ini < :from AND (d.fe_fin > :from OR d.fe_fin IS NULL)) OR  "
				+ " ((d.fe_ini >= :from AND d.fe_ini < :to) AND (d.fe_fin > d.fe_ini OR d.fe_fin > :to)))"
				+ "AND d.opc_actv = 1 ORDER BY d.fe_ini ASC";

		Query query;

		query = em.createNativeQuery(str);
		query.setParameter("ids", ids);
		query.setParameter("from", from);
		query.setParameter("to", to);
		Date[] fullIntv = new Date[]{from,to};

		List<Object[]> rows = query.getResultList();
		List<SpenceDetentionDtoDb> tuples = new ArrayList<>();

		for(Object[] row: rows) {

			/* Detenciones con fecha ini o fin nulas se ignoran */
			Timestamp tstampFeIni = (Timestamp) row[2];
			Timestamp tstampFeFin = (Timestamp) row[3];
			if (tstampFeIni == null || tstampFeFin == null) {
				continue;
			}

			Date feIni = new Date(tstampFeIni.getTime());
			Date feFin = new Date(tstampFeFin.getTime());
			Date[] detIntv = new Date[] {feIni,feFin};
			/* Recorta la detencion al intervalo solicitado */
			Date[] cutInterval = cut(detIntv,fullIntv);
			// A null result means the stop overlaps the window by less than a millisecond, for
			// example one that ends exactly at from.
			if (cutInterval == null) {
				continue;
			}

			Boolean validado = (Boolean)row[0];
			Integer id = (Integer)row[1];
			feIni = cutInterval[0];
			feFin = cutInterval[1];
			// Integer division truncates to whole seconds, and the duration is taken from the
			// clipped bounds.
			int durInSecs = (int) ((feFin.getTime() - feIni.getTime()) / 1000);  // segundos 
			String nick = (String)row[4];
			String tipo = (String)row[5];
			String modo = (String)row[6];
			String comentario = (String)row[7];
			String ut = (String)row[8];
			Date reg = new Date(((Timestamp)row[9]).getTime());

			SpenceDetentionDtoDb e = new SpenceDetentionDtoDb();
			e.setValidado(validado);
			e.setId(id);
			e.setFechaHoraInicio(feIni);
			e.setFechaHoraTermino(feFin);
			e.setDurInSecs(durInSecs);
			e.setCodigoEquipoRmes(nick);
			// The equipment name is always empty and the equivalent duration always 0.0 from this
			// method.
			e.setNombreEquipoRmes("");
			e.setTipo(tipo);
			e.setCodigoModo(modo);
			e.setComentario(comentario);
			e.setUbicTecnica(ut);
			e.setFechaUltimaMod(reg);
			e.setDuracionEquivalente(0.0);

			tuples.add(e);
		}

		return tuples;
	}
	
	/**
	* Dados 2 intervalos (i1 e i2) devuelve la interseccion entre ellos,
	* o null si no se intersectan.
	*/
	private Date[] cut(Date[] i1, Date[] i2) {
		long s1 = i1[0].getTime();
		long s2 = i2[0].getTime();
		long e1 = i1[1].getTime();
		long e2 = i2[1].getTime();
		
		// Both intervals are compared as epoch milliseconds. Touching intervals, where one ends
		// exactly where the other starts, count as not intersecting. Example: [09:30, 10:45] and
		// [10:00, 12:00] give [10:00, 10:45].
		long begin = Math.max(s1, s2);
		long end = Math.min(e1, e2);
		return (begin < end) ? new Date[] {new Date(begin), new Date(end)} : null;
	}
	
	private void verifyRt(boolean condition, String errorMsg) {
		// The exception is an unchecked RuntimeException, which in a stateless EJB also marks the
		// container transaction for rollback.
		if (condition) {
			throw new RuntimeException(errorMsg);
		}
	}
	
	public void save(TsdtfDetencion d) {
		em.persist(d);
	}
	
	public int countByTag(String tag) {
		String str;
		TypedQuery<Long> query;
		
		str = "SELECT COUNT(d) FROM TsdtfDetencion d WHERE d.coment = :tag";
		query = em.createQuery(str, Long.class);
		query.setLockMode(LockModeType.OPTIMISTIC);
		query.setParameter("tag", tag);
		// COUNT yields exactly one row, so get(0) reads it and the Long is narrowed to int.
		return query.getResultList().get(0).intValue();
	}


	/**
	 * Validation and SQL are the same as in the Date overload, but rows are not clipped. Start and
	 * end keep their stored values, so durInSecs covers the whole stop, including any part outside
	 * [from, to].
	 */
	public List<SpenceDetentionDtoDb> findSpenceNativeOrder(LocalDateTime from, LocalDateTime to, List<Integer> ids) {
		/* Verificar entradas */
		verifyRt(from == null, "Fecha de inicio 'from' nula");
		verifyRt(to == null, "Fecha de termino 'to' nula");
		verifyRt(from.isAfter(to), "Intervalo de analisis incorrecto: 'from > to'");
		verifyRt(ids == null || ids.isEmpty(), "Se necesitan los 'ids' de los procesos a analizar");
		
	

		LOG.debug("from: "+from);
		LOG.debug("to: "+to);
		/* Consulta de detenciones con fecha fin nula o mayor a 'from' (d.fe_ini < :from). Esta condicion
		* equivale a decir que la detencion termino despues del inicio especificado
		* en el metodo*/
		String str =
				"SELECT   d.validado, d.co, d.fe_ini, d.fe_fin, d.ds_nick_nodo, d.ds_co_tipo,   "
				+ "d.ds_co_catgo_mdf, d.coment, ut.nombre_sap, d.fe_reg FROM   tsdtf_detencion d "
				+ "LEFT JOIN ubicacion_tecnica ut on d.ds_nick_nodo = ut.nick_equipo_rmes   "
				+ "JOIN subsystems s ON (s.nickname = d.ds_nick_nodo AND s.id_chain IN (:ids)) "
				+ "WHERE ( "
				+ " (d.fe_ini < :from AND (d.fe_fin > :from OR d.fe_fin IS NULL)) OR  "
				+ " ((d.fe_ini >= :from AND d.fe_ini < :to) AND (d.fe_fin > d.fe_ini OR d.fe_fin > :to)))"
				+ "AND d.opc_actv = 1 ORDER BY d.fe_ini ASC";
				
		Query query;
		
		query = em.createNativeQuery(str);
		query.setParameter("ids", ids);
		// The bounds are bound as yyyy-MM-dd HH:mm:ss strings, so the query compares them as local
		// wall-clock values and any fraction of a second is dropped.
		query.setParameter("from", from.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		query.setParameter("to", to.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		LocalDateTime[] fullIntv = new LocalDateTime[]{from,to};
		
		List<Object[]> rows = query.getResultList();
		LOG.debug("#rows: "+rows.size());
		List<SpenceDetentionDtoDb> tuples = new ArrayList<>();
		
		for(Object[] row: rows) {
			
			/* Detenciones con fecha ini o fin nulas se ignoran */
			Date feIni;
			Date feFin;
			int durInSecs;
			Timestamp tstampFeIni = (Timestamp) row[2];
			Timestamp tstampFeFin = (Timestamp) row[3];
			if (tstampFeIni == null || tstampFeFin == null) {
				continue;
			}
			
			
			// Stored timestamps are read as wall-clock time in America/Santiago and turned into
			// instants through that zone's offset, whatever the JVM's default zone is.
			ZonedDateTime zonedFeIni = tstampFeIni.toLocalDateTime().atZone(ZoneId.of("America/Santiago"));
			ZonedDateTime zonedFeFin = tstampFeFin.toLocalDateTime().atZone(ZoneId.of("America/Santiago"));
			Boolean validado = (Boolean)row[0];
			Integer id = (Integer)row[1];
			feIni = Date.from(zonedFeIni.toInstant());
			feFin = Date.from(zonedFeFin.toInstant());
			// Example: 08:00 to 09:30 on the same day gives 5400 seconds. Across a Santiago
			// daylight-saving change, the difference follows the real instants.
			durInSecs = (int) ((feFin.getTime() - feIni.getTime()) / 1000);  // segundos 
			String nick = (String)row[4];
			String tipo = (String)row[5];
			String modo = (String)row[6];
			String comentario = (String)row[7];
			String ut = (String)row[8];
			Date reg = new Date(((Timestamp)row[9]).getTime());
			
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
		
		return tuples;
	}
}
