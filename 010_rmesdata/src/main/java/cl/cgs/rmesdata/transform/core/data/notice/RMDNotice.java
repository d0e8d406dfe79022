/*
 * Builds maintenance notice records from either a linked stop or a linked novelty, or fills one
 * from a web service read response, deriving SAP-style fields from configuration properties and
 * failure catalogs. Constructors that take a tuple type split the technical location on '-' to
 * build property keys for the planner group and work center, and split the mode, cause and symptom
 * codes on '-' into group and code pairs. Constructors that also take tipoAviso instead resolve
 * location, equipment, planner group and center from a 'UBICACION.<equipment code>' property, and
 * take names from the failure catalog. The private helpers read whichever of stop or novelty is
 * linked, so each constructor links one of them, clears the other, and does this before calling
 * the helpers. parse copies the response's header, last item and last cause, and notices sort by
 * their number.
 */
package cl.cgs.rmesdata.transform.core.data.notice;

import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.DtReadAvisoRes;
import cl.cgs.rmes.common.simocarf.manager.SimocaManagerNew;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.CauseRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.FailureModeRf;
import cl.cgs.rmes.common.simocarf.manager.simocaobjects.SymptomRf;
import cl.cgs.rmes.imported.tupleManagment.TupleType;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.load.pdf.catalogues.RMDCatalogues;
import cl.cgs.rmesdata.transform.core.data.novelty.IRMDNovelty;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.persistence.RMDDataManager;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Implements IRMDNotice; the stop and novelty links decide where the private getters read codes
 * from, and the remaining fields are plain values filled by constructors, parse or setters.
 */
public class RMDNotice implements IRMDNotice {

    private static final PluginLogger LOG = PluginServices.getLogger(RMDNotice.class);

    /**
     * Technical location accepted as a single segment: generateGrupoPlanificacion uses it alone as
     * the key when the location contains no '-'.
     */
    private final String UT0 = "PMSC";

    public final String KEY_CODIGO_PUESTO_TRABAJO = "CODIGO_PUESTO_TRABAJO";

    /**
     * Prefix for work center property keys, followed by '.' and then location parts and the tuple
     * type name.
     */
    private final String KEY_PUESTO_TRABAJO = "PUESTO_TRABAJO";
    /**
     * Prefix for planner group property keys; the configured value is split on '-' into group and
     * center.
     */
    private final String KEY_GRUPO_PLANIFICADOR = "GRUPO_PLANIFICADOR";
    private final String KEY_UBICACION_TECNICA = "UBICACION_TECNICA";
    private final String KEY_EQUIOPO = "EQUIPO";
    private final String KEY_TYPO = "EQUIPO";
    /**
     * Splits mode, cause and symptom codes into group and code, and also splits the work center
     * and planner group property values.
     */
    private final String SEPARATOR_SIMOCA = "-";
    /**
     * Splits the technical location into segments for building property keys.
     */
    private final String SEPARATOR_UT = "-";
    /**
     * Id every notice carries until setId assigns another one.
     */
    public static int NEW_NOTICE_NOT_INCLUDED_CODE = -1;

    private Integer id = NEW_NOTICE_NOT_INCLUDED_CODE;
    private String numeroAviso = "";
    private String claseAviso = null;
    private String descripcionCorto = null;
    private String descripcionLargo = null;
    private String ubicacionTecnica = null;
    private String equipo = null;
    private String conjunto = null;
    private String grupoPlanificador = null;
    private String centroPlanificador = null;
    private String puestoTrabajo = null;
    private String centroPuestoTrabajo = null;
    private String responsable = null;
    private String autorAviso = null;
    private Date fechaAviso = null;
    private Date fechaInicioAveria = null;
    private Date fechaTerminoAveria = null;
    private String indicadorParada = null;
    private String numeroClasificacionPosicion = null;
    private String grupoCodigoParteObj = null;
    private String codigoParteObj = null;
    private String grupoSintomaAveria = null;
    private String codigoSintomaAveria = null;
    private String textoSintoma = null;
    private String textoLargoSintoma = null;
    private String numeroClasificacionCausa = null;
    private String grupoCausaAveria = null;
    private String codigoCausaAveria = null;
    private String textoCausa = null;
    private String textoLargoCausa = null;
    /**
     * Order costs start at 0.0 rather than null and change only through their setters.
     */
    private Double costoPlanificadoOrden = 0.0;
    private Double costoRealOrden = 0.0;
    private String numeroOrden = null;
    private String statusOrden = null;
    private String comentario = null;

    /**
     * After construction at most one of stop and novelty is non-null; the private getters, the
     * location lookup and the notice type lookup read whichever is set.
     */
    private IRMDStop stop = null;
    private IRMDNovelty novelty = null;

    /**
     * Constructor RMD Notice
     */
    public RMDNotice(String numeroAviso, IRMDStop stop) {
        // Keeps only the number and the stop link; every other field stays at its default until
        // setters run, which is how parse fills it.
        this.numeroAviso = numeroAviso;
        this.stop = stop;

        this.novelty = null;
    }

    /**
     * Constructor RMD Notice
     */
    public RMDNotice(String numeroAviso, IRMDNovelty novelty) {
        // Same as the stop variant but links a novelty, and clears the stop so hasStop reports
        // false.
        this.numeroAviso = numeroAviso;
        this.novelty = novelty;

        this.stop = null;
    }

