package cl.cgs.rmesdata.utilities;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.imported.Tuple;
import cl.cgs.rmes.imported.tupleIO.CsvExporterException;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepository;
import cl.cgs.rmes.imported.tupleManagment.repository.IRepositoryManager;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.resources.Utilities;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.load.repository.RMDRepositoryLoader;
import cl.cgs.rmesdata.load.repository.RMDRepositoryPreparerTask;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.performance.IRMDPerformance;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * La clase RMDRepositoryController es el controlador que permite la
 * conexion entre la base de datos y el repositorio de rmes
 */
public class RMDRepositoryController
{

    private static final PluginLogger LOG = PluginServices.getLogger(RMDRepositoryController.class);
    private Chain chain;

    /**
     * Constructor de RMDRepositoryController, se carga una referencia al Chain
     * actual.
     *
     * @param chain Abstraccion del contexto actual.
     */
    public RMDRepositoryController(Chain chain)
    {
        this.chain = chain;
    }

    /**
     * Metodo que sirve de mediador entre los componentes que ocupan la base de
     * datos para exportar informacion al repositorio en formato RMES.
     *
     * @param stops Lista de {@link IRMDStop} a exportar.
     * @param performances Lista de {@link IRMDPerformance} a exportar.
     * @param noveltys Lista de {@link IRMDNovelty} a exportar.
     * @return Una lista de {@link Tuple} con todas las {@link Tuple} generadas.
     */
    public List<Tuple> exportDataFromDBToRMESRepository(
        List<IRMDStop> stops,
        List<IRMDPerformance> performances,
        List<IRMDNovelty> noveltys)
    {
        return exportDataFromDBToRMESRepository(stops, performances, noveltys, false);
    }

