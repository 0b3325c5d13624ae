/*
 * Consumes object messages from a JMS queue whose payload holds a protocol, a list of documents
 * with their movements, and a user-send flag, and turns them into progress-data records for the
 * delegate. A single builder variable gets a fresh instance for the protocol, for each new
 * document and for each of that document's movements, and each build call reads the instance
 * created just before it. Documents and movements are gathered into two flat lists. The flag then
 * decides which delegate call receives the records. Any exception is logged and not rethrown, so
 * onMessage returns normally.
 */
package com.melratro.foundationws.tissws.restrictionresource.mdb;

import br.gov.vellavo.tissnet.ws.v30201.ObjectFactory;

import com.melratro.foundationws.tissws.restrictionresource.utils.EncapsuledDataRestrictionResourcePortal;
import com.melratro.foundationws.tissws.restrictionresource.utils.InsertRestrictionResourceProcessData;
import com.melratro.foundationws.tissws.restrictionresource.utils.ProtocolRestrictionResourceProcessData;
import com.melratro.saude.delegate.MessagesDelegate;
import com.welmeren.connector.progress.appserver.assembles.tiss.v30200.impl.RestrictionResourcePortal_v30200Impl;
import com.welmeren.connector.progress.appserver.progressdata.tiss.DoctosRecursoProgressData;
import com.welmeren.connector.progress.appserver.progressdata.tiss.MovtosRecursoProgressData;
import com.welmeren.connector.progress.appserver.progressdata.tiss.ProtocRecebRecursoProgressData;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.log4j.Logger;

/**
 * Container-managed listener on the named queue; with auto-acknowledge the container acknowledges
 * each message once onMessage returns without throwing.
 */
@MessageDriven(activationConfig = {
        @ActivationConfigProperty(propertyName = "destination", propertyValue = "queue/RestrictResourcePortalQueue"),
        @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Queue"),
        @ActivationConfigProperty(propertyName = "acknowledgeMode", propertyValue = "Auto-acknowledge"),
        @ActivationConfigProperty(propertyName = "DLQMaxResent", propertyValue = "0") })
public class RestrictionResourcePortalMDB implements MessageListener {

    private static Logger logger = Logger.getLogger(RestrictionResourcePortalMDB.class);
    protected ObjectFactory factory = new ObjectFactory();

    @PersistenceContext(name = "DSFoundationAutorizadorEJB")
    private EntityManager em;

