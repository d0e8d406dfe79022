/*
 * Holds one maintenance notice as a flat set of strings plus a numeric cost, and turns that record
 * into indexed or labelled columns for reading and writing. There are two column layouts. The
 * write layout has 27 positions (0 to 26) and splits failure start and end into separate date and
 * time strings. The read layout has 25 positions (0 to 24) and keeps one start string and one end
 * string. Each layout has its own constructor, value-by-index method and field-name-by-index
 * method, and their index numbers must stay aligned; noticeToAviso builds a write-layout record
 * from an IRMDNotice by formatting its dates with the shared formatters.
 */
package cl.cgs.rmesdata.transform.core.data.aviso;

import cl.cgs.rmes.utilities.Keys;
import cl.cgs.rmesdata.transform.core.data.notice.IRMDNotice;
import cl.cgs.rmesdata.transform.core.manager.stop.StopPropertiesManager;

import java.text.SimpleDateFormat;

/**
 * Implements IRMDAviso as a mutable holder; getters and setters only read or assign their field,
 * so the column order of each layout is defined by the index and label methods further down.
 */
public class RMDAviso implements IRMDAviso{

    public static final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" );
    /**
     * Day.month.four-digit-year pattern, used by noticeToAviso for every date string it stores.
     */
    public static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("dd.MM.yyyy" );
    /**
     * Twenty-four-hour hour:minute:second pattern; it is applied to the same Date as
     * DATE_FORMATTER, so one timestamp yields a matching date and time pair.
     */
    public static final SimpleDateFormat TIME_FORMATTER = new SimpleDateFormat("HH:mm:ss" );

    /**
     * Every value except the cost is held as a string, so dates and times must arrive already
     * formatted and the index methods can return fields directly.
     */
    private String notificationNo;
    private String notificationType;
    private String ds;
    private String tecnLoc;
    private String planGroup;
    private String center;
    private String workPost;
    private String notificationAuthor;
    /**
     * noticeToAviso fills this and the next field from one notice timestamp, as dd.MM.yyyy and
     * HH:mm:ss text, or as empty strings when the notice has no date.
     */
    private String notificationDate;
    private String notificationTime;
    private String notificationItem;
    /**
     * Combined start value used only by the read layout; the write-layout constructor leaves it
     * null.
     */
    private String notificationStartTime;
    /**
     * Start date and time kept apart for the write layout; the read-layout constructor leaves both
     * null.
     */
    private String notificationDateStart;
    private String notificationTimeStart;
    /**
     * Combined end value for the read layout, null when the write-layout constructor is used.
     */
    private String notificationEndTime;
    /**
     * End date and time kept apart for the write layout, null when the read-layout constructor is
     * used.
     */
    private String notificationDateEnd;
    private String notificationTimeEnd;

    /**
     * Object part, symptom and cause each come as a group code, a code and a description, and they
     * occupy positions 11 to 19 identically in both layouts.
     */
    private String groupCoObjPart;
    private String objPartCode;
    private String dsPartObj;
    private String symptomCoGroup;
    private String symptomCo;
    private String symptomDs;
    private String gruopCoCause;
    private String causeCo;
    private String causeDs;
    private String otNo;
    private String equipment;
    /**
     * Cost is the only non-string field; the index and label lookups turn it into text with
     * toString, so it must not be null when those methods reach its position.
     */
    private Double costo = 0.0;

