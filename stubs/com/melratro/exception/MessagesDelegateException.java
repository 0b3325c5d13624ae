package com.melratro.exception;

/**
 * Stand-in for the ERP connector's exception: a call to the back office (MessagesDelegate) failed.
 */
public class MessagesDelegateException extends Exception {

	private static final long serialVersionUID = 1L;

	public MessagesDelegateException(String message) {
		super(message);
	}

	public MessagesDelegateException(String message, Throwable cause) {
		super(message, cause);
	}

	public MessagesDelegateException(Throwable cause) {
		super(cause);
	}
}
