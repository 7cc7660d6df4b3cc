/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, converting ciphertext to
 * uppercase hex and back. Both directions build the key from the key string's bytes and the IV
 * from the first 8 bytes of the same fixed string, so decode reverses encode only with the same
 * key. Null data gives null, and any exception is printed and also yields null.
 */
package com.ixvoria.route.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class CyptoUtils {
    public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";

    //加密
    public static String encode(String key, String data) {

        if (data == null)
            return null;
        try {

            // DESKeySpec uses the first 8 key bytes and throws for fewer, which the catch turns
            // into a null result.
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);


            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            IvParameterSpec iv = new IvParameterSpec("123045678".getBytes(), 0, 8);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);

            // Uses the platform default charset, as decode does when rebuilding the string, so
            // both sides must share it.
            byte[] bytes = cipher.doFinal(data.getBytes());

            return byte2hex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //解密
    public static String decode(String key, String data) {
        if (data == null)
            return null;

        try {
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);


            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            IvParameterSpec iv = new IvParameterSpec("123045678".getBytes(), 0, 8);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

            // Hex text is turned back into bytes before decryption; odd length or non-hex
            // characters throw and end in null.
            return new String(cipher.doFinal(hex2byte(data.getBytes())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String byte2hex(byte[] b) { // 二进制转字符串
        StringBuilder buffer = new StringBuilder();
        String tmp = "";
        for (int n = 0; b != null && n < b.length; n++) {
            // Masking avoids sign extension, so byte -1 becomes ff rather than ffffffff; single
            // digits get a leading zero, e.g. 0x0A becomes 0A.
            tmp = Integer.toHexString(b[n] & 0xFF);
            if (tmp.length() == 1) {
                buffer.append('0');
            }
            buffer.append(tmp);

        }
        return buffer.toString().toUpperCase();
    }

    /*
    * 把16进制字符串转换成字节数组
    * @return byte[]
    */
    private static byte[] hex2byte(byte[] b) {
        // Each byte needs two hex characters, so odd input is rejected.
        if ((b.length % 2) != 0) {
            throw new IllegalArgumentException();
        }

        byte[] b2 = new byte[b.length / 2];

        for (int n = 0; n < b.length; n += 2) {
            String item = new String(b, n, 2);
            // 两位一组，表示一个字节,把这样表示的16进制字符串，还原成一个字节
            b2[n / 2] = (byte) Integer.parseInt(item, 16);
        }

        return b2;
    }

}