    /**
     * Constructor RMD Notice
     */
    public RMDNotice(String EQIDSIMO, String nombreEquipo, Date horaIni, Date horaFin, TupleType tt,
            String usuarioUltimaMod, String comentario, IRMDStop stop) {
        // The stop must be linked before the generate calls below, because getTipo, getModoFalla,
        // getCausa and getSintoma read it.
        this.stop = stop;
        this.novelty = null;

        // The equipment code doubles as the technical location and must be non-null, because
        // generateGrupoPlanificacion and getPuestoTrabajo split it on '-'.
        ubicacionTecnica = EQIDSIMO;
        this.fechaInicioAveria = horaIni;
        this.fechaTerminoAveria = horaFin;

        // Class is 'M2' when tt.isMc(), 'M3' when tt.isMp(), and 'M1' otherwise.
        this.claseAviso = generateClaseAviso(tt);
        this.autorAviso = "RMES";
        this.generateDescripcionCorto(tt, nombreEquipo);
        this.generateDescripcionLargo(tt, nombreEquipo, EQIDSIMO);
        // gpArray is the 'GRUPO_PLANIFICADOR.<first two segments>' property split on '-'. Index 1
        // is read, so a configured value needs both parts, e.g. 'G1-C1' gives group G1 and center
        // C1; with no property both entries are empty strings.
        String[] gpArray = this.generateGrupoPlanificacion();
        this.grupoPlanificador = gpArray[0];
        this.centroPlanificador = gpArray[1];
        this.puestoTrabajo = this.getPuestoTrabajo(tt);
        // The work center's center is copied from the planner center rather than looked up
        // separately.
        this.centroPuestoTrabajo = this.centroPlanificador;
        // Part, cause and symptom pairs are filled only when tt.isMc() and only for codes the stop
        // has configured. A code like 'G1-C7' splits into group 'G1' and code 'C7'; a code that
        // does not split into exactly two parts leaves both fields null.
        if (tt.isMc()) {
            if (!stop.getModoFalla().equals(Keys.NO_CONFIGURADO)) {
                String[] parteObjArray = this.generateParteObj();
                if (parteObjArray.length == 2) {
                    this.grupoCodigoParteObj = parteObjArray[0];
                    this.codigoParteObj = parteObjArray[1];
                }
            }

            if (!stop.getCausaFalla().equals(Keys.NO_CONFIGURADO)) {
                String[] causaArray = this.generateCausa();
                if (causaArray.length == 2) {
                    this.grupoCausaAveria = causaArray[0];
                    this.codigoCausaAveria = causaArray[1];
                }
            }

            if (!stop.getSintomaFalla().equals(Keys.NO_CONFIGURADO)) {
                String[] sintomaArray = this.generateSintoma();
                if (sintomaArray.length == 2) {
                    this.grupoSintomaAveria = sintomaArray[0];
                    this.codigoSintomaAveria = sintomaArray[1];
                }
            }
        }

        // Logs the derived fields at info level for each notice built this way.
        LOG.info("codigoEquipo[" + EQIDSIMO + "] tt[" + tt + "]");
        LOG.info("grupoPlanificador[" + grupoPlanificador + "]");
        LOG.info("centroPlanificador[" + centroPlanificador + "]");
        LOG.info("puestoTrabajo[" + puestoTrabajo + "]");
        LOG.info("centroPuestoTrabajo[" + centroPuestoTrabajo + "]");
        LOG.info("grupoCodigoParteObj[" + grupoCodigoParteObj + "]");

        LOG.info("codigoParteObj[" + codigoParteObj + "]");
        LOG.info("grupoCausaAveria[" + grupoCausaAveria + "]");
        LOG.info("grupoCausaAveria[" + grupoCausaAveria + "]");
        LOG.info("codigoCausaAveria[" + codigoCausaAveria + "]");
        LOG.info("grupoSintomaAveria[" + grupoSintomaAveria + "]");
        LOG.info("codigoSintomaAveria[" + codigoSintomaAveria + "]");
        // The comment is stored last and plays no part in any derived field.
        this.comentario = comentario;
    }

    /**
     * Constructor RMD Notice
     */
    public RMDNotice(String EQIDSIMO, String nombreEquipo, Date horaIni, Date horaFin, TupleType tt,
            String usuarioUltimaMod, String comentario, IRMDNovelty novelty) {
        // Mirrors the stop constructor step for step, but reads mode, cause, symptom and type from
        // the novelty; the link is assigned first for the same reason.
        this.novelty = novelty;
        this.stop = null;

        this.ubicacionTecnica = EQIDSIMO;
        this.fechaInicioAveria = horaIni;
        this.fechaTerminoAveria = horaFin;

        this.claseAviso = generateClaseAviso(tt);
        this.autorAviso = "RMES";
        this.generateDescripcionCorto(tt, nombreEquipo);
        this.generateDescripcionLargo(tt, nombreEquipo, EQIDSIMO);
        String[] gpArray = this.generateGrupoPlanificacion();
        this.grupoPlanificador = gpArray[0];
        this.centroPlanificador = gpArray[1];
        this.puestoTrabajo = this.getPuestoTrabajo(tt);
        this.centroPuestoTrabajo = this.centroPlanificador;
        if (tt.isMc()) {
            if (!novelty.getModo().equals(Keys.NO_CONFIGURADO)) {
                String[] parteObjArray = this.generateParteObj();
                if (parteObjArray.length == 2) {
                    this.grupoCodigoParteObj = parteObjArray[0];
                    this.codigoParteObj = parteObjArray[1];
                }
            }

            if (!novelty.getCausa().equals(Keys.NO_CONFIGURADO)) {
                String[] causaArray = this.generateCausa();
                if (causaArray.length == 2) {
                    this.grupoCausaAveria = causaArray[0];
                    this.codigoCausaAveria = causaArray[1];
                }
            }

            if (!novelty.getSintoma().equals(Keys.NO_CONFIGURADO)) {
                String[] sintomaArray = this.generateSintoma();
                if (sintomaArray.length == 2) {
                    this.grupoSintomaAveria = sintomaArray[0];
                    this.codigoSintomaAveria = sintomaArray[1];
                }
            }
        }

        LOG.info("codigoEquipo[" + EQIDSIMO + "] tt[" + tt + "]");
        LOG.info("grupoPlanificador[" + grupoPlanificador + "]");
        LOG.info("centroPlanificador[" + centroPlanificador + "]");
        LOG.info("puestoTrabajo[" + puestoTrabajo + "]");
        LOG.info("centroPuestoTrabajo[" + centroPuestoTrabajo + "]");
        LOG.info("grupoCodigoParteObj[" + grupoCodigoParteObj + "]");

        LOG.info("codigoParteObj[" + codigoParteObj + "]");
        LOG.info("grupoCausaAveria[" + grupoCausaAveria + "]");
        LOG.info("grupoCausaAveria[" + grupoCausaAveria + "]");
        LOG.info("codigoCausaAveria[" + codigoCausaAveria + "]");
        LOG.info("grupoSintomaAveria[" + grupoSintomaAveria + "]");
        LOG.info("codigoSintomaAveria[" + codigoSintomaAveria + "]");
        this.comentario = comentario;
    }

