/*
 * Declares the local EJB business contract for restriction-resource work. The contract covers
 * queueing portal and operator processing as JMS messages, searching records by lot, protocol,
 * process, date range and many filter fields, and building protocols. It also covers sending
 * resources and status requests, and releasing lots. Callers reach the implementation through the
 * JNDI name constant, and most operations declare throws Exception.
 */
package com.melratro.foundationws.tissws.restrictionresource.services;

import com.melratro.foundationws.tissws.restrictionresource.utils.InsertRestrictionResourceProcessData;
import com.melratro.foundationws.tissws.restrictionresource.utils.ProtocolRestrictionResourceProcessData;
import com.melratro.foundationws.tissws.restrictionresource.utils.RestrictionResourceProcessData;
import com.welmeren.connector.progress.appserver.progressdata.tiss.FilterRecursoOperadoraProgressData;

import java.math.BigDecimal;
import java.security.Principal;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.ejb.Local;
import javax.servlet.http.HttpServletRequest;

@Local
public interface RestrictionResourceLocal {

    /**
     * Any JNDI lookup by this constant must match the name under which the implementing bean is
     * bound.
     */
    public static final String JNDI_NAME = "ejb3/RestrictResourceLocal";

    /**
     * Takes the same three values that the portal queue consumer reads from its payload; that
     * consumer treats a user-send value of exactly "P" as a send and anything else as an operator
     * return.
     */
    public void createRestrictResourcePortalJMS(List<InsertRestrictionResourceProcessData> lstInsertProcess,
            ProtocolRestrictionResourceProcessData protocolProcess, String userSend);
    
    public void createRestrictResourceJMS(String cdOperadora, String nrLote);

    /**
     * Narrower search with seven filters; the overload below adds guide range, provider protocol,
     * value, process, state, units, table, movement and glosa-value bounds.
     */
    public List<RestrictionResourceProcessData> findLstRestrictionByNrProtocolAndDateUnicoo(
            String nrLote, Date dtInicial, Date dtFinal, String cdPrestador, boolean isRestVerification,
            String cdTransacao, String cdGuia) throws Exception;

    public ProtocolRestrictionResourceProcessData generateProtocolRestrictionResourcePortal(int nrProtocoloCLP,
            String cdEmitente, String cdContratado, Date dtInicial, Date dtFinal) throws Exception;

    public List<RestrictionResourceProcessData> findProcess(String nrProcesso) throws Exception;

    public List<InsertRestrictionResourceProcessData> findLoteByNrLoteAndDate(int nrLote, Date dtInicio, Date dtFim,
            String cdOperadora, String cdPrestador) throws Exception;

    public void sendSolicStatusRestrictionResource(String cdTransacao, Principal usuario) throws Exception;

    /**
     * Receives a JDBC ResultSet rather than a query, so the caller owns the statement and
     * positions the cursor.
     */
    public InsertRestrictionResourceProcessData carregaDadosServico(ResultSet rs);

    public InsertRestrictionResourceProcessData findMovtoByGuia(String nrDocumento, String nrGuia)
            throws Exception;

    public HashMap<String, String> returnUser(HttpServletRequest request) throws Exception;

    public List<RestrictionResourceProcessData> findLstRestrictionByNrProtocolAndDate(String nrLote, Date dtInicial,
            Date dtFinal, String cdPrestador, boolean isRestVerification, String cdTransacao, String cdGuia,
            int nrRangeGuia, java.math.BigDecimal nrProtocoloPrestador, int nrSeqProcesso, java.math.BigDecimal vlRecurso, String nrProcesso, String uf, int cdUnidade, int cdUnidadePrestadora, int cdTipoTabela, int cdMovimento, java.math.BigDecimal vlGlosadoInicial, java.math.BigDecimal vlGlosadoFinal) throws Exception;

    public void sendRestrictionResourceGPS(List<InsertRestrictionResourceProcessData> lstInsertProcess,
            HttpServletRequest request, ProtocolRestrictionResourceProcessData protocolProcess, String userSend) throws Exception;

    /**
     * nrTransacao is a float, so whole numbers above 16,777,216 (2^24) cannot all be held exactly.
     * The protocol numbers, by contrast, are passed as strings.
     */
    public String sendRestrictionResource(InsertRestrictionResourceProcessData insertProcess,
            InsertRestrictionResourceProcessData.Movtos movtoProcess, String nrLote, HttpServletRequest request,
            String nrProtocoloPrestador, String userSend, String nrProtocoloCLP, float nrTransacao) throws Exception;

    public List<RestrictionResourceProcessData> findRestrictionResourceByProtocolAndProviderAndDate(FilterRecursoOperadoraProgressData progressData)
            throws Exception;

    public List<InsertRestrictionResourceProcessData> findRestrictionDocumentByLote(
            RestrictionResourceProcessData restrictionResourceProcessData) throws Exception;

    public String liberaLoteRecursoGlosa(RestrictionResourceProcessData restrictionResourceProcessData)
            throws Exception;

}
