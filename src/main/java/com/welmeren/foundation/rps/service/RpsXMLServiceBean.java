/*
 * Maps one Rpscontrole onto a JAXB Operadora tree for an inclusion request and writes it as a
 * UTF-8 XML file. generateXML takes a single Rpssolicitacao from the control record, copies the
 * operator and request fields, and builds one InclusaoPrestador with its Vinculacao per provider.
 * Most missing text values become empty strings and a missing municipality code becomes zero.
 * CreateXMLFile then marshals the tree into the directory returned by validateDirectory.
 */
package com.welmeren.foundation.rps.service;

import com.melratro.common.util.xml.JaxbUtil;
import com.welmeren.foundation.rps.entity.Rpscontrole;
import com.welmeren.foundation.rps.entity.Rpsnossonumero;
import com.welmeren.foundation.rps.entity.Rpsprestador;
import com.welmeren.foundation.rps.entity.Rpssolicitacao;
import com.welmeren.foundation.rps.entity.Rpsvinculo;
import com.welmeren.saude.rps.inclusao.InclusaoPrestador;
import com.welmeren.saude.rps.inclusao.ObjectFactory;
import com.welmeren.saude.rps.inclusao.Operadora;
import com.welmeren.saude.rps.inclusao.Solicitacao;
import com.welmeren.saude.rps.inclusao.Vinculacao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.ejb.Stateless;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = RpsXMLServiceLocal.JNDI_NAME_INCLUSAO)
public class RpsXMLServiceBean implements RpsXMLServiceLocal {

	/**
	 * Reassigned at the start of every generateXML call, like operadora and solicitacao, so each
	 * call builds its tree from a fresh factory.
	 */
	ObjectFactory factoryInclusao;

	Operadora operadora;
	Solicitacao solicitacao;
	Vinculacao vinculacao;

