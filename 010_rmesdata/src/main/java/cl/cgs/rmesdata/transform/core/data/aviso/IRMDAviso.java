package cl.cgs.rmesdata.transform.core.data.aviso;

/**
 * <p>
 * Esta clase es el modelo de Datos de los Reportes de Explotacion(Nodo
 * Tecnologia). Puede ser considerado como un log de avisos.
 * Contiene la información obtenida directamente, tal como y como es guardada en
 * la Base de Datos.
 * </p>
 * <p>
 * Los avisos son clasificados en proyecto RMES como alarmas. Para mayor
 * detalles ver documentación oficial de sistema RMES, módulo Rosca (ASC).
 * </p>
 * <p>
 * Cada elemento de esta clase es un renglón(registro) de la base de datos con
 * información proveniente de avisos del sistema.
 * </p>
 * <p>
 * <code>RMDAviso</code> es una clase que modela datos de reportes(Fuga de
 * aceite de prensa, KPIs etc). Cada objeto de esta clase es un pedazo de
 * información que se va a almacenar en base de datos (Scida interno o externo)
 * </p>
 * <p>
 * Cada registro (aviso) de esta clase contiene información muy básica como por
 * ejemplo:
 * </p>
 * <ul>
 * <li>Fecha, hora, tipo, estatus, etc</li>
 * </ul>
 * 
 * <p>
 * Nótese una diferencia con <code>RMDAlarm</code> que es usada para guardar
 * información la cual es obtenida desde este DataType (usualmente); además esta
 * última clase se usa principalmente en los reportes de Proyectos ASC
 * (Operaciones Continuas) y reportes de sistema RMES. Generalmene, el DataType
 * <code>RMDAviso</code> es usando como una interfaz entre el sistema de Base de
 * Datos genérica y nuestro sistema RMES Web.
 * </p>
 * 
 * @see RMDAlarm
 * @see ASCReportFactory
 * */

public interface IRMDAviso {
	public static final int NUMBER_OF_FIELDS_WRITE = 26;
	public static final int NUMBER_OF_REAL_FIELDS_WRITE = 27;
	public static final int NUMBER_OF_REAL_FIELDS_READ = 25;

	public static final int INDEX_WRITE_NOTIFICATION_NO = 0;
	public static final int INDEX_WRITE_NOTIFICATION_TYPE = 1;
	public static final int INDEX_WRITE_DS = 2;
	public static final int INDEX_WRITE_TECN_LOC = 3;
	public static final int INDEX_WRITE_PLAN_GROUP = 4;
	public static final int INDEX_WRITE_CENTER = 5;
	public static final int INDEX_WRITE_WORK_POST = 6;
	public static final int INDEX_WRITE_NOTIFICATION_AUTHOR = 7;
	public static final int INDEX_WRITE_NOTIFICATION_DATE = 8;
	public static final int INDEX_WRITE_NOTIFICATION_TIME = 9;
	public static final int INDEX_WRITE_NOTIFICATION_ITEM = 10;
	public static final int INDEX_WRITE_GROUP_CO_OBJ_PART = 11;
	public static final int INDEX_WRITE_OBJ_PART_CODE = 12;
	public static final int INDEX_WRITE_DS_PART_OBJ = 13;
	public static final int INDEX_WRITE_SYMPTOM_CO_GROUP = 14;
	public static final int INDEX_WRITE_SYMPTOM_CO = 15;
	public static final int INDEX_WRITE_SYMPTOM_DS = 16;
	public static final int INDEX_WRITE_GRUOP_CO_CAUSE = 17;
	public static final int INDEX_WRITE_CAUSE_CO = 18;
	public static final int INDEX_WRITE_CAUSE_DS = 19;
	public static final int INDEX_WRITE_OT_NO = 20;
	public static final int INDEX_WRITE_NOTIFICATION_DATE_START = 21;
	public static final int INDEX_WRITE_NOTIFICATION_TIME_START = 22;
	public static final int INDEX_WRITE_NOTIFICATION_DATE_END = 23;
	public static final int INDEX_WRITE_NOTIFICATION_TIME_END = 24;
	public static final int INDEX_WRITE_EQUIPMENT = 25;
	public static final int INDEX_WRITE_COSTO = 26;

