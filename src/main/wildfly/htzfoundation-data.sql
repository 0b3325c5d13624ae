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
-- The XPaths of the transmission log (LOGEXPRESSION, module TISS), applied to the requests when they are logged
-- and to the responses when the log is updated (protocol of a lot, 3.x and 2.x, protocol and status of a protocol status,
-- also of an attachment lot).
CREATE TABLE IF NOT EXISTS LOGEXPRESSION (ID BIGINT NOT NULL, PROPERTYNAME VARCHAR(80), EXPRESSIONLABEL VARCHAR(60), EXPRESSIONPATH VARCHAR(255), REFERENCEENTITY VARCHAR(255), REFERENCEMESSAGE VARCHAR(40), PRIMARY KEY (ID));
MERGE INTO LOGEXPRESSION KEY (ID) VALUES
(900001, 'screen.transmission.log.protocol', 'Protocolo', '//ans:protocoloRecebimento/ans:detalheProtocolo/ans:numeroProtocolo | //ans:situacaoDoProtocolo/ans:lote/ans:detalheLote/ans:numeroProtocolo | //ans:detalheLoteAnexo/ans:numeroProtocolo | //ans:protocoloRecebimento/ans:numeroProtocolo', 'TISS', NULL),
(900002, 'screen.search.lot.status', 'Status do lote', '//ans:situacaoDoProtocolo/ans:lote/ans:detalheLote/ans:statusProtocolo', 'TISS', NULL),
(900003, 'screen.transmission.log.lot.number', 'Lote', '//ans:loteGuias/ans:numeroLote', 'TISS', NULL),
(900004, 'screen.transmission.log.message.type', 'Tipo de transação', '//ans:cabecalho/ans:identificacaoTransacao/ans:tipoTransacao', 'TISS', NULL);
-- The codes of the tables a lot's procedures and a procedure request's procedures name (module TISS_RULES), checked by
-- RulesEJB against WS_TABLECONFIGURATION when tiss.validation.table.type is on.
MERGE INTO LOGEXPRESSION KEY (ID) VALUES
(900011, 'tiss.rules.table.type', 'Tabela', '//ans:procedimentoExecutado/ans:procedimento/ans:codigoTabela', 'TISS_RULES', 'ENVIO_LOTE_GUIAS'),
(900012, 'tiss.rules.table.type', 'Tabela', '//ans:procedimentosSolicitados/ans:procedimento/ans:codigoTabela', 'TISS_RULES', 'SOLICITACAO_PROCEDIMENTO');