	public void generateXML(Rpscontrole rpsControle) throws Exception {


		factoryInclusao = new ObjectFactory();
		operadora = factoryInclusao.createOperadora();


		Rpssolicitacao rpsSolicitacao = null;
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		GregorianCalendar calendar = new GregorianCalendar();

		// Keeps only the last element the collection yields; any earlier requests in the same
		// control record are ignored.
		for (Rpssolicitacao rpsSol: rpsControle.getRpssolicitacaos()) {
			rpsSolicitacao = rpsSol;
		}

		// The registration number goes through its string form into BigInteger, so a non-numeric
		// value throws NumberFormatException.
		operadora.setRegistroANS(new BigInteger(rpsSolicitacao.getNrregistroans().toString()));
		operadora.setCnpjOperadora(rpsSolicitacao.getCnpjoperadora());

		solicitacao = factoryInclusao.createSolicitacao();


		for (Rpsnossonumero rpsNossoNumero: rpsSolicitacao.getRpsnossonumeros()) {
			solicitacao.getNossoNumero().add(rpsNossoNumero.getNossonumero());
		}

		// Keeps the list non-empty: a request with no numbers carries one empty-string entry.
		if (solicitacao.getNossoNumero().isEmpty()) {
			solicitacao.getNossoNumero().add("");
		}

		solicitacao.setIsencaoOnus(rpsSolicitacao.getIsencaoonus());

		if (solicitacao.getIsencaoOnus() == null) {
			solicitacao.setIsencaoOnus("");
		}



		for (Rpsprestador rpsPrestador: rpsSolicitacao.getRpsprestadors()) {

			InclusaoPrestador inclusaoPrestador = factoryInclusao.createInclusaoPrestador();

			// Classification is left unset when null or blank; any other value must parse as an
			// integer or BigInteger throws.
			if ((rpsPrestador.getClassificacao() != null) && !rpsPrestador.getClassificacao().trim().equals("")) {
				inclusaoPrestador.setClassificacao(new BigInteger(rpsPrestador.getClassificacao()));
			}

			if ((rpsPrestador.getCnes() != null) && !rpsPrestador.getCnes().toString().trim().equals("")) {
				inclusaoPrestador.setCnes(rpsPrestador.getCnes());
			} else {
				inclusaoPrestador.setCnes("");
			}

			if ((rpsPrestador.getCnpjcpf() != null) && (rpsPrestador.getCnpjcpf().length() > 0)) {
				inclusaoPrestador.setCnpjCpf(rpsPrestador.getCnpjcpf());
			} else {
				inclusaoPrestador.setCnpjCpf("");
			}

			// A null or blank municipality code becomes BigInteger.ZERO rather than an empty
			// string, because the target field is numeric.
			if ((rpsPrestador.getCodigomunicipioibge() != null) && !rpsPrestador.getCodigomunicipioibge().toString().trim().equals("")) {
				inclusaoPrestador.setCodigoMunicipioIBGE(new BigInteger(rpsPrestador.getCodigomunicipioibge().toString()));
			} else {
				inclusaoPrestador.setCodigoMunicipioIBGE(BigInteger.ZERO);
			}

			// Dates are rendered as two-digit day, two-digit month and four-digit year separated
			// by slashes, using the dd/MM/yyyy formatter created above.
			if (rpsPrestador.getDtcontratualizacao() != null) {
				inclusaoPrestador.setDataContratualizacao( dateFormat.format(rpsPrestador.getDtcontratualizacao()));
			} else {
				inclusaoPrestador.setDataContratualizacao("");
			}

			// Unlike the contract date, a missing start date is left unset instead of being
			// replaced by an empty string.
			if (rpsPrestador.getDtinicioprestacaoservico() != null) {
				inclusaoPrestador.setDataInicioPrestacaoServico( dateFormat.format(rpsPrestador.getDtinicioprestacaoservico()));
			}

			inclusaoPrestador.setDisponibilidadeServico(rpsPrestador.getDisponibilidadeservico());

			inclusaoPrestador.setRazaoSocial(rpsPrestador.getRazaosocial());

			inclusaoPrestador.setRegistroANSOperadoraIntermediaria(rpsPrestador.getRegistroansoperadora());

			if (inclusaoPrestador.getRegistroANSOperadoraIntermediaria() == null) {
				inclusaoPrestador.setRegistroANSOperadoraIntermediaria("");
			}

			inclusaoPrestador.setRelacaoOperadora(rpsPrestador.getRelacaooperadora());

			inclusaoPrestador.setTipoContratualizacao(rpsPrestador.getTipocontratualizacao());

			if (inclusaoPrestador.getTipoContratualizacao() == null) {
				inclusaoPrestador.setTipoContratualizacao("");
			}

			inclusaoPrestador.setUf(rpsPrestador.getUf());

			inclusaoPrestador.setUrgenciaEmergencia(rpsPrestador.getUrgenciaemergencia());

			Vinculacao vinculo = factoryInclusao.createVinculacao();

			// Record which of the two link kinds this provider has, so the padding below can fill
			// only the list that stayed empty.
			boolean vtemNR = false;
			boolean vtemCD = false;

			for (Rpsvinculo rpsVinculo: rpsPrestador.getRpsvinculos()) {
			// Only the exact code NR goes to the registration-number list; every other type code
			// is treated as an operator plan code.
			if (rpsVinculo.getTpinformacao().equals("NR")) {
					vinculo.getNumeroRegistroPlanoVinculacao().add(rpsVinculo.getTxinformacao());
					vtemNR = true;
			} else {
					vinculo.getCodigoPlanoOperadoraVinculacao().add(rpsVinculo.getTxinformacao());
					vtemCD = true;
			}
			}
			// After this block both lists are non-empty. With no links each gets one empty string;
			// with only NR links the plan-code list gets one; with only other codes the
			// registration list gets one; with both kinds nothing is added.
			if (rpsPrestador.getRpsvinculos().isEmpty()) {
				vinculo.getNumeroRegistroPlanoVinculacao().add("");
				vinculo.getCodigoPlanoOperadoraVinculacao().add("");
			} else if (vtemNR && !vtemCD) {
					vinculo.getCodigoPlanoOperadoraVinculacao().add("");
				} else
				if (!vtemNR && vtemCD) {
						vinculo.getNumeroRegistroPlanoVinculacao().add("");

			}
			inclusaoPrestador.setVinculacao(vinculo);

			solicitacao.getInclusaoPrestador().add(inclusaoPrestador);

		}


		operadora.setSolicitacao(solicitacao);

		// Any failure is rethrown as a plain Exception carrying only the message text;
		// CreateXMLFile has already added the same prefix to its own errors.
		try {
			CreateXMLFile(operadora, rpsControle);
		} catch (Exception e) {
			 throw new Exception("Erro salvando arquivo XML no disco: " + e.getMessage());
		}
	}

