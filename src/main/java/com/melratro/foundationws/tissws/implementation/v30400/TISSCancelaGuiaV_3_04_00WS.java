/*
 * Exposes the tissCancelaGuia SOAP operation as a stateless session bean implementing
 * TissCancelaGuiaPortType. The operation does no conversion itself. It hands the CancelaGuiaWS
 * request and the expected ReciboCancelaGuiaWS reply type to the inherited commonMessageProcess,
 * and returns that call's result to the caller.
 */
package com.melratro.foundationws.tissws.implementation.v30400;

import br.gov.vellavo.tissnet.ws.v30400.CancelaGuiaWS;
import br.gov.vellavo.tissnet.ws.v30400.ReciboCancelaGuiaWS;
import br.gov.vellavo.tissnet.ws.v30400.TissCancelaGuiaPortType;
import br.gov.vellavo.tissnet.ws.v30400.TissFault;

import javax.ejb.Stateless;
import javax.jws.WebService;

@Stateless
@WebService(targetNamespace = "http://www.vellavo.gov.br/tiss/ws/tipos/tisscancelaguia/v30400", endpointInterface = "br.gov.vellavo.tissnet.ws.v30400.TissCancelaGuiaPortType", serviceName = "tissCancelaGuia", portName = "tissCancelaGuia_Port")
public class TISSCancelaGuiaV_3_04_00WS extends TISSStandardV_3_04_00WS
implements TissCancelaGuiaPortType {
	
	public ReciboCancelaGuiaWS tissCancelaGuiaOperation(CancelaGuiaWS cancelaGuiaWS) throws TissFault 
	{
		ReciboCancelaGuiaWS result = 
		commonMessageProcess(CancelaGuiaWS.class, ReciboCancelaGuiaWS.class, cancelaGuiaWS);
		
		return result;
	}
}
