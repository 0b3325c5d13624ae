/*
 * Builds the alteration XML for one Rpscontrole and writes it to disk. generateXML takes one
 * request from the control, copies its operator data and nossonumero values into JAXB objects, and
 * adds one AlteracaoPrestador per Rpsprestador. It writes most null or blank values as empty
 * strings or zero, and splits links into two lists by tpinformacao. CreateXMLFile marshals the
 * finished tree to UTF-8 and writes a .tmp file, then the final file named by getNoarquivo, then
 * deletes the .tmp. validateDirectory picks and creates the target directory.
 */
package com.welmeren.foundation.rps.service;

import com.melratro.common.util.xml.JaxbUtil;
import com.welmeren.foundation.rps.entity.Rpscontrole;
import com.welmeren.foundation.rps.entity.Rpsnossonumero;
import com.welmeren.foundation.rps.entity.Rpsprestador;
import com.welmeren.foundation.rps.entity.Rpssolicitacao;
import com.welmeren.foundation.rps.entity.Rpsvinculo;
import com.welmeren.saude.rps.alteracao.AlteracaoPrestador;
import com.welmeren.saude.rps.alteracao.AlterarDados;
import com.welmeren.saude.rps.alteracao.Identificacao;
import com.welmeren.saude.rps.alteracao.ObjectFactory;
import com.welmeren.saude.rps.alteracao.Operadora;
import com.welmeren.saude.rps.alteracao.Solicitacao;
import com.welmeren.saude.rps.alteracao.Vinculacao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.math.BigInteger;
import java.text.SimpleDateFormat;

import javax.ejb.Stateless;

import org.jboss.annotation.ejb.LocalBinding;

@Stateless
@LocalBinding(jndiBinding="ejb/RpsXMLAlteracaoServiceLocal")
public class RpsXMLAlteracaoServiceBean implements RpsXMLServiceLocal {

	/**
	 * factory, operadora and solicitacao are reassigned at the start of each generateXML call
	 * before use, so a pooled instance does not carry one document into the next.
	 */
	ObjectFactory factory;
	Operadora operadora;
	Solicitacao solicitacao;
	Vinculacao vinculacao;

