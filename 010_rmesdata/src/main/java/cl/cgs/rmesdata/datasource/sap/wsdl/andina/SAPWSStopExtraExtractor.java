/*
 * Fills in stop records with maintenance data fetched from two web service operations for each
 * notice number: one lists the notice with its order and actual cost, the other reads its work
 * center and its symptom, object part and cause codes. extractData must run first: it collects the
 * join values from the stop map, calls both operations for each value, and keeps one IStopData per
 * join value in sDataMap. The calls go straight through JAX-WS ports or through a BeanCliente,
 * depending on the configured connection mode. updateData then walks the same stop map, held in
 * rDataMap, and copies the configured fields from the matching IStopData onto each stop. Both
 * methods return text logs of what happened for each notice or stop.
 */
package cl.cgs.rmesdata.datasource.sap.wsdl.andina;

import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.BSRMESSIAvisoMantenimientoReadOut;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.DtReadAviso;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.DtReadAvisoRes;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.DtReadAvisoRes.Item;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.leer_aviso.SIAvisoMantenimientoReadOut;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos.BSRMESSIListarAvisos;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos.DTListarAvisosRequest;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos.DTListarAvisosResponse;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos.DTListarAvisosResponse.TNOTIFLIST;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos.DTListarAvisosResponse.TNOTIFLIST.AVISO;
import cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.listar_avisos.SIListarAvisos;
import cl.cgs.rmes.plugins.PluginLogger;
import cl.cgs.rmes.plugins.PluginServices;
import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.datasource.base.datatype.stops.IStopData;
import cl.cgs.rmesdata.datasource.base.source.ISource;
import cl.cgs.rmesdata.datasource.sap.rfc.SapException;
import cl.cgs.rmesdata.datasource.sap.server.BeanCliente;
import cl.cgs.rmesdata.extract.stops.IStopExtraExtractor;
import cl.cgs.rmesdata.transform.core.data.stops.IRMDStop;
import cl.cgs.rmesdata.transform.core.manager.RMDPropertiesManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopModeManager;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;
import cl.cgs.rmesdata.transform.exception.FieldSourceException;
import cl.cgs.rmesdata.transform.exception.NoMappingException;
import cl.cgs.rmesdata.transform.preferences.fieldsource.base.FieldSource;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.ws.BindingProvider;

/*
  Clase que representa una fuente de información de SAP para la
 * complementación de datos de detenciones, utilizando SAP Web Service.
 */
public class SAPWSStopExtraExtractor implements IStopExtraExtractor {
	private static final PluginLogger log = PluginServices.getLogger(SAPWSStopExtraExtractor.class);

	/**
	 * These initializers call getSourceCode before the constructor body runs; that works because
	 * it returns a constant rather than reading instance state.
	 */
	private final String	FIELD_AVISO			= StopPropertiesManager.getValue(getSourceCode(), "FIELD_AVISO");
	private final String	FIELD_ORDEN			= StopPropertiesManager.getValue(getSourceCode(), "FIELD_ORDEN");
	private final String	FIELD_COSTO			= StopPropertiesManager.getValue(getSourceCode(), "FIELD_COSTO");
	private final String	FIELD_SINTOMA		= StopPropertiesManager.getValue(getSourceCode(), "FIELD_SINTOMA");
	private final String	FIELD_MODO			= StopPropertiesManager.getValue(getSourceCode(), "FIELD_MODO");
	private final String	FIELD_CAUSA			= StopPropertiesManager.getValue(getSourceCode(), "FIELD_CAUSA");

	/**
	 * Supplies the user name and password sent with every service call.
	 */
	protected SAPWSSource		source;
	protected FieldSource		fieldSource;
	protected StopPropertiesManager	properties;
	/**
	 * Keyed by the join value read back from each built IStopData; extractData clears and fills
	 * it, and updateData only reads it.
	 */
	private Map<String, IStopData>	sDataMap;
	/**
	 * The stop map last passed to extractData or setData; updateData changes the stops inside it,
	 * so one of those must be called before updateData.
	 */
	private Map<String, List<IRMDStop>>	rDataMap;
	private Map<String, List<IRMDStop>>	hDataMap;
	/**
	 * In standalone mode these are rebuilt on every call and are not reused between notices.
	 */
	private BSRMESSIAvisoMantenimientoReadOut	serviceAviso;
	private SIAvisoMantenimientoReadOut	portAviso;
	private BSRMESSIListarAvisos				serviceOrder;
	private SIListarAvisos					portOrder;