	public static final int INDEX_READ_NOTIFICATION_NO = 0;
	public static final int INDEX_READ_NOTIFICATION_TYPE = 1;
	public static final int INDEX_READ_DS = 2;
	public static final int INDEX_READ_TECN_LOC = 3;
	public static final int INDEX_READ_PLAN_GROUP = 4;
	public static final int INDEX_READ_CENTER = 5;
	public static final int INDEX_READ_WORK_POST = 6;
	public static final int INDEX_READ_NOTIFICATION_AUTHOR = 7;
	public static final int INDEX_READ_NOTIFICATION_DATE = 8;
	public static final int INDEX_READ_NOTIFICATION_TIME = 9;
	/* notification item (fecha seguimiento, usuario) */
	public static final int INDEX_READ_NOTIFICATION_ITEM = 10;
	public static final int INDEX_READ_GROUP_CO_OBJ_PART = 11;
	public static final int INDEX_READ_OBJ_PART_CODE = 12;
	public static final int INDEX_READ_DS_PART_OBJ = 13;
	public static final int INDEX_READ_SYMPTOM_CO_GROUP = 14;
	public static final int INDEX_READ_SYMPTOM_CO = 15;
	public static final int INDEX_READ_SYMPTOM_DS = 16;
	public static final int INDEX_READ_GRUOP_CO_CAUSE = 17;
	public static final int INDEX_READ_CAUSE_CO = 18;
	public static final int INDEX_READ_CAUSE_DS = 19;
	public static final int INDEX_READ_OT_NO = 20;
	public static final int INDEX_READ_NOTIFICATION_START_TIME = 21;
	public static final int INDEX_READ_NOTIFICATION_END_TIME = 22;
	public static final int INDEX_READ_EQUIPMENT = 23;
	public static final int INDEX_READ_COSTO = 24;
	


	public static final String KEY_SCHEMA = "SCHEMA"; //$NON-NLS-1$

	public static final String KEY_TABLE_READ = "TABLE_READ"; //$NON-NLS-1$
	public static final String KEY_TABLE_WRITE = "TABLE_WRITE"; //$NON-NLS-1$
	public static final String KEY_TABLE_OT = "TABLE_OT"; //$NON-NLS-1$

	public static final String KEY_FIELD_NOTIFICATION_NO = "FIELD_NOTIFICATION_NO"; //$NON-NLS-1$
	public static final String KEY_FIELD_NOTIFICATION_TYPE = "FIELD_NOTIFICATION_TYPE"; //$NON-NLS-1$
	public static final String KEY_FIELD_DS = "FIELD_DS"; //$NON-NLS-1$
	public static final String KEY_FIELD_TECN_LOC = "FIELD_TECN_LOC"; //$NON-NLS-1$
	public static final String KEY_FIELD_PLAN_GROUP = "FIELD_PLAN_GROUP"; //$NON-NLS-1$
	public static final String KEY_FIELD_CENTER = "FIELD_CENTER"; //$NON-NLS-1$
	public static final String KEY_FIELD_WORK_POST = "FIELD_WORK_POST"; //$NON-NLS-1$
	public static final String KEY_FIELD_NOTIFICATION_AUTHOR = "FIELD_NOTIFICATION_AUTHOR"; //$NON-NLS-1$
	public static final String KEY_FIELD_NOTIFICATION_DATE = "FIELD_NOTIFICATION_DATE"; //$NON-NLS-1$
	public static final String KEY_FIELD_NOTIFICATION_TIME = "FIELD_NOTIFICATION_TIME"; //$NON-NLS-1$
	public static final String KEY_FIELD_NOTIFICATION_ITEM = "FIELD_NOTIFICATION_ITEM"; //$NON-NLS-1$
	public static final String KEY_FIELD_GROUP_CO_OBJ_PART = "FIELD_GROUP_CO_OBJ_PART"; //$NON-NLS-1$
	public static final String KEY_FIELD_OBJ_PART_CODE = "FIELD_OBJ_PART_CODE"; //$NON-NLS-1$
	public static final String KEY_FIELD_DS_PART_OBJ = "FIELD_DS_PART_OBJ"; //$NON-NLS-1$
	public static final String KEY_FIELD_SYMPTOM_CO_GROUP = "FIELD_SYMPTOM_CO_GROUP";

