// Stand-in for Alipay's SignUtils helper (com.alipay): signs the order string with SHA1withRSA
// using a Base64 PKCS#8 private key; the signature comes back in Base64.
package com.alipay;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class SignUtils {

	public static String sign(String content, String privateKey) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA")
					.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			signature.update(content.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			// A bad key throws here, unlike the Alipay demo helper, which prints the error and
			// returns null.
			throw new IllegalArgumentException("cannot sign with the given RSA key", e);
		}
	}
}