	/**
	 * When the list operation returns several entries, only the one at this index is used.
	 */
	private final int FIRST_ELEMENT = 0;

	/**
	 * Read once per instance from the properties of source 6; extractData only calls the services
	 * when this equals Keys.StandAlone or Keys.Server, so any other value leaves both responses
	 * null and adds no data.
	 */
	private final String conectionMode = RMDPropertiesManager.getValue(6, "CONNECTION_MODE");


	/**
	 * The source must be a SAPWSSource, or the cast throws ClassCastException.
	 */
	public SAPWSStopExtraExtractor(ISource source, FieldSource fieldSource) {
		this.source			= (SAPWSSource) source;
		this.fieldSource	= fieldSource;

		properties		= new StopPropertiesManager(getSourceCode());
		sDataMap		= new HashMap();
	}


	/**
	 * Builds a fresh service and port, puts the credentials under the standard JAX-WS user name
	 * and password request properties, and makes one list call; any exception goes up to the catch
	 * in extractData.
	 */
	private DTListarAvisosResponse listAdvice(DTListarAvisosRequest listarAvisoRequest) throws Exception {
		serviceOrder   = new BSRMESSIListarAvisos();
		portOrder      = serviceOrder.getHTTPPort();

		//Set credentials
		BindingProvider provOrder = (BindingProvider) portOrder;
		provOrder.getRequestContext().put(BindingProvider.USERNAME_PROPERTY, source.getUserName());
		provOrder.getRequestContext().put(BindingProvider.PASSWORD_PROPERTY, source.getPassword());

		//Lee el aviso/OT

		log.debug("Entrando a siListarAvisos");
		DTListarAvisosResponse listarAvisoResponse = portOrder.siListarAvisos(listarAvisoRequest);
		log.debug("Saliendo de siListarAvisos");

		return listarAvisoResponse;

	}

	/**
	 * Same steps as listAdvice, but for the read operation.
	 */
	private DtReadAvisoRes readAdvice(DtReadAviso readAvisoRequest) throws Exception{
		serviceAviso   = new BSRMESSIAvisoMantenimientoReadOut();
		portAviso      = serviceAviso.getHTTPPort();

		//Set credentials
		BindingProvider provAviso = (BindingProvider) portAviso;
		provAviso.getRequestContext().put(BindingProvider.USERNAME_PROPERTY, source.getUserName());
		provAviso.getRequestContext().put(BindingProvider.PASSWORD_PROPERTY, source.getPassword());

		//Lee el aviso/OT

		log.debug("Entrando a siAvisoMantenimientoReadOut");
		DtReadAvisoRes readAvisoResponse = portAviso.siAvisoMantenimientoReadOut(readAvisoRequest);
		log.debug("Saliendo de siAvisoMantenimientoReadOut");

		return readAvisoResponse;

	}


