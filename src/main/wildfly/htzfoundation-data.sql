-- Rows of the program's database that the code reads and never writes: the RadarTISS code table
-- (TISSTABELACODIGO), against which event groups and eligibility methods are validated, the XPaths of LOGEXPRESSION
-- and the user roles (ws_role).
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
-- The attendance types of a lot's guides (module TISS_RULES_ATT_TYPE), checked by RulesEJB against the sender's
-- WS_ATTENDANCETYPE when tiss.validation.attendance.type is on.
MERGE INTO LOGEXPRESSION KEY (ID) VALUES
(900021, 'tiss.rules.attendance.type', 'Tipo de atendimento', '//ans:tipoAtendimento', 'TISS_RULES_ATT_TYPE', 'ENVIO_LOTE_GUIAS');
-- The fields of any message whose length RulesEJB checks against WS_QUANTITYDIGITSCONFIGURATION of the message's version
-- (module TISS_RULES_DIGITS_CONF, one reference message per configured field) when tiss.validation.quantity.digits is on;
-- a provider code is taken where it holds the code itself (in 2.x the header's codigoPrestadorNaOperadora holds a CNPJ, CPF or code).
MERGE INTO LOGEXPRESSION KEY (ID) VALUES
(900031, 'tiss.rules.quantity.digits', 'Carteira', '//ans:numeroCarteira', 'TISS_RULES_DIGITS_CONF', 'Carteira Beneficiário'),
(900032, 'tiss.rules.quantity.digits', 'Código do prestador', '//ans:codigoPrestadorNaOperadora[not(*)]', 'TISS_RULES_DIGITS_CONF', 'Código do Prestador'),
(900033, 'tiss.rules.quantity.digits', 'Guia na operadora', '//ans:numeroGuiaOperadora', 'TISS_RULES_DIGITS_CONF', 'Núm. Guia Operadora'),
(900034, 'tiss.rules.quantity.digits', 'Guia no prestador', '//ans:numeroGuiaPrestador', 'TISS_RULES_DIGITS_CONF', 'Núm. Guia Prestador');
-- The user roles: key = the Role.RoleType ordinal, name = the constant's name.
CREATE TABLE IF NOT EXISTS WS_ROLE (ID BIGINT NOT NULL, NAME VARCHAR(255), PRIMARY KEY (ID));
MERGE INTO WS_ROLE KEY (ID) VALUES
(0, 'SystemAdministrator'),
(1, 'ProviderAdministrator');