    /**
     * Builds a record in the write layout. The argument order matches indices 0 to 26 of
     * getValueFromIndex and getLabelFromIndex, with start and end given as separate date and time
     * strings, while notificationStartTime and notificationEndTime stay null.
     */
    public RMDAviso(
            String notificationNo,
            String notificationType,
            String ds,
            String tecnLoc,
            String planGroup,
            String center,
            String workPost,
            String notificationAuthor,
            String notificationDate,
            String notificationTime,
            String notificationItem,
            String groupCoObjPart,
            String objPartCode,
            String dsPartObj,
            String symptomCoGroup,
            String sympotmCo,
            String symptomDs,
            String gruopCoCause,
            String causeCo,
            String causeDs,
            String otNo,
            String notificationDateStart,
            String notificationTimeStart,
            String notificationDateEnd,
            String notificationTimeEnd,
            String equipo ,
            Double costo
    ) {
        // Each argument is stored as given, with no trimming, parsing or null checks.
        this.notificationNo = notificationNo;
        this.notificationType = notificationType;
        this.ds = ds;
        this.tecnLoc = tecnLoc;
        this.planGroup = planGroup;
        this.center = center;
        this.workPost =workPost;
        this.notificationAuthor = notificationAuthor;
        this.notificationDate = notificationDate;
        this.notificationTime = notificationTime;
        this.notificationItem = notificationItem;
        this.groupCoObjPart = groupCoObjPart;
        this.objPartCode = objPartCode;
        this.dsPartObj = dsPartObj;
        this.symptomCoGroup = symptomCoGroup;
        this.symptomCo = sympotmCo;
        this.symptomDs = symptomDs;
        this.gruopCoCause = gruopCoCause;
        this.causeCo = causeCo;
        this.causeDs = causeDs;
        this.otNo = otNo;
        this.notificationDateStart = notificationDateStart;
        this.notificationTimeStart = notificationTimeStart;
        this.notificationDateEnd = notificationDateEnd;
        this.notificationTimeEnd = notificationTimeEnd;
        // The equipo argument fills the equipment field, which is read at index 25 in the write
        // layout and at index 23 in the read layout.
        this.equipment = equipo;
        this.costo = costo;
    }

    /**
     * Builds a record in the read layout, whose argument order matches indices 0 to 24 of
     * getReadValueFromIndex. Start and end arrive as one string each, and the four split date and
     * time fields remain null, so getValueFromIndex returns null at indices 21 to 24 for a record
     * built here.
     */
    public RMDAviso(
            String notificationNo,
            String notificationType,
            String ds,
            String tecnLoc,
            String planGroup,
            String center,
            String workPost,
            String notificationAuthor,
            String notificationDate,
            String notificationTime,
            String notificationItem,
            String groupCoObjPart,
            String objPartCode,
            String dsPartObj,
            String symptomCoGroup,
            String sympotmCo,
            String symptomDs,
            String gruopCoCause,
            String causeCo,
            String causeDs,
            String otNo,
            String notificationStartTime,
            String notificationEndTime,
            String equipo ,
            Double costo
    ) {
        this.notificationNo = notificationNo;
        this.notificationType = notificationType;
        this.ds = ds;
        this.tecnLoc = tecnLoc;
        this.planGroup = planGroup;
        this.center = center;
        this.workPost =workPost;
        this.notificationAuthor = notificationAuthor;
        this.notificationDate = notificationDate;
        this.notificationTime = notificationTime;
        this.notificationItem = notificationItem;
        this.groupCoObjPart = groupCoObjPart;
        this.objPartCode = objPartCode;
        this.dsPartObj = dsPartObj;
        this.symptomCoGroup = symptomCoGroup;
        this.symptomCo = sympotmCo;
        this.symptomDs = symptomDs;
        this.gruopCoCause = gruopCoCause;
        this.causeCo = causeCo;
        this.causeDs = causeDs;
        this.otNo = otNo;
        // These two fields are what getReadValueFromIndex returns at indices 21 and 22.
        this.notificationStartTime = notificationStartTime;
        this.notificationEndTime = notificationEndTime;
        this.equipment = equipo;
        this.costo = costo;
    }
    /**
     * The accessors below only read or assign the matching field, with no validation.
     */
    @Override
    public String getNotificationNo() {
        return this.notificationNo;
    }

    @Override
    public void setNotificationNo(String notificationNo) {
        this.notificationNo = notificationNo;
    }

    @Override
    public String getNotificationType() {
        return this.notificationType;
    }

    @Override
    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    @Override
    public String getDs() {
        return this.ds;
    }

    @Override
    public void setDs(String ds) {
        this.ds = ds;
    }

    @Override
    public String getTecnLoc() {
        return this.tecnLoc;
    }

    @Override
    public void setTecnLoc(String tecnLoc) {
        this.tecnLoc = tecnLoc;
    }

    @Override
    public String getPlanGroup() {
        return this.planGroup;
    }

