/*
 * Builds the change request for a notice: callers set the header fields, add Item entries through
 * getItem and Causa entries through each item's getCausa, and JAXB marshals the tree in propOrder
 * order, reading the fields directly. Compared with the read reply it adds indicadorParada on the
 * header and an actionCode and ID at the head of every item and cause. Fields left null are
 * omitted from the XML, so only values that were set are sent. The item and causa lists are public
 * fields and lazy getters at once; the getters are the route that never yields null.
 */
package cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.modificar_aviso;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Request to change a notice: its header and its items, each with its causes; the action
 * code of an item or cause says what to do with it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DT_UpdateAviso", propOrder = {"numeroAviso", "descripcionCorto", "descripcionLargo", "ubicacionTecnica", "equipo", "conjunto", "grupoPlanificador", "centroPlanificacion", "puestoTrabajo", "centroPuestoTrabajo", "responsable", "autorAviso", "fechahoraInicioAviso", "fechahoraInicioAveria", "fechahoraTerminoAveria", "indicadorParada", "item"})
public class DtUpdateAviso implements Serializable {

    // Fixed serial version, as in the read classes, so serialized requests stay loadable after
    // recompiling.
    private static final long serialVersionUID = 1L;

    // Every bound field, this header included, must be named in propOrder; a field missing from
    // that list makes JAXB reject the class when its context is built.
    @XmlElement(name = "numeroAviso")
    protected String numeroAviso;
    // Descriptions and the code fields below are written verbatim; nothing here trims them or
    // checks their length.
    @XmlElement(name = "descripcionCorto")
    protected String descripcionCorto;
    @XmlElement(name = "descripcionLargo")
    protected String descripcionLargo;
    @XmlElement(name = "ubicacionTecnica")
    protected String ubicacionTecnica;
    @XmlElement(name = "equipo")
    protected String equipo;
    @XmlElement(name = "conjunto")
    protected String conjunto;
    @XmlElement(name = "grupoPlanificador")
    protected String grupoPlanificador;
    @XmlElement(name = "centroPlanificacion")
    protected String centroPlanificacion;
    @XmlElement(name = "puestoTrabajo")
    protected String puestoTrabajo;
    @XmlElement(name = "centroPuestoTrabajo")
    protected String centroPuestoTrabajo;
    // Responsible and author are free text with no format check.
    @XmlElement(name = "responsable")
    protected String responsable;
    @XmlElement(name = "autorAviso")
    protected String autorAviso;
    // Written as xs:dateTime from the calendar's own fields; a calendar with an undefined zone is
    // written with no offset.
    @XmlElement(name = "fechahoraInicioAviso")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar fechahoraInicioAviso;
    @XmlElement(name = "fechahoraInicioAveria")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar fechahoraInicioAveria;
    // No check ties the failure end to the failure start; either can be sent alone.
    @XmlElement(name = "fechahoraTerminoAveria")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar fechahoraTerminoAveria;
    // Placed after the three dates and just before the items, as propOrder requires; the read
    // reply has no such field, so a read-then-update copy has to set it separately.
    @XmlElement(name = "indicadorParada")
    protected String indicadorParada;
    // Because it is public, code can also assign a whole list here, replacing any list getItem
    // handed out earlier.
    @XmlElement(name = "Item")
    public List<DtUpdateAviso.Item> item;

    public String getNumeroAviso() {
        return numeroAviso;
    }

    public void setNumeroAviso(String value) {
        this.numeroAviso = value;
    }

    public String getDescripcionCorto() {
        return descripcionCorto;
    }

    public void setDescripcionCorto(String value) {
        this.descripcionCorto = value;
    }

    public String getDescripcionLargo() {
        return descripcionLargo;
    }

    public void setDescripcionLargo(String value) {
        this.descripcionLargo = value;
    }

    public String getUbicacionTecnica() {
        return ubicacionTecnica;
    }

    public void setUbicacionTecnica(String value) {
        this.ubicacionTecnica = value;
    }

    public String getEquipo() {
        return equipo;
    }

    public void setEquipo(String value) {
        this.equipo = value;
    }

    public String getConjunto() {
        return conjunto;
    }

