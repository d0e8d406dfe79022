-- The engine's database as the server is installed: the server settings row that the timers read at start.
-- Settings left out take the engine's defaults; the running-coefficient timers have none, and no plant is configured for them.
INSERT INTO server_config (name, value) VALUES ('serverConf', '{"timerConfig":{"spElimReportGenral":{"active":true}},"coefMarcha":{"startTimer":{"hour":"8","minute":"0","custom":"6"},"coefMarchaPlant":[]}}')
