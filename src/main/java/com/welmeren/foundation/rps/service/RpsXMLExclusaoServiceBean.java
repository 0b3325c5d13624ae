/*
 * Builds the exclusion XML for one Rpscontrole and writes it to disk. generateXML takes one
 * request from the control and copies its operator data. It then adds one ExclusaoPrestador per
 * Rpsprestador, carrying only identification fields. CreateXMLFile marshals the tree to UTF-8,
 * writes a .tmp file and then the final file named by getNoarquivo, then removes the .tmp.
 * validateDirectory supplies the directory.
 */
package com.welmeren.foundation.rps.service;

import com.melratro.common.util.xml.JaxbUtil;
import com.welmeren.foundation.rps.entity.Rpscontrole;
import com.welmeren.foundation.rps.entity.Rpsprestador;
import com.welmeren.foundation.rps.entity.Rpssolicitacao;
import com.welmeren.saude.rps.exclusao.ExclusaoPrestador;
import com.welmeren.saude.rps.exclusao.Identificacao;
import com.welmeren.saude.rps.exclusao.ObjectFactory;
import com.welmeren.saude.rps.exclusao.Operadora;
import com.welmeren.saude.rps.exclusao.Solicitacao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.math.BigInteger;

import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding="ejb/RpsXMLExclusaoServiceLocal")
public class RpsXMLExclusaoServiceBean implements RpsXMLServiceLocal {

	public RpsXMLExclusaoServiceBean() {
	}

	/**
	 * Reassigned at the start of every generateXML call before use, so nothing carries over
	 * between calls on a pooled instance.
	 */
	ObjectFactory factory;
	Operadora operadora;
	Solicitacao solicitacao;

	public void generateXML(Rpscontrole rpsControle) throws Exception {

		factory = new ObjectFactory();
		operadora = factory.createOperadora();

		Rpssolicitacao rpsSolicitacao = null;
		// Keeps the last element the collection yields. An empty collection leaves rpsSolicitacao
		// null, and the following line throws NullPointerException.
		for (Rpssolicitacao rpsSol : rpsControle.getRpssolicitacaos()) {
			rpsSolicitacao = rpsSol;
		}

		if (rpsSolicitacao.getCnpjoperadora() != null) {
			operadora.setCnpjOperadora(rpsSolicitacao.getCnpjoperadora());
		}
		if (rpsSolicitacao.getNrregistroans() != null) {
			operadora.setRegistroANS(new BigInteger(rpsSolicitacao
					.getNrregistroans().toString()));
		}
		
		solicitacao = factory.createSolicitacao();
		for (Rpsprestador rpsPrestador : rpsSolicitacao.getRpsprestadors()) {
			ExclusaoPrestador exclusaoPrestador = factory
					.createExclusaoPrestador();

			Identificacao identificacao = factory.createIdentificacao();
			// Only cnes falls back to an empty string. A null cnpjcpfident or
			// codigomunicipioibgeident leaves that field unset.
			if (rpsPrestador.getCnesident() != null) {
				identificacao.setCnes(rpsPrestador.getCnesident());
			} else {
				identificacao.setCnes(""); 
			}
			if (rpsPrestador.getCnpjcpfident() != null) {
				identificacao.setCnpjCpf(rpsPrestador.getCnpjcpfident()
						.toString());
			}

			// There is no blank check here. An empty or space-padded code throws
			// NumberFormatException instead of becoming zero.
			if (rpsPrestador.getCodigomunicipioibgeident() != null) {
				identificacao.setCodigoMunicipioIBGE(new BigInteger(
						rpsPrestador.getCodigomunicipioibgeident().toString()));
			}

			exclusaoPrestador.setIdentificacao(identificacao);
			
			solicitacao.getExclusaoPrestador().add(exclusaoPrestador);
		}

		operadora.setSolicitacao(solicitacao);

		try {
			// Only the message is kept, not the cause. Errors thrown by CreateXMLFile already
			// start with this prefix, so they get it twice.
			CreateXMLFile(operadora, rpsControle);
		} catch (Exception e) {
			throw new Exception("Erro salvando arquivo XML no disco: "
					+ e.getMessage());
		}

	}

	private void CreateXMLFile(Operadora operadora, Rpscontrole rpsControle)
			throws Exception {

		File file = null;
		String fileName = null;
		String fileNameComplete = null;
		StringWriter swTmp = null;
		String xmlTmp = null;
		try {
			System.out
					.println( "Salvando arquivo XML de Exclusão - Arquivo: "
							+ rpsControle.getNoarquivo() );
			file = validateDirectory();
			fileName = rpsControle.getNoarquivo();
			fileNameComplete = file + File.separator + fileName;

			// The .tmp file receives the complete document before the final file is written.
			swTmp = JaxbUtil.marshal( operadora, new StringWriter(), "UTF-8", false, Operadora.class );
			xmlTmp = swTmp.toString();
			FileOutputStream fosTmp = new FileOutputStream( fileNameComplete + ".tmp" );
			try {
				fosTmp.write( xmlTmp.getBytes( "UTF-8" ) );
			} finally {
				fosTmp.close();
			}

			// The second marshal writes the final file. If it fails, the delete below is skipped
			// and the .tmp file remains.
			StringWriter sw = JaxbUtil.marshal( operadora, new StringWriter(), "UTF-8", false, Operadora.class );
			String xml = sw.toString();
			FileOutputStream fos = new FileOutputStream( fileNameComplete );
			try {
				fos.write( xml.getBytes( "UTF-8" ) );
			} finally {
				fos.close();
			}
			new File( fileNameComplete + ".tmp" ).delete();

		} catch ( Exception e ) {
			throw new Exception( "Erro salvando arquivo XML no disco: " + e.getMessage() );
		}

	}

	private File validateDirectory() {
		// Without rps.generated.dir, the relative directory literally named "user.dir" is used,
		// not the user.dir property's value.
		String pathName = System.getProperty( "rps.generated.dir", "user.dir" );
		File file = new File(pathName);
		if ( !file.exists() ) {
			// Only the last path element is created and the result is ignored. A missing parent
			// shows up as a failure to open the output file.
			file.mkdir();
		}
		return file;
	}
	
}
