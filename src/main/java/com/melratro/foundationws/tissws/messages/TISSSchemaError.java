package com.melratro.foundationws.tissws.messages;

/**
 * One problem found by the schema validation, at a line and column of the message.
 */
public class TISSSchemaError {

	private String message;
	private int line;
	private int column;
	private Throwable exception;

	public void setMessage(String message) {
		this.message = message;
	}

	public void setLine(int line) {
		this.line = line;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public void setException(Throwable exception) {
		this.exception = exception;
	}

	/**
	 * The line of TissParseException's message: "Linha 3, coluna 15: <message>".
	 */
	@Override
	public String toString() {
		return "Linha " + line + ", coluna " + column + ": " + message;
	}
}