    /**
     * Constructor que obtiene ubicacion tecnica y equipo desde las propiedades
     */
    public RMDNotice(int tipoAviso, String EQIDSIMO, String nombreEquipo, Date horaIni, Date horaFin, TupleType tt,
            String usuarioUltimaModificacion, String comentario, IRMDStop stop) {

        // Here the location does not come from EQIDSIMO but from a property keyed by the stop's
        // equipment code, so the stop must be linked before generateUbicacionTecnicaEquipment
        // runs.
        this.stop = stop;
        this.novelty = null;

        this.fechaInicioAveria = horaIni;
        this.fechaTerminoAveria = horaFin;

        this.autorAviso = "RMES";

        // The split value is read at indices 0 to 3, so the 'UBICACION.<code>' property needs at
        // least four dot-separated parts. For example 'L1.E1.G1.C1' gives location L1, equipment
        // E1, group G1 and center C1; with no property all four are empty strings.
        String[] ubicacionData = this.generateUbicacionTecnicaEquipment();
        
        LOG.debug("asignando: \\n tecn_loc: "+ubicacionData[0]+"\\n equipment: "+ubicacionData[1]+"\\n plan group: "+ubicacionData[2]+"\\n center: "+ubicacionData[3]);
        this.ubicacionTecnica = ubicacionData[0];
        this.equipo = ubicacionData[1];
        this.grupoPlanificador = ubicacionData[2];
        this.centroPlanificador = ubicacionData[3];

        // The class comes from a 'TIPO.M2' or 'TIPO.M3' property chosen by the stop's own type,
        // not from the tt argument.
        this.claseAviso = generateNotificationType();

        LOG.debug("buscando propiedad: "+this.KEY_PUESTO_TRABAJO+"."+this.ubicacionTecnica+"."+this.equipo+"."+tt.getName());
        // The key joins location, equipment and tuple name with dots, e.g.
        // 'PUESTO_TRABAJO.L1.E1.<tt name>'. The raw value is stored as is, without the '-' split
        // that getPuestoTrabajo applies.
        this.puestoTrabajo = StopPropertiesManager.getValue(ISource.CODE_SAP, this.KEY_PUESTO_TRABAJO + "." + this.ubicacionTecnica + "." + this.equipo + "." + tt.getName());
        
        LOG.debug("propiedad encontrada: "+this.puestoTrabajo);
        // Catalog names for the long description; each stays empty when its code is not configured
        // or its lookup throws.
        String modo = "";
        String causa = "";
        String sintoma = "";

        String codigoModo = "";
        String codigoCausa = "";
        String codigoSintoma = "";

        // The failure catalog manager is reached through the shared data manager instance.
        RMDDataManager dataManager = RMDDataManager.getInstance();
        SimocaManagerNew simocaManager = dataManager.getChain().getSimocaManager();

        codigoModo = this.stop.getModoFalla();
        codigoCausa = this.stop.getCausaFalla();
        codigoSintoma = this.stop.getSintomaFalla();

        // A usable final destination replaces EQIDSIMO, which from here on serves only as the
        // equipment context for the failure mode lookup.
        String codigoDestino = this.stop.getDestinoFinal();

        if (codigoDestino != null && (!codigoDestino.equals("") & !codigoDestino.equals(Keys.NO_CONFIGURADO))) {
            EQIDSIMO = codigoDestino;
        }

        String[] parteObjArray;

        LOG.debug("Generando parte objeto");
        // Here the part group and code come from a 'PARTE_OBJETO.<mode code>' property split on
        // '.', not from splitting the mode code. Unlike the tuple-type constructors, this runs
        // whatever tt.isMc() returns.
        if (!this.stop.getModoFalla().equals(Keys.NO_CONFIGURADO)) {
            parteObjArray = this.generateModo(codigoModo);
            LOG.debug("Parte Objeto encontrado: "+Arrays.toString(parteObjArray));
            // Catalog failures are logged at debug level and swallowed, so a missing entry only
            // leaves the mode name empty in the long description.
            try {
                LOG.debug("Rescatando modo de falla desde catalogos: "+codigoModo+" - "+EQIDSIMO);
                FailureModeRf failureMode = simocaManager.getFailureMode(codigoModo, EQIDSIMO);
                modo = failureMode.getName();
            } catch (Exception ex) {
                LOG.debug("Error al extraer modo de Falla desde Catalogos");
                LOG.debug(ex);
            }

            if (parteObjArray.length == 2) {
                LOG.debug("Asignando parte objeto");
                this.grupoCodigoParteObj = parteObjArray[0];
                this.codigoParteObj = parteObjArray[1];
            }

        }

        LOG.debug("Generando causa");
        // Cause group and code still come from splitting the cause code on '-'; the catalog
        // supplies only the display name.
        if (!this.stop.getCausaFalla().equals(Keys.NO_CONFIGURADO)) {
            String[] causaArray = this.generateCausa();
            LOG.debug("Causa encontrada: "+Arrays.toString(causaArray));
            try {
                LOG.debug("Rescatando causa desde catalogos: "+codigoCausa);
                CauseRf cause = simocaManager.getCause(codigoCausa);
                causa = cause.getName();
            } catch (Exception ex) {
                LOG.debug("Error al extraer causa desde Catalogos");
                LOG.debug(ex);
            }

            if (causaArray.length == 2) {
                this.grupoCausaAveria = causaArray[0];
                this.codigoCausaAveria = causaArray[1];
            }
        }

        LOG.debug("Generando Sintoma");
        if (!this.stop.getSintomaFalla().equals(Keys.NO_CONFIGURADO)) {
            String[] sintomaArray = this.generateSintoma();
            LOG.debug("Sintoma Encontrado: "+Arrays.toString(sintomaArray));
            try {
                LOG.debug("Rescatando sintoma desde catalogos: "+codigoSintoma);
                SymptomRf symptom = simocaManager.getSymptom(codigoSintoma);
                sintoma = symptom.getName();
            } catch (Exception ex) {
                LOG.debug("Error al extraer sintoma desde Catalogos");
                LOG.debug(ex);
            }

            if (sintomaArray.length == 2) {
                this.grupoSintomaAveria = sintomaArray[0];
                this.codigoSintomaAveria = sintomaArray[1];
            }
        }

        // The flag is '1' only when a cause is configured and no symptom is; every other
        // combination sets it to null, e.g. cause and symptom both configured gives null.
        if(!codigoCausa.equals(Keys.NO_CONFIGURADO) && codigoSintoma.equals(Keys.NO_CONFIGURADO)) {
            this.indicadorParada = "1";
        } else {
            this.indicadorParada = null;
        }

        // Both descriptions are built directly with ',' and no spaces, e.g. '<tt name>,<equipment
        // name>'. The long one lists the full tuple name and then the mode, cause and symptom
        // names, so empty names leave ',,' slots.
        this.descripcionCorto = tt.getName() + "," + nombreEquipo;
        this.descripcionLargo = tt.getFullName() + "," + modo + "," + causa + "," + sintoma;
    }

