package com.melratro.foundationws.tissws.algorithm;

import br.gov.vellavo.sibxml.validador.xml.XMLHash;

import com.sun.xml.bind.marshaller.NamespacePrefixMapper;

import java.io.InputStream;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.util.JAXBSource;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Node;

/**
 * Hash of the TISS messages (epilogue): the rule of the TISS library (XMLHash), applied to a
 * message text or to a generated MensagemTISS.
 */
public class HashCalculator {

	/**
	 * The JDK's own XSLT factory, used instead of the server's default one to write the message
	 * out for hashing; calculateHash loads it through the system class loader, which sees the JDK.
	 */
	public static String getAlternativeTransformerFactoryName() {
		return "com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl";
	}

	/**
	 * Hash of a generated MensagemTISS (of any version), built before its hash is set: the
	 * message is turned into a DOM by a transformer of the given factory.
	 */
	public static String calculateHash(Object message, String transformerFactoryClassName) throws HashException {
		try {
			DOMResult result = new DOMResult();
			TransformerFactory.newInstance(transformerFactoryClassName, ClassLoader.getSystemClassLoader()).newTransformer()
					.transform(new JAXBSource(JAXBContext.newInstance(message.getClass()), message), result);
			return XMLHash.getContentHashMD5(result.getNode(), null);
		} catch (Exception e) {
			throw new HashException("Erro ao calcular o hash da mensagem TISS.", e);
		}
	}

	/**
	 * Hash of a message text, leaving out the element with the given qualified name (the
	 * epilogue's hash, e.g. "ans:hash").
	 */
	public static String calculateHash(InputStream message, String hashTag) throws HashException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setXIncludeAware(false);
			Node document = factory.newDocumentBuilder().parse(message);
			return XMLHash.getContentHashMD5(document, hashTag);
		} catch (Exception e) {
			throw new HashException("Erro ao calcular o hash da mensagem TISS.", e);
		}
	}

	/**
	 * Prefix mapper for the JAXB RI property "com.sun.xml.bind.namespacePrefixMapper": namespace
	 * URI to prefix; other namespaces keep the suggested prefix.
	 */
	public static Object getNamespacePrefixMapper(final Map<String, String> namespacePrefixMap) {
		return new NamespacePrefixMapper() {
			@Override
			public String getPreferredPrefix(String namespaceUri, String suggestion, boolean requirePrefix) {
				String prefix = namespacePrefixMap.get(namespaceUri);
				return prefix != null ? prefix : suggestion;
			}
		};
	}
}
