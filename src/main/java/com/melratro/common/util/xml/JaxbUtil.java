package com.melratro.common.util.xml;

import com.melratro.common.util.UtilityException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Utility class for JAXB marshalling and unmarshalling tasks.
 *
 *
 */
public class JaxbUtil {

	/**
	 * Collects marshaller properties for marshal(Object, Writer, Map, Class...). build returns the
	 * live map itself, so properties added afterwards also change maps already built.
	 */
	public static class MarshalPropertiesBuilder {

		private HashMap<String, Object> propertyMap = new HashMap<String, Object>();

		public MarshalPropertiesBuilder addProperty(String name, Object value) {
			propertyMap.put(name, value);
			return this;
		}

		public Map<String, Object> build() {
			return propertyMap;
		}

	}

	/**
	 * Marshals the passed object to a XML file.
	 * @param xmlObject
	 * @param fileName
	 * @param contextClasses
	 * @return
	 * @throws UtilityException
	 */
	public static File writeXml(Object xmlObject, String fileName, Class<?>... contextClasses) throws UtilityException {
		// The File overload marshals with indented output, so the file's bytes differ from what
		// the Writer overloads produce for the same object.
		File outFile = new File(fileName);
		marshal(xmlObject, outFile, contextClasses);
		return outFile;
	}
	
	
	/**
	 * Returns the concatenated text content of the top-level nodes of the passed XML object.
	 * <br />
	 * @param xmlObject An XML object
	 * @return XML text content
	 * @throws UtilityException
	 */
	public static String calculateHash(Object xmlObject) throws UtilityException, SAXException, IOException, ParserConfigurationException {
		// For the root element the text is all descendant text joined without separators, so
		// element boundaries are lost: <r><a>1</a><b>2</b></r> and <r><a>12</a></r> both give
		// "12".
		String xml = null;
		if (xmlObject instanceof String) {
			xml = (String) xmlObject;

		} else if (xmlObject instanceof byte[]) {
			// Bytes are decoded with the platform default charset; because the parser then reads
			// characters, any encoding in the XML declaration is not consulted.
			xml = new String((byte[]) xmlObject);

		} else {
			// Marshalled through the Writer overload, so with the ISO-8859-1 declaration and the
			// prefix mapper.
			xml = marshal(xmlObject, new StringWriter()).toString();
		}

		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		// Namespace awareness keeps prefixed elements bound to their namespaces while parsing.
		docFactory.setNamespaceAware(true);
		// No external entities
		docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docFactory.setExpandEntityReferences(false);

		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

		StringReader reader = new StringReader(xml);
		InputSource source = new InputSource(reader);
		Document doc = docBuilder.parse(source);

		NodeList nodes = doc.getChildNodes();
		String result = "";

		for (int index = 0; index < nodes.getLength(); index++) {
			result = result.concat(nodes.item(index).getTextContent());
		}

		return result;
	}

	
	/**
	 * Marshals the passed object.
	 * If the optional <code>contextClasses</code> exists, they will be used in the context creation.
	 * @param xmlObject Object to be marshalled
	 * @param destinyNode Where the object should be marshalled to.
	 * @param contextClasses
	 * @return
	 * @throws UtilityException
	 */
	public static Node marshal(Object xmlObject, Node destinyNode, Class<?>... contextClasses) throws UtilityException {
		// Without explicit classes the context is built from the object's own class. Explicit
		// classes replace that default rather than add to it, so they must make the object's type
		// known to the context. The same rule holds in the other marshal overloads.
		Class<?>[] ctxClzz = contextClasses.length > 0 ? contextClasses : new Class<?>[] { xmlObject.getClass() };
		try {
			Marshaller mar = getContext(ctxClzz).createMarshaller();
			mar.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, false);
			mar.marshal(xmlObject, destinyNode);

			return destinyNode;
		} catch (JAXBException e) {
			throw new UtilityException(e);
		}
	}

	
	/**
	 * Marshals the passed XML-annotated object.<br>
	 * If the optional <code>contextClasses</code> exists, they will be used in the context creation.
	 * @param xmlObject Object to be marshalled.
	 * @param writer Where the XML data should be written to.<br>
	 * This parameter must be a <code>Writer</code> sub-class (for example <code>FileWriter</code> or <code>StringWriter</code>).
	 * @param contextClasses
	 * @return
	 * @throws UtilityException
	 */
	public static <T extends Writer> T marshal(Object xmlObject, T writer, String encoding, Class<?>... contextClasses) throws UtilityException {
		Class<?>[] ctxClzz = contextClasses.length > 0 ? contextClasses : new Class<?>[] { xmlObject.getClass() };
		try {
			Marshaller mar = getContext(ctxClzz).createMarshaller();
			// Unformatted output adds no indentation whitespace, which matters when the result is
			// later hashed or compared byte for byte.
			mar.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, false);
			// This property name belongs to the JAXB reference implementation; a marshaller that
			// does not know it throws PropertyException, which surfaces as UtilityException.
			mar.setProperty("com.sun.xml.bind.namespacePrefixMapper", new ANSPrefixMapper());
			// Sets the encoding named in the XML declaration. The Writer still receives
			// characters, and its own encoding decides the final bytes.
			mar.setProperty(Marshaller.JAXB_ENCODING, encoding);
			mar.marshal(xmlObject, writer);

			return writer;
		} catch (JAXBException e) {
			throw new UtilityException(e);
		}
	}

	
	public static <T extends Writer> T marshal(Object xmlObject, T writer, Class<?>... contextClasses) throws UtilityException {
		// Default encoding for Writer output when the caller gives none.
		return marshal(xmlObject, writer, "ISO-8859-1", contextClasses);
	}

	
	/**
	 * Marshals the passed XML-annotated object. If the optional <code>contextClasses</code> exists, they will be used in the context creation.
	 * 
	 * @param xmlObject
	 *            Object to be marshalled
	 * @param writer
	 *            Where the XML data should be written to.
	 * @param marshalProperties
	 *            Properties like CHAR_ENCODING ("jaxb.encoding")
	 * @param contextClasses
	 * @return the same passed writer object
	 * @throws UtilityException
	 */
	public static <T extends Writer> T marshal(Object xmlObject, T writer, Map<String, Object> marshalProperties, Class<?>... contextClasses)	throws UtilityException {
		Class<?>[] ctxClzz = contextClasses.length > 0 ? contextClasses : new Class<?>[] { xmlObject.getClass() };
		try {
			Marshaller mar = getContext(ctxClzz).createMarshaller();
			// Set before the caller's properties, so an entry for the same key in
			// marshalProperties overrides it. No prefix mapper or encoding is set here, only what
			// the map holds.
			mar.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, false);
			
			// marshalProperties must not be null; pass an empty map when there is nothing to set.
			Set<String> keySet = marshalProperties.keySet();
			for (String key : keySet) {
				Object value = marshalProperties.get(key);
				mar.setProperty(key, value);
			}

			mar.marshal(xmlObject, writer);

			return writer;
		} catch (JAXBException e) {
			throw new UtilityException(e);
		}
	}

	
	/**
	 * Marshals the passed XML-annotated object. If the optional <code>contextClasses</code> exists, they will be used in the context creation.
	 * @param xmlObject
	 *            Object to be marshalled
	 * @param output
	 *            Where the XML data should be written to. This parameter must a <code>File</code>.
	 * @param contextClasses
	 * @return the same passed file object
	 * @throws UtilityException
	 */
	public static File marshal(Object xmlObject, File output, Class<?>... contextClasses) throws UtilityException {
		Class<?>[] ctxClzz = contextClasses.length > 0 ? contextClasses : new Class<?>[] { xmlObject.getClass() };
		Marshaller mar = null;

		try {
			mar = getContext(ctxClzz).createMarshaller();
			// Files are indented, unlike the Writer and Node overloads.
			mar.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			mar.marshal(xmlObject, output);

			return output;
		} catch (JAXBException e) {
			throw new UtilityException(e);
		}
	}

	/**
	 * Unmarshal an object from the passed input.<br>
	 * If the optional <code>contextClasses</code> exists, they will be used in the context creation.
	 * @param reader Where the data should be read from.
	 * @param contextClasses
	 * @return
	 * @throws UtilityException
	 */
	public static Object unmarshal(Reader reader, Class<?>... contextClasses) throws UtilityException {
		Object result = null;
		Unmarshaller unm = null;

		try {
			// No class is inferred when reading; callers must pass the classes of the root
			// elements they expect.
			unm = getContext(contextClasses).createUnmarshaller();
			// The reader is not closed here; it stays with the caller.
			result = unm.unmarshal(reader);

			return result;
		} catch (JAXBException e) {
			throw new UtilityException(e);
		}
	}

	/**
	 * Unmarshal an object from the passed URL.<br>
	 * If the optional <code>contextClasses</code> exists, they will be used in the context creation.
	 * @param url

	 * @param contextClasses
	 * @return
	 * @throws UtilityException
	 */
	public static Object unmarshal(URL url, Class<?>... contextClasses) throws UtilityException {
		Object result = null;
		Unmarshaller unm = null;

		try {
			unm = getContext(contextClasses).createUnmarshaller();
			result = unm.unmarshal(url);

			return result;
		} catch (JAXBException e) {
			throw new UtilityException(e);
		}
	}

	/**
	 * The XML bytes as text, decoded with the encoding their declaration names (UTF-8 when it
	 * names none).
	 */
	public static String toText(byte[] xml) throws UtilityException {
		try {
			String encoding = XMLInputFactory.newInstance().createXMLStreamReader(new ByteArrayInputStream(xml)).getCharacterEncodingScheme();
			return new String(xml, encoding != null ? encoding : "UTF-8");
		} catch (XMLStreamException | UnsupportedEncodingException e) {
			throw new UtilityException(e);
		}
	}

	/**
	 * A new JAXBContext is created on every call; nothing is cached between calls.
	 */
	private static JAXBContext getContext(Class<?>... contextClasses) throws JAXBException {
		JAXBContext result = JAXBContext.newInstance(contextClasses);

		return result;
	}

	/**
	 * Applies the provided xslt file to the passed object and calculates it's hash.<br>
	 * @param xmlObject Object to be transformed.
	 * @param algorithmName Hash algorithm.
	 * @param transformerXslSource An <code>URI</code> referencing the XST file.
	 * @return a string containing the calculated hash of the transformed passed object.
	 * @throws UtilityException
	 */
	public static String calculateHash(Object xmlObject, String algorithmName, URI transformerXslSource) throws UtilityException {
		// new File(URI) accepts only an absolute, hierarchical file: URI; any other URI throws
		// IllegalArgumentException before any transformation.
		return calculateHash(xmlObject, algorithmName, new File(transformerXslSource));
	}

	/**
	 * @see #calculateHash(Object, String, URI)
	 * @param xmlObject
	 * @param algorithmName
	 * @param transformerXslSource
	 * @return
	 * @throws UtilityException
	 */
	public static String calculateHash(Object xmlObject, String algorithmName, File transformerXslSource) throws UtilityException {
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(transformerXslSource);
		} catch (FileNotFoundException e) {
			throw new UtilityException(e);
		}
		try {
			return calculateHash(xmlObject, algorithmName, inputStream);
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				// The hash has already been computed or has failed; a close error changes nothing.
			}
		}
	}

	/**
	 * Applies the provided xslt file to the passed object and calculates it's hash.<br>
	 * @param xmlObject Object to be transformed.
	 * @param algorithmName Hash algorithm.
	 * @param transformerXslSource A string containing the xslt data to be applied.
	 * @return a string containing the calculated hash of the transformed passed object.
	 * @throws UtilityException
	 * @see #calculateHash(Object, String, URI)
	 */
	public static String calculateHash(Object xmlObject, String algorithmName, String transformerXslSource) throws UtilityException {
		// Here the string is the stylesheet text itself, not a path or URI.
		StringReader reader = new StringReader(transformerXslSource);
		return calculateHash(xmlObject, algorithmName, reader);
	}

	/**
	 * Applies the provided xslt file to the passed object and calculates it's hash.<br>
	 * @param xmlObject Object to be transformed.
	 * @param algorithmName Hash algorithm.
	 * @param transformerXslSource A InputStream containing the xslt data to be applied.
	 * @return a string containing the calculated hash of the transformed passed object.
	 * @throws UtilityException
	 */
	public static String calculateHash(Object xmlObject, String algorithmName, InputStream transformerXslSource) throws UtilityException {
		StreamSource source = new StreamSource(transformerXslSource);
		return calculateHash(xmlObject, algorithmName, source);
	}

	/**
	 * Applies the provided xslt file to the passed object and calculates it's hash.<br>
	 * @param xmlObject Object to be transformed.
	 * @param algorithmName Hash algorithm.
	 * @param transformerXslSource A <code>InputStream</code> containing the xslt data to be applied.
	 * @param factoryClassName Transformer factory class name.
	 * @return a string containing the calculated hash of the transformed passed object.
	 * @throws UtilityException
	 */
	public static String calculateHash(Object xmlObject, String algorithmName, InputStream transformerXslSource, String factoryClassName) throws UtilityException {
		StreamSource source = new StreamSource(transformerXslSource);
		return calculateHash(xmlObject, algorithmName, source, factoryClassName);
	}

	/**
	 * @see #calculateHash(Object, String, Source, Map)
	 * @param xmlObject
	 * @param algorithmName
	 * @param transformerXslSource
	 * @param marshalProperties
	 * @return
	 * @throws UtilityException
	 */
	public static String calculateHash(Object xmlObject, String algorithmName, InputStream transformerXslSource, Map<String, Object> marshalProperties) throws UtilityException {
		StreamSource source = new StreamSource(transformerXslSource);
		return calculateHash(xmlObject, algorithmName, source, marshalProperties);
	}

	/**
	 * @see #calculateHash(Object, String, Source, Map, String)
	 * @param xmlObject
	 * @param algorithmName
	 * @param transformerXslSource
	 * @param marshalProperties
	 * @param factoryClassName
	 * @return
	 * @throws UtilityException
	 */
	public static String calculateHash(Object xmlObject, String algorithmName, InputStream transformerXslSource, Map<String, Object> marshalProperties, String factoryClassName) throws UtilityException {
		StreamSource source = new StreamSource(transformerXslSource);
		return calculateHash(xmlObject, algorithmName, source, marshalProperties, factoryClassName);
	}

	
	/**
	 * Applies the provided xslt file to the passed object and calculates it's hash.<br>
	 * @param xmlObject Object to be transformed.
	 * @param algorithmName Hash algorithm.
	 * @param transformerXslSource A <code>Reader</code> containing the xslt data to be applied.
	 * @return a string containing the calculated hash of the transformed passed object.
	 * @throws UtilityException
	 */
	public static String calculateHash(Object xmlObject, String algorithmName, Reader transformerXslSource) throws UtilityException {
		StreamSource source = new StreamSource(transformerXslSource);
		return calculateHash(xmlObject, algorithmName, source);
	}

	
	/**
	 * Applies the provided xslt file to the passed <code>Document</code> and calculates it's hash.<br>
	 * @param document Object to be transformed.
	 * @param algorithmName Hash algorithm.
	 * @param xslSource A <code>InputStream</code> containing the xslt data to be applied.
	 * @return a string containing the calculated hash of the transformed passed object.
	 * @throws UtilityException
	 * @see #calculateHash(Document, String, Source)
	 */
	@SuppressWarnings("javadoc")
	public static String calculateHash(Document document, String algorithmName, InputStream xslSource) throws UtilityException {
		StreamSource source = new StreamSource(xslSource);
		return calculateHash(document, algorithmName, source);
	}

	/**
	 * @see #calculateHash(Document, String, InputStream)
	 * @param document
	 * @param algorithmName
	 * @param xslSource
	 * @param factoryClassName
	 * @return
	 * @throws UtilityException
	 */
	@SuppressWarnings("javadoc")
	public static String calculateHash(Document document, String algorithmName, InputStream xslSource, String factoryClassName) throws UtilityException {
		StreamSource source = new StreamSource(xslSource);
		return calculateHash(document, algorithmName, source, factoryClassName);
	}

	
	/**
	 * Applies the provided xslt file to the passed <code>Document</code> and calculates it's hash.<br>
	 * @param document Object to be transformed.
	 * @param algorithmName Hash algorithm.
	 * @param xslSource A <code>Source</code> containing the xslt data to be applied.
	 * @return a string containing the calculated hash of the transformed passed object.
	 * @throws UtilityException
	 */
	@SuppressWarnings("javadoc")
	public static String calculateHash(Document document, String algorithmName, Source xslSource) throws UtilityException {
		Transformer transformer = null;
		try {
			// Uses the JAXP default factory lookup. The overloads taking factoryClassName fix the
			// implementation instead, which can change the serialized bytes and so the hash.
			transformer = TransformerFactory.newInstance().newTransformer(xslSource);
		} catch (TransformerConfigurationException e) {
			throw new UtilityException(e);
		} catch (TransformerFactoryConfigurationError e) {
			throw new UtilityException(e);
		}

		// The document is transformed as it is; no marshalling takes place on this path.
		return calculateHash(new DOMSource(document), algorithmName, transformer);
	}

	/**
	 * @see #calculateHash(Document, String, Source)
	 * @param document
	 * @param algorithmName
	 * @param xslSource
	 * @param factoryClassName
	 * @return
	 * @throws UtilityException
	 */
	@SuppressWarnings("javadoc")
	public static String calculateHash(Document document, String algorithmName, Source xslSource, String factoryClassName) throws UtilityException {
		Transformer transformer = null;
		try {
			// The factory class is loaded through this class's own class loader, so it must be
			// visible from there.
			transformer = TransformerFactory.newInstance(factoryClassName, JaxbUtil.class.getClassLoader()).newTransformer(xslSource);
		} catch (TransformerConfigurationException e) {
			throw new UtilityException(e);
		} catch (TransformerFactoryConfigurationError e) {
			throw new UtilityException(e);
		}

		return calculateHash(new DOMSource(document), algorithmName, transformer);
	}

	/**
	 * Calculates the hash of the provided XML object.
	 * @param xmlObject Object to be transformed.
	 * @param algorithmName Hash algorithm.
	 * @param xslSource A <code>Source</code> containing the xslt data to be applied.
	 * @return a string containing the calculated hash of the transformed passed object.
	 * @throws UtilityException
	 * @see #calculateHash(Object, String, URI)
	 */
	public static String calculateHash(Object xmlObject, String algorithmName, Source xslSource) throws UtilityException {
		// With an empty property map the marshaller keeps its defaults apart from unformatted
		// output: JAXB's default UTF-8 and no prefix mapper, unlike marshal(Object, Writer).
		return calculateHash(xmlObject, algorithmName, xslSource, Collections.<String, Object>emptyMap());
	}

	/**
	 * @see #calculateHash(Object, String, URI)
	 * @param xmlObject
	 * @param algorithmName
	 * @param xslSource
	 * @param factoryClassName
	 * @return
	 * @throws UtilityException
	 */
	public static String calculateHash(Object xmlObject, String algorithmName, Source xslSource, String factoryClassName) throws UtilityException {
		return calculateHash(xmlObject, algorithmName, xslSource, Collections.<String, Object>emptyMap(), factoryClassName);
	}

	/**
	 * Applies the provided xslt file to the passed object and calculates it's hash.<br>
	 * @param xmlObject Object to be transformed.
	 * @param algorithmName Hash algorithm.
	 * @param xslSource A <code>Source</code> containing the xslt data to be applied.
	 * @return a string containing the calculated hash of the transformed passed object.
	 * @throws UtilityException
	 */
	public static String calculateHash(Object xmlObject, String algorithmName, Source xslSource, Map<String, Object> marshalProperties) throws UtilityException {
		Transformer transformer = null;
		Source xmlSource = null;

		try {
			// Marshalling runs first. Its JAXB failures are already wrapped in UtilityException,
			// so only transformer setup errors are caught here.
			StringWriter strWriter = marshal(xmlObject, new StringWriter(), marshalProperties);

			transformer = TransformerFactory.newInstance().newTransformer(xslSource);
			// The marshalled text is parsed again as the transformation input, so the stylesheet
			// sees exactly what was marshalled.
			xmlSource = new StreamSource(new StringReader(strWriter.toString()));
		} catch (TransformerConfigurationException e) {
			throw new UtilityException(e);
		} catch (TransformerFactoryConfigurationError e) {
			throw new UtilityException(e);
		}

		return calculateHash(xmlSource, algorithmName, transformer);
	}

	/**
	 * @see #calculateHash(Object, String, Source)
	 * @param xmlObject
	 * @param algorithmName
	 * @param xslSource
	 * @param factoryClassName
	 * @return
	 * @throws UtilityException
	 */
	public static String calculateHash(Object xmlObject, String algorithmName, Source xslSource, Map<String, Object> marshalProperties, String factoryClassName) throws UtilityException {
		Transformer transformer = null;
		Source xmlSource = null;

		try {
			StringWriter strWriter = marshal(xmlObject, new StringWriter(), marshalProperties);
			transformer = TransformerFactory.newInstance(factoryClassName, JaxbUtil.class.getClassLoader()).newTransformer(xslSource);
			xmlSource = new StreamSource(new StringReader(strWriter.toString()));
		} catch (TransformerConfigurationException e) {
			throw new UtilityException(e);
		} catch (TransformerFactoryConfigurationError e) {
			throw new UtilityException(e);
		}

		return calculateHash(xmlSource, algorithmName, transformer);
	}

	/**
	 * Applies the provided transformer to the passed source and calculates it's hash.<br>
	 * @param xmlSource Source to be transformed.
	 * @param algorithmName Hash algorithm.
	 * @param transformer The <code>Transformer</code> to be applied.
	 * @return a string containing the calculated hash of the transformed passed source.
	 * @throws UtilityException
	 */
	public static String calculateHash(Source xmlSource, String algorithmName, Transformer transformer) throws UtilityException {
		// The digest covers the exact bytes the transformer serializes, so the stylesheet's output
		// method, encoding and indentation settings all change the hash.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		Result outputTarget = new StreamResult(baos);

		try {
			transformer.transform(xmlSource, outputTarget);

		} catch (TransformerException e) {
			throw new UtilityException(e);

		}

		return calculateHash(ByteBuffer.wrap(baos.toByteArray()), algorithmName);
	}

	/**
	 * Calculates and returns the hash of the passed <code>source</code>
	 * @param source
	 * @param algorithmName
	 * @return
	 * @throws UtilityException
	 */
	public static String calculateHash(ByteBuffer source, String algorithmName) throws UtilityException {
		// array() returns the whole backing array and ignores position and limit. A buffer without
		// an accessible array, direct or read-only, throws instead.
		byte[] byteHash = calculateHash(source.array(), algorithmName);

		StringBuilder bufa = new StringBuilder();
		for (byte b : byteHash) {
			// Two lowercase hex digits per byte, with negative bytes taken as unsigned: 10 gives
			// "0a" and -1 gives "ff". A 32-byte digest yields 64 characters.
			bufa.append(String.format("%02x", b));
		}

		String result = bufa.toString();

		System.out.println("Hash: " + result);
		System.out.println("====================== ...HASH CALC =================================");

		return result;
	}

	/**
	 * Applies an XPath expression to the passed XML source.<br />
	 * @param xmlObject
	 * @param xPath
	 * @return
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 * @throws XPathExpressionException
	 * @throws UtilityException
	 */
	public static List<String> applyExpression(Object xmlObject, String xPath) throws ParserConfigurationException, SAXException, IOException, XPathExpressionException, UtilityException {
		// Same input handling as calculateHash(Object): strings are used as they are, byte arrays
		// are decoded with the platform charset, and anything else is marshalled.
		String xml = null;
		if (xmlObject instanceof String) {
			xml = (String) xmlObject;

		} else if (xmlObject instanceof byte[]) {
			xml = new String((byte[]) xmlObject);

		} else {
			xml = marshal(xmlObject, new StringWriter()).toString();
		}

		List<String> result = new ArrayList<String>();

		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		docFactory.setNamespaceAware(true);
		// No external entities
		docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		docFactory.setExpandEntityReferences(false);

		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

		StringReader reader = new StringReader(xml);
		InputSource source = new InputSource(reader);
		Document doc = docBuilder.parse(source);

		// Only the prefixes "ans" and "ansTISS" resolve, both to the same namespace, so an
		// expression may use either one. Other prefixes resolve to null, and unprefixed names in
		// the expression match only elements in no namespace.
		NamespaceContext ctx = new NamespaceContext() {
			@Override
			public Iterator<String> getPrefixes(String namespaceURI) {
				return null;
			}

			@Override
			public String getPrefix(String namespaceURI) {
				return null;
			}

			@Override
			public String getNamespaceURI(String prefix) {
				String uri = null;
				if (prefix.equals("ans")) {
					uri = "http://www.vellavo.gov.br/padroes/tiss/schemas";

				} else if (prefix.equals("ansTISS")) {
					uri = "http://www.vellavo.gov.br/padroes/tiss/schemas";

				}

				return uri;
			}
		};

		XPathFactory xPathFactory = XPathFactory.newInstance();
		XPath path = xPathFactory.newXPath();
		path.setNamespaceContext(ctx);

		XPathExpression xPathPression = path.compile(xPath);
		// Matches come back in document order. An expression whose result is not a node-set fails
		// with XPathExpressionException.
		NodeList nodes = (NodeList) xPathPression.evaluate(doc, XPathConstants.NODESET);

		for (int index = 0; index < nodes.getLength(); index++) {
			// Each matched node contributes its full text content, including that of its
			// descendants.
			result.add(nodes.item(index).getTextContent());
		}

		return result;
	}

	/**
	 * Applies an XSL template to the passed XML source.<br />
	 * @param xmlObject
	 * @param xslt
	 * @return
	 * @throws TransformerException
	 */
	public static String applyTemplate(Object xmlObject, String xslt) throws TransformerException {
		String result = null;

		StreamSource xslSource = new StreamSource(new StringReader(xslt));
		// Only a String xmlObject is accepted; anything else throws ClassCastException.
		StreamSource xmlInSource = new StreamSource(new StringReader((String) xmlObject));

		// A new transformer is compiled from the stylesheet on every call.
		Transformer tf = TransformerFactory.newInstance().newTransformer(xslSource);
		StringWriter xmlOutWriter = new StringWriter();
		tf.transform(xmlInSource, new StreamResult(xmlOutWriter));

		result = xmlOutWriter.toString();

		return result;
	}

	/**
	 * TEST from here on!
	 * @param args
	 * @throws Exception
	 */
	public static void main(String... args) throws Exception {
		StringBuilder sb = new StringBuilder();
		BufferedReader buf = new BufferedReader(new FileReader("d:\\sadt1.xml"));

		String str = null;
		// readLine drops line terminators, so the lines are joined with no separator.
		while ((str = buf.readLine()) != null) {
			sb.append(str);
		}

		// Both halves of the union select the same nodes because both prefixes map to one
		// namespace; a node-set union lists each node once.
		List<String> result = applyExpression(
				sb.toString(), 
				"//*/ansTISS:prestadorExecutante/*/ansTISS:codigoPrestadorNaOperadora | //*/ans:prestadorExecutante/*/ans:codigoPrestadorNaOperadora"
			);

		for (String value : result) {
			System.out.println(value);
		}
	}

	/**
	 * Calculates and returns the hash of the passed <code>source</code>
	 * @param source
	 * @param algorithmName
	 * @return
	 * @throws UtilityException
	 */
	public static byte[] calculateHash(byte[] source, String algorithmName) throws UtilityException {
		byte[] result = null;

		try {
			System.out.println("===================== HASH CALC... ==================================");
			System.out.println("Hash.Source: " + Arrays.toString(source));
			// The digest covers the whole array; an unknown algorithm name surfaces as
			// UtilityException.
			result = MessageDigest.getInstance(algorithmName).digest(source);

			System.out.println("Hash: " + Arrays.toString(result));
			System.out.println("=================== ...HASH CALC... =================================");

			return result;
		} catch (NoSuchAlgorithmException e) {
			throw new UtilityException(e);
		}
	}

	
	/**
	 * When exibeStandalone is false, the marshaller runs as a fragment, which suppresses its own
	 * declaration, and a plain declaration without a standalone attribute is written first.
	 */
	public static <T extends Writer> T marshal(Object xmlObject, T writer, String encoding, boolean exibeStandalone, Class<?>... contextClasses) throws UtilityException {
		Class<?>[] ctxClzz = contextClasses.length > 0 ? contextClasses : new Class<?>[] { xmlObject.getClass() };
		try {
			Marshaller mar = getContext(ctxClzz).createMarshaller();		
			// No formatted-output property is set here, so the marshaller's default applies.
			mar.setProperty("com.sun.xml.bind.namespacePrefixMapper", new ANSPrefixMapper());
			mar.setProperty(Marshaller.JAXB_ENCODING, encoding);
			
			if(!exibeStandalone){
				mar.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);		
				try {
					// Written before marshal so it precedes the root element; it names the same
					// encoding given to the marshaller.
					writer.write("<?xml version=\"1.0\" encoding=\""+encoding+"\"?>");
				} catch (IOException e) {
					throw new UtilityException(e);
				}	
			}
			
			mar.marshal(xmlObject, writer);
	
			return writer;
		} catch (JAXBException e) {
			throw new UtilityException(e);
		}
	}
}