    public void setConjunto(String value) {
        this.conjunto = value;
    }

    public String getGrupoPlanificador() {
        return grupoPlanificador;
    }

    public void setGrupoPlanificador(String value) {
        this.grupoPlanificador = value;
    }

    public String getCentroPlanificacion() {
        return centroPlanificacion;
    }

    public void setCentroPlanificacion(String value) {
        this.centroPlanificacion = value;
    }

    public String getPuestoTrabajo() {
        return puestoTrabajo;
    }

    public void setPuestoTrabajo(String value) {
        this.puestoTrabajo = value;
    }

    public String getCentroPuestoTrabajo() {
        return centroPuestoTrabajo;
    }

    public void setCentroPuestoTrabajo(String value) {
        this.centroPuestoTrabajo = value;
    }

    public String getResponsable() {
        return responsable;
    }

    public void setResponsable(String value) {
        this.responsable = value;
    }

    public String getAutorAviso() {
        return autorAviso;
    }

    public void setAutorAviso(String value) {
        this.autorAviso = value;
    }

    public XMLGregorianCalendar getFechahoraInicioAviso() {
        return fechahoraInicioAviso;
    }

    public void setFechahoraInicioAviso(XMLGregorianCalendar value) {
        this.fechahoraInicioAviso = value;
    }

    public XMLGregorianCalendar getFechahoraInicioAveria() {
        return fechahoraInicioAveria;
    }

    public void setFechahoraInicioAveria(XMLGregorianCalendar value) {
        this.fechahoraInicioAveria = value;
    }

    public XMLGregorianCalendar getFechahoraTerminoAveria() {
        return fechahoraTerminoAveria;
    }

    public void setFechahoraTerminoAveria(XMLGregorianCalendar value) {
        this.fechahoraTerminoAveria = value;
    }

    public String getIndicadorParada() {
        return indicadorParada;
    }

    public void setIndicadorParada(String value) {
        this.indicadorParada = value;
    }

    // Creates and stores an empty list on first use and returns the same live list after that;
    // items are sent only if added to this list.
    public List<DtUpdateAviso.Item> getItem() {
        if (item == null) {
            item = new ArrayList<DtUpdateAviso.Item>();
        }
        return item;
    }

    // One item of the change; its empty type name makes it an anonymous type valid only inside the
    // header's Item element.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"actionCode", "id", "numeroClasificacionPosicion", "grupoCodigoParteObj", "codigoParteObj", "grupoSintomaAveria", "codigoSintomaAveria", "textoSintoma", "textoLargoSintoma", "causa"})
    public static class Item implements Serializable {

        private static final long serialVersionUID = 1L;

        // Written first inside each item; any string is accepted here, and a null one leaves the
        // element out.
        @XmlElement(name = "actionCode")
        protected String actionCode;
        // Bound to the upper-case ID element while the field is lower-case and the accessors are
        // getID and setID.
        @XmlElement(name = "ID")
        protected String id;
        // Position classification is sent as text, so a value such as 0010 goes out unchanged.
        @XmlElement(name = "numeroClasificacionPosicion")
        protected String numeroClasificacionPosicion;
        // Part and symptom group/code pairs are separate strings; nothing here checks that they
        // belong together.
        @XmlElement(name = "grupoCodigoParteObj")
        protected String grupoCodigoParteObj;
        @XmlElement(name = "codigoParteObj")
        protected String codigoParteObj;
        @XmlElement(name = "grupoSintomaAveria")
        protected String grupoSintomaAveria;
        @XmlElement(name = "codigoSintomaAveria")
        protected String codigoSintomaAveria;
        // Short and long symptom texts are independent elements; either may be left null and
        // omitted.
        @XmlElement(name = "textoSintoma")
        protected String textoSintoma;
        @XmlElement(name = "textoLargoSintoma")
        protected String textoLargoSintoma;
        // Assigning a new list here detaches any list obtained earlier from getCausa, whose
        // additions then stop being sent.
        @XmlElement(name = "Causa")
        public List<DtUpdateAviso.Item.Causa> causa;

        // Returns the held value unchanged; marshalling bypasses these accessors because of field
        // access.
        public String getActionCode() {
            return actionCode;
        }

