// Stand-in for the app's bundled Volley fork (com.brivirix.volley): the cache entry type that
// HttpHeaderParser.parseCacheHeaders names; none is made, as the stand-in queue keeps no cache.
package com.brivirix.volley;

public interface Cache {

	class Entry {
	}
}
