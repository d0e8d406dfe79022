package cl.cgs.rmesdata.load.pdf.catalogues;

import cl.cgs.rmes.common.Chain;
import cl.cgs.rmes.common.Subsystem;
import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.ISO;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.exception.NoCatalogueException;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;
import cl.cgs.rmesdata.transform.persistence.RMDPersistent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RMDCatalogues {

    private static final PluginLogger LOG = PluginServices.getLogger(RMDCatalogues.class);

    private static Chain chain;
    private static Map<String, String> simocaNames = new HashMap<>();
    private static SimocaManagerNew simocaManager;

    private static Map<String, TupleType> tipos = new HashMap<>();

    public RMDCatalogues() {
    }

    /**
     * Inicalización global de catálogos de Tipos.
     *
     * @param chain the Chain of subsystems.
     */
    public static void init(Chain chain) {
        SimocaManagerNew simocaManager = chain.getSimocaManager();
        Subsystem root = chain.getRootSubsystem();

        RMDDataManager rmdDataManager = RMDDataManager.getInstance();
        RMDPersistent preferences = rmdDataManager.getData();
        Map<String, Boolean> mapTupleTypes = preferences.getMapTupleType();

        TupleType tt;
        setChain(chain);
        clean();

        // Fill the map of tuple type names and tuple types with all the activated TupleTypes.
        TupleType[] ttValues = TupleType.values();
        for (TupleType tt1 : ttValues) {
            tt = tt1;
            if (mapTupleTypes.get(tt.getName())) {
                addTipo(tt.getName(), tt);
            }
        }

        List<Subsystem> subsystems = getEquiposList(root);
        for (int i = 0; i < subsystems.size(); i++) {
            String catalogName = simocaManager.getCatalogNameForSs(subsystems.get(i));
            if (!catalogName.isEmpty()) {
                addSimocaName(subsystems.get(i).getNickname(), catalogName);
            }

        }
    }

    public static List<Subsystem> getEquiposList(Subsystem ssRoot) {

        List<Subsystem> equipos = new ArrayList<Subsystem>();
        equipos = recorrerArbol(equipos, ssRoot);
        return equipos;
    }

    public static List<Subsystem> recorrerArbol(List<Subsystem> lista, Subsystem root) {
        lista.add(root);
        for (int i = 0; i < root.getChildCount(); i++) {
            lista = recorrerArbol(lista, root.getChildAt(i));
        }

        return lista;
    }

    public static void setChain(Chain c) {
        chain = c;
        simocaManager = chain.getSimocaManager();
    }

    /**
     * Limpiar catálogos.
     */
    public static void clean() {
        tipos = new HashMap<>();
        simocaNames = new HashMap<>();
    }

    /**
     * Indica si está configurado o no.
     *
     * @param tipo Tipo de registro.
     * @return True si no está configurado, false en otro caso.
     */
    public static boolean isNoConfigurada(String tipo) {
        if (tipos.get(tipo) == null) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Agregar Simoca.
     *
     * @param codigo Código del equipo.
     * @param simoca Archivo Simoca.
     */
    public static void addSimocaName(String codigo, String simoca) {
        simocaNames.put(codigo, simoca);
    }

    /**
     * Agregar Tipo.
     *
     * @param tipo Tipo HH.
     * @param tt Tipo TupleType.
     */
    public static void addTipo(String tipo, TupleType tt) {
        tipos.put(tipo, tt);
    }

    /**
     * Retorna la lista de parejas Tipos y tuple Types.
     *
     * @return Lista de Tipos.
     */
    public static Map<String, TupleType> getTipos() {
        return tipos;
    }

    /**
     * Get the TupleType for the given fullName. @param fullName the tuple type
     * full name. @return TupleType.
     */
    public static TupleType getTupleTypeByFullName(String fullName) {
        for (String key : tipos.keySet()) {
            if (tipos.get(key).getFullName().equals(fullName)) {
                return tipos.get(key);
            }
        }
        return null;
    }

    /**
     * Get the Tipo for the TupleType.@param type the TupleType for search the
     * Tipo.@return Tipo.
     */
    public static String getStopTipo(TupleType type) {
        for (String key : tipos.keySet()) {
            if (tipos.get(key).equals(type)) {
                return key;
            }
        }
        return "0";
    }

    /**
     * Retorna el valor tuple type.
     *
     * @param tipo Tipo de registro.
     * @return Valor tuple type.
     */
    public static TupleType getTupleType(String tipo) {
        return tipos.get(tipo);
    }

    /**
     * Obtener la descripción del tipo.
     *
     * @param tipo Código del tipo.
     * @return Nombre completo del tipo.
     */
    public static String getTypeDesc(String tipo) {
        LOG.info("Tipo: " + tipo);
        TupleType tt;
        if (tipo.equals("") || tipo.equals(Keys.NO_CONFIGURADO)) {
            return "";
        } else if (!tipos.containsKey(tipo)) {
            tt = TupleType.valueOf(tipo);
            return (tt != null ? tt.getFullName() : tipo);
        }
        return tipos.get(tipo).getFullName();
    }

    /**
     * Obtener el código corto.
     *
     * @param catalogo Catálogo.
     * @param codigoEquipo Código del equipo.
     * @param codigo Código.
     * @param tipo Tipo.
     * @return Código corto.
     */
    public static String getCodigo(String catalogo, String codigoEquipo, String codigo, String tipo) {
        String simocaName;
        if (tipo.equals("")) {
            return "";
        } else if (codigo.equals(Keys.NO_CONFIGURADO)) {
            return "";
        }

        simocaName = simocaNames.get(codigoEquipo);

        if (simocaName == null) {
            return "";
        } else if (simocaName.isEmpty()) {
            return "";
        } else {
            TupleType tt = tipos.get(tipo);
            Map<String, String> simocaCatalogues = getCatalogueFromSimoca(catalogo, simocaName, simocaManager, tt);

            return (simocaCatalogues.get(codigo));
        }
    }

    /**
     * Obtener el catálogo de modo de fallas.
     *
     * @param codigoEquipo Código del equipo.
     * @param tt Tipo TupleType.
     * @return Catálogo de modo de fallas.
     * @throws cl.cgs.rmesdata.transform.exception.NoCatalogueException
     * catalogue exception.
     */
    public static Map<String, String> getCatalogoFallas(String codigoEquipo, TupleType tt) throws NoCatalogueException {
        String simoca;
        try {
            simoca = simocaNames.get(codigoEquipo);

            return getCatalogueFromSimoca(Keys.Modo, simoca, simocaManager, tt);
        } catch (Exception e) {
            throw new NoCatalogueException();
        }
    }

    /**
     * Obtener el catálogo de síntomas.
     *
     * @param codigoEquipo Código del equipo.
     * @return Catálogo de síntomas.
     * @throws cl.cgs.rmesdata.transform.exception.NoCatalogueException
     * catalogue exception.
     */
    public static Map<String, String> getCatalogoSintomas(String codigoEquipo) throws NoCatalogueException {
        String simoca;
        try {
            simoca = simocaNames.get(codigoEquipo);

            return getCatalogueFromSimoca(Keys.Sintoma, simoca, simocaManager, null);
        } catch (Exception e) {
            throw new NoCatalogueException();
        }
    }

    /**
     * Indica que el catálogo de causas contiene la causa.
     *
     * @param codigoEquipo Código del equipo.
     * @param tt TipoTupla.
     * @param modoStr Modo.
     * @param causa Causa.
     * @return true si contiene causas, false en otro caso.
     */
    public static boolean containsCausa(String codigoEquipo, TupleType tt, String modoStr, String causa) {
        Map<String, String> causas = getCatalogoCausas(codigoEquipo, tt, modoStr);
        return causas.containsKey(causa);
    }

    /**
     * Retorna el catálogo de causas.
     *
     * @param codigoEquipo Código del Equipo.
     * @param tt TipoTupla.
     * @param modoStr Modo.
     * @return Catálogo de causas.
     */
    public static Map<String, String> getCatalogoCausas(String codigoEquipo, TupleType tt, String modoStr) {
        String simocaName;
        Map<String, String> simocaCatalogues = new HashMap<>();

        simocaName = simocaNames.get(codigoEquipo);

        Map<String, String> orSimocaCatalogues = simocaManager.getCausesFromCatalog(simocaName);

        if (modoStr != null && !modoStr.equals(Keys.NO_CONFIGURADO)) {

            FailureModeRf failureMode = new FailureModeRf();
            failureMode.setCode(modoStr);

            List<ISO> listCauses = simocaManager.getListCauses(tt, simocaName, failureMode, false);
            List<String> listCausesIds = new ArrayList<>();

            if (listCauses == null || listCauses.isEmpty()) {
                // No causes for this failure mode in the simoca catalogue.
            } else {
                for (ISO unit : listCauses) {
                    listCausesIds.add(unit.getCode());
                }

                List<String> keysToRemove = new ArrayList<>();

                Set<Map.Entry<String, String>> entrySet = orSimocaCatalogues.entrySet();
                Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    String id = entry.getKey();
                    String name = entry.getValue();
                    simocaCatalogues.put(id, name);

                    if (!listCausesIds.contains(id)) {
                        keysToRemove.add(id);
                    }
                }
                Iterator<String> itList = keysToRemove.listIterator();
                //Se extrae del catalogo original de simoca, todos aquellos ID que no corresponden a este modo de falla
                while (itList.hasNext()) {
                    String id = itList.next();
                    simocaCatalogues.remove(id);
                }
            }
        }

        return simocaCatalogues;
    }

    /**
     * Obtener catálogo desde Simoca.
     *
     * @param catalogo Código del catálogo.
     * @param simocaName Nombre del archivo Simoca.
     * @param simocaManager Referencia al archivo SimocaManagerNew.
     * @param tt tupe type.
     * @return Catálogos desde Simoca.
     */
    private static Map<String, String> getCatalogueFromSimoca(String catalogo, String simocaName, SimocaManagerNew simocaManager, TupleType tt) {
        Map<String, String> simocaCatalogues = null;
        if (catalogo.equals(Keys.Sintoma)) {
            simocaCatalogues = simocaManager.getSymptomsFromCatalog(simocaName);
        } else if (catalogo.equals(Keys.Causa)) {
            simocaCatalogues = simocaManager.getCausesFromCatalog(simocaName);
        } else if (catalogo.equals(Keys.Modo)) {
            simocaCatalogues = new HashMap<>();
            simocaManager.getFailureModeStringFromSimoca(simocaName);
            simocaManager.getListFm(tt, simocaName);

            processSimoca(simocaManager, simocaCatalogues, simocaName, tt);

        }
        return simocaCatalogues;
    }

    /**
     * Proccess Simoca.
     *
     * @param simocaManager SimocaManager.
     * @param simocaCatalogues Catalogo Simoca.
     * @param simocaName Nombre de archivo Simoca.
     * @param tt tupe type.
     */
    private static void processSimoca(SimocaManagerNew simocaManager, Map<String, String> simocaCatalogues, String simocaName, TupleType tt) {
        Map<String, String> orSimocaCatalogues = simocaManager.getFailureModeStringFromSimoca(simocaName);
        List<FailureModeRf> failureModeList = simocaManager.getListFm(tt, simocaName);

        if (failureModeList == null || orSimocaCatalogues == null) {
            return;
        }

        List<String> keysToRemove = new ArrayList<>();

        Set<Map.Entry<String, String>> entrySet = orSimocaCatalogues.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String id = entry.getKey();
            String name = entry.getValue();
            simocaCatalogues.put(id, name);

            FailureModeRf fm = new FailureModeRf(name, id);

            // Remove all that are not in the tuple Type failure mode list. 
            if (!failureModeList.contains(fm)) {
                keysToRemove.add(id);
            }
        }
        Iterator<String> itList = keysToRemove.listIterator();
        while (itList.hasNext()) {
            String id = itList.next();
            simocaCatalogues.remove(id);
        }
    }

}
