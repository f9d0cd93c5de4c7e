/*
 * Encrypts and decrypts UTF-8 text with Triple DES in CBC mode with PKCS5 padding, passing the
 * ciphertext around as hex text. Both methods rebuild the same key and the same IV from fixed
 * literals on every call. decrypt therefore reverses only output that encrypt produced with those
 * values.
 */
package com.icbc.dcc.issp.util;

import com.icbc.common.codec.Hex;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class TripleDesCrypto {
    public static String encrypt(String plainText) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String hexKey = "REPLACE_WITH_24BYTE_KEY!";
        // DESedeKeySpec uses the first 24 bytes of the key material and throws InvalidKeyException
        // if fewer are supplied. getBytes here uses the platform default charset.
        DESedeKeySpec keySpec = new DESedeKeySpec(hexKey.getBytes());
        SecretKey key = SecretKeyFactory.getInstance("desede").generateSecret(keySpec);

        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        // CBC needs an 8-byte IV, the DES block size; the literal supplies exactly 8 bytes.
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec("01234567".getBytes()));
        // PKCS5 padding rounds the output up to the next multiple of 8 bytes, so 5 plaintext bytes
        // encrypt to 8 and 8 bytes encrypt to 16.
        byte[] cipherBytes = cipher.doFinal(plainText.getBytes("utf-8"));
        return Hex.encode(cipherBytes);
    }

    public static String decrypt(String cipherText) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String hexKey = "REPLACE_WITH_24BYTE_KEY!";
        DESedeKeySpec keySpec = new DESedeKeySpec(hexKey.getBytes());
        SecretKey key = SecretKeyFactory.getInstance("desede").generateSecret(keySpec);

        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec("01234567".getBytes()));
        // The input must be hex for a whole number of 8-byte blocks. Wrong key material or
        // corrupted input usually surfaces as BadPaddingException.
        byte[] plainBytes = cipher.doFinal(Hex.hexToBytes(cipherText));
        return new String(plainBytes, "utf-8");
    }
}
