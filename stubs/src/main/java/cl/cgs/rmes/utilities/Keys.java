// Stand-in for the maker's core library: the program's texts. Written from its callers.
package cl.cgs.rmes.utilities;

import cl.cgs.rmes.imported.tupleManagment.TupleType;

/**
 * The texts shown to the user, by key. No translation bundle is kept: a key's text is its own words,
 * its underscores read as spaces (Keys.get("Guardar_cambios") is "Guardar cambios"). The constants
 * are the texts of their names.
 */
public class Keys {

    public static final String Disponibilidad = get("Disponibilidad");
    public static final String Desde = get("Desde");
    public static final String Hasta = get("Hasta");
    public static final String MTBF = get("MTBF");
    public static final String MTTR = get("MTTR");
    public static final String Cerrar = get("Cerrar");
    public static final String Descripcion = get("Descripcion");
    public static final String Utilizacion = get("Utilizacion");
    public static final String Fecha = get("Fecha");
    public static final String Duracion = get("Duracion");
    public static final String Tipo = get("Tipo");
    public static final String Modo_de_Falla = get("Modo_de_Falla");
    public static final String Costo = get("Costo");
    public static final String Produccion = get("Produccion");
    public static final String Error_de_parseo = get("Error_de_parseo");
    public static final String nombreEquipoStr = get("nombreEquipoStr");
    public static final String Confiabilidad = get("Confiabilidad");
    public static final String Horas = get("Horas");
    public static final String MP = get("MP");
    public static final String MC = get("MC");
    public static final String Numero = get("Numero");
    public static final String Tabla_Resumen = get("Tabla_Resumen");
    public static final String Calcular = get("Calcular");
    public static final String Volver = get("Volver");
    public static final String Exportar = get("Exportar");
    public static final String Actualizar = get("Actualizar");
    public static final String Guardar = get("Guardar");
    public static final String Mostrar = get("Mostrar");
    public static final String Equipos = get("Equipos");
    public static final String Modos_de_falla = get("Modos_de_falla");
    public static final String Detenciones = get("Detenciones");
    public static final String Archivo_exportado_correctamente = get("Archivo_exportado_correctamente");
    public static final String Modo_de_falla_detencion = get("Modo_de_falla_detencion");
    public static final String Modos_de_falla_detencion = get("Modos_de_falla_detencion");
    public static final String SQLServer = get("SQLServer");
    public static final String Almacen_RMESdata = get("Almacen_RMESdata");
    public static final String MySQL = get("MySQL");
    public static final String NO_CONFIGURADO = get("NO_CONFIGURADO");
    public static final String StandAlone = get("StandAlone");
    public static final String Server = get("Server");
    public static final String Sintoma = get("Sintoma");
    public static final String Modo = get("Modo");
    public static final String Causa = get("Causa");
    public static final String Orden = get("Orden");
    public static final String Comentario = get("Comentario");
    public static final String Aviso = get("Aviso");
    public static final String Fecha_Inicio_Parada = get("Fecha_Inicio_Parada");
    public static final String Fecha_Termino_Parada = get("Fecha_Termino_Parada");
    public static final String Fecha_Ultima_Modificacion = get("Fecha_Ultima_Modificacion");
    public static final String Id = get("Id");
    public static final String Validar = get("Validar");
    public static final String Codigo_Equipo_RMES = get("Codigo_Equipo_RMES");
    public static final String Enviar_Aviso = get("Enviar_Aviso");
    public static final String Usuario_Ultima_Modificacion = get("Usuario_Ultima_Modificacion");
    public static final String IDNovelty = get("IDNovelty");
    public static final String Activa = get("Activa");
    public static final String Rendimiento = get("Rendimiento");
    public static final String Impacto = get("Impacto");
    public static final String IDPerformance = get("IDPerformance");
    public static final String Destino_Final_Evento = get("Destino_Final_Evento");
    public static final String Detiene_Sistema = get("Detiene_Sistema");
    public static final String IDStop = get("IDStop");
    public static final String Perdida = get("Perdida");
    public static final String Codigo = get("Codigo");
    public static final String Error = get("Error");
    public static final String Arbol = get("Arbol");
    public static final String Completo = get("Completo");
    public static final String Debe_seleccionar_un_equipo = get("Debe_seleccionar_un_equipo");
    public static final String Calculando = get("Calculando");
    public static final String Perdida_por_Rendimiento = get("Perdida_por_Rendimiento");
    public static final String Informe_de_turno = get("Informe_de_turno");
    public static final String Archivo = get("Archivo");
    public static final String Dias = get("Dias");
    public static final String Detenciones_Incluidas = get("Detenciones_Incluidas");
    public static final String General = get("General");
    public static final String Novedades = get("Novedades");
    public static final String Filtrado = get("Filtrado");
    public static final String Cancelar = get("Cancelar");
    public static final String Aplicar = get("Aplicar");
    public static final String Inicio = get("Inicio");
    public static final String Fin = get("Fin");
    public static final String Aceptar = get("Aceptar");
    public static final String Historico = get("Historico");
    public static final String Revertir = get("Revertir");
    public static final String Perdida_por_Rendimiento_ppr = get("Perdida_por_Rendimiento_ppr");
    public static final String Planta = get("Planta");
    public static final String Valor = get("Valor");
    public static final String Informacion = get("Informacion");
    public static final String KPI = get("KPI");
    public static final String Equipo = get("Equipo");
    public static final String Si = get("Si");
    public static final String No = get("No");
    public static final String Top_3 = get("Top_3");
    public static final String Detencion = get("Detencion");
    public static final String Variable = get("Variable");
    public static final String Sin_Novedades = get("Sin_Novedades");
    public static final String Seguridad = get("Seguridad");
    public static final String Anexo = get("Anexo");
    public static final String SIN_COMENTARIO = get("SIN_COMENTARIO");
    public static final String Unidad = get("Unidad");
    public static final String Creacion_de_repositorio_no_realizada = get("Creacion_de_repositorio_no_realizada");
    public static final String Tuplas_importadas_correctamente_al_repositorio_RMES = get("Tuplas_importadas_correctamente_al_repositorio_RMES");
    public static final String Archivo_no_encontrado = get("Archivo_no_encontrado");
    public static final String Sin_espacio_de_trabajo = get("Sin_espacio_de_trabajo");
    public static final String MSG_ERROR_COSTO = get("MSG_ERROR_COSTO");
    public static final String MSG_ERROR_STOP_FECHA_INICIO = get("MSG_ERROR_STOP_FECHA_INICIO");
    public static final String MSG_ERROR_STOP_FECHA_TERMINO = get("MSG_ERROR_STOP_FECHA_TERMINO");
    public static final String MSG_ERROR_STOP_CODIGO_EQUIPO = get("MSG_ERROR_STOP_CODIGO_EQUIPO");
    public static final String MSG_ERROR_STOP_TIPO = get("MSG_ERROR_STOP_TIPO");
    public static final String MSG_ERROR_STOP_SINTOMA = get("MSG_ERROR_STOP_SINTOMA");
    public static final String MSG_ERROR_STOP_MODO = get("MSG_ERROR_STOP_MODO");
    public static final String MSG_ERROR_STOP_CAUSA = get("MSG_ERROR_STOP_CAUSA");
    public static final String MSG_ERROR_STOP_ORDEN = get("MSG_ERROR_STOP_ORDEN");
    public static final String MSG_ERROR_STOP_COMENTARIO = get("MSG_ERROR_STOP_COMENTARIO");
    public static final String Codigo_Detencion = get("Codigo_Detencion");
    public static final String MSG_ERROR_DURACION = get("MSG_ERROR_DURACION");
    public static final String MSG_ERROR_PERF_FECHA_INICIO = get("MSG_ERROR_PERF_FECHA_INICIO");
    public static final String MSG_ERROR_PERF_FECHA_TERMINO = get("MSG_ERROR_PERF_FECHA_TERMINO");
    public static final String MSG_ERROR_PERF_CODIGO_EQUIPO = get("MSG_ERROR_PERF_CODIGO_EQUIPO");
    public static final String MSG_ERROR_PERF_MODO = get("MSG_ERROR_PERF_MODO");
    public static final String MSG_ERROR_PERF_CAUSA = get("MSG_ERROR_PERF_CAUSA");
    public static final String MSG_ERROR_PERF_COMENTARIO = get("MSG_ERROR_PERF_COMENTARIO");
    public static final String Overlap = get("Overlap");
    public static final String Las_fechas_seleccionadas_son_inconsistentes = get("Las_fechas_seleccionadas_son_inconsistentes");
    public static final String Codigo_Equipo = get("Codigo_Equipo");
    public static final String Tiempo_Administrativo = get("Tiempo_Administrativo");
    public static final String Tiempo_Apoyo_Logistico = get("Tiempo_Apoyo_Logistico");
    public static final String Tiempo_Ejecucion = get("Tiempo_Ejecucion");
    public static final String Importar = get("Importar");
    public static final String El_fichero_ya_existe = get("El_fichero_ya_existe");
    public static final String Desea_reemplazarlo = get("Desea_reemplazarlo");
    public static final String Error_al_exportar_archivo = get("Error_al_exportar_archivo");
    public static final String Archivo_importado_correctamente = get("Archivo_importado_correctamente");
    public static final String Crear = get("Crear");
    public static final String Eliminar = get("Eliminar");
    public static final String Campo_Join = get("Campo_Join");
    public static final String Campo = get("Campo");
    public static final String Campos = get("Campos");
    public static final String No_Configurar = get("No_Configurar");
    public static final String MSG_ERROR_PARSER = get("MSG_ERROR_PARSER");
    public static final String Usuario = get("Usuario");
    public static final String MSG_ERROR_AGRUPACION_FECHAS_INICIO_TERMINO = get("MSG_ERROR_AGRUPACION_FECHAS_INICIO_TERMINO");
    public static final String MSG_ERROR_AGRUPACION_CODIGO_EQUIPO = get("MSG_ERROR_AGRUPACION_CODIGO_EQUIPO");
    public static final String Det_Sistema = get("Det_Sistema");

    public static String get(String key) {
        return key == null ? null : key.replace('_', ' ');
    }

    /** The same texts, for the keys callers look up here. */
    public static String get2(String key) {
        return get(key);
    }

    /** The text describing a tuple type. */
    public static String getTypeDesc(TupleType type) {
        return type.getFullName();
    }
}
