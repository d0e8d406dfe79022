/*
 * Models the body of a notice creation call to SAP: a flat header of string fields, followed by a
 * list of items, each holding its own list of causes. JAXB reads and writes the fields directly in
 * propOrder order, so the getters and setters are plain accessors. The two lists are created
 * lazily by their getters and returned live, and there are no setters for them, so callers fill
 * them by adding to the returned lists. The whole object is passed as the single argument of
 * SIAvisoMantenimientoCreateOut.
 */
package cl.cgs.engine.transportadores.sap.wsdl.andina.mapping.crear_aviso;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request to create a notice: its header and its items, each with its causes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DT_CrearAviso", propOrder = {"claseDeAviso", "descripcionCorto", "descripcionLargo", "ubicacionTecnica", "equipo", "grupoPlanificador", "centroPlanificacion", "puestoTrabajo", "centroPuestoTrabajo", "autorAviso", "fechaAviso", "horaAviso", "fechaInicioAveria", "horaInicioAveria", "fechaTerminoAveria", "horaTerminoAveria", "indicadorParada", "item"})
public class DtCrearAviso implements Serializable {

    // Kept fixed, so Java deserialization does not reject older serialized copies on the version
    // check alone.
    private static final long serialVersionUID = 1L;

    // Header fields are plain strings with no format checks. Values go to SAP exactly as set, and
    // a null field is left out of the XML.
    @XmlElement(name = "claseDeAviso")
    protected String claseDeAviso;
    @XmlElement(name = "descripcionCorto")
    protected String descripcionCorto;
    @XmlElement(name = "descripcionLargo")
    protected String descripcionLargo;
    @XmlElement(name = "ubicacionTecnica")
    protected String ubicacionTecnica;
    @XmlElement(name = "equipo")
    protected String equipo;
    @XmlElement(name = "grupoPlanificador")
    protected String grupoPlanificador;
    @XmlElement(name = "centroPlanificacion")
    protected String centroPlanificacion;
    @XmlElement(name = "puestoTrabajo")
    protected String puestoTrabajo;
    @XmlElement(name = "centroPuestoTrabajo")
    protected String centroPuestoTrabajo;
    @XmlElement(name = "autorAviso")
    protected String autorAviso;
    // Each date travels with its time as a separate string, for the aviso itself and for the start
    // and end of the averia. The caller must produce whatever format SAP expects.
    @XmlElement(name = "fechaAviso")
    protected String fechaAviso;
    @XmlElement(name = "horaAviso")
    protected String horaAviso;
    @XmlElement(name = "fechaInicioAveria")
    protected String fechaInicioAveria;
    @XmlElement(name = "horaInicioAveria")
    protected String horaInicioAveria;
    @XmlElement(name = "fechaTerminoAveria")
    protected String fechaTerminoAveria;
    @XmlElement(name = "horaTerminoAveria")
    protected String horaTerminoAveria;
    // A string, so whatever flag value SAP expects must be set literally.
    @XmlElement(name = "indicadorParada")
    protected String indicadorParada;
    // The XML element is Item with a capital I, unlike the lower-case header elements. JAXB
    // matches names exactly, so this spelling must follow the schema, while propOrder still refers
    // to the field name item.
    @XmlElement(name = "Item")
    public List<DtCrearAviso.Item> item;

    public String getClaseDeAviso() {
        return claseDeAviso;
    }

