/*
 * Turns XML into message objects and back, building a new JAXBContext for the given class on every
 * call. Unmarshalling reads from a File or any StreamSource; marshalling writes to a String in
 * ISO-8859-1, with the TISS namespace bound to the caller's prefix. When a schema file is given,
 * it is parsed again on each call and attached to the unmarshaller or marshaller, so validation
 * runs in the same pass as the conversion.
 */
package com.melratro.foundationws.tissws.parser;

import com.melratro.foundationws.tissws.algorithm.HashCalculator;
import com.melratro.foundationws.tissws.messages.TISSSchemaValidatorEventHandler;
import com.melratro.saude.tiss.TissProperties;

import java.io.File;
import java.io.StringWriter;
import java.util.Collections;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.JAXBIntrospector;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * Reads and writes TISS messages with JAXB. With a schema file the message is validated against
 * it, and every problem goes to the handler, which decides whether to go on.
 */
public class TISSParser {

	/**
	 * Wraps the file in a StreamSource and hands it to the overload below.
	 */
	public static Object unmarshallXML(File xmlFile, Class<?> messageClass, TISSSchemaValidatorEventHandler handler, File schemaFile)
			throws JAXBException, SAXException {
		return unmarshallXML(new StreamSource(xmlFile), messageClass, handler, schemaFile);
	}

	public static Object unmarshallXML(StreamSource source, Class<?> messageClass, TISSSchemaValidatorEventHandler handler, File schemaFile)
			throws JAXBException, SAXException {
		Unmarshaller unmarshaller = JAXBContext.newInstance(messageClass).createUnmarshaller();
		// With no schema file, no validation is set up, yet the handler is still installed.
		if (schemaFile != null) {
			unmarshaller.setSchema(SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(schemaFile));
		}
		unmarshaller.setEventHandler(handler);
		// unmarshal with a declared type returns a JAXBElement; JAXBIntrospector.getValue unwraps
		// it to the message object itself.
		return JAXBIntrospector.getValue(unmarshaller.unmarshal(source, messageClass));
	}

	public static String marshallXML(Object message, Class<?> messageClass, TISSSchemaValidatorEventHandler handler, String ansPrefix, File schemaFile)
			throws JAXBException, SAXException {
		Marshaller marshaller = createMarshaller(messageClass, ansPrefix);
		if (schemaFile != null) {
			marshaller.setSchema(SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(schemaFile));
		}
		marshaller.setEventHandler(handler);
		StringWriter writer = new StringWriter();
		marshaller.marshal(message, writer);
		return writer.toString();
	}

	/**
	 * No schema and no event handler are set here, so this overload writes without validation.
	 */
	public static String marshallXML(Object message, Class<?> messageClass, String ansPrefix) throws JAXBException {
		StringWriter writer = new StringWriter();
		createMarshaller(messageClass, ansPrefix).marshal(message, writer);
		return writer.toString();
	}

	private static Marshaller createMarshaller(Class<?> messageClass, String ansPrefix) throws JAXBException {
		Marshaller marshaller = JAXBContext.newInstance(messageClass).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
		// This property name belongs to the JAXB reference implementation; the mapper gets a
		// one-entry map from the TISS namespace to ansPrefix, so only that namespace's prefix is
		// set here.
		marshaller.setProperty("com.sun.xml.bind.namespacePrefixMapper",
				HashCalculator.getNamespacePrefixMapper(Collections.singletonMap(TissProperties.TISS_SCHEMA_NAMESPACE_URI, ansPrefix)));
		return marshaller;
	}
}
