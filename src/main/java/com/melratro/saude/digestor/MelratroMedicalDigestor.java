package com.melratro.saude.digestor;

import com.melratro.saude.delegate.MessagesDelegate;

/**
 * Base of the TISS digestors: gives them the delegate through which the messages reach the ERP.
 */
public abstract class MelratroMedicalDigestor {

	private MessagesDelegate delegate;

	/**
	 * The delegate is made on the first call and kept for the life of the digestor.
	 */
	protected MessagesDelegate getDelegate() {
		if (delegate == null) {
			delegate = new MessagesDelegate();
		}
		return delegate;
	}
}
