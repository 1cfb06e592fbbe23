// Stand-in for the app's bundled Volley fork (com.brivirix.volley): the answer could not be parsed.
package com.brivirix.volley;

public class ParseError extends VolleyError {

	public ParseError(Throwable cause) {
		super(cause);
	}
}