	/**
	 * A failure for one notice is logged and added to the returned message, and the loop moves on
	 * to the next notice, so a single bad notice does not stop the others.
	 */
	@Override
	public String extractData(Map<String, List<IRMDStop>> mapStops) throws SQLException, ParseException, NoMappingException, SapException {
		String msgDetalle = "";

		this.rDataMap = mapStops;
		sDataMap.clear();

		//Obtiene los campos a configurar.
		int	join = fieldSource.getJoin();
		// Field indexes are compared against StopModeManager.getIndexFromKey values in the helper
		// methods below.
		List<Integer> fields = fieldSource.getFields();

		//Obtiene la lista con los números de aviso a trabajar
		List<String> noticeList = getJoinValueList(mapStops);

		// Used only in server mode, but its getException is checked after the calls in either
		// mode.
		BeanCliente cliente = new BeanCliente();

		// The same two request objects are reused, and each iteration overwrites the notice number
		// before making any call.
		DtReadAviso readAvisoRequest = new DtReadAviso();
		DTListarAvisosRequest listarAvisoRequest = new DTListarAvisosRequest();

		//Itera por la lista de avisos.
		for(String nroAviso: noticeList) {
			DtReadAvisoRes readAvisoResponse = null;
			DTListarAvisosResponse listarAvisoResponse = null;

			//Consulta WS
			try{
				listarAvisoRequest.setNROAVISO(nroAviso);
				listarAvisoRequest.setCHECKCOSTO("X");

				readAvisoRequest.setNumeroAviso(nroAviso);

				log.debug("Entrando a lectura de Aviso/OT con coneccion ["+conectionMode+"]");

				if(conectionMode.equals(Keys.StandAlone)){
					listarAvisoResponse = listAdvice(listarAvisoRequest);
					readAvisoResponse = readAdvice(readAvisoRequest);
				} else if(conectionMode.equals(Keys.Server)) {
					listarAvisoResponse = cliente.listAdvice(listarAvisoRequest, source.getUserName(), source.getPassword());
					readAvisoResponse = cliente.readAdvice(readAvisoRequest, source.getUserName(), source.getPassword());
				}

				// BeanCliente reports errors through getException instead of throwing; the message
				// is recorded, and any responses that were set are still processed below.
				if(cliente.getException() != null) {
					Exception ex = cliente.getException();
					Logger.getLogger(SAPWSStopExtraExtractor.class.getName()).log(Level.SEVERE, null, ex);
					msgDetalle = msgDetalle + "- Hubo un problema interno de SAP al intentar extraer información para el Aviso[" + nroAviso +"]:" + "\n"
							+ "\t- " + ex.getMessage() +"\n"  ;
				}


			} catch (Exception ex) {
				Logger.getLogger(SAPWSStopExtraExtractor.class.getName()).log(Level.SEVERE, null, ex);
				msgDetalle = msgDetalle + "- Hubo un problema interno de SAP al intentar extraer información para el Aviso[" + nroAviso +"]:" + "\n"
						+ "\t- " + ex.getMessage() +"\n"  ;
			}


			//Si se obtuvo información del Aviso, se crean nuevos objetos de tipo StopData
			if(readAvisoResponse != null && listarAvisoResponse != null) {
				// Reached only when both responses are non-null; a null or empty notice number in
				// the read response counts as notice not found.
				String nroAvisoRes = readAvisoResponse.getNumeroAviso();
				TNOTIFLIST tnotiflist = listarAvisoResponse.getTNOTIFLIST();

				//Recolección de datos, proceso de carga de la fuente al DataMap
				IStopData stopData = new SAPWSStopData();
				boolean leerAviso = false;
				if(nroAvisoRes != null && !nroAvisoRes.equals("")) {
					msgDetalle = msgDetalle + "- Se obtuvo información del Aviso[" + nroAviso + "]" + "\n";
					String puestoTrabajo	= readAvisoResponse.getPuestoTrabajo();
					Item item				= null;
					Item.Causa itemCausa	= null;

					List<DtReadAvisoRes.Item> listItem = readAvisoResponse.getItem();
					if(listItem != null && !listItem.isEmpty()){
						// The last item and that item's last cause are used; an empty item list
						// leaves both null, and the getter then yields empty codes.
						item = readAvisoResponse.getItem().get(listItem.size()-1);
						List<Item.Causa> listCausa = item.getCausa();

						if(listCausa != null && !listCausa.isEmpty()){
							itemCausa = item.getCausa().get(listCausa.size()-1);
						}
					}


					leerAviso = true;


					//Itera por lista de configuración de campos a complementar
					for(int field: fields) {
						// For Aviso, Orden or Costo this returns an empty string, which
						// setValueToStopData ignores.
						String value	= getValueFromLeerAvisoResponse(field, puestoTrabajo, item, itemCausa);

						//Asigna el valor al atributo de StopData que corresponda
						setValueToStopData(stopData, field, value);
					}
				} else {
					msgDetalle = msgDetalle + "- No se pudo obtener información del Aviso[" + nroAviso + "]" + "\n";
				}

				log.debug(msgDetalle);

				boolean listarAvisos = false;
				if(tnotiflist == null) {
					msgDetalle = msgDetalle + "\t- No se pudo obtener la OT asociada al Aviso["+ nroAviso + "]" + "\n";
				} else {
					List<AVISO> avisoListResponse = tnotiflist.getAVISO();
					if(avisoListResponse != null && !avisoListResponse.isEmpty()){
						msgDetalle = msgDetalle + "\t- Se pudo obtener información de la OT asociada al Aviso["+ nroAviso + "]" + "\n";
						listarAvisos = true;
						// Only the first entry supplies the notice, order and cost values.
						AVISO avisoResponse = avisoListResponse.get(FIRST_ELEMENT);

						for(int field: fields) {
							String value = getValueFromListarAvisosResponse(field, avisoResponse);
							setValueToStopData(stopData, field, value);
						}
					} else {
						msgDetalle = msgDetalle + "\t- No se pudo obtener la OT asociada al Aviso["+ nroAviso + "]" + "\n";
					}
				}


				log.debug(msgDetalle);

				// The entry is stored only if at least one response gave data. The join field is
				// set to the requested number so that the key matches what getValueFromRData gives
				// for the stops. When several stops share a notice, the notice is queried again
				// and its entry is replaced.
				if(listarAvisos || leerAviso) {
					//Asigna el valor de la unión al StopData.
					setValueToStopData(stopData, join, nroAviso);

					//Ingresa nuevos StopData al Map para complementar.
					String joinValue = properties.getValueFromStopData(stopData, join);
					sDataMap.put(joinValue, stopData);
				}

			}

		}

		return msgDetalle;
	}


