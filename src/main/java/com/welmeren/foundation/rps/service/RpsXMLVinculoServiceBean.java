/*
 * Maps one Rpscontrole onto a JAXB Operadora tree for a provider-network linking request and
 * writes it as UTF-8 XML. generateXML uses a single Rpssolicitacao from the control record and
 * sets the operator fields only when they are present. For each provider it builds a Prestador
 * from the ident fields and a Vinculacao, wraps both in a VinculacaoPrestadorRede, and adds that
 * to the request. CreateXMLFile marshals the result into the directory returned by
 * validateDirectory.
 */
package com.welmeren.foundation.rps.service;

import com.melratro.common.util.xml.JaxbUtil;
import com.welmeren.foundation.rps.entity.Rpscontrole;
import com.welmeren.foundation.rps.entity.Rpsnossonumero;
import com.welmeren.foundation.rps.entity.Rpsprestador;
import com.welmeren.foundation.rps.entity.Rpssolicitacao;
import com.welmeren.foundation.rps.entity.Rpsvinculo;
import com.welmeren.saude.rps.vinculo.ObjectFactory;
import com.welmeren.saude.rps.vinculo.Operadora;
import com.welmeren.saude.rps.vinculo.Prestador;
import com.welmeren.saude.rps.vinculo.Solicitacao;
import com.welmeren.saude.rps.vinculo.Vinculacao;
import com.welmeren.saude.rps.vinculo.VinculacaoPrestadorRede;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.math.BigInteger;

import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding = RpsXMLServiceLocal.JNDI_NAME_VINCULO)
public class RpsXMLVinculoServiceBean implements RpsXMLServiceLocal {

	/**
	 * Replaced at the start of every generateXML call; the operadora and solicitacao fields hold
	 * the tree being built until it is written.
	 */
	ObjectFactory factory;

	Operadora 				operadora;
	Solicitacao 			solicitacao;
	Vinculacao 				vinculacao;

