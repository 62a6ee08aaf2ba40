// Stand-in for xUtils 2, which no registry here serves; see README.md.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String message) {
		super(message);
	}
}