    @Override
    public void setPlanGroup(String planGroup) {
        this.planGroup = planGroup;
    }

    @Override
    public String getCenter() {
        return this.center;
    }

    @Override
    public void setCenter(String center) {
        this.center = center;
    }

    @Override
    public String getWorkPost() {
        return this.workPost;
    }

    @Override
    public void setWorkPost(String workPost) {
        this.workPost = workPost;
    }

    @Override
    public String getNotificationAuthor() {
        return this.notificationAuthor;
    }

    @Override
    public void setNotificationAuthor(String notificationAuthor) {
        this.notificationAuthor = notificationAuthor;
    }

    @Override
    public String getNotificationDate() {
        return this.notificationDate;
    }

    @Override
    public void setNotificationDate(String notificationDate) {
        this.notificationDate = notificationDate;
    }

    @Override
    public String getNotificationTime() {
        return this.notificationTime;
    }

    @Override
    public void setNotificationTime(String notificationTime) {
        this.notificationTime = notificationTime;
    }

    @Override
    public String getNotificationItem() {
        return this.notificationItem;
    }

    @Override
    public void setNotificationItem(String notificationItem) {
        this.notificationItem = notificationItem;
    }

    @Override
    public String getGroupCoObjPart() {
        return this.groupCoObjPart;
    }

    @Override
    public void setGroupCoObjPart(String groupCoObjPart) {
        this.groupCoObjPart = groupCoObjPart;
    }

    @Override
    public String getObjPartCode() {
        return this.objPartCode;
    }

    @Override
    public void setObjPartCode(String objPartCode) {
        this.objPartCode = objPartCode;
    }

    @Override
    public String getDsPartObj() {
        return this.dsPartObj;
    }

    @Override
    public void setDsPartObj(String dsPartObj) {
        this.dsPartObj = dsPartObj;
    }

    @Override
    public String getSymptomCoGroup() {
        return this.symptomCoGroup;
    }

    @Override
    public void setSymptomCoGroup(String symptomCoGroup) {
        this.symptomCoGroup = symptomCoGroup;
    }

    @Override
    public String getSymptomCo() {
        return this.symptomCo;
    }

    @Override
    public void setSymptomCo(String symptomCo) {
        this.symptomCo = symptomCo;
    }

    @Override
    public String getSymptomDs() {
        return this.symptomDs;
    }

    @Override
    public void setSymptomDs(String symptomDs) {
        this.symptomDs = symptomDs;
    }

    @Override
    public String getCauseCo() {
        return this.causeCo;
    }

    @Override
    public void setCauseCo(String causeCo) {
        this.causeCo = causeCo;
    }

    @Override
    public String getCauseDs() {
        return this.causeDs;
    }

    @Override
    public void setCauseDs(String causeDs) {
        this.causeDs = causeDs;
    }

    @Override
    public String getOtNo() {
        return this.otNo;
    }

    @Override
    public void setOtNo(String otNo) {
        this.otNo = otNo;
    }

    @Override
    public String getGruopCoCause() {
        return this.gruopCoCause;
    }

    @Override
    public void setGruopCoCause(String gruopCoCause) {
        this.gruopCoCause = gruopCoCause;
    }


    @Override
    public String getNotificationStartTime() {
        return notificationStartTime;
    }

    /**
     * Sets the combined start value read at index 21 of getReadValueFromIndex; the method name
     * comes from IRMDAviso, which this overrides.
     */
    @Override
    public void setNotificationStatTime(String notificationStartTime) {
        this.notificationStartTime = notificationStartTime;
    }

    @Override
    public String getNotificationDateStart() {
        return notificationDateStart;
    }

    @Override
    public void setNotificationDateStart(String notificationDateStart) {
        this.notificationDateStart = notificationDateStart;
    }

    @Override
    public String getNotificationTimeStart() {
        return notificationTimeStart;
    }

    @Override
    public void setNotificationTimeStart(String notificationTimeStart) {
        this.notificationTimeStart = notificationTimeStart;
    }

    @Override
    public String getNotificationEndTime() {
        return notificationEndTime;
    }