    /**
     * Constructor que obtiene ubicacion tecnica y equipo desde las propiedades
     */
    public RMDNotice(int tipoAviso, String EQIDSIMO, String nombreEquipo, Date horaIni, Date horaFin, TupleType tt,
            String usuarioUltimaModificacion, String comentario, IRMDNovelty novelty) {
        
        // Follows the stop variant for location, class and descriptions, but has no destination
        // override and no work center lookup, so puestoTrabajo stays null.
        this.stop = null;
        this.novelty = novelty;

        this.fechaInicioAveria = horaIni;
        this.fechaTerminoAveria = horaFin;

        this.autorAviso = "RMES";

        String[] ubicacionData = this.generateUbicacionTecnicaEquipment();
        this.ubicacionTecnica = ubicacionData[0];
        this.equipo = ubicacionData[1];
        this.grupoPlanificador = ubicacionData[2];
        this.centroPlanificador = ubicacionData[3];
        this.claseAviso = generateNotificationType();

        String modo = "";
        String causa = "";
        String sintoma = "";

        String codigoModo = "";
        String codigoCausa = "";
        String codigoSintoma = "";

        RMDDataManager dataManager = RMDDataManager.getInstance();
        SimocaManagerNew simocaManager = dataManager.getChain().getSimocaManager();

        codigoModo = this.novelty.getModo();
        codigoCausa = this.novelty.getCausa();
        codigoSintoma = this.novelty.getSintoma();

        // The three catalog lookups run for every code, configured or not, and are not wrapped in
        // a try, so an exception from any of them propagates out of the constructor. Names here
        // come from getDescriptorName rather than getName.
        FailureModeRf failureMode = simocaManager.getFailureMode(codigoModo, EQIDSIMO);
        modo = failureMode.getDescriptorName();

        CauseRf cause = simocaManager.getCause(codigoCausa);
        causa = cause.getDescriptorName();

        SymptomRf symptom = simocaManager.getSymptom(codigoSintoma);
        sintoma = symptom.getDescriptorName();

        this.descripcionCorto = tt.getName() + "," + nombreEquipo;
        this.descripcionLargo = tt.getFullName() + "," + modo + "," + causa + "," + sintoma;

        // Part, cause and symptom pairs follow the '-' split rule of the tuple-type constructors,
        // limited to tt.isMc(), rather than the PARTE_OBJETO property used for stops.
        if (tt.isMc()) {
            if (!novelty.getModo().equals(Keys.NO_CONFIGURADO)) {
                String[] parteObjArray = this.generateParteObj();
                if (parteObjArray.length == 2) {
                    this.grupoCodigoParteObj = parteObjArray[0];
                    this.codigoParteObj = parteObjArray[1];
                }
            }

            if (!novelty.getCausa().equals(Keys.NO_CONFIGURADO)) {
                String[] causaArray = this.generateCausa();
                if (causaArray.length == 2) {
                    this.grupoCausaAveria = causaArray[0];
                    this.codigoCausaAveria = causaArray[1];
                }
            }

            if (!novelty.getSintoma().equals(Keys.NO_CONFIGURADO)) {
                String[] sintomaArray = this.generateSintoma();
                if (sintomaArray.length == 2) {
                    this.grupoSintomaAveria = sintomaArray[0];
                    this.codigoSintomaAveria = sintomaArray[1];
                }
            }
        }

    }

    /**
     * Returns the type from the linked stop, else from the novelty, else an empty string; the
     * three getters below use the same fallback for mode, cause and symptom.
     */
    private String getTipo() {
        if (this.stop != null) {
            return this.stop.getTipoDetencion();
        }
        if (this.novelty != null) {
            return this.novelty.getTipo();
        }
        return "";
    }

    private String getModoFalla() {
        if (this.stop != null) {
            return this.stop.getModoFalla();
        }
        if (this.novelty != null) {
            return this.novelty.getModo();
        }
        return "";
    }

