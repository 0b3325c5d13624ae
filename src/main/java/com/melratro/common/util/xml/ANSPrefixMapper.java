package com.melratro.common.util.xml;

import com.melratro.saude.tiss.TissProperties;
import com.sun.xml.bind.marshaller.NamespacePrefixMapper;

/**
 * Writes the TISS namespace with the "ans" prefix; other namespaces keep the suggested prefix.
 */
public class ANSPrefixMapper extends NamespacePrefixMapper {

	@Override
	public String getPreferredPrefix(String namespaceUri, String suggestion, boolean requirePrefix) {
		return TissProperties.TISS_SCHEMA_NAMESPACE_URI.equals(namespaceUri) ? TissProperties.TISS_SCHEMA_NAMESPACE_PREFIX : suggestion;
	}
}