	/**
	 * Null or empty values leave the field as it was, and an index that matches no key is ignored.
	 * Costo is parsed as a double, so "1500.5" becomes 1500.5; a value that does not parse is
	 * logged as a warning and the cost stays unset.
	 */
	private void setValueToStopData(IStopData stopData, int field, String value) {
		if(value != null && !value.equals("")) {
			if(field == StopModeManager.getIndexFromKey("Aviso"))	{
				stopData.setAviso(value);
			} else if(field == StopModeManager.getIndexFromKey("Tipo"))	{
				stopData.setTipo(value);
			} else if(field == StopModeManager.getIndexFromKey("S\u00edntoma"))	{
				stopData.setSintoma(value);
			} else if(field == StopModeManager.getIndexFromKey("Modo")) {
				stopData.setModo(value);
			} else if(field == StopModeManager.getIndexFromKey("Causa")) {
				stopData.setCausa(value);
			} else if(field == StopModeManager.getIndexFromKey("Costo")) {
				try {
					stopData.setCosto(Double.parseDouble(value));
				} catch (NumberFormatException ex) {
					Logger.getLogger(SAPWSStopExtraExtractor.class.getName()).log(Level.WARNING, "Costo no numerico [" + value + "]", ex);
				}
			} else if(field == StopModeManager.getIndexFromKey("Orden")) {
				stopData.setOrden(value);
			}

		}
	}

	/**
	 * Maps only Aviso, Orden and Costo; any other field gives an empty string.
	 */
	private String getValueFromListarAvisosResponse(int field, DTListarAvisosResponse.TNOTIFLIST.AVISO avisoResponse) {
		String value = "";
		if(field == StopModeManager.getIndexFromKey("Aviso")) {
			value = avisoResponse.getNROAVISO();
		} else if(field == StopModeManager.getIndexFromKey("Orden")) {
			value = avisoResponse.getNROORDEN();
		} else if(field == StopModeManager.getIndexFromKey("Costo")) {
			value = avisoResponse.getCOSTOREAL();
		}
		return value;
	}

