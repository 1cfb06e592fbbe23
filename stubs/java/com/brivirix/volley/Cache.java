// Stand-in for the app's bundled Volley fork (com.brivirix.volley): the cache entry type that
// HttpHeaderParser.parseCacheHeaders fills in (the stand-in queue keeps no cache).
package com.brivirix.volley;

import java.util.Map;

public interface Cache {

	class Entry {
		public byte[] data;
		public String etag;
		public long ttl;
		public Map<String, String> responseHeaders;
	}
}
