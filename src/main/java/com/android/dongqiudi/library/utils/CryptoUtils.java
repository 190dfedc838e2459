/*
 * Static helpers that hash strings or bytes with MD5 into lowercase hex and encrypt strings with
 * DES in CBC mode with PKCS5 padding, returning single-line Base64. The two MD5 methods handle
 * failure differently: md5 returns an empty string when the algorithm is missing, and md5Hex
 * returns null on any exception.
 */
package com.android.dongqiudi.library.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    /**
     * Bytes come from the platform default charset; a null str throws a NullPointerException that
     * the catch below does not handle.
     */
    public static String md5(String str) {
        MessageDigest md5 = null;
        String ret = "";
        try {
            md5 = MessageDigest.getInstance("md5");
            byte[] buff = md5.digest(str.getBytes());
            for (byte b : buff) {
                int k = b & 0xFF;
                // Pads single-digit values so each byte yields two chars, e.g. byte 0x0A gives k =
                // 10 and appends "0a" rather than "a", so the 16-byte digest always gives 32
                // chars.
                if (k < 0x10 && k >= 0x00) {
                    ret += "0" + Integer.toHexString(k);
                } else {
                    ret += Integer.toHexString(k);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return ret;
    }
    /** hex digits */
    private static final char[] DIGITS_DEFAULT = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };


    /**
     * MD5-ize
     */
    public static final String md5Hex(byte[] data) {
        String result = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            byte[] digestBytes = messageDigest.digest();

            int i;

            int length = digestBytes.length;
            // Two hex chars per byte: 16 digest bytes give 32 chars.
            int hexLength = length << 1;
            char[] hexChars = new char[hexLength];

            int k = 0;
            for (i = 0; i < length; i++) {
                byte digestByte = digestBytes[i];
                // The byte is sign-extended before the shift, so the mask keeps only the high
                // nibble: 0xAB (-85) becomes 0xFFFFFFAB, >>> 4 gives 0x0FFFFFFA, and & 0xf gives
                // 0xA, written as 'a'.
                hexChars[k++] = DIGITS_DEFAULT[(digestByte >>> 4) & 0xf];
                hexChars[k++] = DIGITS_DEFAULT[digestByte & 0xf];
            }
            result = new String(hexChars);
        } catch (Exception e) {
        }
        return result;
    }

    /** **DES加密* */
    public static String encryptDes(String str) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String desKey = "YOUR_KEY";
        String encrypted = str;
        // Null or empty input is returned unchanged, without encryption.
        if (!TextUtils.isEmpty(str)) {
            byte[] desKeyData = desKey.getBytes();
            String iv = "RCh2M8xE";
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            SecretKeySpec desKeySpec = new SecretKeySpec(desKeyData, "DES");
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, desKeySpec, ivSpec);
            byte[] pasByte = cipher.doFinal(str.getBytes());
            encrypted = new String(Base64.encode(pasByte, Base64.DEFAULT));

            // Base64.DEFAULT wraps its output with line terminators, so this loop drops every '\n'
            // and '\r' to give a single-line string.
            if (!TextUtils.isEmpty(encrypted)) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < encrypted.length(); i++) {
                    char c = encrypted.charAt(i);
                    if (c != '\n' && c != '\r') {
                        sb.append(encrypted.subSequence(i, i + 1));
                    }
                }
                encrypted = sb.toString();
            }
        }
        return encrypted;
    }
}