    /**
     * Metodo que sirve de mediador entre los componentes que ocupan la base de
     * datos para exportar informacion al repositorio en formato RMES.
     *
     * @param stops Lista de {@link IRMDStop} a exportar.
     * @param performances Lista de {@link IRMDPerformance} a exportar.
     * @param noveltys Lista de {@link IRMDNovelty} a exportar.
     * @param silent Boolean para el manejo silent del metodo, true para hacerlo
     * en silencio, false para solicitar feedback del usuario.
     * @return Una lista de {@link Tuple} con todas las {@link Tuple} generadas.
     */
    public List<Tuple> exportDataFromDBToRMESRepository(
        List<IRMDStop> stops,
        List<IRMDPerformance> performances,
        List<IRMDNovelty> noveltys,
        boolean silent)
    {
        String mensajeError;
        File newfile = null;
        try
        {
            LOG.info("RMDRepositoryController -> exportDataFromDBToRMESRepository: Iniciando creacion de repositorio");
            List<File> files = new ArrayList<>();
            RMDRepositoryPreparerTask preparer = new RMDRepositoryPreparerTask();

            LOG.info("RMDRepositoryController -> exportDataFromDBToRMESRepository: Preparador creado");
            preparer.setTuplesFromData(stops, performances, noveltys);

            //Preparamos la carga del repositorio.
            if (!silent)
            {
                Utilities.runIndeterminateTask(null, preparer);
            }
            else
            {
                LOG.info("RMDRepositoryController -> exportDataFromDBToRMESRepository: Preparador iniciando");
                preparer.run();
            }

            LOG.info("RMDRepositoryController -> exportDataFromDBToRMESRepository: Preparador listo");
            List<Tuple> newTuples = preparer.getTuples();
            newfile = preparer.getTmpFile();

            if (newTuples != null && newfile != null)
            {

                files.add(newfile);
                File oldfile = null;

                IRepository importedRepository = null;

                //********************************************************************
                // Ahora hay que cargarlo en el repositorio destino:
                // 1. Hay que ver los repositorios existentes.
                // 2. Cargar un repositorio
                IRepositoryManager repositoryManager = chain.getRepositoryManager();

                // 1.
                List<IRepository> repositories = repositoryManager.getRepositories();

                // 1.1
                if (repositories.isEmpty())
                {
                    LOG.info("RMDRepositoryController -> exportDataFromDBToRMESRepository:Sin repositorios");
                    int confirm = 0;

                    //Si existe una interfaz grafica activa.
                    if (!silent)
                    {
                        //Avisar.
                        confirm = JOptionPane.showConfirmDialog(
                            null,
                            RMDRepositoryLoader.MSG_REPOSITORIO_VACIO,
                            Keys.get("Guardar_en_el_repositorio"),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.QUESTION_MESSAGE);
                    }

                    // 1.1.2
                    if (confirm == JOptionPane.NO_OPTION)
                    {
                        // elimina los archivos temporales y termina la carga
                        deleteTempFiles(oldfile, newfile);
                        System.gc();
                        LOG.info("RMDRepositoryController -> exportDataFromDBToRMESRepository:Retornando null l-97");
                        return null;
                    }
                }
                // 1.2
                else
                {
                    for (IRepository rep : repositories)
                    {
                        if (rep.isUsed())
                        {
                            importedRepository = rep;
                        }
                    }

                    // 1.2.1
                    if (importedRepository == null)
                    {
                        if (!silent)
                        {
                            JOptionPane.showMessageDialog(
                                null,
                                RMDRepositoryLoader.MSG_REPOSITORIO_INACTIVO,
                                Keys.get("Guardar_en_el_repositorio"),
                                JOptionPane.INFORMATION_MESSAGE);
                        }
                        else
                        {
                            LOG.info("Sin Repositorio activo");
                        }

                        // elimina los archivos temporales y termina la carga
                        deleteTempFiles(oldfile, newfile);
                        System.gc();
                        LOG.info("RMDRepositoryController -> exportDataFromDBToRMESRepository: Retornando null l-140");
                        return null;
                    }
                    // 1.2.2
                    else
                    {
                        String MSG_REPOSITORIO_ACTIVO = RMDRepositoryLoader.MSG_REPOSITORIO_ACTIVO_1
                            + "\""
                            + importedRepository.getAlias()
                            + "\". "
                            + RMDRepositoryLoader.MSG_REPOSITORIO_ACTIVO_2;
                        int confirm = 0;

                        //Si existe una interfaz grafica activa.
                        if (!silent)
                        {
                            // 1.2.2.1
                            confirm = JOptionPane.showConfirmDialog(
                                null,
                                MSG_REPOSITORIO_ACTIVO,
                                Keys.get("Guardar_en_el_repositorio"),
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE);
                        }

                        // 1.2.2.2
                        if (confirm == JOptionPane.NO_OPTION)
                        {
                            // elimina los archivos temporales y termina la carga
                            deleteTempFiles(oldfile, newfile);
                            System.gc();
                            LOG.info("RMDRepositoryController -> exportDataFromDBToRMESRepository: Retornando null l-128");
                            return null;
                        }
                    }
                }

                if (!RMDRepositoryLoader.loadTuplesIntoRepository(null, importedRepository, files, silent))
                {
                    deleteTempFiles(oldfile, newfile);
                    System.gc();
                    LOG.info("RMDRepositoryController -> exportDataFromDBToRMESRepository: Retornando null l-147");
                    return null;
                }

                deleteTempFiles(oldfile, newfile);
                System.gc();
                return newTuples;
            }
            System.gc();
            LOG.info("RMDRepositoryController -> exportDataFromDBToRMESRepository:Error de preparador");
            throw preparer.getEx();
        }
        catch (CsvExporterException e)
        {
            LOG.error(e);
            mensajeError = Keys.get("No_es_posible_convertir_los_datos_a_formato_rmes") + " " + e.getMessage();
        }
        catch (NullPointerException | ArrayIndexOutOfBoundsException e)
        {
            LOG.error(e);
            mensajeError = Keys.get("No_es_posible_convertir_los_datos_a_formato_rmes_Falta_informacion") + " ";
        }
        catch (Exception e)
        {
            LOG.error(e);
            mensajeError = Keys.get("Error_al_guardar_los_datos_en_el_repositorio") + " " + e.getMessage();
        }
        deleteTempFiles(null, newfile);
        if (!silent)
        {
            JOptionPane.showMessageDialog(null, mensajeError, Keys.get("Error"), JOptionPane.INFORMATION_MESSAGE);
        }
        else
        {
            LOG.error(mensajeError);
        }
        System.gc();
        return null;
    }

    /**
     * Elimina los archivos temporales.
     *
     * @param oldfile El anterior archivo temporal
     * @param newfile El nuevo archivo temporal.
     */
    private void deleteTempFiles(File oldfile, File newfile)
    {
        if (newfile != null)
        {
            newfile.delete();
        }
        if (oldfile != null)
        {
            oldfile.delete();
        }
    }
}
