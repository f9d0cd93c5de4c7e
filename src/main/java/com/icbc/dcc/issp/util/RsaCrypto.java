/*
 * Encrypts text with an RSA public key into uppercase hex. parsePublicKey Base64-decodes X.509 key
 * text, such as the text readKeyFromStream gathers from a PEM-style stream. encryptRsa splits the
 * plaintext into chunks that each fit one PKCS#1 block, encrypts every chunk separately and joins
 * their hex forms.
 */
package com.icbc.dcc.issp.util;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaCrypto {

    public static PublicKey parsePublicKey(String keyText) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] keyBytes = Base64.decode(keyText, Base64.DEFAULT);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(x509KeySpec);
    }

    public static String encryptRsa(String plainText, RSAPublicKey publicKey) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 v1.5 padding takes 11 bytes of each block. A 2048-bit key therefore allows 256 -
        // 11 = 245 bytes, and chunks become 245 / 3 = 81 chars.
        int blockSize = publicKey.getModulus().bitLength() / 8 - 11;
        // A UTF-8 char takes up to 3 bytes, so each chunk of blockSize / 3 chars fits one block.
        String[] splitText = splitByLength(plainText, blockSize / 3);
        String encryptedText = "";
        // Each chunk yields one modulus-sized ciphertext, for example 256 bytes or 512 hex chars
        // with a 2048-bit key. Empty plaintext gives no chunks and an empty result.
        for (String text : splitText) {
            encryptedText += toHex(cipher.doFinal(text.getBytes("utf-8")));
        }
        return encryptedText;
    }


    public static String readKeyFromStream(InputStream certStream) throws IOException {
        BufferedReader keyReader = new BufferedReader(new InputStreamReader(certStream));
        StringBuilder keyBuff = new StringBuilder();
        for (String line = keyReader.readLine(); line != null; line = keyReader.readLine()) {
            // Empty lines and lines starting with '-', such as PEM BEGIN and END markers, are
            // dropped; each kept line is followed by a carriage return.
            if (!line.isEmpty() && line.charAt(0) != '-') {
                keyBuff.append(line);
                keyBuff.append('\r');
            }
        }
        return keyBuff.toString();
    }

    public static String toHex(byte[] src) {
        char[] res = new char[src.length * 2];
        final char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        for (int i = 0; i < src.length; i++) {
            // Masking promotes the signed byte to a non-negative value, so byte 0xFF yields "FF"
            // rather than a sign-extended index.
            res[i * 2] = hexDigits[(src[i] & 0xf0) >> 4 & 0x0f];
            res[i * 2 + 1] = hexDigits[src[i] & 0x0f];
        }
        return new String(res);
    }

    public static String[] splitByLength(String str, int length) {
        // Example: a length-7 string with chunk size 3 gives size 2 and left 1, so there are three
        // parts "abc", "def" and "g". A chunk size of zero throws ArithmeticException.
        int size = str.length() / length;
        int left = str.length() % length;
        int arraySize = size + (left == 0 ? 0 : 1);
        String[] result = new String[arraySize];
        for (int i = 0; i < arraySize; ++i) {
            result[i] = (i == arraySize - 1 && left != 0) ? str.substring(i * length, i * length + left) : (str.substring(i * length, i * length + length));
        }
        return result;
    }
}
