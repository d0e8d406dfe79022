/*
 * JPA entity recording one report run together with the ids of the reports produced with it: day,
 * week, month, mtd and ytd cluster reports, weekly and monthly Fm, Jk and Oee reports, a
 * rendimiento report and idSir. Each of these links is a plain Integer column rather than a
 * relation, so the row stores ids without loading or checking their targets, and deleting a target
 * leaves its id here. The row also stores the covered period, the generation time, the report hour
 * and the timezone. Every field except the id has a setter, and none has a getter.
 */
package cl.cgs.engine.jpa;

import java.io.Serializable;
import java.util.Date;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "master_report")
public class MasterReport implements Serializable {

    private static final long serialVersionUID = 1L;
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "id")
    private Integer id;
    /**
     * id_report and report_main_id are two separate integers; nothing here ties one to the other.
     */
    @Column(name = "id_report")
    private Integer idReport;
    @Column(name = "report_main_id")
    private Integer reportMainId;
    /**
     * Unlike the string bounds of Indicators, desde and hasta are TIMESTAMP columns, so date and
     * time of day are both kept.
     */
    @Column(name = "desde")
    @Temporal(TemporalType.TIMESTAMP)
    private Date desde;
    @Column(name = "hasta")
    @Temporal(TemporalType.TIMESTAMP)
    private Date hasta;
    /**
     * The generation moment is stored apart from the covered period, so a run can be created after
     * the period it describes.
     */
    @Column(name = "generated_date")
    @Temporal(TemporalType.TIMESTAMP)
    private Date generatedDate;
    /**
     * The report hour is kept as text, with no format check here.
     */
    @Column(name = "hora_reporte")
    private String horaReporte;
    /**
     * The timezone is stored as text next to the timestamps, because a java.util.Date holds no
     * zone of its own.
     */
    @Column(name = "timezone")
    private String timezone;
    /**
     * Each cluster id is an Integer wrapper that may stay null; nothing here requires any of them
     * to be set.
     */
    @Column(name = "id_cluster_report_day")
    private Integer idClusterReportDay;
    @Column(name = "id_cluster_report_week")
    private Integer idClusterReportWeek;
    @Column(name = "id_cluster_report_month")
    private Integer idClusterReportMonth;
    @Column(name = "id_cluster_report_mtd")
    private Integer idClusterReportMtd;
    @Column(name = "id_cluster_report_ytd")
    private Integer idClusterReportYtd;
    /**
     * The weekly and monthly ids follow the same pattern: nullable integers with no foreign-key
     * mapping in this entity.
     */
    @Column(name = "id_report_fm_week")
    private Integer idReportFmWeek;
    @Column(name = "id_report_fm_month")
    private Integer idReportFmMonth;
    @Column(name = "id_report_jk_week")
    private Integer idReportJkWeek;
    @Column(name = "id_report_jk_month")
    private Integer idReportJkMonth;
    @Column(name = "id_report_oee_week")
    private Integer idReportOeeWeek;
    @Column(name = "id_report_oee_month")
    private Integer idReportOeeMonth;
    /**
     * The id of a ReportRendimiento-style report is kept as a bare integer here, while
     * IndicatorRendimiento maps a real relation to ReportRendimiento.
     */
    @Column(name = "id_report_rendimiento")
    private Integer idReportRendimiento;
    @Column(name = "id_sir")
    private Integer idSir;

    public MasterReport() {
    }

    public void setIdReport(Integer idReport) {
        this.idReport = idReport;
    }

    public void setReportMainId(Integer reportMainId) {
        this.reportMainId = reportMainId;
    }

    public void setDesde(Date desde) {
        this.desde = desde;
    }

    public void setHasta(Date hasta) {
        this.hasta = hasta;
    }

    public void setGeneratedDate(Date generatedDate) {
        this.generatedDate = generatedDate;
    }

    public void setHoraReporte(String horaReporte) {
        this.horaReporte = horaReporte;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setIdClusterReportDay(Integer idClusterReportDay) {
        this.idClusterReportDay = idClusterReportDay;
    }

    public void setIdClusterReportWeek(Integer idClusterReportWeek) {
        this.idClusterReportWeek = idClusterReportWeek;
    }

    public void setIdClusterReportMonth(Integer idClusterReportMonth) {
        this.idClusterReportMonth = idClusterReportMonth;
    }

    public void setIdClusterReportMtd(Integer idClusterReportMtd) {
        this.idClusterReportMtd = idClusterReportMtd;
    }

    public void setIdClusterReportYtd(Integer idClusterReportYtd) {
        this.idClusterReportYtd = idClusterReportYtd;
    }

    public void setIdReportFmWeek(Integer idReportFmWeek) {
        this.idReportFmWeek = idReportFmWeek;
    }

    public void setIdReportFmMonth(Integer idReportFmMonth) {
        this.idReportFmMonth = idReportFmMonth;
    }

    public void setIdReportJkWeek(Integer idReportJkWeek) {
        this.idReportJkWeek = idReportJkWeek;
    }

    public void setIdReportJkMonth(Integer idReportJkMonth) {
        this.idReportJkMonth = idReportJkMonth;
    }

    public void setIdReportOeeWeek(Integer idReportOeeWeek) {
        this.idReportOeeWeek = idReportOeeWeek;
    }

    public void setIdReportOeeMonth(Integer idReportOeeMonth) {
        this.idReportOeeMonth = idReportOeeMonth;
    }

    public void setIdReportRendimiento(Integer idReportRendimiento) {
        this.idReportRendimiento = idReportRendimiento;
    }

    public void setIdSir(Integer idSir) {
        this.idSir = idSir;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // The hash depends only on the generated id, 0 before insert, so it changes when the run
        // is saved.
        hash += (id != null ? id.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof MasterReport)) {
            return false;
        }
        MasterReport other = (MasterReport) object;
        // Runs compare by id alone; all the report ids and dates are ignored.
        if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "cl.cgs.engine.jpa.MasterReport[ id=" + id + " ]";
    }
}
