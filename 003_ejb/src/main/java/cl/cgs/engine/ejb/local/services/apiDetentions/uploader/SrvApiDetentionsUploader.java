/*
 * Loads every downtime event of a plant's .rmes model and stores each as a TsdtfDetencion row
 * marked with a caller-chosen tag. upload first rejects a tag that already has rows and a plant id
 * that is not found. findAllDetentions then walks the plant's subsystem tree and converts each
 * tuple with toDetention. The rows are saved one by one, and the outcome is reported as a
 * Response.
 */
package cl.cgs.engine.ejb.local.services.apiDetentions.uploader;

import cl.cgs.engine.ejb.local.interfaces.IRepositorioLocal;
import cl.cgs.engine.ejb.util.exception.SutilException;
import cl.cgs.engine.jpa.Plantas;
import cl.cgs.engine.jpa.TsdtfDetencion;
import cl.cgs.engine.jpa.controller.dao.PlantasDao;
import cl.cgs.engine.jpa.controller.dao.TsdtfDetencionDao;
import cl.cgs.engine.log.ILogger;
import cl.cgs.engine.log.LoggerWrapper;
import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.historicCoreImpl.propagation.ISubsystemVisitor;
import cl.cgs.rmes.imported.Tuple;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class SrvApiDetentionsUploader {

  /**
   * Result of an upload: a message plus the count of saved detentions; totalDets stays 0 when the
   * one-argument build is used.
   */
  public static class Response {

    private String msg;
    private int totalDets;

    public static Response build(String msg) {
      Response e = new Response();
      e.msg = msg;
      return e;
    }

    public static Response build(String msg, int total) {
      Response e = new Response();
      e.msg = msg;
      e.totalDets = total;
      return e;
    }
  }

  private final ILogger LOG = new LoggerWrapper(SrvApiDetentionsUploader.class);

  @EJB PlantasDao daoPlantas;
  @EJB IRepositorioLocal srvRmesUtils;
  @EJB TsdtfDetencionDao dao;

  /**
   * Throws rather than returning a Response for a reused tag, an unknown plant or an unreadable
   * model, so callers only ever get a Response for the empty or success cases.
   */
  public Response upload(int idPlanta, String tag) throws Exception {
    // The tag is what tells one upload's rows apart, so any existing row with it blocks a new load
    // and keeps the same data from being stored twice.
    int countByTag = dao.countByTag(tag);
    if (countByTag != 0) {
      throw new Exception("Ya existen detenciones con el tag='" + tag + "'. Elimine estas detenciones de la BD");
    }
    
    Plantas planta = daoPlantas.findById(idPlanta);
    if (planta == null) {
      throw new Exception("Planta id=" + idPlanta + " no encontrada");
    }

    List<TsdtfDetencion> dets = findAllDetentions(planta, tag);
    if (dets.isEmpty()) {
      return Response.build("Planta sin detenciones. Ninguna detencion subida a BD");
    }

    LOG.info("a subir: idPlanta=" + idPlanta + ", #dets=" + dets.size() + ", tag='" + tag + "'");
    // progress is logged roughly every tenth of the detentions
    int batch = Math.max(1, dets.size() / 10);
    int count = 0;
    for (TsdtfDetencion d : dets) {
      dao.save(d);
      count++;

      // With 25 detentions batch is 25/10 = 2, so every second save is logged; with 5 detentions
      // 5/10 = 0 is raised to 1, which also keeps the modulo from dividing by zero.
      if ((count % batch) == 0) {
        LOG.debug("  total subidas=" + count);
      }
    }

    // dets.size() equals count here, because every element was saved without an exception.
    return Response.build("Detenciones subidas exitosamente", dets.size());
  }

  /**
   * Builds the unsaved entities in pre-order: each subsystem's tuples come before those of its
   * descendants, all carrying the same tag.
   */
  private List<TsdtfDetencion> findAllDetentions(Plantas planta, final String tag) throws Exception {
    if (!srvRmesUtils.canOpen(planta)) {
      throw new Exception("No fue posible abrir .rmes de planta id=" + planta.getIdPlanta());
    }

    try {
      final List<TsdtfDetencion> allTuples = new ArrayList<TsdtfDetencion>();
      Chain chain = srvRmesUtils.openRmesFileAndLoadTuplas(planta);
      // The visitor can only add to a final local list, so the tuples are gathered in allTuples
      // and that list is returned after the traversal.
      chain.getRootSubsystem().preOrden(new ISubsystemVisitor() {
        @Override
        public void visit(Subsystem node) {
          // Subsystems with no tuple list are skipped rather than treated as an error.
          if (node.getTuples() != null) {
            for (Tuple t : node.getTuples()) {
              allTuples.add(toDetention(t, node.getNickname(), tag));
            }
          }
        }
      });
      return allTuples;
    } catch (SutilException ex) {
      throw new Exception("Error al abrir .rmes de planta id=" + planta.getIdPlanta());
    }
  }

  /**
   * Maps one tuple to a new, validated detention that stops the system, attributed to the
   * subsystem nick both as node and as final destination.
   */
  private TsdtfDetencion toDetention(Tuple t, String nick, String tag) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    TsdtfDetencion d = new TsdtfDetencion();
    d.setDsNickNodo(nick);
    d.setFeIni(t.getFromAsDate());
    d.setFeFin(t.getToAsDate());
    d.setFeReg(new Date());
    d.setOrdenCosto(new BigDecimal(0));
    // The code key joins the start timestamp and the nick, e.g. "2020-01-05 08:00:00" + "CH1".
    d.setDsCo(sdf.format(t.getFromAsDate()) + nick);
    // Seconds are turned into milliseconds as a float, so 90 s is stored as 90000.
    d.setDuracion(t.getDurInSecs() * 1000f);
    d.setComent(tag);
    d.setDsCoTipo(t.getTupleType().name());
    d.setDsCoCatgoMdf((t.getFailureModeId() != null ? t.getFailureModeId() : ""));
    d.setDestinoFinal(nick);
    d.setDetieneSist(true);
    d.setValidado(true);
    d.setOpcActv((short) 1);
    return d;
  }

}
