// Stand-in for the platform's HiException: a checked exception made from an error code.
package com.brinofen.exception;

public class HiException extends Exception {

	public HiException(String code) {
		super(code);
	}
}