	public void generateXML(Rpscontrole rpsControle) throws Exception {

		factory = new ObjectFactory();
		operadora = factory.createOperadora();

		Rpssolicitacao rpsSolicitacao = null;

		// Only the last request the collection yields is used; the others are skipped.
		for (Rpssolicitacao rpsSol: rpsControle.getRpssolicitacaos()) {
			rpsSolicitacao = rpsSol;
		}

		// Absent operator values leave the fields unset, unlike the inclusion bean, which sets
		// them unconditionally.
		if (rpsSolicitacao.getCnpjoperadora() != null) {
			operadora.setCnpjOperadora(rpsSolicitacao.getCnpjoperadora());
		}

		if (rpsSolicitacao.getNrregistroans() != null) {
			operadora.setRegistroANS(new BigInteger(rpsSolicitacao.getNrregistroans().toString()));
		}

		solicitacao = factory.createSolicitacao();

		for (Rpsnossonumero rpsNossoNumero: rpsSolicitacao.getRpsnossonumeros()) {
			solicitacao.getNossoNumero().add(rpsNossoNumero.getNossonumero());
		}

		// Keeps the list non-empty: a request with no numbers carries one empty-string entry.
		if (rpsSolicitacao.getRpsnossonumeros().isEmpty()) {
			solicitacao.getNossoNumero().add("");
		}

		if (rpsSolicitacao.getIsencaoonus() != null) {
			solicitacao.setIsencaoOnus(rpsSolicitacao.getIsencaoonus());
		} else {
			solicitacao.setIsencaoOnus("");
		}

		for (Rpsprestador rpsPrestador: rpsSolicitacao.getRpsprestadors()) {

			VinculacaoPrestadorRede vinculoPrestador = factory.createVinculacaoPrestadorRede();

			Prestador prestador = factory.createPrestador();

			// Only the ident variants of the provider fields are read. A null CNES becomes an
			// empty string, while a null document or municipality code leaves the field unset.
			if (rpsPrestador.getCnesident() != null) {
				prestador.setCnes(rpsPrestador.getCnesident().toString());
			} else {
				prestador.setCnes("");
			}

			if (rpsPrestador.getCnpjcpfident() != null) {
				prestador.setCnpjCpf(rpsPrestador.getCnpjcpfident());
			}

			if (rpsPrestador.getCodigomunicipioibgeident() != null) {
				// The municipality code goes through its string form, so a non-numeric value
				// throws NumberFormatException.
				prestador.setCodigoMunicipioIBGE(new BigInteger(rpsPrestador.getCodigomunicipioibgeident().toString()));
			}

			Vinculacao vinculo = factory.createVinculacao();

			// Every link adds exactly one entry to each list, keeping both lists the same length
			// and aligned by position. For example, links NR "x" then CD "y" give registration
			// numbers ["x", ""] and plan codes ["", "y"].
			for (Rpsvinculo rpsVinculo: rpsPrestador.getRpsvinculos()) {
				if (rpsVinculo.getTpinformacao().equals("NR")) {
					vinculo.getNumeroRegistroPlanoVinculacao().add(rpsVinculo.getTxinformacao());
					vinculo.getCodigoPlanoOperadoraVinculacao().add("");
				} else {
					vinculo.getCodigoPlanoOperadoraVinculacao().add(rpsVinculo.getTxinformacao());
					vinculo.getNumeroRegistroPlanoVinculacao().add("");
				}
			}

			// A provider without links still gets one empty entry in each list, so both lists are
			// non-empty.
			if (rpsPrestador.getRpsvinculos().isEmpty()) {
				vinculo.getNumeroRegistroPlanoVinculacao().add("");
				vinculo.getCodigoPlanoOperadoraVinculacao().add("");
			}

			vinculoPrestador.setVinculacao(vinculo);
			vinculoPrestador.setPrestador(prestador);

			solicitacao.getVinculacaoPrestadorRede().add(vinculoPrestador);

		}
		operadora.setSolicitacao(solicitacao);


		try {
			// Errors are rethrown with only their message text, after the same prefix
			// CreateXMLFile has already added.
			CreateXMLFile(operadora, rpsControle);
		} catch (Exception e) {
			 throw new Exception("Erro salvando arquivo XML no disco: " + e.getMessage());
		}
		 
	}

	/**
	 * Writes the XML to the target name plus .tmp, then to the target name itself, and deletes the
	 * .tmp copy only after both writes have closed. A failure in the second write leaves the .tmp
	 * file in place.
	 */
	private void CreateXMLFile(Operadora operadora, Rpscontrole rpsControle) throws Exception {

		File file = null;
		String fileName = null;
		String fileNameComplete = null;
		StringWriter    swTmp = null;
		String xmlTmp = null;

		try {

			 System.out.println("Salvando arquivo XML de Vinculo - Arquivo: " + rpsControle.getNoarquivo());
			 file = validateDirectory();
			 fileName = rpsControle.getNoarquivo();
			 fileNameComplete = file + File.separator + fileName;

			 swTmp = JaxbUtil.marshal(operadora, new StringWriter(), "UTF-8", false, Operadora.class);

			 xmlTmp = swTmp.toString();
			 FileOutputStream fosTmp = new FileOutputStream(fileNameComplete + ".tmp");
			 try {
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
			 
		} 
		catch (Exception e) 
		{
			 throw new Exception("Erro salvando arquivo XML no disco: " + e.getMessage());
		}
		
	}

	/**
	 * Uses the rps.generated.dir system property, or else the relative name user.dir under the
	 * working directory. mkdir creates only the final directory level.
	 */
	private File validateDirectory() {

		String pathName = System.getProperty("rps.generated.dir", "user.dir");

		File file = new File(pathName);

		if (!file.exists()) {
			 file.mkdir();
		}

		return file;
	}

}
