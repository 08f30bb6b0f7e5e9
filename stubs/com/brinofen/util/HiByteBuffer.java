// Stand-in for the platform's HiByteBuffer: a packet body of bytes.
package com.brinofen.util;

public class HiByteBuffer {

	private final byte[] bytes;

	public HiByteBuffer(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}
}
