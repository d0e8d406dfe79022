-- The RMESdata warehouse on MySQL (MariaDB): the tables that the warehouse sources, extractors and
-- loaders name through the warehouse.* keys of conf/rmesdata.properties (schema rmesdata). The
-- columns of each table stand in the order in which its loader gives them (the loaders insert without
-- a column list: the stops' execution time before the logistic one); id is the key the loaders update by.

CREATE TABLE IF NOT EXISTS rmesdata.paradas (
  validar INT, fecha_hora_inicio DATETIME, fecha_hora_termino DATETIME NULL, duracion BIGINT, codigo_equipo VARCHAR(255),
  destino_final VARCHAR(255), costo DOUBLE, tipo VARCHAR(50), sintoma VARCHAR(255), modo VARCHAR(255),
  causa VARCHAR(255), orden VARCHAR(255), aviso VARCHAR(255), enviar_aviso INT, usuario_ultima_mod VARCHAR(255),
  fecha_ultima_mod DATETIME NULL, detiene_sistema INT, comentario VARCHAR(4000), tiempo_administracion BIGINT,
  tiempo_ejecucion BIGINT, tiempo_logistico BIGINT, codigo_detencion VARCHAR(255),
  id INT AUTO_INCREMENT PRIMARY KEY, activa INT);

CREATE TABLE IF NOT EXISTS rmesdata.paradas_historial (
  validar INT, fecha_hora_inicio DATETIME, fecha_hora_termino DATETIME NULL, duracion BIGINT, codigo_equipo VARCHAR(255),
  destino_final VARCHAR(255), costo DOUBLE, tipo VARCHAR(50), sintoma VARCHAR(255), modo VARCHAR(255),
  causa VARCHAR(255), orden VARCHAR(255), aviso VARCHAR(255), enviar_aviso INT, usuario_ultima_mod VARCHAR(255),
  fecha_ultima_mod DATETIME NULL, detiene_sistema INT, comentario VARCHAR(4000), activa INT, id_detencion INT,
  id INT AUTO_INCREMENT PRIMARY KEY);

CREATE TABLE IF NOT EXISTS rmesdata.rendimientos (
  validar INT, fecha_hora_inicio DATETIME, fecha_hora_termino DATETIME NULL, duracion BIGINT, codigo_equipo VARCHAR(255),
  modo VARCHAR(255), causa VARCHAR(255), rendimiento DOUBLE, impacto DOUBLE, comentario VARCHAR(4000),
  usuario_ultima_mod VARCHAR(255), fecha_ultima_mod DATETIME NULL, codigo_rendimiento VARCHAR(255),
  id INT AUTO_INCREMENT PRIMARY KEY, activa INT);

CREATE TABLE IF NOT EXISTS rmesdata.rendimientos_historial (
  validar INT, fecha_hora_inicio DATETIME, fecha_hora_termino DATETIME NULL, duracion BIGINT, codigo_equipo VARCHAR(255),
  modo VARCHAR(255), causa VARCHAR(255), rendimiento DOUBLE, impacto DOUBLE, comentario VARCHAR(4000),
  usuario_ultima_mod VARCHAR(255), fecha_ultima_mod DATETIME NULL, activa INT, id_rendimiento INT,
  id INT AUTO_INCREMENT PRIMARY KEY);

CREATE TABLE IF NOT EXISTS rmesdata.novedades (
  validar INT, fecha_inicio DATETIME, codigo_equipo VARCHAR(255), tipo VARCHAR(50), modo VARCHAR(255),
  causa VARCHAR(255), sintoma VARCHAR(255), enviar_aviso INT, aviso VARCHAR(255), orden VARCHAR(255), costo DOUBLE,
  usuario_ultima_mod VARCHAR(255), fecha_ultima_mod DATETIME NULL, comentario VARCHAR(4000),
  codigo_novedad VARCHAR(255), id INT AUTO_INCREMENT PRIMARY KEY, activa INT);

CREATE TABLE IF NOT EXISTS rmesdata.novedades_historial (
  validar INT, fecha_inicio DATETIME, codigo_equipo VARCHAR(255), tipo VARCHAR(50), modo VARCHAR(255),
  causa VARCHAR(255), sintoma VARCHAR(255), enviar_aviso INT, aviso VARCHAR(255), orden VARCHAR(255), costo DOUBLE,
  usuario_ultima_mod VARCHAR(255), fecha_ultima_mod DATETIME NULL, comentario VARCHAR(4000), activa INT,
  id_novedad INT, id INT AUTO_INCREMENT PRIMARY KEY);
