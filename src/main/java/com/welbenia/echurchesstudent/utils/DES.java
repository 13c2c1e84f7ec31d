/*
 * Encrypts one UTF-8 string and returns it as Base64 text. Each call builds its own key and
 * Cipher, so calls share no state. The same key string must be used to decrypt.
 */
package com.welbenia.echurchesstudent.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES in CBC mode with PKCS5 padding; the key's first eight bytes are both key and IV, and the
 * result is Base64 text.
 */
public class DES {
	public static String encode(String key, String text) throws Exception {
		// DESKeySpec reads the first eight bytes of the key's UTF-8 form and throws
		// InvalidKeyException if there are fewer than eight.
		DESKeySpec spec = new DESKeySpec(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec),
				new IvParameterSpec(spec.getKey()));
		// NO_WRAP keeps the Base64 on one line, with no line breaks, however long the input is.
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
