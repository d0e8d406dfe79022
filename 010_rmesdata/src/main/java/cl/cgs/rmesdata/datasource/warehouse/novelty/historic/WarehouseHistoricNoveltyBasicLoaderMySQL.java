package cl.cgs.rmesdata.datasource.warehouse.novelty.historic;

import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.load.warehouse.novelty.historic.AHistoricNoveltyBasicLoader;
import cl.cgs.rmesdata.transform.core.data.novelty.RMDNovelty;
import cl.cgs.rmesdata.transform.core.data.novelty.historic.IRMDHistoricNovelty;
import cl.cgs.rmesdata.transform.core.manager.novelty.historic.HistoricNoveltyModeManager;
import cl.cgs.rmesdata.transform.exception.RMESMinFieldsException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Clase loader encargada de cargar las novedades historicas en la tabla de destino
 */
public class WarehouseHistoricNoveltyBasicLoaderMySQL extends AHistoricNoveltyBasicLoader {

    private static final PluginLogger log = PluginServices.getLogger(WarehouseHistoricNoveltyBasicLoaderMySQL.class);

    /** Lista con los indices de los datos a importar*/
    private List<Integer> importedIndexes;

    /**
     * Lista con los ids de las novedades existentes agregadas al batch.
     */
    private List<Integer> updatedIndexes = new ArrayList<>();
    /**
     * Constructor de clase
     * @param dataSource Origen de datos
     * @param rData Lista con los datos a importar
     * @param importedIndexes Lista con los indices de la fuente externa asociados a los datos del parametro #2 rData
     */
    public WarehouseHistoricNoveltyBasicLoaderMySQL(ISource dataSource, List<IRMDHistoricNovelty> rData, List<Integer> importedIndexes) {
        super(dataSource, rData);

        this.importedIndexes = importedIndexes;
    }

    /**
     * Construye la sentencia INSERT con un parametro por cada campo.
     *
     * @return String con la sentencia de query
     */
    @Override
    public String buildQuery() {
        String VALUES_LIST = "(";
        for(int i = 0; i < HistoricNoveltyModeManager.NUMBER_OF_FIELDS_REAL; i++){
            VALUES_LIST += "?, ";
        }
        VALUES_LIST = VALUES_LIST.substring(0, VALUES_LIST.length() - 2);
        VALUES_LIST += ")";
        String strQuery = "INSERT INTO " + SCHEMA_NAME + "." + TABLE_NAME + " VALUES " + VALUES_LIST;
        return strQuery;
    }

    @Override
    public int getSourceCode() {
        return 13;
    }

    @Override
    public void setData(List<IRMDHistoricNovelty> novelList) {
        this.rDataList = novelList;
    }


    /**
     * Parametros del query por novedad:
     * 1 -> isValidada
     * 2 -> Fecha inicio
     * 3 -> codigo equipo
     * 4 -> tipo
     * 5 -> Modo
     * 6 -> causa
     * 7 -> Sintoma
     * 8 -> enviar aviso
     * 9 -> aviso
     * 10 -> orden
     * 11 -> costo
     * 12 -> usuario ultima mod
     * 13 -> Fecha ultima mod
     * 14 -> comentario
     * 15 -> activa
     * 16 -> id novedad
     * 17 -> id
     */
    @Override
    public int[] loadData() throws SQLException, RMESMinFieldsException {
        List<IRMDHistoricNovelty> list = rDataList;

        Iterator iNovel = list.listIterator();
        while (iNovel.hasNext()) {
            IRMDHistoricNovelty novelty = (IRMDHistoricNovelty) iNovel.next();
            query.setIntQuery(1, (novelty.isValidada())?1:0);
            query.setTimeStampQuery(2, novelty.getFechaInicio());
            query.setStringQuery(3, novelty.getCodigoEquipo());
            query.setStringQuery(4, novelty.getTipo());
            query.setStringQuery(5, novelty.getModo());
            query.setStringQuery(6, novelty.getCausa());
            query.setStringQuery(7, novelty.getSintoma());
            query.setIntQuery(8, (novelty.getEnviarAviso())?1:0);
            query.setStringQuery(9, novelty.getAviso());
            query.setStringQuery(10, novelty.getOrden());
            query.setDoubleQuery(11, novelty.getCosto());
            query.setStringQuery(12, novelty.getUsuarioUltimaMod());
            query.setTimeStampQuery(13, novelty.getFechaUltimaMod());
            query.setStringQuery(14,novelty.getComentario());
            query.setIntQuery(15,(novelty.isActiva())?1:0);
            query.setIntQuery(16, novelty.getIdNovedad());
            int id = novelty.getId();
            if (id != RMDNovelty.NEW_NOVELTY_NOT_INCLUDED_CODE) { //Novelty existente
                query.setIntQuery(17, id);
                updatedIndexes.add(id); //To keep track of updates.
            } else { // Novelty nueva
                query.setStringQuery(17,null);
            }
            query.addBatch();
        }

        // Ejecutar query por Batch
        int[] resultadoBatch = query.executeBatch();
        query.commit();
        query.clearBatch();

        // Obtenemos resultados en arreglo
        int eliminadas = 0;

        int agregadas = query.getAgregadas(resultadoBatch);
        int actualizadas = query.getActualizadas(resultadoBatch);

        int[] resultados = {
                agregadas,
                actualizadas,
                eliminadas
        };

        return resultados;
    }
}
