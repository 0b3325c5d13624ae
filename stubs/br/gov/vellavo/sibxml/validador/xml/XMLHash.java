/*
 * Stand-in for XMLHash of the ANS XML validator library (not available). It holds the TISS hash
 * rule, written once for the library and the program: MD5, as lower-case hex, of the ISO-8859-1
 * bytes of the text of all elements in document order, leaving out whitespace-only text and the
 * text of the element with the excluded name (the epilogue's hash, e.g. "ans:hash").
 */
package br.gov.vellavo.sibxml.validador.xml;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class XMLHash {

	public static String getContentHashMD5(File arquivo) throws IOException, SAXException, ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return getContentHashMD5(factory.newDocumentBuilder().parse(arquivo), null);
	}

	/**
	 * Hash of the text under the node; nomeExcluido is the qualified name of the element whose
	 * text is left out, or null.
	 */
	public static String getContentHashMD5(Node nodo, String nomeExcluido) {
		StringBuilder texto = new StringBuilder();
		juntaTexto(nodo, nomeExcluido, texto);
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(texto.toString().getBytes(StandardCharsets.ISO_8859_1));
			return String.format("%032x", new BigInteger(1, hash));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void juntaTexto(Node nodo, String nomeExcluido, StringBuilder texto) {
		short tipo = nodo.getNodeType();
		if (tipo == Node.TEXT_NODE || tipo == Node.CDATA_SECTION_NODE) {
			if (nodo.getNodeValue().trim().length() > 0) {
				texto.append(nodo.getNodeValue());
			}
		} else if (tipo != Node.ELEMENT_NODE || !nodo.getNodeName().equals(nomeExcluido)) {
			for (Node filho = nodo.getFirstChild(); filho != null; filho = filho.getNextSibling()) {
				juntaTexto(filho, nomeExcluido, texto);
			}
		}
	}
}