	public static final String KEY_FIELD_SYMPTOM_CO = "FIELD_SYMPTOM_CO"; //$NON-NLS-1$
	public static final String KEY_FIELD_SYMPTOM_DS = "FIELD_SYMPTOM_DS"; //$NON-NLS-1$
	public static final String KEY_FIELD_GRUOP_CO_CAUSE = "FIELD_GRUOP_CO_CAUSE"; //$NON-NLS-1$
	public static final String KEY_FIELD_CAUSE_CO = "FIELD_CAUSE_CO"; //$NON-NLS-1$
	public static final String KEY_FIELD_CAUSE_DS = "FIELD_CAUSE_DS"; //$NON-NLS-1$
	public static final String KEY_FIELD_OT_NO = "FIELD_OT_NO"; //$NON-NLS-1$
	public static final String KEY_FIELD_OT_COSTO= "FIELD_OT_COSTO"; //$NON-NLS-1$
	public static final String KEY_FIELD_NOTIFICATION_DATE_START = "FIELD_NOTIFICATION_DATE_START"; //$NON-NLS-1$
	public static final String KEY_FIELD_NOTIFICATION_TIME_START = "FIELD_NOTIFICATION_TIME_START"; //$NON-NLS-1$
	public static final String KEY_FIELD_NOTIFICATION_START_TIME = "FIELD_NOTIFICATION_START_TIME"; //$NON-NLS-1$
	public static final String KEY_FIELD_NOTIFICATION_DATE_END = "FIELD_NOTIFICATION_DATE_END"; //$NON-NLS-1$
	public static final String KEY_FIELD_NOTIFICATION_TIME_END = "FIELD_NOTIFICATION_TIME_END"; //$NON-NLS-1$
	public static final String KEY_FIELD_NOTIFICATION_END_TIME = "FIELD_NOTIFICATION_END_TIME"; //$NON-NLS-1$
	public static final String KEY_FIELD_EQUIPMENT =  "FIELD_EQUIPMENT"; //$NON-NLS-1$
	public static final String KEY_FIELD_COSTO =  "FIELD_COSTO"; //$NON-NLS-1$