	public void generateXML(Rpscontrole rpsControle) throws Exception {

		factory = new ObjectFactory();
		operadora = factory.createOperadora();

		Rpssolicitacao rpsSolicitacao = null;
		// Only the last element the collection yields is kept, and which one that is depends on
		// its iteration order. An empty collection leaves rpsSolicitacao null, and the next line
		// throws NullPointerException.
		for ( Rpssolicitacao rpsSol : rpsControle.getRpssolicitacaos() ) {
			rpsSolicitacao = rpsSol;
		}
		
		if ( rpsSolicitacao.getCnpjoperadora() != null ) {
			operadora.setCnpjOperadora( rpsSolicitacao.getCnpjoperadora() );
		}
		if ( rpsSolicitacao.getNrregistroans() != null ) {
			// Parsed from its string form, so a non-numeric value throws NumberFormatException.
			operadora.setRegistroANS( new BigInteger( rpsSolicitacao.getNrregistroans().toString() ) );
		}

		solicitacao = factory.createSolicitacao();
		for ( Rpsnossonumero rpsNossoNumero : rpsSolicitacao.getRpsnossonumeros() ) {
			solicitacao.getNossoNumero().add( rpsNossoNumero.getNossonumero() );
		}
		// With no nossonumero rows a single empty entry is added, so the list is never empty when
		// marshalled.
		if ( rpsSolicitacao.getRpsnossonumeros().isEmpty() ) {
			solicitacao.getNossoNumero().add( "" );
		}
		
		// From here on, most absent values are written as empty strings instead of being left
		// unset.
		if ( rpsSolicitacao.getIsencaoonus() != null ) {
			solicitacao.setIsencaoOnus( rpsSolicitacao.getIsencaoonus() );
		} else {
			solicitacao.setIsencaoOnus( "" );
		}

		for ( Rpsprestador rpsPrestador : rpsSolicitacao.getRpsprestadors() ) {
			AlteracaoPrestador alteracaoPrestador = factory.createAlteracaoPrestador();

			Identificacao identificacao = factory.createIdentificacao();
			if ( rpsPrestador.getCnesident() != null ) {
				identificacao.setCnes( rpsPrestador.getCnesident() );
			} else {
				identificacao.setCnes( "" );
			}
			// Unlike its neighbours, a null cnpjcpfident leaves cnpjCpf unset rather than empty.
			if ( rpsPrestador.getCnpjcpfident() != null ) {
				identificacao.setCnpjCpf( rpsPrestador.getCnpjcpfident() );
			}

			// A null or whitespace-only code becomes zero. Otherwise the untrimmed string is
			// parsed, so " 123" throws NumberFormatException.
			if ( rpsPrestador.getCodigomunicipioibgeident() != null && ! rpsPrestador.getCodigomunicipioibgeident().trim().equals( "" ) ) {
				identificacao.setCodigoMunicipioIBGE( new BigInteger( rpsPrestador.getCodigomunicipioibgeident().toString() ) );
			} else {
				identificacao.setCodigoMunicipioIBGE( BigInteger.ZERO );
			}

			alteracaoPrestador.setIdentificacao( identificacao );

			AlterarDados alterarDados = factory.createAlterarDados();

			// The blank test trims, but a non-blank value is stored untrimmed.
			if ( rpsPrestador.getClassificacao() != null && ! rpsPrestador.getClassificacao().trim().equals( "" ) ) {
				alterarDados.setClassificacao( rpsPrestador.getClassificacao() );
			} else {
				alterarDados.setClassificacao( "" );
			}

			if ( rpsPrestador.getCnes() != null && ! rpsPrestador.getCnes().toString().trim().equals( "" ) ) {
				alterarDados.setCnes( rpsPrestador.getCnes() );
			} else {
				alterarDados.setCnes( "" );
			}

			if ( rpsPrestador.getCnpjcpf() != null ) {
				alterarDados.setCnpjCpf( rpsPrestador.getCnpjcpf() );
			} else {
				alterarDados.setCnpjCpf( "" );
			}

			if ( rpsPrestador.getCodigomunicipioibge() != null && ! rpsPrestador.getCodigomunicipioibge().trim().equals( "" ) ) {
				alterarDados.setCodigoMunicipioIBGE( new BigInteger( rpsPrestador.getCodigomunicipioibge().toString() ) );
			} else {
				alterarDados.setCodigoMunicipioIBGE( BigInteger.ZERO );
			}

			if ( rpsPrestador.getDtcontratualizacao() != null ) {
				// Formatted as two-digit day and month and four-digit year separated by slashes; a
				// new formatter is built for each value.
				alterarDados.setDataContratualizacao( new SimpleDateFormat( "dd/MM/yyyy" ).format( rpsPrestador.getDtcontratualizacao() ) );
			} else {
				alterarDados.setDataContratualizacao( "" );
			}

			if ( rpsPrestador.getDtinicioprestacaoservico() != null ) {
				alterarDados.setDataInicioPrestacaoServico( new SimpleDateFormat( "dd/MM/yyyy" ).format( rpsPrestador
						.getDtinicioprestacaoservico() ) );
			} else {
				alterarDados.setDataInicioPrestacaoServico( "" );
			}

			if ( rpsPrestador.getDisponibilidadeservico() != null ) {
				alterarDados.setDisponibilidadeServico( rpsPrestador.getDisponibilidadeservico() );
			} else {
				alterarDados.setDisponibilidadeServico( "" );
			}

			if ( rpsPrestador.getRazaosocial() != null ) {
				alterarDados.setRazaoSocial( rpsPrestador.getRazaosocial() );
			} else {
				alterarDados.setRazaoSocial( "" );
			}

			if ( rpsPrestador.getRegistroansoperadora() != null ) {
				alterarDados.setRegistroANSOperadoraIntermediaria( rpsPrestador.getRegistroansoperadora() );
			} else {
				alterarDados.setRegistroANSOperadoraIntermediaria( "" );
			}

			if ( rpsPrestador.getRelacaooperadora() != null ) {
				alterarDados.setRelacaoOperadora( rpsPrestador.getRelacaooperadora() );
			} else {
				alterarDados.setRelacaoOperadora( "" );
			}

			if ( rpsPrestador.getTipocontratualizacao() != null ) {
				alterarDados.setTipoContratualizacao( rpsPrestador.getTipocontratualizacao() );
			} else {
				alterarDados.setTipoContratualizacao( "" );
			}

			if ( rpsPrestador.getUf() != null ) {
				alterarDados.setUf( rpsPrestador.getUf() );
			} else {
				alterarDados.setUf( "" );
			}

			if ( rpsPrestador.getUrgenciaemergencia() != null ) {
				alterarDados.setUrgenciaEmergencia( rpsPrestador.getUrgenciaemergencia() );
			} else {
				alterarDados.setUrgenciaEmergencia( "" );
			}

			Vinculacao vinculo = factory.createVinculacao();
			// Only a tpinformacao exactly equal to "NR" goes to numeroRegistroPlanoVinculacao. Any
			// other value, lowercase "nr" included, goes to codigoPlanoOperadoraVinculacao, and a
			// null tpinformacao throws NullPointerException.
			for ( Rpsvinculo rpsVinculo : rpsPrestador.getRpsvinculos() ) {
				if ( rpsVinculo.getTpinformacao().equals( "NR" ) ) {
					vinculo.getNumeroRegistroPlanoVinculacao().add( rpsVinculo.getTxinformacao() );
				} else {
					vinculo.getCodigoPlanoOperadoraVinculacao().add( rpsVinculo.getTxinformacao() );
				}
			}
			// Each list that received no link gets one empty entry, so both are present for every
			// Rpsprestador.
			if ( vinculo.getNumeroRegistroPlanoVinculacao().isEmpty() ) {
				vinculo.getNumeroRegistroPlanoVinculacao().add( "" );
			}
			if ( vinculo.getCodigoPlanoOperadoraVinculacao().isEmpty() ) {
				vinculo.getCodigoPlanoOperadoraVinculacao().add( "" );
			}
			alterarDados.setVinculacao( vinculo );
			alteracaoPrestador.setAlterarDados( alterarDados );
			solicitacao.getAlteracaoPrestador().add( alteracaoPrestador );
		}

		operadora.setSolicitacao( solicitacao );

		try {
			// Only the message is carried over; the original exception is not attached as the
			// cause. Errors from CreateXMLFile already carry the same prefix, so they arrive with
			// it twice.
			CreateXMLFile( operadora, rpsControle );
		} catch ( Exception e ) {
			throw new Exception( "Erro salvando arquivo XML no disco: " + e.getMessage() );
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
					.println( "Salvando arquivo XML de Alteração - Arquivo: "
							+ rpsControle.getNoarquivo() );
			file = validateDirectory();
			fileName = rpsControle.getNoarquivo();
			// The getNoarquivo value is appended unchanged to the directory path.
			fileNameComplete = file + File.separator + fileName;

			// The full document goes to the .tmp file first.
			swTmp = JaxbUtil.marshal( operadora, new StringWriter(),
					"UTF-8", false, Operadora.class );
			xmlTmp = swTmp.toString();
			FileOutputStream fosTmp = new FileOutputStream( fileNameComplete
					+ ".tmp" );
			try {
				fosTmp.write( xmlTmp.getBytes( "UTF-8" ) );
			} finally {
				fosTmp.close();
			}

			// The final file comes from a second marshal of the same operadora. A failure here
			// skips the delete below, so the .tmp file is left behind.
			StringWriter sw = JaxbUtil.marshal( operadora, new StringWriter(),
					"UTF-8", false, Operadora.class );
			String xml = sw.toString();
			FileOutputStream fos = new FileOutputStream( fileNameComplete );
			try {
				fos.write( xml.getBytes( "UTF-8" ) );
			} finally {
				fos.close();
			}
			// The boolean result of delete is ignored, so a .tmp that cannot be removed stays
			// without any error.
			new File( fileNameComplete + ".tmp" ).delete();

		} catch ( Exception e ) {
			throw new Exception( "Erro salvando arquivo XML no disco: "
					+ e.getMessage() );
		}

	}

	private File validateDirectory() {
		// When rps.generated.dir is unset, the literal "user.dir" is used as a relative path. That
		// gives a directory of that name under the working directory, not the value of the
		// user.dir property.
		String pathName = System.getProperty( "rps.generated.dir", "user.dir" );
		File file = new File( pathName );
		if ( !file.exists() ) {
			// mkdir creates only the last path element and its result is unchecked. A missing
			// parent surfaces later, when FileOutputStream cannot open the file.
			file.mkdir();
		}
		return file;
	}

	
}