    private String getCausa() {
        if (this.stop != null) {
            return this.stop.getCausaFalla();
        }
        if (this.novelty != null) {
            return this.novelty.getCausa();
        }
        return "";
    }

    private String getSintoma() {
        if (this.stop != null) {
            return this.stop.getSintomaFalla();
        }
        if (this.novelty != null) {
            return this.novelty.getSintoma();
        }
        return "";
    }

    /**
     * Generar parte objeto
     */
    private String[] generateParteObj() {
        // Returns the '-' split of the mode code whatever its length, and callers accept it only
        // with exactly two parts. For example 'G1-C7' becomes ['G1','C7'], while 'G1' gives a
        // single part that callers ignore.
        String modoFalla = this.getModoFalla();
        String[] parts = modoFalla.split(this.SEPARATOR_SIMOCA);
        if (parts.length == 2) {
            return parts;
        }
        return parts;
    }

    /**
     * Generar causa
     */
    private String[] generateCausa() {
        // Same split for the cause code; callers apply the same two-part rule.
        String causa = this.getCausa();
        String[] parts = causa.split(this.SEPARATOR_SIMOCA);
        if (parts.length == 2) {
            return parts;
        }
        return parts;
    }

    /**
     * Generar sintoma
     */
    private String[] generateSintoma() {
        String sintoma = this.getSintoma();
        String[] parts = sintoma.split(this.SEPARATOR_SIMOCA);
        if (parts.length == 2) {
            return parts;
        }
        return parts;
    }

    /**
     * Recomputes the work center from the current technical location, so it follows a location
     * changed through setUbicacionTecnica. The location must be non-null at that point.
     */
    @Override
    public void generatePuestoTrabajo(TupleType tt) {
        this.puestoTrabajo = this.getPuestoTrabajo(tt);
    }

    /**
     * Generar puesto trabajo
     */
    private String getPuestoTrabajo(TupleType tt) {
        // Only the first three '-' segments form the key, e.g. 'AA-BB-CC-DD' with tuple name 'X'
        // looks up 'PUESTO_TRABAJO.AA-BB-CC.X'. A location with fewer than three segments produces
        // 'PUESTO_TRABAJO..X'.
        String[] utArray = ubicacionTecnica.split(this.SEPARATOR_UT);
        String ubicacion_tecnica = "";
        if (utArray.length >= 3) {
            ubicacion_tecnica = utArray[0] + this.SEPARATOR_UT + utArray[1] + this.SEPARATOR_UT + utArray[2];
        }

        String key = "";
        if (tt != null) {
            key = ubicacion_tecnica + "." + tt.getName();
            String value = StopPropertiesManager.getValue(ISource.CODE_SAP, this.KEY_PUESTO_TRABAJO + "." + key);
            String puesto_trabajo = "";
            // Only the text before the first '-' of the value is kept, so 'W1-P1' gives 'W1'; a
            // missing or empty value returns an empty string.
            if (value != null && !value.isEmpty()) {
                String[] values = value.split(this.SEPARATOR_SIMOCA);
                puesto_trabajo = values[0];
                return puesto_trabajo;
            }
            return puesto_trabajo;
        }
        // With a null tuple type no lookup is made, and the empty key string itself is returned as
        // the work center.
        return key;
    }

    /**
     * Generar grupo planificador
     */
    private String[] generateGrupoPlanificacion() {
        // A location with two or more segments uses the first two, e.g. 'AA-BB-CC' gives
        // 'GRUPO_PLANIFICADOR.AA-BB'. A single segment is used only when it equals UT0; otherwise
        // the key is empty and the lookup is 'GRUPO_PLANIFICADOR.'.
        String[] utArray = ubicacionTecnica.split(this.SEPARATOR_UT);

        String key = "";
        if (utArray.length >= 2) {
            key = utArray[0] + this.SEPARATOR_UT + utArray[1];
        } else if (utArray.length >= 1 && utArray[0].equals(UT0)) {
            key = utArray[0];
        }

        String value = StopPropertiesManager.getValue(ISource.CODE_SAP, this.KEY_GRUPO_PLANIFICADOR + "." + key);
        // The default of two empty strings keeps indices 0 and 1 readable for callers when nothing
        // is configured.
        String[] grupo_planificador = {"", ""};
        if (value != null && !value.isEmpty()) {
            grupo_planificador = value.split(this.SEPARATOR_SIMOCA);
        }
        return grupo_planificador;
    }

    /**
     * Takes the equipment code from the linked stop or novelty and trims it before the lookup;
     * with neither linked the key is 'UBICACION.'.
     */
    private String[] generateUbicacionTecnicaEquipment() {
        String codigoEquipo = "";
        if (this.stop != null) {
            codigoEquipo = this.stop.getCodigoEquipo();
        }
        if (this.novelty != null) {
            codigoEquipo = this.novelty.getCodigoEquipo();
        } 

        LOG.debug("buscando propiedad: 6.UBICACION."+codigoEquipo);
        String value = StopPropertiesManager.getValue(ISource.CODE_SAP, "UBICACION" + "." +codigoEquipo.trim());
        LOG.debug("propiedad encontrada: "+value); 
        
        String[] ubicacion = {"", "", "", ""};
        if (value != null && !value.isEmpty()) {
            // The pattern is a backslash followed by a dot, which matches a literal dot, so
            // 'L1.E1.G1.C1' splits into four parts.
            ubicacion = value.split("\\" + ".");
        }
        return ubicacion;
    }

    /**
     * Maps the linked record's parsed type to 'M3' when isMp() or 'M2' when isMc(), then returns
     * the 'TIPO.<code>' property, so the class is whatever is configured there. A type matching
     * neither looks up 'TIPO.'.
     */
    private String generateNotificationType() {
        String type = "";
        String codedType = "";
        TupleType tt = null;

        if (this.stop != null) {
            type = this.stop.getTipoDetencion();
        }
        if (this.novelty != null) {
            type = this.novelty.getTipo();
        }
        tt = TupleType.parse(type);

        if (tt.isMp()) {
            codedType = "M3";
        } else if (tt.isMc()) {
            codedType = "M2";
        }

        return StopPropertiesManager.getValue(ISource.CODE_SAP, "TIPO." + codedType);
    }