    // The message must be an ObjectMessage carrying an EncapsuledDataRestrictionResourcePortal;
    // any other type fails a cast, and the outer catch logs that failure.
    @SuppressWarnings({ "unused" })
    public void onMessage(Message message) {

        // A new delegate is created for each message, so no delegate state carries over between
        // messages.
        MessagesDelegate delegate = new MessagesDelegate();

        try {

            System.out
                    .println("[DEBUG] [GenerateDemonstrativeMDB.onMessage()] [Iniciando processamento em segundo plano do portal de Recurso de Glosa.]");
            
            EncapsuledDataRestrictionResourcePortal data = null;
            try {
                data = (EncapsuledDataRestrictionResourcePortal) ((ObjectMessage) message).getObject();
            } catch (JMSException e) {

                e.printStackTrace();
            }

            // Reassigned with a new instance for the protocol, for each included document and for
            // each of its movements.
            RestrictionResourcePortal_v30200Impl restrictionResourcePortal_v30200Impl = null;
            
            List<DoctosRecursoProgressData> lstDoctosRecursoProgressData = new ArrayList<DoctosRecursoProgressData>();
            DoctosRecursoProgressData doctosRecursoProgressData = null;
            
            List<MovtosRecursoProgressData> lstMovtosRecursoProgressData = new ArrayList<MovtosRecursoProgressData>();
            MovtosRecursoProgressData movtosRecursoProgressData = null;
            
            // Starts true and is reset to true at the end of every document iteration, so a
            // duplicate found for one document does not suppress the next one.
            boolean aoIncluiDocto = true;
            String userSend = data.getUserSend();
            
            ProtocolRestrictionResourceProcessData protocolRestrictionResourceProcessData = data
                    .getProtocolRestrictionResourceProcessData();

            restrictionResourcePortal_v30200Impl = new RestrictionResourcePortal_v30200Impl(
                    protocolRestrictionResourceProcessData.getId(),
                    protocolRestrictionResourceProcessData.getDoctoId(),
                    protocolRestrictionResourceProcessData.getParentId(),
                    protocolRestrictionResourceProcessData.getCodigoPrestadorNaOperadora(),
                    protocolRestrictionResourceProcessData.getCpfContratado(),
                    protocolRestrictionResourceProcessData.getCnpjContratado(),
                    protocolRestrictionResourceProcessData.getNumeroLote(),
                    protocolRestrictionResourceProcessData.getNumeroProtocolo());
            
            // The protocol record is built once, before the loop, from the protocol fields alone,
            // and it is sent on either branch below.
            ProtocRecebRecursoProgressData protocolRecebLtanexoProgressData = restrictionResourcePortal_v30200Impl
                    .buildProtocRecebRecursoProgressData();

            for (InsertRestrictionResourceProcessData pDoctoProcess : data
                    .getLstInsertRestrictionResourceProcessData()) {

                // skip documents already added with the same series and number
                for (DoctosRecursoProgressData i : lstDoctosRecursoProgressData) {
                    // Compares only against documents already added from this same message. Both
                    // tests are exact string equality, so the guide's document text must equal the
                    // toString of the stored original number.
                    if (i.getnrSerieDocOriginal().equals(pDoctoProcess.getObjGuia().getTxCdSerieGuia())
                            && i.getnrDocOriginal().toString().equals(pDoctoProcess.getObjGuia().getTxDocumento())) {

                        aoIncluiDocto = false;
                        break;
                    }
                }

                if (aoIncluiDocto) {
                    // This builder instance carries the guide's fields, including its id and
                    // parent id, into the document record.
                    restrictionResourcePortal_v30200Impl = new RestrictionResourcePortal_v30200Impl(
                            pDoctoProcess.getObjGuia().getNoBeneficiario(),
                            pDoctoProcess.getObjGuia().getNoPrestadorPrincipal(),
                            pDoctoProcess.getObjGuia().getNrGuia(), pDoctoProcess.getObjGuia().getNrGuiaPrestador(),
                            pDoctoProcess.getObjGuia().getNrLote(), pDoctoProcess.getObjGuia().getNrProtocolo(),
                            pDoctoProcess.getObjGuia().getNrSequencia(), pDoctoProcess.getObjGuia().getNrTransacao(),
                            pDoctoProcess.getObjGuia().getTxAno(), pDoctoProcess.getObjGuia().getTxAnoGuiaAtend(),
                            pDoctoProcess.getObjGuia().getTxCartBeneficiario(),
                            pDoctoProcess.getObjGuia().getTxCdSerieGuia(), pDoctoProcess.getObjGuia().getTxDocumento(),
                            pDoctoProcess.getObjGuia().getTxJustificativa(), pDoctoProcess.getObjGuia().getTxMes(),
                            pDoctoProcess.getObjGuia().getTxPeriodo(), pDoctoProcess.getObjGuia().getTxTransacao(),
                            pDoctoProcess.getObjGuia().getTxUnidade(), pDoctoProcess.getObjGuia().getTxUnidCarteira(),
                            pDoctoProcess.getObjGuia().getTxUnidPrest(),
                            pDoctoProcess.getObjGuia().getTxUnidPrestPrincipal(),
                            pDoctoProcess.getObjGuia().getId(), pDoctoProcess.getObjGuia().getParentId(),
                            pDoctoProcess.getObjGuia().getNrSeqRefat(),
                            pDoctoProcess.getObjGuia().getInTipoRefaturamento());

                    doctosRecursoProgressData = restrictionResourcePortal_v30200Impl.buildDoctosRecursoProgressData();
                    // Document records keep payload order, and the first occurrence of a series
                    // and number wins.
                    lstDoctosRecursoProgressData.add(doctosRecursoProgressData);

                    // Sits inside the include branch, so the movements of a skipped duplicate
                    // document are dropped along with it.
                    for (InsertRestrictionResourceProcessData.Movtos pMovtoProcess : pDoctoProcess.getObjLstMovtosSend()) {
                        restrictionResourcePortal_v30200Impl = new RestrictionResourcePortal_v30200Impl(
                                pMovtoProcess.getCdTabela(), pMovtoProcess.getCdMovimento(),
                                pMovtoProcess.getNoMovimento(), pMovtoProcess.getQtMovimento(),
                                pMovtoProcess.getCdGlosa(), pMovtoProcess.getNoGlosa(),
                                pMovtoProcess.getDtRealizacao(), pMovtoProcess.getVlGlosado(),
                                pMovtoProcess.getVlRecursado(), pMovtoProcess.getVlRecursadoAceito(),
                                pMovtoProcess.getTxJustificativaPrestador(),
                                pMovtoProcess.getTxJustificativaOperadora(), pMovtoProcess.isAoMovtoProcessado(),
                                pMovtoProcess.getCdTipoTabela(), pMovtoProcess.getTxDescricaoTabela(),
                                pMovtoProcess.getQtdGlosado(), pMovtoProcess.getVlCobrado(),
                                pMovtoProcess.getVlPago(), pMovtoProcess.getId(), pMovtoProcess.getParentId(),
                                pMovtoProcess.getcdUnidade(), pMovtoProcess.getcdUnidadePrestadora(),
                                pMovtoProcess.getcdTransacao(), pMovtoProcess.getnrSerieDocOriginal(),
                                pMovtoProcess.getnrDocOriginal(), pMovtoProcess.getnrDocSistema(),
                                pMovtoProcess.getnrProcesso(), pMovtoProcess.getnrSeqDigitacao(),
                                pMovtoProcess.gettpMovimento(), pMovtoProcess.getDsCaminhoAnexo(),
                                pMovtoProcess.getNmAnexo());

                        movtosRecursoProgressData = restrictionResourcePortal_v30200Impl
                                .buildMovtosRecursoProgressData();
                        // One flat list for all documents; each movement keeps its own parent id,
                        // original series and original document number passed to the builder
                        // above.
                        lstMovtosRecursoProgressData.add(movtosRecursoProgressData);
                    }
                }
                
                // Runs for every document, included or skipped, which keeps the skip decision
                // local to one document.
                aoIncluiDocto = true;
            }
            
            // Case-sensitive literal check: only exactly "P" takes the send branch, and any other
            // value, such as "p", records the operator return instead.
            if (userSend.equals("P")) {
                delegate.sendRestrictionResourceGPS(protocolRecebLtanexoProgressData, lstDoctosRecursoProgressData, lstMovtosRecursoProgressData);
            } else {
                // The document list built above is not passed on this branch; only the protocol
                // and the movements go to the delegate.
                delegate.gravaRetornoOperadora(protocolRecebLtanexoProgressData, lstMovtosRecursoProgressData);
            }

        } catch (Exception ex) {
            // Failures are logged, not rethrown: DLQMaxResent 0, so the ERP send is not repeated.
            logger.error("Erro no processamento do portal de Recurso de Glosa.", ex);
        }
    }

}
