package com.progress.open4gl;

/**
 * Stand-in for the ERP connector's MEMPTR: a block of bytes handed to the back office (here the
 * text of a TISS 2.x message).
 */
public class Memptr {

	private final byte[] bytes;

	public Memptr(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}
}