    /**
     * Looks up 'PARTE_OBJETO.<mode code>' and splits the value on literal dots, e.g. 'G1.C7' gives
     * ['G1','C7']. With no value it returns two empty strings, and the caller keeps the result
     * only when it has exactly two parts.
     */
    public String[] generateModo(String codigoModo) {
        LOG.debug("Buscando propiedad: PARTE_OBJETO."+codigoModo);
        String value = StopPropertiesManager.getValue(ISource.CODE_SAP, "PARTE_OBJETO" + "." + codigoModo);
        LOG.debug("Propiedad encontrada: "+value);
        
        String[] modo = {"", ""};
        if (value != null && !value.isEmpty()) {
            modo = value.split("\\" + ".");
        }
        return modo;
    }

    /**
     * Ejecuta el parseo de la respuesta del web services en un objeto RMDNotice
     */
    public static IRMDNotice parse(String numeroAviso, DtReadAvisoRes dtReadAvisoRes, IRMDStop stop, boolean hasItem) {
        // Starts from the stop-linked constructor, so no property or catalog lookup runs; the
        // fields below come straight from the response.
        IRMDNotice notice = new RMDNotice(numeroAviso, stop);
        notice.setDescripcionCorto(dtReadAvisoRes.getDescripcionCorto());
        // The long description, like the item and cause data further down, is copied only when
        // hasItem is true.
        if (hasItem) {
            notice.setDescripcionLargo(dtReadAvisoRes.getDescripcionLargo());
        }
        notice.setUbicacionTecnica(dtReadAvisoRes.getUbicacionTecnica());
        notice.setEquipo(dtReadAvisoRes.getEquipo());
        notice.setConjunto(dtReadAvisoRes.getConjunto());
        notice.setGrupoPlanificador(dtReadAvisoRes.getGrupoPlanificador());
        notice.setCentroPlanificador(dtReadAvisoRes.getCentroPlanificacion());
        notice.setPuestoTrabajo(dtReadAvisoRes.getPuestoTrabajo());
        notice.setCentroPuestoTrabajo(dtReadAvisoRes.getCentroPuestoTrabajo());
        notice.setResponsable(dtReadAvisoRes.getResponsable());
        notice.setAutorAviso(dtReadAvisoRes.getAutorAviso());
        // A null timestamp in the response leaves the matching date field null.
        if (dtReadAvisoRes.getFechahoraInicioAviso() != null) {
            notice.setFechaAviso(dtReadAvisoRes.getFechahoraInicioAviso().toGregorianCalendar().getTime());
        }
        if (dtReadAvisoRes.getFechahoraInicioAveria() != null) {
            notice.setFechaInicioAveria(dtReadAvisoRes.getFechahoraInicioAveria().toGregorianCalendar().getTime());
        }
        if (dtReadAvisoRes.getFechahoraTerminoAveria() != null) {
            notice.setFechaTerminoAveria(dtReadAvisoRes.getFechahoraTerminoAveria().toGregorianCalendar().getTime());
        }

        List<DtReadAvisoRes.Item> listItem = dtReadAvisoRes.getItem();
        if (hasItem && listItem != null && !listItem.isEmpty()) {
            // Only the last item is copied, and the position number is one more than the item
            // count, e.g. three items give '4'.
            DtReadAvisoRes.Item item = listItem.get(listItem.size() - 1);
            if (item != null) {
                String numeroClasificacionPosicion = Integer.toString(listItem.size() + 1);
                notice.setNumeroClasificacionPosicion(numeroClasificacionPosicion);
                notice.setGrupoCodigoParteObj(item.getGrupoCodigoParteObj());
                notice.setCodigoParteObj(item.getCodigoParteObj());
                notice.setGrupoSintomaAveria(item.getGrupoSintomaAveria());
                notice.setCodigoSintomaAveria(item.getCodigoSintomaAveria());
                notice.setTextoSintoma(item.getTextoSintoma());
                notice.setTextoLargoSintoma(item.getTextoLargoSintoma());
                List<DtReadAvisoRes.Item.Causa> listCausa = item.getCausa();
                if (listCausa != null && !listCausa.isEmpty()) {
                    // Likewise only the item's last cause is copied, and its classification number
                    // is always '1' whatever the list size.
                    DtReadAvisoRes.Item.Causa causa = listCausa.get(listCausa.size() - 1);
                    if (causa != null) {
                        BigInteger numeroClasificacionCausa = new BigInteger("1");
                        notice.setNumeroClasificacionCausa(numeroClasificacionCausa.toString());
                        notice.setGrupoCausaAveria(causa.getGrupoCausaAveria());
                        notice.setCodigoCausaAveria(causa.getCodigoCausaAveria());
                        notice.setTextoCausa(causa.getTextoCausa());
                        notice.setTextoLargoCausa(causa.getTextoLargoCausa());
                    }
                }
            }
        }
        return notice;
    }