	public static final String LABEL_NOTIFICATION_NO = "notification_no"; //$NON-NLS-1$
	public static final String LABEL_NOTIFICATION_TYPE = "notification_type"; //$NON-NLS-1$
	public static final String LABEL_DS = "ds"; //$NON-NLS-1$
	public static final String LABEL_TECN_LOC = "tecn_loc"; //$NON-NLS-1$
	public static final String LABEL_PLAN_GROUP = "plan_group"; //$NON-NLS-1$
	public static final String LABEL_CENTER = "center"; //$NON-NLS-1$
	public static final String LABEL_WORK_POST = "work_post"; //$NON-NLS-1$
	public static final String LABEL_NOTIFICATION_AUTHOR = "notification_author"; //$NON-NLS-1$
	public static final String LABEL_NOTIFICATION_DATE = "notification_date"; //$NON-NLS-1$
	public static final String LABEL_NOTIFICATION_TIME = "notification_time"; //$NON-NLS-1$
	public static final String LABEL_NOTIFICATION_ITEM = "notification_item"; //$NON-NLS-1$
	public static final String LABEL_GROUP_CO_OBJ_PART = "group_co_obj_part"; //$NON-NLS-1$
	public static final String LABEL_OBJ_PART_CODE = "obj_part_code"; //$NON-NLS-1$
	public static final String LABEL_DS_PART_OBJ = "ds_part_obj"; //$NON-NLS-1$
	public static final String LABEL_SYMPTOM_CO_GROUP = "sympton_co_group"; //$NON-NLS-1$
	public static final String LABEL_SYMPTOM_CO = "symptonm_co"; //$NON-NLS-1$
	public static final String LABEL_SYMPTOM_DS = "sympton_ds"; //$NON-NLS-1$
	public static final String LABEL_GRUOP_CO_CAUSE = "group_co_cause"; //$NON-NLS-1$
	public static final String LABEL_CAUSE_CO = "cause_co"; //$NON-NLS-1$
	public static final String LABEL_CAUSE_DS = "cause_ds"; //$NON-NLS-1$
	public static final String LABEL_OT_NO = "ot_no"; //$NON-NLS-1$
	public static final String LABEL_OT_COSTO = "real_cost"; //$NON-NLS-1$
	public static final String LABEL_NOTIFICATION_DATE_START = "notification_date_start"; //$NON-NLS-1$
	public static final String LABEL_NOTIFICATION_TIME_START = "notification_time_start"; //$NON-NLS-1$
	public static final String LABEL_NOTIFICATION_DATE_END = "notification_date_end"; //$NON-NLS-1$
	public static final String LABEL_NOTIFICATION_TIME_END = "notification_time_end"; //$NON-NLS-1$
	public static final String LABEL_EQUIPMENT = "equipment"; //$NON-NLS-1$
	public static final String LABEL_COSTO = "real_cost";

	/**
	 * @return the notification_no
	 */
	public String getNotificationNo();

	/**
	 * @param notificationNo
	 *            the notification_no to set
	 */
	public void setNotificationNo(String notificationNo);

	/**
	 * @return the notification_type
	 */
	public String getNotificationType();

	/**
	 * @param notificationType
	 *            the notification_type to set
	 */
	public void setNotificationType(String notificationType);

	/**
	 * @return the ds
	 */
	public String getDs();

	/**
	 * @param ds
	 *            the ds to set
	 */
	public void setDs(String ds);

	/**
	 * @return the tecn_loc
	 */
	public String getTecnLoc();

	/**
	 * @param tecnLoc
	 *            the tecn_loc to set
	 */
	public void setTecnLoc(String tecnLoc);

	/**
	 * @return the plan_group
	 */
	public String getPlanGroup();

	/**
	 * @param planGroup
	 *            the plan_group to set
	 */
	public void setPlanGroup(String planGroup);

	/**
	 * @return the center
	 */
	public String getCenter();

	/**
	 * @param center
	 *            the center to set
	 */
	public void setCenter(String center);

	/**
	 * @return the work_post
	 */
	public String getWorkPost();

	/**
	 * @param workPost
	 *            the work_post to set
	 */
	public void setWorkPost(String workPost);

	/**
	 * @return the notification_author
	 */
	public String getNotificationAuthor();

	/**
	 * @param notificationAuthor
	 *            the notification_author to set
	 */
	public void setNotificationAuthor(String notificationAuthor);

	/**
	 * @return the notification_date
	 */
	public String getNotificationDate();

	/**
	 * @param notificationDate
	 *            the notification_date to set
	 */
	public void setNotificationDate(String notificationDate);

	/**
	 * @return the notification_time
	 */
	public String getNotificationTime();

	/**
	 * @param notificationTime
	 *            the notification_time to set
	 */
	public void setNotificationTime(String notificationTime);

	/**
	 * @return the notification_item
	 */
	public String getNotificationItem();

	/**
	 * @param notificationItem
	 *            the notification_item to set
	 */
	public void setNotificationItem(String notificationItem);