    /**
     * Combined end value, returned at read index 22.
     */
    @Override
    public void setNotificationEndTime(String notificationEndTime) {
        this.notificationEndTime = notificationEndTime;
    }

    @Override
    public String getNotificationDateEnd() {
        return notificationDateEnd;
    }

    @Override
    public void setNotificationDateEnd(String notificationDateEnd) {
        this.notificationDateEnd = notificationDateEnd;
    }

    @Override
    public String getNotificationTimeEnd() {
        return notificationTimeEnd;
    }

    @Override
    public void setNotificationTimeEnd(String notificationTimeEnd) {
        this.notificationTimeEnd = notificationTimeEnd;
    }

    /**
     * Equipment sits at write index 25 and read index 23, so shifting either layout means updating
     * both positions.
     */
    @Override
    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    @Override
    public String getEquipment() {
        return this.equipment;
    }

    /**
     * Returns the stored Double as is, which is null if a constructor or setCosto was given null.
     */
    @Override
    public Double getCosto() { return this.costo; }

    @Override
    public void setCosto(Double costo) { this.costo = costo; }

    /**
     * Maps a write-layout index to the field name that StopPropertiesManager holds for the given
     * sourceCode, with one key per position in the same order as getValueFromIndex. For example,
     * index 26 looks up FIELD_COSTO for that source.
     */
    public static String getWriteFieldNameFromIndex(int sourceCode, int index){

        // Starting from the empty string means any index outside 0 to 26 skips every branch and
        // returns "" without a lookup.
        String fieldName = "";

        // Index 10 is tested before 9 further down; the branches are mutually exclusive, so the
        // order of the tests does not change which key is chosen.
        if(index == 0){
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_NOTIFICATION_NO");
        }else if( index == 1 ){
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_NOTIFICATION_TYPE");
        }else if (index == 2) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_DS");
        }else if (index == 3) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_TECN_LOC");
        }else if (index == 4) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_PLAN_GROUP");
        }else if (index == 5) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_CENTER");
        }else if (index == 6) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_WORK_POST");
        }else if (index == 7) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_NOTIFICATION_AUTHOR");
        }else if (index == 8) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_NOTIFICATION_DATE");
        }else if (index == 10) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_NOTIFICATION_ITEM");
        }else if (index == 9) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_NOTIFICATION_TIME");
        }else if (index == 11) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_GROUP_CO_OBJ_PART");
        }else if (index == 12) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_OBJ_PART_CODE");
        }else if (index == 13) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_DS_PART_OBJ");
        }else if (index == 14) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_SYMPTOM_CO_GROUP");
        }else if (index == 15) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_SYMPTOM_CO");
        }else if (index == 16) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_SYMPTOM_DS");
        }else if (index == 17) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_GRUOP_CO_CAUSE");
        }else if (index == 18) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_CAUSE_CO");
        }else if (index == 19) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_CAUSE_DS");
        }else if (index == 20) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_OT_NO");
        }else if (index == 21) {
            // Positions 21 to 24 use separate date and time keys for start and end, unlike the
            // read mapping, which puts combined start and end keys at 21 and 22.
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_NOTIFICATION_DATE_START");
        }else if (index == 22) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_NOTIFICATION_TIME_START");
        }else if (index == 23) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_NOTIFICATION_DATE_END");
        }else if (index == 24) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_NOTIFICATION_TIME_END");
        }else if (index == 25) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_EQUIPMENT");
        }else if (index == 26) {
            // Cost is the last write position; nothing is mapped above 26.
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_COSTO");
        }
        return fieldName;
    }

    /**
     * Read-layout counterpart of getWriteFieldNameFromIndex. It uses the same keys for 0 to 20,
     * then combined start and end keys at 21 and 22, equipment at 23 and cost at 24, and returns
     * the empty string for any other index. Its positions must match getReadValueFromIndex and
     * getReadLabelFromIndex.
     */
    public static String getReadFieldNameFromIndex(int sourceCode, int index){

        String fieldName = "";

        if(index == 0){
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_NOTIFICATION_NO");
        }else if( index == 1 ){
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_NOTIFICATION_TYPE");
        }else if (index == 2) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_DS");
        }else if (index == 3) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_TECN_LOC");
        }else if (index == 4) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_PLAN_GROUP");
        }else if (index == 5) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_CENTER");
        }else if (index == 6) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_WORK_POST");
        }else if (index == 7) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_NOTIFICATION_AUTHOR");
        }else if (index == 8) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_NOTIFICATION_DATE");
        }else if (index == 10) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_NOTIFICATION_ITEM");
        }else if (index == 9) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_NOTIFICATION_TIME");
        }else if (index == 11) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_GROUP_CO_OBJ_PART");
        }else if (index == 12) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_OBJ_PART_CODE");
        }else if (index == 13) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_DS_PART_OBJ");
        }else if (index == 14) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_SYMPTOM_CO_GROUP");
        }else if (index == 15) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_SYMPTOM_CO");
        }else if (index == 16) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_SYMPTOM_DS");
        }else if (index == 17) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_GRUOP_CO_CAUSE");
        }else if (index == 18) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_CAUSE_CO");
        }else if (index == 19) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_CAUSE_DS");
        }else if (index == 20) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_OT_NO");
        }else if (index == 21) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_NOTIFICATION_START_TIME");
        }else if (index == 22) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_NOTIFICATION_END_TIME");
        }else if (index == 23) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_EQUIPMENT");
        }else if (index == 24) {
            fieldName = StopPropertiesManager.getValue(sourceCode,"FIELD_COSTO");
        }
        return fieldName;
    }

    /**
     * Returns a display label for a read-layout index by calling Keys.get with a fixed key for
     * each position; sourceCode is accepted but not used. Indices outside 0 to 24 return the empty
     * string without any lookup.
     */
    public static String getReadLabelFromIndex(int sourceCode, int index){

        String fieldName = "";

        if(index == 0){
            fieldName = Keys.get("Numero_aviso");
        }else if( index == 1 ){
            fieldName = Keys.get("Tipo_aviso");
        }else if (index == 2) {
            fieldName = Keys.get("Descripcion");
        }else if (index == 3) {
            fieldName = Keys.get("Ubicacion_Tecnica");
        }else if (index == 4) {
            fieldName = Keys.get("Grupo_Planificador");
        }else if (index == 5) {
            fieldName = Keys.get("Centro_Planificacion");
        }else if (index == 6) {
            fieldName = Keys.get("Puesto_Trabajo");
        }else if (index == 7) {
            fieldName = Keys.get("Autor_Aviso");
        }else if (index == 8) {
            fieldName = Keys.get("Fecha_Aviso");
        }else if (index == 10) {
            fieldName = Keys.get("Item");
        }else if (index == 9) {
                fieldName = Keys.get("Hora_Aviso");
        }else if (index == 11) {
            fieldName = Keys.get("Grupo_Codigo_Parte_Objeto");
        }else if (index == 12) {
            fieldName = Keys.get("Codigo_Parte_Objeto");
        }else if (index == 13) {
            fieldName = Keys.get("Descripcion_Parte_Objeto");
        }else if (index == 14) {
            fieldName = Keys.get("Grupo_Sintoma_Averia");
        }else if (index == 15) {
            fieldName = Keys.get("Codigo_Sintoma_Averia");
        }else if (index == 16) {
            fieldName = Keys.get("Texto_Sintoma");
        }else if (index == 17) {
            fieldName = Keys.get("Grupo_Causa_Averia");
        }else if (index == 18) {
            fieldName = Keys.get("Codigo_Causa_Averia");
        }else if (index == 19) {
            fieldName = Keys.get("Texto_Causa");
        }else if (index == 20) {
            fieldName = Keys.get("Orden_trabajo");
        }else if (index == 21) {
            fieldName = Keys.get("Fecha_Inicio_Averia");
        }else if (index == 22) {
            fieldName = Keys.get("Fecha_Termino_Averia");
        }else if (index == 23) {
            fieldName = Keys.get("Equipo");
        }else if (index == 24) {
            fieldName = Keys.get("Costo");
        }
        return fieldName;
    }

    /**
     * Gives fixed snake_case column labels for the write layout, 0 to 26, independent of any
     * source configuration. These exact strings are what getValueByLabel compares against,
     * including spellings such as sympton_co_group and symptonm_co, so a label changed here must
     * be changed there too; other indices yield the empty string.
     */
    public static String getLabelFromIndex(int index){

        String label = "";

        if(index == 0){
            label = "notification_no";
        }else if( index == 1 ){
            label = "notification_type";
        }else if (index == 2) {
            label = "ds";
        }else if (index == 3) {
            label = "tecn_loc";
        }else if (index == 4) {
            label = "plan_group";
        }else if (index == 5) {
            label = "center";
        }else if (index == 6) {
            label = "work_post";
        }else if (index == 7) {
            label = "notification_author";
        }else if (index == 8) {
            label = "notification_date";
        }else if (index == 10) {
            label = "notification_item";
        }else if (index == 9) {
            label = "notification_time";
        }else if (index == 11) {
            label = "group_co_obj_part";
        }else if (index == 12) {
            label = "obj_part_code";
        }else if (index == 13) {
            label = "ds_part_obj";
        }else if (index == 14) {
            label = "sympton_co_group";
        }else if (index == 15) {
            label = "symptonm_co";
        }else if (index == 16) {
            label = "sympton_ds";
        }else if (index == 17) {
            label = "group_co_cause";
        }else if (index == 18) {
            label = "cause_co";
        }else if (index == 19) {
            label = "cause_ds";
        }else if (index == 20) {
            label = "ot_no";
        }else if (index == 21) {
            label = "notification_date_start";
        }else if (index == 22) {
            label = "notification_time_start";
        }else if (index == 23) {
            label = "notification_date_end";
        }else if (index == 24) {
            label = "notification_time_end";
        }else if (index == 25) {
            label = "equipment";
        }else if (index == 26) {
            // Cost is labelled real_cost here, and getValueByLabel expects that same text.
            label = "real_cost";
        }
        return label;
    }

    /**
     * Returns the field at a write-layout index, aligned with getLabelFromIndex and
     * getWriteFieldNameFromIndex. String fields are returned as stored and may be null.
     */
    @Override
    public String getValueFromIndex(int index){

        // Indices outside 0 to 26 match no branch and return this empty string rather than null.
        String value = "";

        if(index == 0){
            value = this.notificationNo;
        }else if( index == 1 ){
            value = this.notificationType;
        }else if (index == 2) {
            value = this.ds;
        }else if (index == 3) {
            value = this.tecnLoc;
        }else if (index == 4) {
            value = this.planGroup;
        }else if (index == 5) {
            value = this.center;
        }else if (index == 6) {
            value = this.workPost;
        }else if (index == 7) {
            value = this.notificationAuthor;
        }else if (index == 8) {
            value = this.notificationDate;
        }else if (index == 10) {
            value = this.notificationItem;
        }else if (index == 9) {
            value = this.notificationTime;
        }else if (index == 11) {
            value = this.groupCoObjPart;
        }else if (index == 12) {
            value = this.objPartCode;
        }else if (index == 13) {
            value = this.dsPartObj;
        }else if (index == 14) {
            value = this.symptomCoGroup;
        }else if (index == 15) {
            value = this.symptomCo;
        }else if (index == 16) {
            value = this.symptomDs;
        }else if (index == 17) {
            value = this.gruopCoCause;
        }else if (index == 18) {
            value = this.causeCo;
        }else if (index == 19) {
            value = this.causeDs;
        }else if (index == 20) {
            value = this.otNo;
        }else if (index == 21) {
            value = this.notificationDateStart;
        }else if (index == 22) {
            value = this.notificationTimeStart;
        }else if (index == 23) {
            value = this.notificationDateEnd;
        }else if (index == 24) {
            value = this.notificationTimeEnd;
        }else if (index == 25) {
            value = this.equipment;
        }else if (index == 26) {
            // Worked example: a cost of 1500.0 comes back as "1500.0" through Double.toString; a
            // null cost makes this call throw NullPointerException, so index 26 needs a non-null
            // costo.
            value = this.costo.toString();
        }
        return value;
    }

    /**
     * Returns the field at a read-layout index, aligned with getReadFieldNameFromIndex and
     * getReadLabelFromIndex. It differs from getValueFromIndex only from index 21 on: start and
     * end come from the combined fields, equipment and cost move to 23 and 24, and unknown indices
     * give the empty string.
     */
    @Override
    public String getReadValueFromIndex(int index){

        String value = "";

        if(index == 0){
            value = this.notificationNo;
        }else if( index == 1 ){
            value = this.notificationType;
        }else if (index == 2) {
            value = this.ds;
        }else if (index == 3) {
            value = this.tecnLoc;
        }else if (index == 4) {
            value = this.planGroup;
        }else if (index == 5) {
            value = this.center;
        }else if (index == 6) {
            value = this.workPost;
        }else if (index == 7) {
            value = this.notificationAuthor;
        }else if (index == 8) {
            value = this.notificationDate;
        }else if (index == 10) {
            value = this.notificationItem;
        }else if (index == 9) {
            value = this.notificationTime;
        }else if (index == 11) {
            value = this.groupCoObjPart;
        }else if (index == 12) {
            value = this.objPartCode;
        }else if (index == 13) {
            value = this.dsPartObj;
        }else if (index == 14) {
            value = this.symptomCoGroup;
        }else if (index == 15) {
            value = this.symptomCo;
        }else if (index == 16) {
            value = this.symptomDs;
        }else if (index == 17) {
            value = this.gruopCoCause;
        }else if (index == 18) {
            value = this.causeCo;
        }else if (index == 19) {
            value = this.causeDs;
        }else if (index == 20) {
            value = this.otNo;
        }else if (index == 21) {
            // On a record built with the write-layout constructor this field is null, so indices
            // 21 and 22 return null.
            value = this.notificationStartTime;
        }else if (index == 22) {
            value = this.notificationEndTime;
        }else if (index == 23) {
            value = this.equipment;
        }else if (index == 24) {
            // Cost goes through the same toString conversion as write index 26, here at index 24,
            // and needs a non-null value in the same way.
            value = this.costo.toString();
        }

        return value;
    }

    /**
     * Looks up a field by a label from getLabelFromIndex, using exact, case-sensitive
     * String.equals. An unmatched label returns the empty string, and a null label throws
     * NullPointerException at the first comparison because equals is called on it.
     */
    @Override
    public String getValueByLabel(String label){

        String value = "";

        if(label.equals("notification_no")){
            value = this.notificationNo;
        }else if( label.equals("notification_type" )){
            value = this.notificationType;
        }else if (label.equals("ds")) {
            value = this.ds;
        }else if (label.equals("tecn_loc")) {
            value = this.tecnLoc;
        }else if (label.equals("plan_group")) {
            value = this.planGroup;
        }else if (label.equals("center")) {
            value = this.center;
        }else if (label.equals("work_post")) {
            value = this.workPost;
        }else if (label.equals("notification_author")) {
            value = this.notificationAuthor;
        }else if (label.equals("notification_date")) {
            value = this.notificationDate;
        }else if (label.equals("notification_item")) {
            value = this.notificationItem;
        }else if (label.equals("notification_time")) {
            value = this.notificationTime;
        }else if (label.equals("group_co_obj_part")) {
            value = this.groupCoObjPart;
        }else if (label.equals("obj_part_code")) {
            value = this.objPartCode;
        }else if (label.equals("ds_part_obj")) {
            value = this.dsPartObj;
        }else if (label.equals("sympton_co_group")) {
            value = this.symptomCoGroup;
        }else if (label.equals("symptonm_co")) {
            value = this.symptomCo;
        }else if (label.equals("sympton_ds")) {
            value = this.symptomDs;
        }else if (label.equals("group_co_cause")) {
            value = this.gruopCoCause;
        }else if (label.equals("cause_co")) {
            value = this.causeCo;
        }else if (label.equals("cause_ds")) {
            value = this.causeDs;
        }else if (label.equals("ot_no")) {
            value = this.otNo;
        }else if (label.equals("notification_date_start")) {
            value = this.notificationDateStart;
        }else if (label.equals("notification_time_start")) {
            value = this.notificationTimeStart;
        }else if (label.equals("notification_date_end")) {
            value = this.notificationDateEnd;
        }else if (label.equals("notification_time_end")) {
            value = this.notificationTimeEnd;
        }else if (label.equals("equipment")) {
            value = this.equipment;
        }else if (label.equals("real_cost")) {
            // real_cost converts costo with toString, so like index 26 it needs a non-null cost.
            value = this.costo.toString();
        }
        return value;
    }

    /**
     * Converts an IRMDNotice into a write-layout RMDAviso. Text fields are copied through the
     * notice getters, each date is split into date and time strings with the shared formatters,
     * and a few fields with no notice source get constants. The result comes from the 27-argument
     * constructor, so its combined start and end fields stay null.
     */
    public static IRMDAviso noticeToAviso (IRMDNotice notice){

        String notificationNo = notice.getNumeroAviso();
        String notificationType = notice.getClaseAviso();
        String ds = notice.getDescripcionLargo();
        String tecnLoc =  notice.getUbicacionTecnica();
        String planGroup = notice.getGrupoPlanificador();
        String center = notice.getCentroPlanificador();
        String workPost = notice.getPuestoTrabajo();
        String notificationAuthor = notice.getAutorAviso();

        // Notice date and time default to empty strings and are only overwritten when the notice
        // carries a date, so this path never stores null for them.
        String notificationDate  = "";
        String notificationTime = "";
        if (notice.getFechaAviso() != null ) {
            notificationDate = DATE_FORMATTER.format(notice.getFechaAviso());
            // Formatting the same Date twice yields a date string and a time string for one
            // timestamp.
            notificationTime = TIME_FORMATTER.format(notice.getFechaAviso());
        }

        String groupCoObjPart = notice.getGrupoCodigoParteObj();
        String objPartCode = notice.getCodigoParteObj();
        // No notice getter is used for the object-part description, so this path always stores the
        // empty string for it.
        String dsPartObj = "";
        String symptomCoGroup = notice.getGrupoSintomaAveria();
        String symptomCo = notice.getCodigoSintomaAveria();
        String symptomDs = notice.getTextoSintoma();
        String gruopCoCause = notice.getGrupoCausaAveria();
        String causeCo = notice.getCodigoCausaAveria();
        String causeDs = notice.getTextoCausa();
        // Every converted notice gets item "1".
        String notificationItem = "1";
        // The work-order number is not taken from the notice and stays empty.
        String otNo = "";

        // The failure start date is formatted without a null check, unlike the notice and end
        // dates, so the notice must provide it for the conversion to complete.
        String notificationDateStart = DATE_FORMATTER.format(notice.getFechaInicioAveria());
        String notificationTimeStart = TIME_FORMATTER.format(notice.getFechaInicioAveria());
        String notificationDateEnd = "";
        String notificationTimeEnd = "";

        // A missing end date leaves both end strings empty rather than null.
        if (notice.getFechaTerminoAveria() != null ) {
            notificationDateEnd = DATE_FORMATTER.format(notice.getFechaTerminoAveria());
            notificationTimeEnd = TIME_FORMATTER.format(notice.getFechaTerminoAveria());
        }

        String equipment = notice.getEquipo();

        // Cost is copied as the notice's Double; if it is null, later lookups at index 26 or by
        // real_cost throw.
        Double costo = notice.getCostoRealOrden();

        // The arguments must follow the 27-parameter constructor exactly; every parameter before
        // costo is a String, so swapping two would still compile and silently move values between
        // columns.
        RMDAviso aviso = new RMDAviso(
                notificationNo,
                notificationType,
                ds,
                tecnLoc,
                planGroup,
                center,
                workPost,
                notificationAuthor,
                notificationDate,
                notificationTime,
                notificationItem,
                groupCoObjPart,
                objPartCode,
                dsPartObj,
                symptomCoGroup,
                symptomCo,
                symptomDs,
                gruopCoCause,
                causeCo,
                causeDs,
                otNo,
                notificationDateStart,
                notificationTimeStart,
                notificationDateEnd,
                notificationTimeEnd,
                equipment,
                costo);

        // Returned as the interface type, so callers work through the IRMDAviso accessors.
        return aviso;
    }
}
