// Stand-in for the app's bundled Volley fork (com.brivirix.volley): the type of RequestManager's
// policy argument, which the app always leaves null.
package com.brivirix.volley;

public interface RetryPolicy {
}
