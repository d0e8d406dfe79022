package cl.cgs.engine.jpa.controller.dao.kpis.sqlstatments;

import cl.cgs.engine.jpa.IndicatorOee;

import java.io.Serializable;
import java.util.Collection;

public class IndicatorOeeStatement implements IIndicatorDao {

  @Override
  public String createSqlStatment(Collection<? extends Serializable> indicatorsList) {
    if (indicatorsList.size() > 1000) {
      throw new RuntimeException("El tamaño de inidcadores a persistir no debe ser superior a 1000");
    }

    StringBuilder sql = new StringBuilder();
    StringBuilder values = new StringBuilder();

    for (Serializable ind : indicatorsList) {
      IndicatorOee indicator = (IndicatorOee) ind;

      // Obtiene los datos de los objetos
      Integer idReportJk = indicator.getIdReportOee().getId();
      Integer idSubsystem = indicator.getIdSubsystem().getIdSubsystem();
      String value = indicator.getValue();

      // Agrega los datos obtenidos en formato (valor,valor,valor) que hace el insert
      StringBuilder valueToInsert = new StringBuilder();
      valueToInsert.append("(");
      // Escapa las comillas simples del valor
      valueToInsert.append(value == null ? "NULL" : "'" + value.replace("'", "''") + "'");
      valueToInsert.append(",'");
      valueToInsert.append(idReportJk);
      valueToInsert.append("','");
      valueToInsert.append(idSubsystem);
      valueToInsert.append("')");
      values.append(valueToInsert);
      values.append(",");

    }

    //Obtiene el tamaño del string sin la ultima coma
    int size = values.length() - 1;
    //Nos aseguramos lo crear el insert
    String fields = "(value,id_report_oee,id_subsystem)";
    sql.append("INSERT INTO indicator_oee ");
    sql.append(fields);
    sql.append(" VALUES ");
    sql.append(values.substring(0, size));

    return sql.toString();
  }

}
