/*
 * Maps each TISS transaction name and compressed layout version to one converter that turns a root
 * message into its service-side object and back, and holds the reflective helpers those converters
 * share. A static initializer fills one table from transaction-and-version keys to converter class
 * names and another from older transaction codes to those names. It then loads and instantiates
 * every listed class once, indexing each instance both by its key and by its pair of root and
 * service classes. Callers reach a converter through either getInstance overload; the string
 * overload first translates the transaction code and the version. Subclasses implement the two
 * conversion directions and can hand header and hash copying to commonRootConvert and
 * commonServiceConvert, which work only through reflection on getCabecalho, getEpilogo and getHash
 * style accessors.
 */
package com.melratro.foundationws.tissws.implementation;

import com.melratro.saude.tiss.TISSVersion;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.map.MultiKeyMap;

/**
 * Classes descendentes de MessageConverter tem a finalidade de converter objetos da hierarquia
 * ServiceMessage para Message e vice-versa, de tal sorte que usuários de ServiceMessage possam
 * trabalhar com POJO representantes de mensagens XML.
 */
public abstract class MessageConverter<T,U>{
    /**
     * Old transaction codes mapped to the transaction names used as the part before the dot in
     * transactionClassesMap keys. It is filled in the static block and afterwards only read, by
     * translateTransactionType.
     */
    private static Map<String, String> messageTranslatorMap = null;
    /**
     * Keys have the form name.version, a transaction name, a dot and a compressed layout version
     * such as v30400; values are fully qualified converter class names. The static block reads
     * this table once to build the converters. Adding a converter therefore means adding an entry
     * whose class can be loaded, extends MessageConverter and has an accessible no-argument
     * constructor.
     */
    private static Map<String, String> transactionClassesMap = null;
    /**
     * Commons Collections MultiKeyMap keyed by the pair returned by getRootClass and
     * getServiceClass, with one converter per pair. It serves as the lookup table for
     * getInstance(Class, Class) and as the check that no two registered converters claim the same
     * pair.
     */
    private static MultiKeyMap convertersInstanceMap = null;
    /**
     * Holds the same converter instances as convertersInstanceMap, keyed by the
     * transactionClassesMap key that created them, for getInstance(String, String). Every lookup
     * of a key returns the same shared instance, so any state a subclass keeps in fields is seen
     * by all callers at once.
     */
    private static HashMap<String, MessageConverter<?, ?>> convertersByTransactionMap = null;
    
    
    static {
        
        // The package segment of every class name below repeats the version suffix of its key, so
        // fromVersion can recover the version of a converter class when compressedVersionString
        // yields that same text.
        transactionClassesMap = new HashMap<String, String>();
        
        // In this first block the two oldest layouts, v20201 and v20103, are interleaved in pairs.
        // The 2.x layouts map recebimentoLote to a ReceiptProtocolConverter class, while from
        // v30200 on the same name maps to a ReceiptProtocolResponseConverter class.
        transactionClassesMap.put("autorizacaoServico.v20201", "com.melratro.foundationws.tissws.implementation.v20201.ServiceAuthorizationConverter");
        // The 2.x blocks also register names such as solicitacaoStatusAutorizacao and
        // comunicacaoBeneficiario, which no entry in messageTranslatorMap produces. They are
        // reached only when the caller passes those names directly.
        transactionClassesMap.put("autorizacaoServico.v20103", "com.melratro.foundationws.tissws.implementation.v20103.ServiceAuthorizationConverter");
        transactionClassesMap.put("cancelaGuia.v20201", "com.melratro.foundationws.tissws.implementation.v20201.CancelSolicitationConverter");
        transactionClassesMap.put("cancelaGuia.v20103", "com.melratro.foundationws.tissws.implementation.v20103.CancelSolicitationConverter");
        transactionClassesMap.put("demonstrativoRetorno.v20201", "com.melratro.foundationws.tissws.implementation.v20201.ReturnDemoConverter");
        transactionClassesMap.put("demonstrativoRetorno.v20103", "com.melratro.foundationws.tissws.implementation.v20103.ReturnDemoConverter");
        transactionClassesMap.put("loteGuias.v20201", "com.melratro.foundationws.tissws.implementation.v20201.InvoiceGroupConverter");
        transactionClassesMap.put("loteGuias.v20103", "com.melratro.foundationws.tissws.implementation.v20103.InvoiceGroupConverter");
        transactionClassesMap.put("recebimentoLote.v20201", "com.melratro.foundationws.tissws.implementation.v20201.ReceiptProtocolConverter");
        transactionClassesMap.put("recebimentoLote.v20103", "com.melratro.foundationws.tissws.implementation.v20103.ReceiptProtocolConverter");
        transactionClassesMap.put("reciboCancelaGuia.v20201", "com.melratro.foundationws.tissws.implementation.v20201.CancelSolicitationResponseConverter");
        transactionClassesMap.put("reciboCancelaGuia.v20103", "com.melratro.foundationws.tissws.implementation.v20103.CancelSolicitationResponseConverter");
        transactionClassesMap.put("respostaElegibilidade.v20201", "com.melratro.foundationws.tissws.implementation.v20201.ElegibilityResponseConverter");
        transactionClassesMap.put("respostaElegibilidade.v20103", "com.melratro.foundationws.tissws.implementation.v20103.ElegibilityResponseConverter");
        transactionClassesMap.put("situacaoAutorizacao.v20201", "com.melratro.foundationws.tissws.implementation.v20201.SolicitationStatusConverter");
        transactionClassesMap.put("situacaoAutorizacao.v20103", "com.melratro.foundationws.tissws.implementation.v20103.SolicitationStatusConverter");
        transactionClassesMap.put("situacaoProtocolo.v20201", "com.melratro.foundationws.tissws.implementation.v20201.ProtocolStatusConverter");
        transactionClassesMap.put("situacaoProtocolo.v20103", "com.melratro.foundationws.tissws.implementation.v20103.ProtocolStatusConverter");
        transactionClassesMap.put("solicitacaoDemonstrativoRetorno.v20201", "com.melratro.foundationws.tissws.implementation.v20201.RequestReturnDemoConverter");
        transactionClassesMap.put("solicitacaoDemonstrativoRetorno.v20103", "com.melratro.foundationws.tissws.implementation.v20103.RequestReturnDemoConverter");
        transactionClassesMap.put("solicitacaoProcedimento.v20201", "com.melratro.foundationws.tissws.implementation.v20201.RequestProcedureConverter");
        transactionClassesMap.put("solicitacaoProcedimento.v20103", "com.melratro.foundationws.tissws.implementation.v20103.RequestProcedureConverter");
        transactionClassesMap.put("solicitacaoStatusAutorizacao.v20201", "com.melratro.foundationws.tissws.implementation.v20201.RequestAuthorizationStatusConverter");
        transactionClassesMap.put("solicitacaoStatusAutorizacao.v20103", "com.melratro.foundationws.tissws.implementation.v20103.RequestAuthorizationStatusConverter");
        transactionClassesMap.put("solicitacaoStatusProtocolo.v20201", "com.melratro.foundationws.tissws.implementation.v20201.RequestProtocolStatusConverter");
        // For v20103 the protocol status request uses a class name that differs from the other
        // versions. Like every entry, the class's root and service class pair must not collide
        // with any other converter, or the static block aborts.
        transactionClassesMap.put("solicitacaoStatusProtocolo.v20103", "com.melratro.foundationws.tissws.implementation.v20103.RequestProtocolStatusRestrictionResourceConverter");
        transactionClassesMap.put("verificaElegibilidade.v20201", "com.melratro.foundationws.tissws.implementation.v20201.VerifyElegibilityConverter");
        transactionClassesMap.put("verificaElegibilidade.v20103", "com.melratro.foundationws.tissws.implementation.v20103.VerifyElegibilityConverter");

        // The v20202 block registers the fourteen transaction names of the two earlier layouts
        // plus comunicacaoBeneficiario and reciboComunicacao. Of these two, only reciboComunicacao
        // is reachable from an old code, through RECIBO_COMUNICACAO.
        transactionClassesMap.put("autorizacaoServico.v20202", "com.melratro.foundationws.tissws.implementation.v20202.ServiceAuthorizationConverter");
        transactionClassesMap.put("cancelaGuia.v20202", "com.melratro.foundationws.tissws.implementation.v20202.CancelSolicitationConverter");
        transactionClassesMap.put("demonstrativoRetorno.v20202", "com.melratro.foundationws.tissws.implementation.v20202.ReturnDemoConverter");
        transactionClassesMap.put("loteGuias.v20202", "com.melratro.foundationws.tissws.implementation.v20202.InvoiceGroupConverter");
        transactionClassesMap.put("recebimentoLote.v20202", "com.melratro.foundationws.tissws.implementation.v20202.ReceiptProtocolConverter");
        transactionClassesMap.put("reciboCancelaGuia.v20202", "com.melratro.foundationws.tissws.implementation.v20202.CancelSolicitationResponseConverter");
        transactionClassesMap.put("respostaElegibilidade.v20202", "com.melratro.foundationws.tissws.implementation.v20202.ElegibilityResponseConverter");
        transactionClassesMap.put("situacaoAutorizacao.v20202", "com.melratro.foundationws.tissws.implementation.v20202.SolicitationStatusConverter");
        transactionClassesMap.put("situacaoProtocolo.v20202", "com.melratro.foundationws.tissws.implementation.v20202.ProtocolStatusConverter");
        transactionClassesMap.put("solicitacaoDemonstrativoRetorno.v20202", "com.melratro.foundationws.tissws.implementation.v20202.RequestReturnDemoConverter");
        transactionClassesMap.put("solicitacaoProcedimento.v20202", "com.melratro.foundationws.tissws.implementation.v20202.RequestProcedureConverter");
        transactionClassesMap.put("solicitacaoStatusAutorizacao.v20202", "com.melratro.foundationws.tissws.implementation.v20202.RequestAuthorizationStatusConverter");
        transactionClassesMap.put("solicitacaoStatusProtocolo.v20202", "com.melratro.foundationws.tissws.implementation.v20202.RequestProtocolStatusConverter");
        transactionClassesMap.put("verificaElegibilidade.v20202", "com.melratro.foundationws.tissws.implementation.v20202.VerifyElegibilityConverter");
        transactionClassesMap.put("comunicacaoBeneficiario.v20202", "com.melratro.foundationws.tissws.implementation.v20202.InsuranceUserCommunicationConverter");
        transactionClassesMap.put("reciboComunicacao.v20202", "com.melratro.foundationws.tissws.implementation.v20202.InsuranceUserCommunicationResponseConverter");

        // The v20203 block repeats the v20202 names and adds loteAnexo, the name
        // PROTOCOLO_RECEBIMENTO_ANEXO translates to. It has no loteAnexos entry, so getInstance
        // returns null for ENVIO_ANEXO with this version.
        transactionClassesMap.put("autorizacaoServico.v20203", "com.melratro.foundationws.tissws.implementation.v20203.ServiceAuthorizationConverter");
        transactionClassesMap.put("cancelaGuia.v20203", "com.melratro.foundationws.tissws.implementation.v20203.CancelSolicitationConverter");
        transactionClassesMap.put("demonstrativoRetorno.v20203", "com.melratro.foundationws.tissws.implementation.v20203.ReturnDemoConverter");
        transactionClassesMap.put("loteGuias.v20203", "com.melratro.foundationws.tissws.implementation.v20203.InvoiceGroupConverter");
        // The receipt protocol is registered as recebimentoLote, the name that
        // PROTOCOLO_RECEBIMENTO translates to.
        transactionClassesMap.put("loteAnexo.v20203", "com.melratro.foundationws.tissws.implementation.v20203.AttachInvoiceGroupResponseConverter");
        transactionClassesMap.put("recebimentoLote.v20203", "com.melratro.foundationws.tissws.implementation.v20203.ReceiptProtocolConverter");
        transactionClassesMap.put("reciboCancelaGuia.v20203", "com.melratro.foundationws.tissws.implementation.v20203.CancelSolicitationResponseConverter");
        transactionClassesMap.put("respostaElegibilidade.v20203", "com.melratro.foundationws.tissws.implementation.v20203.ElegibilityResponseConverter");
        transactionClassesMap.put("situacaoAutorizacao.v20203", "com.melratro.foundationws.tissws.implementation.v20203.SolicitationStatusConverter");
        transactionClassesMap.put("situacaoProtocolo.v20203", "com.melratro.foundationws.tissws.implementation.v20203.ProtocolStatusConverter");
        transactionClassesMap.put("solicitacaoDemonstrativoRetorno.v20203", "com.melratro.foundationws.tissws.implementation.v20203.RequestReturnDemoConverter");
        transactionClassesMap.put("solicitacaoProcedimento.v20203", "com.melratro.foundationws.tissws.implementation.v20203.RequestProcedureConverter");
        transactionClassesMap.put("solicitacaoStatusAutorizacao.v20203", "com.melratro.foundationws.tissws.implementation.v20203.RequestAuthorizationStatusConverter");
        transactionClassesMap.put("solicitacaoStatusProtocolo.v20203", "com.melratro.foundationws.tissws.implementation.v20203.RequestProtocolStatusConverter");
        transactionClassesMap.put("verificaElegibilidade.v20203", "com.melratro.foundationws.tissws.implementation.v20203.VerifyElegibilityConverter");
        transactionClassesMap.put("comunicacaoBeneficiario.v20203", "com.melratro.foundationws.tissws.implementation.v20203.InsuranceUserCommunicationConverter");
        transactionClassesMap.put("reciboComunicacao.v20203", "com.melratro.foundationws.tissws.implementation.v20203.InsuranceUserCommunicationResponseConverter");
        
        // From v30200 on, each version block registers the same 22 transaction names, and these
        // are exactly the 22 distinct values of messageTranslatorMap, so every old code resolves
        // for every 3.x version listed. solicitaStatusAutorizacao and comunicacaoInternacao take
        // the place of the 2.x names, and loteAnexos, recursoGlosa, solicitacaoStatusRecursoGlosa,
        // recebimentoRecurso and respostaRecursoGlosa appear for the first time.
        transactionClassesMap.put("loteGuias.v30200", "com.melratro.foundationws.tissws.implementation.v30200.InvoiceGroupConverter");
        // loteAnexos here and loteAnexo below differ only by the final s, yet they are separate
        // keys with separate converters: ENVIO_ANEXO translates to loteAnexos and
        // PROTOCOLO_RECEBIMENTO_ANEXO to loteAnexo.
        transactionClassesMap.put("loteAnexos.v30200", "com.melratro.foundationws.tissws.implementation.v30200.AttachInvoiceGroupConverter");
        transactionClassesMap.put("solicitacaoDemonstrativoRetorno.v30200", "com.melratro.foundationws.tissws.implementation.v30200.RequestReturnDemoConverter");
        transactionClassesMap.put("solicitacaoStatusProtocolo.v30200", "com.melratro.foundationws.tissws.implementation.v30200.RequestProtocolStatusConverter");
        transactionClassesMap.put("solicitacaoProcedimento.v30200", "com.melratro.foundationws.tissws.implementation.v30200.RequestProcedureConverter");
        transactionClassesMap.put("situacaoAutorizacao.v30200", "com.melratro.foundationws.tissws.implementation.v30200.SolicitationStatusConverter");
        // Spelled solicitaStatusAutorizacao, the form SOLICITA_STATUS_AUTORIZACAO translates to,
        // so the old code resolves here but not against the 2.x blocks.
        transactionClassesMap.put("solicitaStatusAutorizacao.v30200", "com.melratro.foundationws.tissws.implementation.v30200.RequestAuthorizationStatusConverter");
        transactionClassesMap.put("verificaElegibilidade.v30200", "com.melratro.foundationws.tissws.implementation.v30200.VerifyElegibilityConverter");
        transactionClassesMap.put("cancelaGuia.v30200", "com.melratro.foundationws.tissws.implementation.v30200.CancelSolicitationConverter");
        // comunicacaoInternacao is the target of COMUNICACAO_BENEFICIARIO; with a 2.x version that
        // translation builds a key no block contains, and getInstance returns null.
        transactionClassesMap.put("comunicacaoInternacao.v30200", "com.melratro.foundationws.tissws.implementation.v30200.InsuranceUserCommunicationConverter");
        transactionClassesMap.put("recursoGlosa.v30200", "com.melratro.foundationws.tissws.implementation.v30200.RestrictionResourceConverter");
        transactionClassesMap.put("solicitacaoStatusRecursoGlosa.v30200", "com.melratro.foundationws.tissws.implementation.v30200.RestrictionResourceStatusConverter");
        transactionClassesMap.put("recebimentoLote.v30200", "com.melratro.foundationws.tissws.implementation.v30200.ReceiptProtocolResponseConverter");
        transactionClassesMap.put("loteAnexo.v30200", "com.melratro.foundationws.tissws.implementation.v30200.AttachInvoiceGroupResponseConverter");
        transactionClassesMap.put("demonstrativoRetorno.v30200", "com.melratro.foundationws.tissws.implementation.v30200.ReturnDemoConverter");
        transactionClassesMap.put("situacaoProtocolo.v30200", "com.melratro.foundationws.tissws.implementation.v30200.ProtocolStatusConverter");
        transactionClassesMap.put("respostaElegibilidade.v30200", "com.melratro.foundationws.tissws.implementation.v30200.ElegibilityResponseConverter");
        transactionClassesMap.put("reciboCancelaGuia.v30200", "com.melratro.foundationws.tissws.implementation.v30200.CancelSolicitationResponseConverter");
        transactionClassesMap.put("recebimentoRecurso.v30200", "com.melratro.foundationws.tissws.implementation.v30200.RestrictionResourceResponseConverter");
        transactionClassesMap.put("reciboComunicacao.v30200", "com.melratro.foundationws.tissws.implementation.v30200.InsuranceUserCommunicationResponseConverter");
        transactionClassesMap.put("autorizacaoServico.v30200", "com.melratro.foundationws.tissws.implementation.v30200.ServiceAuthorizationConverter");
        transactionClassesMap.put("respostaRecursoGlosa.v30200", "com.melratro.foundationws.tissws.implementation.v30200.RestrictionResourceStatusResponseConverter");


        // The v30201 block has the same names and class names as v30200, differing only in
        // package, so each of its converters has its own root and service class pair.
        transactionClassesMap.put("loteGuias.v30201", "com.melratro.foundationws.tissws.implementation.v30201.InvoiceGroupConverter");
        transactionClassesMap.put("loteAnexos.v30201", "com.melratro.foundationws.tissws.implementation.v30201.AttachInvoiceGroupConverter");
        transactionClassesMap.put("solicitacaoDemonstrativoRetorno.v30201", "com.melratro.foundationws.tissws.implementation.v30201.RequestReturnDemoConverter");
        transactionClassesMap.put("solicitacaoStatusProtocolo.v30201", "com.melratro.foundationws.tissws.implementation.v30201.RequestProtocolStatusConverter");
        transactionClassesMap.put("solicitacaoProcedimento.v30201", "com.melratro.foundationws.tissws.implementation.v30201.RequestProcedureConverter");
        transactionClassesMap.put("situacaoAutorizacao.v30201", "com.melratro.foundationws.tissws.implementation.v30201.SolicitationStatusConverter");
        transactionClassesMap.put("solicitaStatusAutorizacao.v30201", "com.melratro.foundationws.tissws.implementation.v30201.RequestAuthorizationStatusConverter");
        transactionClassesMap.put("verificaElegibilidade.v30201", "com.melratro.foundationws.tissws.implementation.v30201.VerifyElegibilityConverter");
        transactionClassesMap.put("cancelaGuia.v30201", "com.melratro.foundationws.tissws.implementation.v30201.CancelSolicitationConverter");
        transactionClassesMap.put("comunicacaoInternacao.v30201", "com.melratro.foundationws.tissws.implementation.v30201.InsuranceUserCommunicationConverter");
        transactionClassesMap.put("recursoGlosa.v30201", "com.melratro.foundationws.tissws.implementation.v30201.RestrictionResourceConverter");
        transactionClassesMap.put("solicitacaoStatusRecursoGlosa.v30201", "com.melratro.foundationws.tissws.implementation.v30201.RestrictionResourceStatusConverter");
        transactionClassesMap.put("recebimentoLote.v30201", "com.melratro.foundationws.tissws.implementation.v30201.ReceiptProtocolResponseConverter");
        transactionClassesMap.put("loteAnexo.v30201", "com.melratro.foundationws.tissws.implementation.v30201.AttachInvoiceGroupResponseConverter");
        transactionClassesMap.put("demonstrativoRetorno.v30201", "com.melratro.foundationws.tissws.implementation.v30201.ReturnDemoConverter");
        transactionClassesMap.put("situacaoProtocolo.v30201", "com.melratro.foundationws.tissws.implementation.v30201.ProtocolStatusConverter");
        transactionClassesMap.put("respostaElegibilidade.v30201", "com.melratro.foundationws.tissws.implementation.v30201.ElegibilityResponseConverter");
        transactionClassesMap.put("reciboCancelaGuia.v30201", "com.melratro.foundationws.tissws.implementation.v30201.CancelSolicitationResponseConverter");
        transactionClassesMap.put("recebimentoRecurso.v30201", "com.melratro.foundationws.tissws.implementation.v30201.RestrictionResourceResponseConverter");
        transactionClassesMap.put("reciboComunicacao.v30201", "com.melratro.foundationws.tissws.implementation.v30201.InsuranceUserCommunicationResponseConverter");
        transactionClassesMap.put("autorizacaoServico.v30201", "com.melratro.foundationws.tissws.implementation.v30201.ServiceAuthorizationConverter");
        transactionClassesMap.put("respostaRecursoGlosa.v30201", "com.melratro.foundationws.tissws.implementation.v30201.RestrictionResourceStatusResponseConverter");


        transactionClassesMap.put("loteGuias.v30202", "com.melratro.foundationws.tissws.implementation.v30202.InvoiceGroupConverter");
        transactionClassesMap.put("loteAnexos.v30202", "com.melratro.foundationws.tissws.implementation.v30202.AttachInvoiceGroupConverter");
        transactionClassesMap.put("solicitacaoDemonstrativoRetorno.v30202", "com.melratro.foundationws.tissws.implementation.v30202.RequestReturnDemoConverter");
        transactionClassesMap.put("solicitacaoStatusProtocolo.v30202", "com.melratro.foundationws.tissws.implementation.v30202.RequestProtocolStatusConverter");
        transactionClassesMap.put("solicitacaoProcedimento.v30202", "com.melratro.foundationws.tissws.implementation.v30202.RequestProcedureConverter");
        transactionClassesMap.put("situacaoAutorizacao.v30202", "com.melratro.foundationws.tissws.implementation.v30202.SolicitationStatusConverter");
        transactionClassesMap.put("solicitaStatusAutorizacao.v30202", "com.melratro.foundationws.tissws.implementation.v30202.RequestAuthorizationStatusConverter");
        transactionClassesMap.put("verificaElegibilidade.v30202", "com.melratro.foundationws.tissws.implementation.v30202.VerifyElegibilityConverter");
        transactionClassesMap.put("cancelaGuia.v30202", "com.melratro.foundationws.tissws.implementation.v30202.CancelSolicitationConverter");
        transactionClassesMap.put("comunicacaoInternacao.v30202", "com.melratro.foundationws.tissws.implementation.v30202.InsuranceUserCommunicationConverter");
        transactionClassesMap.put("recursoGlosa.v30202", "com.melratro.foundationws.tissws.implementation.v30202.RestrictionResourceConverter");
        transactionClassesMap.put("solicitacaoStatusRecursoGlosa.v30202", "com.melratro.foundationws.tissws.implementation.v30202.RestrictionResourceStatusConverter");
        transactionClassesMap.put("recebimentoLote.v30202", "com.melratro.foundationws.tissws.implementation.v30202.ReceiptProtocolResponseConverter");
        transactionClassesMap.put("loteAnexo.v30202", "com.melratro.foundationws.tissws.implementation.v30202.AttachInvoiceGroupResponseConverter");
        transactionClassesMap.put("demonstrativoRetorno.v30202", "com.melratro.foundationws.tissws.implementation.v30202.ReturnDemoConverter");
        transactionClassesMap.put("situacaoProtocolo.v30202", "com.melratro.foundationws.tissws.implementation.v30202.ProtocolStatusConverter");
        transactionClassesMap.put("respostaElegibilidade.v30202", "com.melratro.foundationws.tissws.implementation.v30202.ElegibilityResponseConverter");
        transactionClassesMap.put("reciboCancelaGuia.v30202", "com.melratro.foundationws.tissws.implementation.v30202.CancelSolicitationResponseConverter");
        transactionClassesMap.put("recebimentoRecurso.v30202", "com.melratro.foundationws.tissws.implementation.v30202.RestrictionResourceResponseConverter");
        transactionClassesMap.put("reciboComunicacao.v30202", "com.melratro.foundationws.tissws.implementation.v30202.InsuranceUserCommunicationResponseConverter");
        transactionClassesMap.put("autorizacaoServico.v30202", "com.melratro.foundationws.tissws.implementation.v30202.ServiceAuthorizationConverter");
        transactionClassesMap.put("respostaRecursoGlosa.v30202", "com.melratro.foundationws.tissws.implementation.v30202.RestrictionResourceStatusResponseConverter");
        
        
        transactionClassesMap.put("loteGuias.v30300", "com.melratro.foundationws.tissws.implementation.v30300.InvoiceGroupConverter");
        transactionClassesMap.put("loteAnexos.v30300", "com.melratro.foundationws.tissws.implementation.v30300.AttachInvoiceGroupConverter");
        transactionClassesMap.put("solicitacaoDemonstrativoRetorno.v30300", "com.melratro.foundationws.tissws.implementation.v30300.RequestReturnDemoConverter");
        transactionClassesMap.put("solicitacaoStatusProtocolo.v30300", "com.melratro.foundationws.tissws.implementation.v30300.RequestProtocolStatusConverter");
        transactionClassesMap.put("solicitacaoProcedimento.v30300", "com.melratro.foundationws.tissws.implementation.v30300.RequestProcedureConverter");
        transactionClassesMap.put("situacaoAutorizacao.v30300", "com.melratro.foundationws.tissws.implementation.v30300.SolicitationStatusConverter");
        transactionClassesMap.put("solicitaStatusAutorizacao.v30300", "com.melratro.foundationws.tissws.implementation.v30300.RequestAuthorizationStatusConverter");
        transactionClassesMap.put("verificaElegibilidade.v30300", "com.melratro.foundationws.tissws.implementation.v30300.VerifyElegibilityConverter");
        transactionClassesMap.put("cancelaGuia.v30300", "com.melratro.foundationws.tissws.implementation.v30300.CancelSolicitationConverter");
        transactionClassesMap.put("comunicacaoInternacao.v30300", "com.melratro.foundationws.tissws.implementation.v30300.InsuranceUserCommunicationConverter");
        transactionClassesMap.put("recursoGlosa.v30300", "com.melratro.foundationws.tissws.implementation.v30300.RestrictionResourceConverter");
        transactionClassesMap.put("solicitacaoStatusRecursoGlosa.v30300", "com.melratro.foundationws.tissws.implementation.v30300.RestrictionResourceStatusConverter");
        transactionClassesMap.put("recebimentoLote.v30300", "com.melratro.foundationws.tissws.implementation.v30300.ReceiptProtocolResponseConverter");
        transactionClassesMap.put("loteAnexo.v30300", "com.melratro.foundationws.tissws.implementation.v30300.AttachInvoiceGroupResponseConverter");
        transactionClassesMap.put("demonstrativoRetorno.v30300", "com.melratro.foundationws.tissws.implementation.v30300.ReturnDemoConverter");
        transactionClassesMap.put("situacaoProtocolo.v30300", "com.melratro.foundationws.tissws.implementation.v30300.ProtocolStatusConverter");
        transactionClassesMap.put("respostaElegibilidade.v30300", "com.melratro.foundationws.tissws.implementation.v30300.ElegibilityResponseConverter");
        transactionClassesMap.put("reciboCancelaGuia.v30300", "com.melratro.foundationws.tissws.implementation.v30300.CancelSolicitationResponseConverter");
        transactionClassesMap.put("recebimentoRecurso.v30300", "com.melratro.foundationws.tissws.implementation.v30300.RestrictionResourceResponseConverter");
        transactionClassesMap.put("reciboComunicacao.v30300", "com.melratro.foundationws.tissws.implementation.v30300.InsuranceUserCommunicationResponseConverter");
        transactionClassesMap.put("autorizacaoServico.v30300", "com.melratro.foundationws.tissws.implementation.v30300.ServiceAuthorizationConverter");
        transactionClassesMap.put("respostaRecursoGlosa.v30300", "com.melratro.foundationws.tissws.implementation.v30300.RestrictionResourceStatusResponseConverter");

        transactionClassesMap.put("loteGuias.v30301", "com.melratro.foundationws.tissws.implementation.v30301.InvoiceGroupConverter");
        transactionClassesMap.put("loteAnexos.v30301", "com.melratro.foundationws.tissws.implementation.v30301.AttachInvoiceGroupConverter");
        transactionClassesMap.put("solicitacaoDemonstrativoRetorno.v30301", "com.melratro.foundationws.tissws.implementation.v30301.RequestReturnDemoConverter");
        transactionClassesMap.put("solicitacaoStatusProtocolo.v30301", "com.melratro.foundationws.tissws.implementation.v30301.RequestProtocolStatusConverter");
        transactionClassesMap.put("solicitacaoProcedimento.v30301", "com.melratro.foundationws.tissws.implementation.v30301.RequestProcedureConverter");
        transactionClassesMap.put("situacaoAutorizacao.v30301", "com.melratro.foundationws.tissws.implementation.v30301.SolicitationStatusConverter");
        transactionClassesMap.put("solicitaStatusAutorizacao.v30301", "com.melratro.foundationws.tissws.implementation.v30301.RequestAuthorizationStatusConverter");
        transactionClassesMap.put("verificaElegibilidade.v30301", "com.melratro.foundationws.tissws.implementation.v30301.VerifyElegibilityConverter");
        transactionClassesMap.put("cancelaGuia.v30301", "com.melratro.foundationws.tissws.implementation.v30301.CancelSolicitationConverter");
        transactionClassesMap.put("comunicacaoInternacao.v30301", "com.melratro.foundationws.tissws.implementation.v30301.InsuranceUserCommunicationConverter");
        transactionClassesMap.put("recursoGlosa.v30301", "com.melratro.foundationws.tissws.implementation.v30301.RestrictionResourceConverter");
        transactionClassesMap.put("solicitacaoStatusRecursoGlosa.v30301", "com.melratro.foundationws.tissws.implementation.v30301.RestrictionResourceStatusConverter");
        transactionClassesMap.put("recebimentoLote.v30301", "com.melratro.foundationws.tissws.implementation.v30301.ReceiptProtocolResponseConverter");
        transactionClassesMap.put("loteAnexo.v30301", "com.melratro.foundationws.tissws.implementation.v30301.AttachInvoiceGroupResponseConverter");
        transactionClassesMap.put("demonstrativoRetorno.v30301", "com.melratro.foundationws.tissws.implementation.v30301.ReturnDemoConverter");
        transactionClassesMap.put("situacaoProtocolo.v30301", "com.melratro.foundationws.tissws.implementation.v30301.ProtocolStatusConverter");
        transactionClassesMap.put("respostaElegibilidade.v30301", "com.melratro.foundationws.tissws.implementation.v30301.ElegibilityResponseConverter");
        transactionClassesMap.put("reciboCancelaGuia.v30301", "com.melratro.foundationws.tissws.implementation.v30301.CancelSolicitationResponseConverter");
        transactionClassesMap.put("recebimentoRecurso.v30301", "com.melratro.foundationws.tissws.implementation.v30301.RestrictionResourceResponseConverter");
        transactionClassesMap.put("reciboComunicacao.v30301", "com.melratro.foundationws.tissws.implementation.v30301.InsuranceUserCommunicationResponseConverter");
        transactionClassesMap.put("autorizacaoServico.v30301", "com.melratro.foundationws.tissws.implementation.v30301.ServiceAuthorizationConverter");
        transactionClassesMap.put("respostaRecursoGlosa.v30301", "com.melratro.foundationws.tissws.implementation.v30301.RestrictionResourceStatusResponseConverter");

        transactionClassesMap.put("loteGuias.v30302", "com.melratro.foundationws.tissws.implementation.v30302.InvoiceGroupConverter");
        transactionClassesMap.put("loteAnexos.v30302", "com.melratro.foundationws.tissws.implementation.v30302.AttachInvoiceGroupConverter");
        transactionClassesMap.put("solicitacaoDemonstrativoRetorno.v30302", "com.melratro.foundationws.tissws.implementation.v30302.RequestReturnDemoConverter");
        transactionClassesMap.put("solicitacaoStatusProtocolo.v30302", "com.melratro.foundationws.tissws.implementation.v30302.RequestProtocolStatusConverter");
        transactionClassesMap.put("solicitacaoProcedimento.v30302", "com.melratro.foundationws.tissws.implementation.v30302.RequestProcedureConverter");
        transactionClassesMap.put("situacaoAutorizacao.v30302", "com.melratro.foundationws.tissws.implementation.v30302.SolicitationStatusConverter");
        transactionClassesMap.put("solicitaStatusAutorizacao.v30302", "com.melratro.foundationws.tissws.implementation.v30302.RequestAuthorizationStatusConverter");
        transactionClassesMap.put("verificaElegibilidade.v30302", "com.melratro.foundationws.tissws.implementation.v30302.VerifyElegibilityConverter");
        transactionClassesMap.put("cancelaGuia.v30302", "com.melratro.foundationws.tissws.implementation.v30302.CancelSolicitationConverter");
        transactionClassesMap.put("comunicacaoInternacao.v30302", "com.melratro.foundationws.tissws.implementation.v30302.InsuranceUserCommunicationConverter");
        transactionClassesMap.put("recursoGlosa.v30302", "com.melratro.foundationws.tissws.implementation.v30302.RestrictionResourceConverter");
        transactionClassesMap.put("solicitacaoStatusRecursoGlosa.v30302", "com.melratro.foundationws.tissws.implementation.v30302.RestrictionResourceStatusConverter");
        transactionClassesMap.put("recebimentoLote.v30302", "com.melratro.foundationws.tissws.implementation.v30302.ReceiptProtocolResponseConverter");
        transactionClassesMap.put("loteAnexo.v30302", "com.melratro.foundationws.tissws.implementation.v30302.AttachInvoiceGroupResponseConverter");
        transactionClassesMap.put("demonstrativoRetorno.v30302", "com.melratro.foundationws.tissws.implementation.v30302.ReturnDemoConverter");
        transactionClassesMap.put("situacaoProtocolo.v30302", "com.melratro.foundationws.tissws.implementation.v30302.ProtocolStatusConverter");
        transactionClassesMap.put("respostaElegibilidade.v30302", "com.melratro.foundationws.tissws.implementation.v30302.ElegibilityResponseConverter");
        transactionClassesMap.put("reciboCancelaGuia.v30302", "com.melratro.foundationws.tissws.implementation.v30302.CancelSolicitationResponseConverter");
        transactionClassesMap.put("recebimentoRecurso.v30302", "com.melratro.foundationws.tissws.implementation.v30302.RestrictionResourceResponseConverter");
        transactionClassesMap.put("reciboComunicacao.v30302", "com.melratro.foundationws.tissws.implementation.v30302.InsuranceUserCommunicationResponseConverter");
        transactionClassesMap.put("autorizacaoServico.v30302", "com.melratro.foundationws.tissws.implementation.v30302.ServiceAuthorizationConverter");
        transactionClassesMap.put("respostaRecursoGlosa.v30302", "com.melratro.foundationws.tissws.implementation.v30302.RestrictionResourceStatusResponseConverter");
        
        transactionClassesMap.put("loteGuias.v30303", "com.melratro.foundationws.tissws.implementation.v30303.InvoiceGroupConverter");
        transactionClassesMap.put("loteAnexos.v30303", "com.melratro.foundationws.tissws.implementation.v30303.AttachInvoiceGroupConverter");
        transactionClassesMap.put("solicitacaoDemonstrativoRetorno.v30303", "com.melratro.foundationws.tissws.implementation.v30303.RequestReturnDemoConverter");
        transactionClassesMap.put("solicitacaoStatusProtocolo.v30303", "com.melratro.foundationws.tissws.implementation.v30303.RequestProtocolStatusConverter");
        transactionClassesMap.put("solicitacaoProcedimento.v30303", "com.melratro.foundationws.tissws.implementation.v30303.RequestProcedureConverter");
        transactionClassesMap.put("situacaoAutorizacao.v30303", "com.melratro.foundationws.tissws.implementation.v30303.SolicitationStatusConverter");
        transactionClassesMap.put("solicitaStatusAutorizacao.v30303", "com.melratro.foundationws.tissws.implementation.v30303.RequestAuthorizationStatusConverter");
        transactionClassesMap.put("verificaElegibilidade.v30303", "com.melratro.foundationws.tissws.implementation.v30303.VerifyElegibilityConverter");
        transactionClassesMap.put("cancelaGuia.v30303", "com.melratro.foundationws.tissws.implementation.v30303.CancelSolicitationConverter");
        transactionClassesMap.put("comunicacaoInternacao.v30303", "com.melratro.foundationws.tissws.implementation.v30303.InsuranceUserCommunicationConverter");
        transactionClassesMap.put("recursoGlosa.v30303", "com.melratro.foundationws.tissws.implementation.v30303.RestrictionResourceConverter");
        transactionClassesMap.put("solicitacaoStatusRecursoGlosa.v30303", "com.melratro.foundationws.tissws.implementation.v30303.RestrictionResourceStatusConverter");
        transactionClassesMap.put("recebimentoLote.v30303", "com.melratro.foundationws.tissws.implementation.v30303.ReceiptProtocolResponseConverter");
        transactionClassesMap.put("loteAnexo.v30303", "com.melratro.foundationws.tissws.implementation.v30303.AttachInvoiceGroupResponseConverter");
        transactionClassesMap.put("demonstrativoRetorno.v30303", "com.melratro.foundationws.tissws.implementation.v30303.ReturnDemoConverter");
        transactionClassesMap.put("situacaoProtocolo.v30303", "com.melratro.foundationws.tissws.implementation.v30303.ProtocolStatusConverter");
        transactionClassesMap.put("respostaElegibilidade.v30303", "com.melratro.foundationws.tissws.implementation.v30303.ElegibilityResponseConverter");
        transactionClassesMap.put("reciboCancelaGuia.v30303", "com.melratro.foundationws.tissws.implementation.v30303.CancelSolicitationResponseConverter");
        transactionClassesMap.put("recebimentoRecurso.v30303", "com.melratro.foundationws.tissws.implementation.v30303.RestrictionResourceResponseConverter");
        transactionClassesMap.put("reciboComunicacao.v30303", "com.melratro.foundationws.tissws.implementation.v30303.InsuranceUserCommunicationResponseConverter");
        transactionClassesMap.put("autorizacaoServico.v30303", "com.melratro.foundationws.tissws.implementation.v30303.ServiceAuthorizationConverter");
        transactionClassesMap.put("respostaRecursoGlosa.v30303", "com.melratro.foundationws.tissws.implementation.v30303.RestrictionResourceStatusResponseConverter");


        // v30400 is the last block. A layout version without a block here yields keys that match
        // nothing, and getInstance returns null for it, provided translateVersion itself succeeds.
        transactionClassesMap.put("loteGuias.v30400", "com.melratro.foundationws.tissws.implementation.v30400.InvoiceGroupConverter");
        transactionClassesMap.put("loteAnexos.v30400", "com.melratro.foundationws.tissws.implementation.v30400.AttachInvoiceGroupConverter");
        transactionClassesMap.put("solicitacaoDemonstrativoRetorno.v30400", "com.melratro.foundationws.tissws.implementation.v30400.RequestReturnDemoConverter");
        transactionClassesMap.put("solicitacaoStatusProtocolo.v30400", "com.melratro.foundationws.tissws.implementation.v30400.RequestProtocolStatusConverter");
        transactionClassesMap.put("solicitacaoProcedimento.v30400", "com.melratro.foundationws.tissws.implementation.v30400.RequestProcedureConverter");
        transactionClassesMap.put("situacaoAutorizacao.v30400", "com.melratro.foundationws.tissws.implementation.v30400.SolicitationStatusConverter");
        transactionClassesMap.put("solicitaStatusAutorizacao.v30400", "com.melratro.foundationws.tissws.implementation.v30400.RequestAuthorizationStatusConverter");
        transactionClassesMap.put("verificaElegibilidade.v30400", "com.melratro.foundationws.tissws.implementation.v30400.VerifyElegibilityConverter");
        transactionClassesMap.put("cancelaGuia.v30400", "com.melratro.foundationws.tissws.implementation.v30400.CancelSolicitationConverter");
        transactionClassesMap.put("comunicacaoInternacao.v30400", "com.melratro.foundationws.tissws.implementation.v30400.InsuranceUserCommunicationConverter");
        transactionClassesMap.put("recursoGlosa.v30400", "com.melratro.foundationws.tissws.implementation.v30400.RestrictionResourceConverter");
        transactionClassesMap.put("solicitacaoStatusRecursoGlosa.v30400", "com.melratro.foundationws.tissws.implementation.v30400.RestrictionResourceStatusConverter");
        transactionClassesMap.put("recebimentoLote.v30400", "com.melratro.foundationws.tissws.implementation.v30400.ReceiptProtocolResponseConverter");
        transactionClassesMap.put("loteAnexo.v30400", "com.melratro.foundationws.tissws.implementation.v30400.AttachInvoiceGroupResponseConverter");
        transactionClassesMap.put("demonstrativoRetorno.v30400", "com.melratro.foundationws.tissws.implementation.v30400.ReturnDemoConverter");
        transactionClassesMap.put("situacaoProtocolo.v30400", "com.melratro.foundationws.tissws.implementation.v30400.ProtocolStatusConverter");
        transactionClassesMap.put("respostaElegibilidade.v30400", "com.melratro.foundationws.tissws.implementation.v30400.ElegibilityResponseConverter");
        transactionClassesMap.put("reciboCancelaGuia.v30400", "com.melratro.foundationws.tissws.implementation.v30400.CancelSolicitationResponseConverter");
        transactionClassesMap.put("recebimentoRecurso.v30400", "com.melratro.foundationws.tissws.implementation.v30400.RestrictionResourceResponseConverter");
        transactionClassesMap.put("reciboComunicacao.v30400", "com.melratro.foundationws.tissws.implementation.v30400.InsuranceUserCommunicationResponseConverter");
        transactionClassesMap.put("autorizacaoServico.v30400", "com.melratro.foundationws.tissws.implementation.v30400.ServiceAuthorizationConverter");
        transactionClassesMap.put("respostaRecursoGlosa.v30400", "com.melratro.foundationws.tissws.implementation.v30400.RestrictionResourceStatusResponseConverter");
        
        // Each value must equal the part before the dot of some transactionClassesMap key for a
        // translated lookup to hit. Codes absent from this map pass through
        // translateTransactionType unchanged.
        messageTranslatorMap = new HashMap<String, String>();
        messageTranslatorMap.put("ENVIO_LOTE_GUIAS", "loteGuias");
        messageTranslatorMap.put("ENVIO_ANEXO", "loteAnexos");
        messageTranslatorMap.put("SOLIC_DEMONSTRATIVO_RETORNO", "solicitacaoDemonstrativoRetorno");
        messageTranslatorMap.put("SOLIC_STATUS_PROTOCOLO", "solicitacaoStatusProtocolo");
        messageTranslatorMap.put("SOLICITACAO_PROCEDIMENTOS", "solicitacaoProcedimento");
        messageTranslatorMap.put("SOLICITA_STATUS_AUTORIZACAO", "solicitaStatusAutorizacao");
        messageTranslatorMap.put("VERIFICA_ELEGIBILIDADE", "verificaElegibilidade");
        messageTranslatorMap.put("CANCELA_GUIA", "cancelaGuia");
        // COMUNICACAO_BENEFICIARIO is translated to comunicacaoInternacao, not to the
        // comunicacaoBeneficiario name the 2.x blocks use.
        messageTranslatorMap.put("COMUNICACAO_BENEFICIARIO", "comunicacaoInternacao");  
        messageTranslatorMap.put("RECURSO_GLOSA", "recursoGlosa");
        messageTranslatorMap.put("SOLIC_STATUS_RECURSO_GLOSA", "solicitacaoStatusRecursoGlosa");
        // PROTOCOLO_RECEBIMENTO and PROTOCOLO_RECEBIMENTO_ANEXO lead to different converters:
        // recebimentoLote and loteAnexo.
        messageTranslatorMap.put("PROTOCOLO_RECEBIMENTO", "recebimentoLote");
        messageTranslatorMap.put("PROTOCOLO_RECEBIMENTO_ANEXO", "loteAnexo");
        messageTranslatorMap.put("DEMONSTRATIVO_PAGAMENTO", "demonstrativoRetorno");
        // DEMONSTRATIVO_PAGAMENTO, DEMONSTRATIVO_ANALISE_CONTA and DEMONSTRATIVO_ODONTOLOGIA all
        // map to demonstrativoRetorno, so for a given version the three share one
        // ReturnDemoConverter instance. Any difference between them has to come from the
        // transactionType argument passed to toRootMessage or toServiceMessage.
        messageTranslatorMap.put("DEMONSTRATIVO_ANALISE_CONTA", "demonstrativoRetorno");
        messageTranslatorMap.put("DEMONSTRATIVO_ODONTOLOGIA", "demonstrativoRetorno");
        messageTranslatorMap.put("SITUACAO_PROTOCOLO", "situacaoProtocolo");
        messageTranslatorMap.put("SITUACAO_ELEGIBILIDADE", "respostaElegibilidade");
        messageTranslatorMap.put("STATUS_AUTORIZACAO", "situacaoAutorizacao");
        messageTranslatorMap.put("CANCELAMENTO_GUIA_RECIBO", "reciboCancelaGuia");
        messageTranslatorMap.put("RECEBIMENTO_RECURSO_GLOSA", "recebimentoRecurso");
        messageTranslatorMap.put("RECIBO_COMUNICACAO", "reciboComunicacao");
        messageTranslatorMap.put("RESPOSTA_SOLICITACAO", "autorizacaoServico");
        messageTranslatorMap.put("RESPOSTA_RECURSO_GLOSA", "respostaRecursoGlosa");
        
        convertersInstanceMap = null;
        convertersByTransactionMap = null;
        try {

            // From here on classes are loaded. Any exception that leaves this static block aborts
            // class initialization: the JVM raises ExceptionInInitializerError on first use and
            // NoClassDefFoundError on every later use of MessageConverter and of its subclasses.
            convertersInstanceMap = new MultiKeyMap();
            convertersByTransactionMap = new HashMap<String, MessageConverter<?, ?>>(); 
            
            Set<String> transactionClassesKeys = transactionClassesMap.keySet();

            // Iteration follows HashMap order, which is unspecified and unrelated to insertion
            // order. Every entry is instantiated eagerly, so one class that cannot be loaded or
            // built, or one ambiguous pair, leaves no converter available at all.
            for (String key : transactionClassesKeys) {
                String value = transactionClassesMap.get(key);

                MessageConverter<?,?> converter = null;

                try {

                    // Loading a subclass here runs its static initializer while MessageConverter
                    // is still being initialized by this same thread. The JVM allows that
                    // recursive initialization, so subclass static code sees these maps only
                    // partly filled and must not call getInstance.
                    Class<?> clz = Class.forName(value);
                    // newInstance needs an accessible no-argument constructor. A class that does
                    // not extend MessageConverter fails the cast with ClassCastException, which no
                    // catch here handles, so it also aborts initialization.
                    converter = (MessageConverter<?,?>) clz.newInstance();

                } catch (ClassNotFoundException e) {
                    // The printed message names the class that could not be found; the
                    // RuntimeException thrown next keeps the ClassNotFoundException as its cause.
                    System.out.println("[ERROR] [MessageConverter.enclosing_method()] [A classe " + 
                                        value + " não foi encontrada no ClassLoader]");
                    throw new RuntimeException(e);
                }

                //Para evitar ambiguidade, ou seja, se houverem classes com valores substituídos pela classe de ServiceMessage ou Message
                Object existingConverter = convertersInstanceMap.get(converter.getRootClass(), converter.getServiceClass());

                // MultiKeyMap compares both classes with equals, so a pair counts as taken only
                // when both classes are identical, not when one extends the other. Example: if a
                // v30301 and a v30302 converter returned the same root and service classes,
                // whichever the HashMap iteration reached second would throw below.
                if (null == existingConverter) {
                    // Both tables receive the same object, so the converter found by key and the
                    // one found by its class pair are identical.
                    convertersInstanceMap.put(converter.getRootClass(), converter.getServiceClass(), converter);
                    convertersByTransactionMap.put(key, converter);
                } else {
                    // Because this runs inside the static block, the exception reaches no caller
                    // of getInstance directly; it appears as the cause of
                    // ExceptionInInitializerError.
                    throw new IllegalArgumentException("Ambiguidade na criação de MessageConverter para classes: " + Arrays.toString(new Object[] { converter.getRootClass(), converter.getServiceClass() }) + ".");
                }
            }
            
        } catch (InstantiationException e) {
            // InstantiationException and IllegalAccessException from newInstance, raised for an
            // abstract class, an interface, or a class without an accessible no-argument
            // constructor, are caught outside the loop and end initialization the same way as a
            // class that cannot be found.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
            
    }
    
    
    
    /**
     * Converte um objeto do tipo ServiceMessage para um objeto do tipo Message
     * @param svcMessage
     * @param transactionType
     * @param version
     * @return T
     */
    public abstract T toRootMessage(U svcMessage, String transactionType, String version); 
    
    
    /**
     * Converte um objeto do tipo Message para um objeto do tipo ServiceMessage
     * @param message
     * @param transactionType
     * @param version
     * @return U
     */
    public abstract U toServiceMessage(T message, String transactionType, String version);
    

    
    /**
     * Obtém uma classe capaz de efetuar a conversão de 
     * Message para ServiceMessage e vice-versa
     * @param transactionType
     * @param version
     * @return MessageConverter
     * @throws ClassNotFoundException
     * @throws InstantiationException
     * @throws IllegalAccessException
     */
    @SuppressWarnings("unchecked") 
    public static <T,U> MessageConverter<T,U> getInstance(String transactionType, String version) throws ClassNotFoundException,
                                                      InstantiationException,
                                                      IllegalAccessException {
        MessageConverter<T,U> result = null;
        // An old code such as ENVIO_LOTE_GUIAS becomes loteGuias. A name already in the new form,
        // any unknown code, and null all pass through unchanged.
        String translatedTransaction = translateTransactionType(transactionType);
        // The result depends on TISSVersion.getByVersionString. If that lookup returns null for an
        // unrecognised version, translateVersion throws NullPointerException before any map is
        // read.
        String translatedVersion = translateVersion(version);
        // The key is name, a dot, then the compressed version. Example: ENVIO_LOTE_GUIAS with a
        // version whose compressed form is v30400 gives loteGuias.v30400, registered to the v30400
        // InvoiceGroupConverter. A key with no entry, such as RECURSO_GLOSA with a 2.x version,
        // returns null instead of throwing, so callers must check the result. The unchecked cast
        // cannot fail at this point because the generic types are erased.
        result = (MessageConverter<T,U>) convertersByTransactionMap.get(translatedTransaction + "." + translatedVersion);
        return result;
    }
    
    
    /**
     * Obtém uma classe capaz de efetuar a conversão de 
     * Message para ServiceMessage e vice-versa, a partir das classes
     * de Message e ServiceMessage
     * @param tClass
     * @param uClass
     * @return MessageConverter
     */
    @SuppressWarnings("unchecked") 
    public static <T, U> MessageConverter<T, U> getInstance(Class<T> tClass, Class<U> uClass) {
        // The lookup uses the exact Class objects, so a subclass or superclass of a registered
        // root or service class finds nothing and yields null. The cast is unchecked: a mismatch
        // between T, U and the converter's real types shows up only later, as a ClassCastException
        // where the caller uses the result.
        MessageConverter<T, U> result = (MessageConverter<T, U>) convertersInstanceMap.get(tClass, uClass);
        return result;
    }
    
    
    
    /**
     * Recupera o código compactado da versão, a partir do layout
     * @param version
     * @return versão compactada
     */
    public static String translateVersion(String version){
        // Turns a layout version string into the suffix used after the dot in
        // transactionClassesMap keys. The result must match those suffixes as text, for example
        // v30400, or every lookup built with it misses.
        return TISSVersion.getByVersionString(version).compressedVersionString();
    }

    
    /**
     * Realiza a conversão entre o código de transação antigo para o
     * novo correspondente na Foundation
     * @param transactionType
     * @return String
     */
    public static String translateTransactionType(String transactionType) {
        // HashMap accepts a null key, so a null code returns null here and reaches getInstance,
        // where it becomes the text null in the key and matches nothing.
        String result = messageTranslatorMap.get(transactionType);
        // Falling back to the input lets callers pass either form. Example: ENVIO_LOTE_GUIAS gives
        // loteGuias, and loteGuias itself also gives loteGuias.
        return result != null ? result : transactionType;
    }
    
    

    /**
     * Obtém o numero de versao (campo versaoPadrao) de um objeto que provê 
     * a propriedade getCabecalho().getVersaoPadrao()
     * @param msg Objeto (ServiceMessage ou Message) para obtencao do numero de versao
     * @return Número da versão padrão do XML (campo versaoPadrao)
     * @throws IllegalArgumentException Caso não seja possivel obter o numero de versao
     */
    public static String getVersionString(Object msg) {
        Object result = null;
        try {
            // getMethod finds only public methods, inherited ones included, so the message must
            // expose a public no-argument getCabecalho and the header a public getVersaoPadrao.
            Object transHeader = msg.getClass().getMethod("getCabecalho").invoke(msg);
            result = transHeader.getClass().getMethod("getVersaoPadrao").invoke(transHeader);
        } catch (Exception e) {
            // Every failure here becomes IllegalArgumentException with the original as cause. That
            // covers a NullPointerException from a null msg or null header, a
            // NoSuchMethodException for an absent accessor, and an InvocationTargetException from
            // an accessor that throws.
            throw new IllegalArgumentException(e);
        }
        // The cast is outside the try, so a getVersaoPadrao that returns something other than a
        // String throws ClassCastException rather than IllegalArgumentException. A null version is
        // returned as null.
        return (String) result;
        
        
    }
    
    /**
     * Obtém o tipo de transacao de um objeto que provê a propriedade 
     * getCabecalho().getIdentificacaoTransacao().getTipoTransacao()
     * @param msg Objeto (ServiceMessage ou Message) para obtencao do tipo de 
     *        transacao
     * @return Tipo da transacao
     * @throws IllegalArgumentException Caso não seja possivel obter o tipo de 
     *         transacao
     */
    public static String getTransactionType(Object msg) {
        Object result = null;
        try {
            // The chain runs from header to transaction identification to transaction type. A null
            // header or a null identification makes the next getClass call throw
            // NullPointerException, which is rewrapped below.
            Object transHeader = msg.getClass().getMethod("getCabecalho").invoke(msg);
            Object idTransaction = transHeader.getClass().getMethod("getIdentificacaoTransacao").invoke(transHeader);
            result = idTransaction.getClass().getMethod("getTipoTransacao").invoke(idTransaction);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        // toString lets tipoTransacao be of any type; an enum constant, for example, gives its
        // name unless its toString is overridden. A null type returns null instead of throwing.
        return result != null ? result.toString() : null;
    }
    
    
    /**
     * Copies the header and the hash of a service-side message into a root message the caller has
     * already created, and returns that same root object. The transactionType and version
     * arguments are not read here.
     */
    protected final T commonRootConvert(T message, U sourceMsg, String transactionType, String version){
        try {
            
            Class<?> messageClass = message.getClass();
            Class<?> srcMsgClass = sourceMsg.getClass();
            
            Object transHeader = srcMsgClass.getMethod("getCabecalho").invoke(sourceMsg);
            // getMethod with transHeader.getClass() finds setCabecalho only when its parameter
            // type is exactly the header's runtime class. A setter declared with a supertype, or a
            // header of a subclass, raises NoSuchMethodException, which ends up as
            // IllegalArgumentException. A null header fails one step earlier, with
            // NullPointerException wrapped the same way.
            messageClass.getMethod("setCabecalho", transHeader.getClass()).invoke(message, transHeader);
            
            // The source must expose a public getHash returning a String. A null hash is passed on
            // unchanged into the new epilogue.
            String srcHash = (String) srcMsgClass.getMethod("getHash").invoke(sourceMsg);
    
            // getDeclaredMethods lists only methods declared on the message class itself. A
            // getEpilogo that exists only in a superclass is not found, no epilogue is set, and
            // the message comes back with just its header replaced.
            Method[] declaredMethods = messageClass.getDeclaredMethods();
            
            for (Method method : declaredMethods) {
                if (method.getName().equals("getEpilogo")) {
                    Class<?> epilogoClass = method.getReturnType();
                    // A new epilogue is built from getEpilogo's declared return type, which must
                    // therefore be a concrete class with an accessible no-argument constructor.
                    // Any epilogue the message already holds is replaced by this one.
                    Object epilogo = epilogoClass.newInstance();
                    // setHash must take exactly a String parameter, since it is looked up with
                    // String.class.
                    epilogoClass.getMethod("setHash", String.class).invoke(epilogo, srcHash);
                    // setEpilogo is looked up by the new epilogue's class, which is getEpilogo's
                    // return type, so the setter must declare that exact parameter type.
                    messageClass.getMethod("setEpilogo", epilogo.getClass()).invoke(message, epilogo);
                    // The loop stops at the first method named getEpilogo. getDeclaredMethods
                    // returns methods in no particular order, so only the first match is used.
                    break;
                }
            }
            
            return message;
    
        }catch(Exception e){
            // Every reflective failure, including exceptions thrown inside the invoked getters and
            // setters, is rethrown as IllegalArgumentException. Callers therefore see one
            // exception type for any message that lacks the expected accessors.
            throw new IllegalArgumentException(e);
        }
        
    }
    
    /**
     * Reverse of commonRootConvert: fills the header and hash of an already created service-side
     * message from a root message and returns the same service object.
     */
    protected final U commonServiceConvert(U serviceMsg, T rootMsg, String transactionType, String version){
        
        try {
            
            Class<?> serviceClass = serviceMsg.getClass();
            Class<?> rootClass = rootMsg.getClass();
            
            Object transHeader = rootClass.getMethod("getCabecalho").invoke(rootMsg);
            // The same exact-type rule as in commonRootConvert applies: setCabecalho must take the
            // header's runtime class exactly.
            serviceClass.getMethod("setCabecalho", transHeader.getClass()).invoke(serviceMsg, transHeader);
            
            // Unlike commonRootConvert, this direction requires an epilogue. getMethod also finds
            // an inherited getEpilogo, but a root class without one, or a root message whose
            // epilogue is null, fails with an exception that becomes IllegalArgumentException.
            Object rootEpilog = rootClass.getMethod("getEpilogo").invoke(rootMsg);
            String rootHash = (String) rootEpilog.getClass().getMethod("getHash").invoke(rootEpilog);
            
            // Round-trip example: a service message with hash h becomes, through
            // commonRootConvert, a root message whose new epilogue holds h, and converting that
            // root message back here sets h on the service message again.
            serviceClass.getMethod("setHash", String.class).invoke(serviceMsg, rootHash);
            
            return serviceMsg;

        }catch(Exception e){
            throw new IllegalArgumentException(e);
        }
        
    }
    
    /**
     * Implementations return the root-side message class. This method is called right after the
     * no-argument constructor runs in the static block, so its result must not depend on anything
     * set later. Together with getServiceClass it forms the key checked for duplicates.
     */
    protected abstract Class<? extends T> getRootClass();
    
    /**
     * Service-side counterpart of getRootClass. getInstance(Class, Class) finds the converter only
     * when its second argument is exactly this class.
     */
    protected abstract Class<? extends U> getServiceClass();
    
    /**
     * Recovers a TISSVersion from a class name by substring match on the compressed version
     * string. Example: a converter in the package ending in v30301 matches the constant whose
     * compressedVersionString is v30301, when that method produces such text.
     */
    public static TISSVersion fromVersion(Class<? extends Object> clz){
        
        TISSVersion[] versionArr = TISSVersion.values();
        // Constants are tried in declaration order, and the first whose compressed string appears
        // anywhere in the fully qualified name wins.
        for (TISSVersion el : versionArr) {
            if (clz.getName().contains(el.compressedVersionString())){
                return el;
            }
        }
        // No constant matched; callers get null rather than an exception and must handle it.
        return null;
    }

    
    
}
