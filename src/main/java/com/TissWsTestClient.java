/*
 * Exercises a guide-cancellation TISS web service by hand and prints its reply. resourceDistinct
 * unmarshals the fixed message from getXmlCancelamento into a MensagemTISS, then copies three
 * parts of it, the header, the cancelaGuia body under prestadorParaOperadora and the epilogue
 * hash, into a WsCancelaGuia request. That request goes through the port obtained from a service
 * client built from a WSDL location and a qualified service name. Nothing is kept between calls,
 * so each run builds a new client and parses the message again.
 */
package com;

import br.gov.vellavo.tissnet.ws.v20202.MensagemTISS;
import br.gov.vellavo.tissnet.ws.v20202.TissCancelaGuia;
import br.gov.vellavo.tissnet.ws.v20202.TissCancelaGuiaPortType;
import br.gov.vellavo.tissnet.ws.v20202.WsCancelaGuia;

import com.melratro.common.util.xml.JaxbUtil;

import java.io.StringReader;
import java.net.URL;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

public class TissWsTestClient {

	
	public void resourceDistinct() throws Exception {

		// The namespace and local name must match the service declared in the WSDL for the client
		// to be created.
		QName qName = new QName("http://www.vellavo.gov.br/tiss/ws/tipos/tissCancelaGuia/v20202", "tissCancelaGuiaV2_02_02");
		URL url = new URL("http://localhost:28080/htzfoundation-HTZFoundationTISSEJB/TISSProcedureSolicitationCancelV2_02_02WS?wsdl");

		
		
		TissCancelaGuia service = new TissCancelaGuia(url, qName);
		TissCancelaGuiaPortType portType = service.getTissCancelaGuiaPort();
		
		
		// The result is handled in either of two shapes below: a MensagemTISS itself, or a
		// JAXBElement wrapping one.
		Object tissObj = JaxbUtil.unmarshal(new StringReader(getXmlCancelamento()), MensagemTISS.class);
		
		MensagemTISS tissMsg = null;
		
		if (tissObj instanceof MensagemTISS) {
			tissMsg = (MensagemTISS) tissObj;			
		} else {
			// The cast is unchecked, so any other result type throws ClassCastException here.
			tissMsg = ((JAXBElement<MensagemTISS>)tissObj).getValue();
		}
		
		WsCancelaGuia wsMsg = new WsCancelaGuia();
		
		// Each part read here must be present in the parsed message; if a getter such as
		// getPrestadorParaOperadora or getEpilogo returns null, the chained call throws
		// NullPointerException.
		wsMsg.setCabecalho(tissMsg.getCabecalho());
		wsMsg.setCancelaGuia(tissMsg.getPrestadorParaOperadora().getCancelaGuia());
		// The hash is taken as written in the XML epilogue rather than computed, so changing the
		// message body leaves the old value in place.
		wsMsg.setHash(tissMsg.getEpilogo().getHash());
		
		// The reply is only printed through its toString; nothing inspects it.
		Object result = portType.tissCancelaGuiaOperation(wsMsg);
		
		System.out.println("Result: " + result);
	}
	
	
	
	
	
	/**
	 * Builds one cancellation message in the ans namespace with a header, a cancelaGuia body and
	 * an epilogue hash. Single-quoted attributes avoid escaping inside the Java literal, and
	 * because registroANS is inside an XML comment, cnpjFontePagadora is the only payer
	 * identification the parser sees.
	 */
	private String getXmlCancelamento(){
		String xml = "<?xml version='1.0' encoding='UTF-8'?>"
		  +"<ans:mensagemTISS xmlns:ans='http://www.vellavo.gov.br/padroes/tiss/schemas'>"
		  +"<ans:cabecalho>"
		  +"<ans:identificacaoTransacao>"
		  +"<ans:tipoTransacao>CANCELA_GUIA</ans:tipoTransacao>"
		  +"<ans:sequencialTransacao>0</ans:sequencialTransacao>"
		  +"<ans:dataRegistroTransacao>2008-12-22</ans:dataRegistroTransacao>"
		  +"<ans:horaRegistroTransacao>12:00:00</ans:horaRegistroTransacao>"
		  +"</ans:identificacaoTransacao>"
		  +"<ans:origem>"
		  +"<ans:codigoPrestadorNaOperadora>"
		  +"<ans:CNPJ>58837188000298</ans:CNPJ>"
		  +"</ans:codigoPrestadorNaOperadora>"
		  +"</ans:origem>"
		  +"<ans:destino>"
		  +"<ans:registroANS>306665</ans:registroANS>"
		  +"</ans:destino>"
		  +"<ans:versaoPadrao>2.02.02</ans:versaoPadrao>"
		  +"</ans:cabecalho>"
		  +"<ans:prestadorParaOperadora>"
		  +"<ans:cancelaGuia>"
		  +"<ans:dadosPrestador>"
		  +"<ans:identificacao>"
		  +"<ans:codigoPrestadorNaOperadora>028000028004</ans:codigoPrestadorNaOperadora>"
		  +"</ans:identificacao>"
		  +"<ans:nomeContratado>ans:nomeContratado</ans:nomeContratado>"
		  +"<ans:enderecoContratado>"
		  +"<ans:tipoLogradouro>001</ans:tipoLogradouro>"
		  +"<ans:logradouro>ans:logradouro</ans:logradouro>"
		  +"<ans:numero>01</ans:numero>"
		  +"<ans:complemento>ans:complemento</ans:complemento> "
		  +"<ans:codigoIBGEMunicipio>0000000</ans:codigoIBGEMunicipio>"
		  +"<ans:municipio>ans:municipio</ans:municipio>"
		  +"<ans:codigoUF>RS</ans:codigoUF>"
		  +"<ans:cep>0</ans:cep>"
		  +"</ans:enderecoContratado>"
		  +"<ans:numeroCNES>0000111</ans:numeroCNES>"
		  +"</ans:dadosPrestador>"
		  +"<ans:tipoGuia>2</ans:tipoGuia>"
		  +"<ans:guia>"
		  +"<ans:dadosGuia>"
		  +"<ans:identificacaoFontePagadora><!--"
		  +" ans:registroANS>12345</ans:registroANS> -->"
		  +"<ans:cnpjFontePagadora>58837188000298</ans:cnpjFontePagadora>"
		  +"</ans:identificacaoFontePagadora>"
		  +"<ans:dataEmissaoGuia>2008-12-22</ans:dataEmissaoGuia>"
		  +"<ans:numeroGuiaPrestador>123</ans:numeroGuiaPrestador>"
		  +"<ans:numeroGuiaOperadora>56780</ans:numeroGuiaOperadora>"
		  +"</ans:dadosGuia>"
		  +"</ans:guia>"
		  +"<ans:observacao>ans:observacao</ans:observacao>"
		  +"</ans:cancelaGuia>"
		  +"</ans:prestadorParaOperadora>"
		  +"<ans:epilogo>"
		  +"<ans:hash>e8de3b56b7192bf847909b78050db682</ans:hash>"
		  +"</ans:epilogo>"
		  +"</ans:mensagemTISS>";
		
		return xml;
	}
	
	
}