	/**
	 * @return the group_co_obj_part
	 */
	public String getGroupCoObjPart();

	/**
	 * @param groupCoObjPart
	 *            the group_co_obj_part to set
	 */
	public void setGroupCoObjPart(String groupCoObjPart);

	/**
	 * @return the obj_part_code
	 */
	public String getObjPartCode();

	/**
	 * @param objPartCode
	 *            the obj_part_code to set
	 */
	public void setObjPartCode(String objPartCode);

	/**
	 * @return the ds_part_obj
	 */
	public String getDsPartObj();

	/**
	 * @param dsPartObj
	 *            the ds_part_obj to set
	 */
	public void setDsPartObj(String dsPartObj);

	/**
	 * @return the symptom_co_group
	 */
	public String getSymptomCoGroup();

	/**
	 * @param symptomCoGroup
	 *            the symptom_co_group to set
	 */
	public void setSymptomCoGroup(String symptomCoGroup);

	/**
	 * @return the symptom_co
	 */
	public String getSymptomCo();

	/**
	 * @param symptomCo
	 *            the symptom_co to set
	 */
	public void setSymptomCo(String symptomCo);

	/**
	 * @return the symptom_ds
	 */
	public String getSymptomDs();

	/**
	 * @param symptomDs
	 *            the symptom_ds to set
	 */
	public void setSymptomDs(String symptomDs);

	/**
	 * @return the gruop_co_cause
	 */
	public String getGruopCoCause();

	/**
	 * @param gruopCoCause
	 *            the gruop_co_cause to set
	 */
	public void setGruopCoCause(String gruopCoCause);

	/**
	 * @return the cause_co
	 */
	public String getCauseCo();

	/**
	 * @param causeCo
	 *            the cause_co to set
	 */
	public void setCauseCo(String causeCo);

	/**
	 * @return the cause_ds
	 */
	public String getCauseDs();

	/**
	 * @param causeDs
	 *            the cause_ds to set
	 */
	public void setCauseDs(String causeDs);

	/**
	 * @return the ot_no
	 */
	public String getOtNo();

	/**
	 * @param otNo
	 *            the ot_no to set
	 */
	public void setOtNo(String otNo);

	/**
	 * @return the notification start time
	 */
	public String getNotificationStartTime();

	/**
	 * @param notificationStartTime
	 *            the notification start time to set
	 */
	public void setNotificationStatTime(String notificationStartTime);

	/**
	 * @return the notification_date_start
	 */
	public String getNotificationDateStart();

	/**
	 * @param notificationDateStart
	 *            the notification_date_start to set
	 */
	public void setNotificationDateStart(String notificationDateStart);

	/**
	 * @return the notification_time_start
	 */
	public String getNotificationTimeStart();

	/**
	 * @param notificationTimeStart
	 *            the notification_time_start to set
	 */
	public void setNotificationTimeStart(String notificationTimeStart);

	/**
	 * @return the notification end time
	 */
	public String getNotificationEndTime();

	/**
	 * @param notificationEndTime
	 *            the notification end time to set
	 */
	public void setNotificationEndTime(String notificationEndTime);

	/**
	 * @return the notification_date_end
	 */
	public String getNotificationDateEnd();

	/**
	 * @param notificationDateEnd
	 *            the notification_date_end to set
	 */
	public void setNotificationDateEnd(String notificationDateEnd);

	/**
	 * @return the notification_time_end
	 */
	public String getNotificationTimeEnd();

	/**
	 * @param notificationTimeEnd
	 *            the notification_time_end to set
	 */
	public void setNotificationTimeEnd(String notificationTimeEnd);

	public String getValueFromIndex(int index);
	
	public String getReadValueFromIndex(int index);

	public String getValueByLabel(String label);

	public String getEquipment();

	public void setEquipment(String equipment);
	
	public void setCosto(Double costo);
	
	public Double getCosto();
}
