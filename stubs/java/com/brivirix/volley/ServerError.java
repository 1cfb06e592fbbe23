// Stand-in for the app's bundled Volley fork (com.brivirix.volley): the server answered with a
// failure; the message is the server's "head" JSON.
package com.brivirix.volley;

public class ServerError extends VolleyError {

	public ServerError(String message) {
		super(message);
	}
}