    /**
     * Builds '<tt full name>, <mode>, <cause>, <symptom>, <equipment name>' with ', ' separators,
     * using the values RMDCatalogues.getCodigo returns for the linked record's codes.
     */
    @Override
    public void generateDescripcionLargo(TupleType tt, String nombreEquipo, String codigoEquipo) {

        String tipo = this.getTipo();
        String valueModo = this.getModoFalla();
        String valueCausa = this.getCausa();
        String valueSintoma = this.getSintoma();

        String descrLarga = tt != null ? tt.getFullName() : "";

        // Catalog parts are added only when both type and mode are configured, and cause and
        // symptom are then added independently. For example a configured mode and symptom with no
        // cause gives '<full name>, <mode>, <symptom>, <equipment name>'; a null tt makes the text
        // start with ', '.
        if (!tipo.equals(Keys.NO_CONFIGURADO) && !valueModo.equals(Keys.NO_CONFIGURADO)) {
            String descModo = RMDCatalogues.getCodigo(Keys.Modo, codigoEquipo, valueModo, tipo);
            descrLarga += ", " + descModo;
            if (!valueCausa.equals(Keys.NO_CONFIGURADO)) {
                String descCausa = RMDCatalogues.getCodigo(Keys.Causa, codigoEquipo, valueCausa, tipo);
                descrLarga += ", " + descCausa;
            }
            if (!valueSintoma.equals(Keys.NO_CONFIGURADO)) {
                String descSintoma = RMDCatalogues.getCodigo(Keys.Sintoma, codigoEquipo, valueSintoma, tipo);
                descrLarga += ", " + descSintoma;

            }
        }

        String tempDescrLarga = descrLarga + ", " + nombreEquipo;

        // Both branches leave descripcionLargo equal to the freshly built text, so any earlier
        // value, including one from setDescripcionLargo, is replaced.
        if (this.descripcionLargo != null) {

            if (!this.descripcionLargo.equals(tempDescrLarga)) {
                this.descripcionLargo = tempDescrLarga;
            }

        } else {
            this.descripcionLargo = tempDescrLarga;
        }

    }

    /**
     * A null tuple type drops the '<name>, ' prefix and leaves just the equipment name.
     */
    @Override
    public void generateDescripcionCorto(TupleType tt, String nombreEquipo) {
        String tipoDetencion = (tt != null) ? tt.getName() + ", " : "";
        this.descripcionCorto = tipoDetencion + nombreEquipo;
    }

    /**
     * isMc() is checked before isMp(), so a type reporting both gets 'M2'; a null type or one
     * reporting neither gets 'M1'.
     */
    @Override
    public String generateClaseAviso(TupleType tt) {

        String claseAvisoStr = "";
        if (tt != null) {
            if (tt.isMc()) {
                claseAvisoStr = "M2";
            } else if (tt.isMp()) {
                claseAvisoStr = "M3";
            } else {
                claseAvisoStr = "M1";
            }
        } else {
            claseAvisoStr = "M1";
        }

        return claseAvisoStr;
    }

    /**
     * Stays an empty string in the constructors that take no number, until setNumeroAviso changes
     * it.
     */
    @Override
    public String getNumeroAviso() {
        return this.numeroAviso;
    }

    @Override
    public void setNumeroAviso(String numeroAviso) {
        this.numeroAviso = numeroAviso;
    }

    @Override
    public String getClaseAviso() {
        return this.claseAviso;
    }

    @Override
    public void setClaseAviso(String claseAviso) {
        this.claseAviso = claseAviso;
    }

    @Override
    public String getDescripcionCorto() {
        return this.descripcionCorto;
    }

    @Override
    public void setDescripcionCorto(String descripcionCorto) {
        this.descripcionCorto = descripcionCorto;
    }

    @Override
    public String getDescripcionLargo() {
        return this.descripcionLargo;
    }

    @Override
    public void setDescripcionLargo(String descripcionLargo) {
        this.descripcionLargo = descripcionLargo;
    }

    /**
     * A new location changes the key that a later generatePuestoTrabajo call builds.
     */
    @Override
    public String getUbicacionTecnica() {
        return this.ubicacionTecnica;
    }

    @Override
    public void setUbicacionTecnica(String ubicacionTecnica) {
        this.ubicacionTecnica = ubicacionTecnica;
    }

    /**
     * Filled only by the tipoAviso constructors, by parse, or by the setter; otherwise null.
     */
    @Override
    public String getEquipo() {
        return this.equipo;
    }

    @Override
    public void setEquipo(String equipo) {
        this.equipo = equipo;
    }

    /**
     * Filled only by parse or by its setter.
     */
    @Override
    public String getConjunto() {
        return this.conjunto;
    }

    @Override
    public void setConjunto(String conjunto) {
        this.conjunto = conjunto;
    }

    @Override
    public String getGrupoPlanificador() {
        return this.grupoPlanificador;
    }

    @Override
    public void setGrupoPlanificador(String grupoPlanificador) {
        this.grupoPlanificador = grupoPlanificador;
    }

    @Override
    public String getCentroPlanificador() {
        return this.centroPlanificador;
    }

    @Override
    public void setCentroPlanificador(String centroPlanificador) {
        this.centroPlanificador = centroPlanificador;
    }

    /**
     * Returns the stored value; the private overload that takes a TupleType computes a value
     * instead.
     */
    @Override
    public String getPuestoTrabajo() {
        return this.puestoTrabajo;
    }

    @Override
    public void setPuestoTrabajo(String puestoTrabajo) {
        this.puestoTrabajo = puestoTrabajo;
    }

    @Override
    public String getCentroPuestoTrabajo() {
        return this.centroPuestoTrabajo;
    }

    @Override
    public void setCentroPuestoTrabajo(String centroPuestoTrabajo) {
        this.centroPuestoTrabajo = centroPuestoTrabajo;
    }

    @Override
    public String getResponsable() {
        return this.responsable;
    }

    @Override
    public void setResponsable(String responsable) {
        this.responsable = responsable;
    }

    @Override
    public String getAutorAviso() {
        return this.autorAviso;
    }

    @Override
    public void setAutorAviso(String autorAviso) {
        this.autorAviso = autorAviso;
    }

    @Override
    public Date getFechaAviso() {
        return this.fechaAviso;
    }

    @Override
    public void setFechaAviso(Date fechaAviso) {
        this.fechaAviso = fechaAviso;
    }

    @Override
    public Date getFechaInicioAveria() {
        return this.fechaInicioAveria;
    }

