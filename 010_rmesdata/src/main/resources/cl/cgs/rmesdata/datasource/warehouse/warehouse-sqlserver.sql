-- The RMESdata warehouse on SQL Server (database rmesdata, schema dbo): the tables that the warehouse
-- sources, extractors and loaders name through the warehouse.* keys of conf/rmesdata.properties, and
-- the daily production that the daily-tonnage service writes. The columns of each table stand in the
-- order of the fields of its data (the loaders insert without a column list, and the stops loader
-- writes each stop it adds or changes into paradas_historial with OUTPUT ... INTO); id is the
-- identity the loaders merge by.

CREATE TABLE dbo.paradas (
  validar INT, fecha_hora_inicio DATETIME, fecha_hora_termino DATETIME NULL, duracion BIGINT, codigo_equipo VARCHAR(255),
  destino_final VARCHAR(255), costo FLOAT, tipo VARCHAR(50), sintoma VARCHAR(255), modo VARCHAR(255),
  causa VARCHAR(255), orden VARCHAR(255), aviso VARCHAR(255), enviar_aviso INT, usuario_ultima_mod VARCHAR(255),
  fecha_ultima_mod DATETIME NULL, detiene_sistema INT, comentario VARCHAR(4000), tiempo_administracion BIGINT,
  tiempo_logistico BIGINT, tiempo_ejecucion BIGINT, codigo_detencion VARCHAR(255),
  id INT IDENTITY(1,1) PRIMARY KEY, activa INT);

CREATE TABLE dbo.paradas_historial (
  validar INT, fecha_hora_inicio DATETIME, fecha_hora_termino DATETIME NULL, duracion BIGINT, codigo_equipo VARCHAR(255),
  destino_final VARCHAR(255), costo FLOAT, tipo VARCHAR(50), sintoma VARCHAR(255), modo VARCHAR(255),
  causa VARCHAR(255), orden VARCHAR(255), aviso VARCHAR(255), enviar_aviso INT, usuario_ultima_mod VARCHAR(255),
  fecha_ultima_mod DATETIME NULL, detiene_sistema INT, comentario VARCHAR(4000), activa INT, id_detencion INT,
  id INT IDENTITY(1,1) PRIMARY KEY);

CREATE TABLE dbo.rendimientos (
  validar INT, fecha_hora_inicio DATETIME, fecha_hora_termino DATETIME NULL, duracion BIGINT, codigo_equipo VARCHAR(255),
  modo VARCHAR(255), causa VARCHAR(255), rendimiento FLOAT, impacto FLOAT, comentario VARCHAR(4000),
  usuario_ultima_mod VARCHAR(255), fecha_ultima_mod DATETIME NULL, codigo_rendimiento VARCHAR(255),
  id INT IDENTITY(1,1) PRIMARY KEY, activa INT);

CREATE TABLE dbo.rendimientos_historial (
  validar INT, fecha_hora_inicio DATETIME, fecha_hora_termino DATETIME NULL, duracion BIGINT, codigo_equipo VARCHAR(255),
  modo VARCHAR(255), causa VARCHAR(255), rendimiento FLOAT, impacto FLOAT, comentario VARCHAR(4000),
  usuario_ultima_mod VARCHAR(255), fecha_ultima_mod DATETIME NULL, activa INT, id_rendimiento INT,
  id INT IDENTITY(1,1) PRIMARY KEY);

CREATE TABLE dbo.novedades (
  validar INT, fecha_inicio DATETIME, codigo_equipo VARCHAR(255), tipo VARCHAR(50), modo VARCHAR(255),
  causa VARCHAR(255), sintoma VARCHAR(255), enviar_aviso INT, aviso VARCHAR(255), orden VARCHAR(255), costo FLOAT,
  usuario_ultima_mod VARCHAR(255), fecha_ultima_mod DATETIME NULL, comentario VARCHAR(4000),
  codigo_novedad VARCHAR(255), id INT IDENTITY(1,1) PRIMARY KEY, activa INT);

CREATE TABLE dbo.novedades_historial (
  validar INT, fecha_inicio DATETIME, codigo_equipo VARCHAR(255), tipo VARCHAR(50), modo VARCHAR(255),
  causa VARCHAR(255), sintoma VARCHAR(255), enviar_aviso INT, aviso VARCHAR(255), orden VARCHAR(255), costo FLOAT,
  usuario_ultima_mod VARCHAR(255), fecha_ultima_mod DATETIME NULL, comentario VARCHAR(4000), activa INT,
  id_novedad INT, id INT IDENTITY(1,1) PRIMARY KEY);

CREATE TABLE dbo.informes (
  id INT IDENTITY(1,1) PRIMARY KEY, turno VARCHAR(255), planta VARCHAR(255), usuario VARCHAR(255), fecha DATETIME,
  seguridad_general VARCHAR(4000), seguridad_ventilacion VARCHAR(4000), seguridad_incendios VARCHAR(4000),
  variables_produccion VARCHAR(4000), notas_produccion VARCHAR(4000), top3stop VARCHAR(255),
  top3ppr VARCHAR(255), top3nov VARCHAR(255));

CREATE TABLE dbo.informe_paradas (id_informe INT, id_detencion INT);

CREATE TABLE dbo.informe_rendimientos (id_informe INT, id_rendimiento INT);

CREATE TABLE dbo.informe_novedades (id_informe INT, id_novedad INT);

CREATE TABLE dbo.diccionario_destino (
  codigo VARCHAR(255), descripcion VARCHAR(255), destino_final VARCHAR(255), equipo VARCHAR(255));

CREATE TABLE dbo.diccionario_modo (
  codigo VARCHAR(255), descripcion VARCHAR(255), modo_falla VARCHAR(255), tipo VARCHAR(255));

CREATE TABLE dbo.diccionario_tipo (
  codigo VARCHAR(255), descripcion VARCHAR(255), gplan VARCHAR(255), tipo_falla VARCHAR(255));

CREATE TABLE dbo.rmd_produccion_acumulada_diaria (
  id_planta INT, nickname VARCHAR(255), date_shift VARCHAR(50), value FLOAT);
