/*
 * Routes a provider-to-operator message to the matching delegate call by inspecting its content,
 * then returns the reply XML with a computed hash written into its epilogue. digereMensagem asks
 * getMessageType for a numeric type, and callMessageDelegateForMessage maps that number to one
 * delegate method. calculateHash then reparses the reply, sets the epilogue hash and marshals it
 * back to an ISO-8859-1 string. The result is a string, not a receipt object.
 */
package com.melratro.saude.tissnet42.digestor.v20203;

import br.gov.vellavo.tiss.digestores.Digestor;
import br.gov.vellavo.tiss.nucleo.MensagemTiss;
import br.gov.vellavo.tissnet.ws.v20203.MensagemTISS;

import com.melratro.common.util.xml.JaxbUtil;
import com.melratro.exception.MessagesDelegateException;
import com.melratro.foundationws.tissws.messages.TISSMessage;
import com.melratro.saude.digestor.MelratroMedicalDigestor;
import com.melratro.saude.entity.MessagesParametersWrapper;
import com.progress.open4gl.Memptr;
import com.welmeren.connector.progress.appserver.assembles.tiss.MensagemTissBuilder;

import java.io.IOException;
import java.io.StringWriter;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class GenericMessageDigestor extends MelratroMedicalDigestor implements Digestor {

   /* (non-Javadoc)
    * @see br.gov.vellavo.tiss.digestores.Digestor#digereMensagem(br.gov.vellavo.tiss.nucleo.MensagemTiss)
    */
   @Override
   public Object digereMensagem(final MensagemTiss pMensagem) throws Exception {
      // Each catch branch prints the stack trace and rethrows the same exception; the invalid-type
      // exception for unrecognised messages arrives through the last branch.
      try {
         final int messageType = this.getMessageType(pMensagem);
         final String xmlRetorno = callMessageDelegateForMessage(pMensagem, messageType);
         return this.calculateHash(xmlRetorno);
      } catch (final IOException e) {
         e.printStackTrace();
         throw e;
      } catch (final JAXBException e) {
         e.printStackTrace();
         throw e;
      } catch (final Exception e) {
         e.printStackTrace();
         throw e;
      }
   }

   @Override
   public Object digereMensagem(final MensagemTiss pMensagem, final String periodoFat) throws Exception {
      return null;
   }

   /**
    * Public, so a caller can pass a type directly. The request is converted by xmlBytes before the
    * switch, so conversion runs even when the type is rejected. Only the nine listed numbers reach
    * a delegate; a 0 from getMessageType, or any other value, ends in the default exception.
    */
   public String callMessageDelegateForMessage(final MensagemTiss pMensagem, int messageType) throws Exception {
      final Memptr xml = xmlBytes(pMensagem);
      String xmlRetorno;
      switch (messageType) {
         case 1:
            xmlRetorno = this.getDelegate().enviaMensagemLoteGuias(xml);
            break;
         case 2:
            xmlRetorno = this.getDelegate().enviaMensagemSolDemonstrativoRetorno(xml);
            break;
         case 3:
            xmlRetorno = this.getDelegate().enviaMensagemSolStatusProtocolo(xml);
            break;
         case 4:
            xmlRetorno = this.getDelegate().enviaMensagemSolProcedimento(xml);
            break;
         case 13:
            xmlRetorno = this.getDelegate().enviaMensagemCancelaGuia(xml);
            break;
         case 14:
            xmlRetorno = this.getDelegate().enviaMensagemVerificaElegibilidade(xml);
            break;
         case 17:
            xmlRetorno = this.getDelegate().enviaMensagemSolStatusAutorizacao(xml);
            break;
         case 19:
            xmlRetorno = this.getDelegate().enviaMensagemLoteAnexo(xml);
            break;
         case 20:
            xmlRetorno = this.getDelegate().enviaMensagemComunicacaoBeneficiario(xml);
            break;
         default:
            throw new Exception("Mensagem Tiss com tipo inválido.");
      }
      return xmlRetorno;
   }

	/**
	 * Parses the request's own text into the 2.02.03 schema and tests the PrestadorParaOperadora
	 * blocks in a fixed order, returning on the first non-null one. CancelaGuia is tested first,
	 * so a message carrying both CancelaGuia and LoteGuias yields 13 and goes to
	 * enviaMensagemCancelaGuia. A message with only LoteGuias yields 1 and goes to
	 * enviaMensagemLoteGuias.
	 */
	private int getMessageType(final MensagemTiss message) {
		final MensagemTISS tissMessage = message.toSchemaTissV20203(message.getTextoXml());

		if (tissMessage.getPrestadorParaOperadora().getCancelaGuia() != null)
			return 13;
		else if (tissMessage.getPrestadorParaOperadora().getLoteGuias() != null)
			return 1;
		else if (tissMessage.getPrestadorParaOperadora().getSolicitacaoDemonstrativoRetorno() != null)
			return 2;
		else if (tissMessage.getPrestadorParaOperadora().getSolicitacaoProcedimento() != null)
			return 4;
		else if (tissMessage.getPrestadorParaOperadora().getSolicitacaoStatusProtocolo() != null)
			return 3;
		else if (tissMessage.getPrestadorParaOperadora().getSolicitaStatusAutorizacao() != null)
			return 17;
		else if (tissMessage.getPrestadorParaOperadora().getVerificaElegibilidade() != null)
			return 14;
		else if (tissMessage.getPrestadorParaOperadora().getLoteAnexo() != null)
			return 19;
		else if(tissMessage.getPrestadorParaOperadora().getComunicacaoBeneficiario() != null)
			return 20;

		// Reached when none of the nine blocks is present; 0 matches no case in
		// callMessageDelegateForMessage.
		return 0;
	}

	/**
	 * The catch only rethrows, so a failure to load the reply leaves with its original checked
	 * type rather than being wrapped as an IllegalStateException.
	 */
	private String calculateHash(final String xmlRetorno) throws Exception {
		final MensagemTiss tissMessage = new MensagemTiss();
		try {
			tissMessage.setTextoXml(xmlRetorno);
		} catch (final Exception e) {
			throw e;
		}
		final MensagemTISS msgJaxb = tissMessage.toSchemaTissV20203(xmlRetorno);

		// The new epilogue carries the hash read from the MensagemTiss holding the reply and
		// replaces whatever epilogue the parsed reply had.
		final MensagemTISS.Epilogo epilogo = new MensagemTISS.Epilogo();
		epilogo.setHash(tissMessage.getHashCalculado());
		msgJaxb.setEpilogo(epilogo);

		// The returned string is the re-marshalled message in ISO-8859-1 with the new epilogue,
		// not the text received from the delegate.
		final StringWriter writer = JaxbUtil.marshal(msgJaxb, new StringWriter(),
	            new JaxbUtil.MarshalPropertiesBuilder()
	                .addProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1")
	                .build());

  		return writer.toString();
	}

   /* (non-Javadoc)
    * @see br.gov.vellavo.tiss.digestores.Digestor#validaEntrada(br.gov.vellavo.tiss.nucleo.MensagemTiss)
    */
   @Override
   public int validaEntrada(final MensagemTiss pMensagem) {
      return 0;
   }

   /* (non-Javadoc)
    * @see com.melratro.saude.digestor.MelratroMedicalDigestor#digereMensagem(com.melratro.foundationws.tissws.messages.TISSMessage, com.melratro.saude.entity.MessagesParametersWrapper)
    */
   @Override
   public MensagemTissBuilder<?> digereMensagem(final TISSMessage message, final MessagesParametersWrapper parameters) throws MessagesDelegateException {
      return null;
   }
}