    // Setters only store the value, with no trimming or length check.
    public void setClaseDeAviso(String value) {
        this.claseDeAviso = value;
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

    public String getAutorAviso() {
        return autorAviso;
    }

    public void setAutorAviso(String value) {
        this.autorAviso = value;
    }

    public String getFechaAviso() {
        return fechaAviso;
    }

    public void setFechaAviso(String value) {
        this.fechaAviso = value;
    }

    public String getHoraAviso() {
        return horaAviso;
    }

    public void setHoraAviso(String value) {
        this.horaAviso = value;
    }

    public String getFechaInicioAveria() {
        return fechaInicioAveria;
    }

    public void setFechaInicioAveria(String value) {
        this.fechaInicioAveria = value;
    }

    public String getHoraInicioAveria() {
        return horaInicioAveria;
    }

    public void setHoraInicioAveria(String value) {
        this.horaInicioAveria = value;
    }

    public String getFechaTerminoAveria() {
        return fechaTerminoAveria;
    }

    public void setFechaTerminoAveria(String value) {
        this.fechaTerminoAveria = value;
    }

    public String getHoraTerminoAveria() {
        return horaTerminoAveria;
    }

    public void setHoraTerminoAveria(String value) {
        this.horaTerminoAveria = value;
    }

    public String getIndicadorParada() {
        return indicadorParada;
    }

    public void setIndicadorParada(String value) {
        this.indicadorParada = value;
    }

    // Returns the live list, creating an empty one on the first call so callers can add to it
    // directly. A list that stays empty writes no Item element.
    public List<DtCrearAviso.Item> getItem() {
        if (item == null) {
            item = new ArrayList<DtCrearAviso.Item>();
        }
        return item;
    }

    // One item of the request, an anonymous nested type, so its elements are written inline inside
    // each Item element. Its codes come in pairs (grupoCodigoParteObj with codigoParteObj,
    // grupoSintomaAveria with codigoSintomaAveria), and each item carries its own cause list.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"numeroClasificacionPosicion", "grupoCodigoParteObj", "codigoParteObj", "grupoSintomaAveria", "codigoSintomaAveria", "causa"})
    public static class Item implements Serializable {

        private static final long serialVersionUID = 1L;

        // A string here, while numeroClasificacionCausa in Causa is a BigInteger; nothing converts
        // between the two.
        @XmlElement(name = "numeroClasificacionPosicion")
        protected String numeroClasificacionPosicion;
        @XmlElement(name = "grupoCodigoParteObj")
        protected String grupoCodigoParteObj;
        @XmlElement(name = "codigoParteObj")
        protected String codigoParteObj;
        @XmlElement(name = "grupoSintomaAveria")
        protected String grupoSintomaAveria;
        @XmlElement(name = "codigoSintomaAveria")
        protected String codigoSintomaAveria;
        // As in the header, the element name Causa is capitalized, while propOrder uses the field
        // name causa.
        @XmlElement(name = "Causa")
        public List<DtCrearAviso.Item.Causa> causa;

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

        // Same lazy pattern as getItem: the cause list is created empty on the first call and
        // returned live, so each item's causes are added through it.
        public List<DtCrearAviso.Item.Causa> getCausa() {
            if (causa == null) {
                causa = new ArrayList<DtCrearAviso.Item.Causa>();
            }
            return causa;
        }

        // One cause of an item: a classification number, a group and code pair, and free text. It
        // is written as a Causa element inside an Item element inside the request.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"numeroClasificacionCausa", "grupoCausaAveria", "codigoCausaAveria", "textoCausa"})
        public static class Causa implements Serializable {

            private static final long serialVersionUID = 1L;

            // The only numeric field in the request. A BigInteger has no size limit on the Java
            // side, and a null value leaves the element out.
            @XmlElement(name = "numeroClasificacionCausa")
            protected BigInteger numeroClasificacionCausa;
            @XmlElement(name = "grupoCausaAveria")
            protected String grupoCausaAveria;
            @XmlElement(name = "codigoCausaAveria")
            protected String codigoCausaAveria;
            // Free text, sent unchanged, with no length limit applied here.
            @XmlElement(name = "textoCausa")
            protected String textoCausa;

            public BigInteger getNumeroClasificacionCausa() {
                return numeroClasificacionCausa;
            }

            // Takes a BigInteger, so a caller holding a long or a string must convert it first,
            // for example with BigInteger.valueOf(1) or new BigInteger("1").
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

            // Stores the text unchanged, so SAP receives it exactly as set.
            public void setTextoCausa(String value) {
                this.textoCausa = value;
            }
        }
    }
}