    @Override
    public void setFechaInicioAveria(Date fechaInicioAveria) {
        this.fechaInicioAveria = fechaInicioAveria;
    }

    @Override
    public Date getFechaTerminoAveria() {
        return this.fechaTerminoAveria;
    }

    @Override
    public void setFechaTerminoAveria(Date fechaTerminoAveria) {
        this.fechaTerminoAveria = fechaTerminoAveria;
    }

    /**
     * Set only by the tipoAviso stop constructor, as '1' or null, or by the setter.
     */
    @Override
    public String getIndicadorParada() {
        return this.indicadorParada;
    }

    @Override
    public void setIndicadorParada(String indicadorParada) {
        this.indicadorParada = indicadorParada;
    }

    /**
     * Only parse fills this, derived from the response's item count.
     */
    @Override
    public String getNumeroClasificacionPosicion() {
        return this.numeroClasificacionPosicion;
    }

    @Override
    public void setNumeroClasificacionPosicion(String numeroClasificacionPosicion) {
        this.numeroClasificacionPosicion = numeroClasificacionPosicion;
    }

    @Override
    public String getGrupoCodigoParteObj() {
        return this.grupoCodigoParteObj;
    }

    @Override
    public void setGrupoCodigoParteObj(String grupoCodigoParteObj) {
        this.grupoCodigoParteObj = grupoCodigoParteObj;
    }

    @Override
    public String getCodigoParteObj() {
        return this.codigoParteObj;
    }

    @Override
    public void setCodigoParteObj(String codigoParteObj) {
        this.codigoParteObj = codigoParteObj;
    }

    @Override
    public String getGrupoSintomaAveria() {
        return this.grupoSintomaAveria;
    }

    @Override
    public void setGrupoSintomaAveria(String grupoSintomaAveria) {
        this.grupoSintomaAveria = grupoSintomaAveria;
    }

    @Override
    public String getCodigoSintomaAveria() {
        return this.codigoSintomaAveria;
    }

    @Override
    public void setCodigoSintomaAveria(String codigoSintomaAveria) {
        this.codigoSintomaAveria = codigoSintomaAveria;
    }

    /**
     * Symptom and cause texts are filled only by parse or their setters.
     */
    @Override
    public String getTextoSintoma() {
        return this.textoSintoma;
    }

    @Override
    public void setTextoSintoma(String textoSintoma) {
        this.textoSintoma = textoSintoma;
    }

    @Override
    public String getTextoLargoSintoma() {
        return this.textoLargoSintoma;
    }

    @Override
    public void setTextoLargoSintoma(String textoLargoSintoma) {
        this.textoLargoSintoma = textoLargoSintoma;
    }

    @Override
    public String getNumeroClasificacionCausa() {
        return this.numeroClasificacionCausa;
    }

    @Override
    public void setNumeroClasificacionCausa(String numeroClasificacionCausa) {
        this.numeroClasificacionCausa = numeroClasificacionCausa;
    }

    @Override
    public String getGrupoCausaAveria() {
        return this.grupoCausaAveria;
    }

    @Override
    public void setGrupoCausaAveria(String grupoCausaAveria) {
        this.grupoCausaAveria = grupoCausaAveria;
    }

    @Override
    public String getCodigoCausaAveria() {
        return this.codigoCausaAveria;
    }

    @Override
    public void setCodigoCausaAveria(String codigoCausaAveria) {
        this.codigoCausaAveria = codigoCausaAveria;
    }

    @Override
    public String getTextoCausa() {
        return this.textoCausa;
    }

    @Override
    public void setTextoCausa(String textoCausa) {
        this.textoCausa = textoCausa;
    }

    @Override
    public String getTextoLargoCausa() {
        return this.textoLargoCausa;
    }

    @Override
    public void setTextoLargoCausa(String textoLargoCausa) {
        this.textoLargoCausa = textoLargoCausa;
    }

    /**
     * Order cost, number and status are never derived in this class; they change only through
     * setters.
     */
    @Override
    public Double getCostoPlanificadoOrden() {
        return this.costoPlanificadoOrden;
    }

    @Override
    public void setCostoPlanificadoOrden(Double costoPlanificadoOrden) {
        this.costoPlanificadoOrden = costoPlanificadoOrden;
    }

    @Override
    public Double getCostoRealOrden() {
        return this.costoRealOrden;
    }

    @Override
    public void setCostoRealOrden(Double costoRealOrden) {
        this.costoRealOrden = costoRealOrden;
    }

    @Override
    public String getNumeroOrden() {
        return this.numeroOrden;
    }

    @Override
    public void setNumeroOrden(String numeroOrden) {
        this.numeroOrden = numeroOrden;
    }

    @Override
    public String getStatusOrden() {
        return this.statusOrden;
    }

    @Override
    public void setStatusOrden(String statusOrden) {
        this.statusOrden = statusOrden;
    }

    /**
     * Set by the two constructors that take comentario but no tipoAviso.
     */
    @Override
    public String getComentario() {
        return this.comentario;
    }

    @Override
    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    /**
     * Orders notices by comparing their numbers as strings, so '10' sorts before '9'. A null
     * number on either side throws.
     */
    @Override
    public int compareTo(IRMDNotice notice) {
        return this.numeroAviso.compareTo(notice.getNumeroAviso());
    }

    /**
     * Returns -1 until setId stores another value.
     */
    @Override
    public Integer getId() {
        return this.id;
    }

    @Override
    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public IRMDStop getStop() {
        return this.stop;
    }

    @Override
    public IRMDNovelty getNovelty() {
        return this.novelty;
    }

    /**
     * True for notices built from a stop, including those from parse, which links the stop it
     * receives.
     */
    @Override
    public boolean hasStop() {
        return this.stop != null;
    }

    /**
     * True only for notices built through one of the novelty constructors.
     */
    @Override
    public boolean hasNovelty() {
        return this.novelty != null;
    }

}
