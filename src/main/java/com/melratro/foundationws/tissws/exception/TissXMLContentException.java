/*
 * TissException subtype that keeps the content read and the content expected, and adds both to its
 * message.
 */
package com.melratro.foundationws.tissws.exception;

public class TissXMLContentException extends TissException {

	private static final long serialVersionUID = 7328661520026497945L;
	private String content;
	private String expectedContent;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExpectedContent() {
		return expectedContent;
	}

	public void setExpectedContent(String expectedContent) {
		this.expectedContent = expectedContent;
	}

	public TissXMLContentException(String message, String content,
			String expectedContent) {
		super(message);
		this.content = content;
		this.expectedContent = expectedContent;
	}

	@Override
	public String getMessage() {
		// Message "x", content "a" and expected "b" give three lines: "x", "Conteúdo lido: a",
		// "Conteúdo esperado: b". A null value prints as "null".
		StringBuffer sb = new StringBuffer(super.getMessage() + "\n");
		sb.append("Conteúdo lido: " + getContent() + "\n");
		sb.append("Conteúdo esperado: " + getExpectedContent());
		return sb.toString();
	}

}
