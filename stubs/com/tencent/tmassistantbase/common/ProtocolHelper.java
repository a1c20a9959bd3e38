// Stands in for the app-store SDK's protocol helper: struct to bytes through the JCE encoder, and a
// symmetric cipher (JDK AES/CBC, key = first 16 bytes of SHA-256 of the given key, random IV in front).
package com.tencent.tmassistantbase.common;

import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ProtocolHelper {
  public static byte[] jceStructToBytes(JceStruct struct) {
    JceOutputStream out = new JceOutputStream();
    struct.writeTo(out);
    return out.toByteArray();
  }

  public static byte[] encrypt(byte[] data, byte[] key) {
    try {
      byte[] iv = new byte[16];
      new SecureRandom().nextBytes(iv);
      byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data);
      byte[] result = Arrays.copyOf(iv, iv.length + sealed.length);
      System.arraycopy(sealed, 0, result, iv.length, sealed.length);
      return result;
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  public static byte[] decrypt(byte[] data, byte[] key) throws GeneralSecurityException {
    return cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, 16)).doFinal(data, 16, data.length - 16);
  }

  private static Cipher cipher(int mode, byte[] key, byte[] iv) throws GeneralSecurityException {
    byte[] aesKey = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), 16);
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
    return cipher;
  }
}