	/**
	 * Tipo is looked up in the source 6 properties under "CODIGO_PUESTO_TRABAJO." plus the work
	 * center, so work center "M01" reads key "CODIGO_PUESTO_TRABAJO.M01". Síntoma, Modo and Causa
	 * join a group and a code with a dash, so group "A1" and code "05" give "A1-05"; a missing
	 * item or cause gives an empty string.
	 */
	private String getValueFromLeerAvisoResponse(int field, String puestoTrabajo, Item item, Item.Causa itemCausa) {
		String value = "";
		if(field == StopModeManager.getIndexFromKey("Tipo")) {
			value = StopPropertiesManager.getValue(6, "CODIGO_PUESTO_TRABAJO" + "." + puestoTrabajo);
		} else if(field == StopModeManager.getIndexFromKey("S\u00edntoma")) {
			value = ((item!=null)?item.getGrupoSintomaAveria()+ "-" + item.getCodigoSintomaAveria():"");
		} else if(field == StopModeManager.getIndexFromKey("Modo")) {
			value = ((item!=null)?item.getGrupoCodigoParteObj() + "-" + item.getCodigoParteObj():"");
		} else if(field == StopModeManager.getIndexFromKey("Causa")) {
			value = ((itemCausa!=null)?itemCausa.getGrupoCausaAveria() + "-" + itemCausa.getCodigoCausaAveria():"");
		}

		return value;
	}


	/**
	 * Returns an array holding the number of stops that matched an IStopData (as Integer) and the
	 * detail message. Each matching stop counts once, however many fields were changed.
	 */
	@Override
	public Object[] updateData(List<Boolean> minFields) {
		String msgDetalleComplementar	= "";
		String valorComplementar = "";
		String campoComplementar = "";
		int totalDets = 0; //total de detenciones completadas

		int	join	= fieldSource.getJoin();
		List<Integer> fields = fieldSource.getFields();

		// Stops are matched again through their join value, so the map must hold the same stops
		// and join configuration used in extractData.
		Set<Map.Entry<String, List<IRMDStop>>> entrySet	= rDataMap.entrySet();
		Iterator<Map.Entry<String, List<IRMDStop>>> iteratorMap = entrySet.iterator();

		//Itera por rDataMap.
		while(iteratorMap.hasNext()){
			List<IRMDStop> rdataList	= iteratorMap.next().getValue();
			Iterator<IRMDStop> iteratorList = rdataList.listIterator();

			//Itera por la lista de un elemento del Map.
			while(iteratorList.hasNext()) {
				IRMDStop stop = iteratorList.next();
				String joinValue	= properties.getValueFromRData(stop, join);

				// Stops with no join value, or one marked NO_CONFIGURADO, are skipped without
				// counting.
				if(joinValue != null && !joinValue.equals(Keys.NO_CONFIGURADO)) {
					IStopData sData = sDataMap.get(joinValue);

					if(sData != null) {
						//Recorre la lista de campos a complementar
						for(int field: fields) {
							// A null value leaves the stop unchanged but still appears in the
							// message; a null cost is written there as "null" by String.valueOf.
							if(field == StopModeManager.getIndexFromKey("Costo")) {
								Double costo = sData.getCosto();

								if(costo != null) {
									stop.setCostoDetencion(costo);
								}

								campoComplementar = Keys.Costo;
								valorComplementar = String.valueOf(costo);

							} else if(field == StopModeManager.getIndexFromKey("Tipo")) {
								String tipo = sData.getTipo();

								if(tipo != null) {
									stop.setTipoDetencion(tipo);
								}

								campoComplementar = Keys.Tipo;
								valorComplementar = tipo;

							} else if(field == StopModeManager.getIndexFromKey("S\u00edntoma")) {
								String sintoma = sData.getSintoma();

								if(sintoma != null) {
									stop.setSintomaFalla(sintoma);
								}

								campoComplementar = Keys.Sintoma;
								valorComplementar = sintoma;

							} else if(field == StopModeManager.getIndexFromKey("Modo")) {
								String modo = sData.getModo();

								if(modo != null) {
									stop.setModoFalla(modo);
								}

								campoComplementar = Keys.Modo;
								valorComplementar = modo;

							} else if(field == StopModeManager.getIndexFromKey("Causa")) {
								String causa = sData.getCausa();

								if(causa != null) {
									stop.setCausaFalla(causa);
								}

								campoComplementar = Keys.Causa;
								valorComplementar = causa;

							} else if(field == StopModeManager.getIndexFromKey("Orden")) {
								String orden = sData.getOrden();

								if(orden != null) {
									stop.setOrden(orden);
								}

								campoComplementar = Keys.Orden;
								valorComplementar = orden;

							} else if(field == StopModeManager.getIndexFromKey("Comentario")) {
								String comentario = sData.getComentario();

								if(comentario != null) {
									stop.setComentario(comentario);
								}

								campoComplementar = Keys.Comentario;
								valorComplementar = comentario;

							}
							// One message line is added for each configured field of each matching
							// stop, naming the equipment code and the start date formatted with
							// IRMDStop.dateFormatter.
							msgDetalleComplementar = msgDetalleComplementar + "- Detención: [" + stop.getCodigoEquipo()
							+ "] [" + IRMDStop.dateFormatter.format(stop.getFechaInicioDetencion()) + "]. Complementando ["+ campoComplementar +"] con [" + valorComplementar +"]\n" ;
						}
						// A blank gap separates the entries of different stops in the message.
						msgDetalleComplementar =  msgDetalleComplementar + "\n\n";

						totalDets++;
					}
				}
			}
		}

		return new Object[]{totalDets, msgDetalleComplementar};
	}