        public void setActionCode(String value) {
            this.actionCode = value;
        }

        public String getID() {
            return id;
        }

        public void setID(String value) {
            this.id = value;
        }

        public String getNumeroClasificacionPosicion() {
            return numeroClasificacionPosicion;
        }

        public void setNumeroClasificacionPosicion(String value) {
            this.numeroClasificacionPosicion = value;
        }

        public String getGrupoCodigoParteObj() {
            return grupoCodigoParteObj;
        }

        public void setGrupoCodigoParteObj(String value) {
            this.grupoCodigoParteObj = value;
        }

        public String getCodigoParteObj() {
            return codigoParteObj;
        }

        public void setCodigoParteObj(String value) {
            this.codigoParteObj = value;
        }

        public String getGrupoSintomaAveria() {
            return grupoSintomaAveria;
        }

        public void setGrupoSintomaAveria(String value) {
            this.grupoSintomaAveria = value;
        }

        public String getCodigoSintomaAveria() {
            return codigoSintomaAveria;
        }

        public void setCodigoSintomaAveria(String value) {
            this.codigoSintomaAveria = value;
        }

        public String getTextoSintoma() {
            return textoSintoma;
        }

        public void setTextoSintoma(String value) {
            this.textoSintoma = value;
        }

        public String getTextoLargoSintoma() {
            return textoLargoSintoma;
        }

        public void setTextoLargoSintoma(String value) {
            this.textoLargoSintoma = value;
        }

        // Lazily creates, stores and returns the live cause list, so causes added here travel
        // inside this item.
        public List<DtUpdateAviso.Item.Causa> getCausa() {
            if (causa == null) {
                causa = new ArrayList<DtUpdateAviso.Item.Causa>();
            }
            return causa;
        }

        // One cause under an item; anonymous, so it appears only nested in its item's Causa
        // element.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"actionCode", "id", "numeroClasificacionCausa", "grupoCausaAveria", "codigoCausaAveria", "textoCausa", "textoLargoCausa"})
        public static class Causa implements Serializable {

            private static final long serialVersionUID = 1L;

            // Comes first inside each cause, followed by ID, matching the item's own ordering.
            @XmlElement(name = "actionCode")
            protected String actionCode;
            @XmlElement(name = "ID")
            protected String id;
            // BigInteger 10 is written as plain 10, with no leading zeros, so it cannot reproduce
            // a padded form such as 0010; a null value omits the element.
            @XmlElement(name = "numeroClasificacionCausa")
            protected BigInteger numeroClasificacionCausa;
            @XmlElement(name = "grupoCausaAveria")
            protected String grupoCausaAveria;
            @XmlElement(name = "codigoCausaAveria")
            protected String codigoCausaAveria;
            @XmlElement(name = "textoCausa")
            protected String textoCausa;
            @XmlElement(name = "textoLargoCausa")
            protected String textoLargoCausa;

            public String getActionCode() {
                return actionCode;
            }

            public void setActionCode(String value) {
                this.actionCode = value;
            }

            // Same ID element name as on items, here applied to this cause.
            public String getID() {
                return id;
            }

            public void setID(String value) {
                this.id = value;
            }

            public BigInteger getNumeroClasificacionCausa() {
                return numeroClasificacionCausa;
            }

            public void setNumeroClasificacionCausa(BigInteger value) {
                this.numeroClasificacionCausa = value;
            }

            public String getGrupoCausaAveria() {
                return grupoCausaAveria;
            }

            public void setGrupoCausaAveria(String value) {
                this.grupoCausaAveria = value;
            }

            public String getCodigoCausaAveria() {
                return codigoCausaAveria;
            }

            public void setCodigoCausaAveria(String value) {
                this.codigoCausaAveria = value;
            }

            public String getTextoCausa() {
                return textoCausa;
            }

            public void setTextoCausa(String value) {
                this.textoCausa = value;
            }

            // Long cause text is optional; leaving it null omits it from the request.
            public String getTextoLargoCausa() {
                return textoLargoCausa;
            }

            public void setTextoLargoCausa(String value) {
                this.textoLargoCausa = value;
            }
        }
    }
}
