-- Rows of the program's database that the code reads and never writes: the RadarTISS code table
-- (TISSTABELACODIGO), against which event groups and eligibility methods are validated.
-- Run by the datasource on each new connection (H2 INIT), so it keeps the table Hibernate maps.
CREATE TABLE IF NOT EXISTS TISSTABELACODIGO (CDIDENTIFICADOR VARCHAR(30) NOT NULL, CDVALOR VARCHAR(5) NOT NULL, TXDESCRICAO VARCHAR(100), PRIMARY KEY (CDIDENTIFICADOR, CDVALOR));
MERGE INTO TISSTABELACODIGO KEY (CDIDENTIFICADOR, CDVALOR) VALUES
('GRUPOEVENTO', '1', 'Consulta'),
('GRUPOEVENTO', '2', 'Procedimento ambulatorial'),
('GRUPOEVENTO', '3', 'Procedimento odontológico'),
('GRUPOEVENTO', '4', 'Diagnose e terapia'),
('GRUPOEVENTO', '5', 'Internação'),
('METODOELEGIBILIDADE', '1', NULL),
('METODOELEGIBILIDADE', '2', NULL),
('METODOELEGIBILIDADE', '3', NULL),
('METODOELEGIBILIDADE', '4', NULL);