	@Override
	public void generateCSV() {
	}

	/**
	 * Source code 6 selects this source's entries in RMDPropertiesManager and
	 * StopPropertiesManager.
	 */
	@Override
	public int getSourceCode() {
		return 6;
	}

	@Override
	public ISource getSource() {
		return this.source;
	}

	@Override
	public void setSource(ISource source) {
		// Same cast rule as in the constructor.
		this.source = (SAPWSSource)source;
	}

	@Override
	public Map<String, List<IRMDStop>> getData() {
		return rDataMap;
	}

	@Override
	public void extractData(Date startTimestamp, Date endTimestamp) throws SQLException, NoMappingException, FieldSourceException {
	}

	@Override
	public void setData(Map<String, List<IRMDStop>> rDataMap) {
		this.rDataMap = rDataMap;
	}

	/**
	 * Collects one join value per stop in map iteration order and keeps duplicates. Only non-empty
	 * String values other than Keys.NO_CONFIGURADO are taken; if none qualify, it throws
	 * NoMappingException, which ends extractData before any service call.
	 */
	private List<String> getJoinValueList(Map<String, List<IRMDStop>> mapStops) throws NoMappingException {
		boolean hasMapping		= false;
		int join				= fieldSource.getJoin();
		List<String> joinValueList = new ArrayList();

		Set<Map.Entry<String, List<IRMDStop>>> entrySetMap	= mapStops.entrySet();
		Iterator<Map.Entry<String,List<IRMDStop>>> iteratorMap = entrySetMap.iterator();

		//Itera por el mapa de datos
		while(iteratorMap.hasNext()) {
			Map.Entry<String, List<IRMDStop>> entry = iteratorMap.next();
			List<IRMDStop>	listRData		= entry.getValue();
			Iterator<IRMDStop> iteratorList = listRData.listIterator();


			//Itera por los elementos de la lista del mapa de datos íntegro.
			while(iteratorList.hasNext()) {
				IRMDStop rData = iteratorList.next();

				Object joinValue = properties.getValueFromRData(rData, join);

				// The instanceof check also rejects non-String join values, so a numeric join
				// field is never queried.
				if(joinValue != null && joinValue instanceof String && !joinValue.equals(Keys.NO_CONFIGURADO) && !joinValue.equals("")) {
					joinValueList.add(joinValue.toString());
					hasMapping = true;
				}
			}
		}

		if(!hasMapping) {
			throw new NoMappingException(Keys.get("No_se_encontraron_detenciones_para_complementar"));
		}

		return joinValueList;
	}

	@Override
	public List<IRMDStop> getDataToExport() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Map<String, List<IRMDStop>> getHiddenData() {
		return this.hDataMap;
	}
}
