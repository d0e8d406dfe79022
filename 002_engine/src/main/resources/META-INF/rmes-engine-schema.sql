CREATE TABLE IF NOT EXISTS tsrmes_catgo_mdf (co VARCHAR(255) NOT NULL PRIMARY KEY, nb VARCHAR(255))
CREATE ALIAS IF NOT EXISTS sp_update_list_indicators FOR 'cl.cgs.engine.jpa.procedures.StoredProcedures.updateListIndicators'
CREATE ALIAS IF NOT EXISTS sp_delete_reports FOR 'cl.cgs.engine.jpa.procedures.StoredProcedures.deleteReports'
CREATE ALIAS IF NOT EXISTS rmes_elim_report_general FOR 'cl.cgs.engine.jpa.procedures.StoredProcedures.elimReportGeneral'
CREATE ALIAS IF NOT EXISTS rmes_perdidas_operacionales FOR 'cl.cgs.engine.jpa.procedures.StoredProcedures.perdidasOperacionales'