	/**
	 * Writes the marshalled XML first to the target name plus .tmp and then to the target name
	 * itself, deleting the .tmp copy only after the final write has closed. If the final write
	 * throws, the .tmp file stays on disk. The target path is the generated directory, the
	 * platform separator and the control record's file name.
	 */
	private void CreateXMLFile(Operadora operadora, Rpscontrole rpsControle) throws Exception  {

		File file = null;
		String fileName = null;
		String fileNameComplete = null;
		StringWriter swTmp = null;
		String xmlTmp = null;

		try {
			 System.out.println("Salvando arquivo XML de Inclusão - Arquivo: " + rpsControle.getNoarquivo());
			 file = validateDirectory();
			 fileName = rpsControle.getNoarquivo();
			 fileNameComplete = file + File.separator + fileName;

			 swTmp = JaxbUtil.marshal(operadora, new StringWriter(), "UTF-8", false, Operadora.class);

			 xmlTmp = swTmp.toString();
			 FileOutputStream fosTmp = new FileOutputStream(fileNameComplete + ".tmp");
			 try {
				 // The string is encoded as UTF-8, the same encoding that was passed to the
				 // marshaller.
				 fosTmp.write(xmlTmp.getBytes("UTF-8"));
			 } finally {
				 fosTmp.close();
			 }

			 StringWriter sw = JaxbUtil.marshal(operadora, new StringWriter(), "UTF-8", false, Operadora.class);
			 String xml = sw.toString();
			 FileOutputStream fos = new FileOutputStream(fileNameComplete);
			 try {
				 fos.write(xml.getBytes("UTF-8"));
			 } finally {
				 fos.close();
			 }
			 File tmpFile = new File(fileNameComplete + ".tmp");
			 tmpFile.delete();

		} catch (Exception e) {
			 throw new Exception("Erro salvando arquivo XML no disco: " + e.getMessage());
		}

	}

	/**
	 * Reads the rps.generated.dir system property; when it is unset the path is the relative name
	 * user.dir, resolved against the process working directory. mkdir creates only the last path
	 * level, so missing parent directories make the later file write fail.
	 */
	private File validateDirectory() {

		String pathName = System.getProperty("rps.generated.dir", "user.dir");

		File file = new File(pathName);

		if (!file.exists()) {
			 file.mkdir();
		}

		return file;
	}


	/**
	 * Builds a date-only XML calendar with an undefined timezone; one is added to the month
	 * because Calendar numbers months from zero, so March (2) becomes 3.
	 */
	private XMLGregorianCalendar DateToXMLGregorianCalendar(Date d) throws DatatypeConfigurationException {

		Calendar c = new GregorianCalendar();
		c.setTime(d);

		int month = c.get(Calendar.MONTH) + 1;
		int day   = c.get(Calendar.DAY_OF_MONTH);
		int year  = c.get(Calendar.YEAR);

		DatatypeFactory df = DatatypeFactory.newInstance();

		XMLGregorianCalendar x = df.newXMLGregorianCalendarDate(
		                                                        year,
		                                                        month,
		                                                        day,
		                											    DatatypeConstants.FIELD_UNDEFINED);
		return x;
	}


}
