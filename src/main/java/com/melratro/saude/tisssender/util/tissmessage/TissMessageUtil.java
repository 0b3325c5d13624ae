package com.melratro.saude.tisssender.util.tissmessage;

import org.w3c.dom.Node;

public class TissMessageUtil {

	/**
	 * First element under the node, at any depth, with the given name (prefix ignored); null when
	 * there is none.
	 */
	public Node getSubNodo(Node nodo, String nome) {
		for (Node filho = nodo.getFirstChild(); filho != null; filho = filho.getNextSibling()) {
			if (filho.getNodeType() == Node.ELEMENT_NODE) {
				String local = filho.getLocalName() != null ? filho.getLocalName() : filho.getNodeName().replaceFirst(".*:", "");
				Node achado = nome.equals(local) ? filho : getSubNodo(filho, nome);
				if (achado != null) {
					return achado;
				}
			}
		}
		return null;
	}
}
