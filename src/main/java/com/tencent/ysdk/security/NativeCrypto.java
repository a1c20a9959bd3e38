/*
 * Provides key material and native calls for the SDK's security code. Loading the class asks
 * native e() for a module version and logs it. getKeyBytes builds a key lazily from the app id, a
 * random 16-letter string and the current time, which it signs with an MD5 over their sorted
 * concatenation. It passes all four values to native b() and caches the first non-empty result in
 * a static field, using a fixed built-in byte array if building the key throws. callNativeSafely
 * wraps native c() and returns an empty string on an exception.
 */
package com.tencent.ysdk.security;

import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.ysdk.framework.hotfix.impl.Fix;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;

public class NativeCrypto {

    /**
     * Static initialisers run in source order, so this 0 is replaced by the value from e() in the
     * block below.
     */
    private static int moduleVersion = 0;

    /**
     * Returns the value captured when the class was initialised; it is not read again from native
     * code.
     */
    public static int getVersion() { return moduleVersion; }


    static  {
        // Runs once, when the class initialises, before any method here can be used.
        moduleVersion = e();
        Log.e("YSDK", "YSDKSo module Version :" + moduleVersion);
    }

    /**
     * An empty value means the key is not computed yet. ckIsEmpty also treats blank text and the
     * text "null" as empty, so such a native result is computed again on the next call.
     */
    private static String cachedKey = "";

    /**
     * Used when building the native key throws. It is turned into a String with the platform
     * default charset and then cached like a computed key.
     */
    private static final byte[] fallbackKey = new byte[]{
            (byte) 'R', (byte) 'E', (byte) 'P', (byte) 'L', (byte) 'A', (byte) 'C', (byte) 'E', (byte) '_', (byte) 'W', (byte) 'I', (byte) 'T', (byte) 'H', (byte) '_', (byte) 'K', (byte) 'E', (byte) 'Y'
    };

    public NativeCrypto() {
        // Only references the hotfix marker class; has no other effect.
        Class<Fix> fixClass = Fix.class;
    }

    /**
     * 懒加载
     * 首次调用时通过native函数计算Key, 失败时使用内置Key
     *
     * @return bytes[]
     */
    public static byte[] getKeyBytes(String appId) {
        Log.d("YSDK_DOCTOR", "YSDKSo module Version :" + moduleVersion);
        // Only a call that finds the cache empty does the work. Later calls return the bytes of
        // the same cached string, whatever appId they pass.
        if (ckIsEmpty(cachedKey)) {
            try {
                // A null, blank or "null" appId is replaced by an empty string before signing.
                if (ckIsEmpty(appId)) {
                    appId = "";
                }
                String random = randomLetters(16);
                // Millisecond timestamp written as decimal digits, so each recomputation uses a
                // fresh value.
                String time = String.valueOf(System.currentTimeMillis());
                String sign = md5Sorted(appId, random, time);
                // All four values go to native b() with the sign last, and b()'s string becomes
                // the cached key.
                cachedKey = b(appId, random, time, sign);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                cachedKey = new String(fallbackKey);
            }
        }
        // getBytes uses the platform default charset and returns a new array on each call, so
        // changing the result does not alter the cache.
        return cachedKey.getBytes();
    }

    /**
     * 调用native函数, 失败时返回空串
     *
     * @return result string
     */
    public static String callNativeSafely(String p1, String p2, String p3, String p4) {
        Log.d("YSDK_DOCTOR", "YSDKSo module Version :" + moduleVersion);
        String result = "";
        try {
            // Any Exception from c() leaves result as "", while a null returned by c() is passed
            // back as null.
            result = c(p1, p2, p3, p4);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    public static boolean ckIsEmpty(String str) {
        // Example: null, "", "   " and " null " all count as empty, but "nul" does not.
        return str == null || str.trim().equals("") || str.trim().equals("null");
    }

    private static String md5Sorted(String appId, String random, String time) {
        String result = "";
        try {
            String[] sortedStr = new String[]{appId, random, time};
            // Natural String order puts digits before lowercase letters. For example, appId "x1",
            // random "abcdefghiabcdefg" and time "123" sort to "123", "abcdefghiabcdefg", "x1",
            // and that concatenation is what gets hashed.
            Arrays.sort(sortedStr);
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update((sortedStr[0] + sortedStr[1] + sortedStr[2]).getBytes());
            byte[] pass = md.digest();
            result = HexEncoder.encode(pass);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // If hashing threw, result is still empty and "" is returned, so b() then receives an
        // empty sign.
        if (ckIsEmpty(result)){
            return "";
        }
        return result;
    }

    private static String randomLetters(int length) {
        char[] chars = new char[length];
        Random random = new SecureRandom();
        for (int i = 0; i < length; i++) {
            // nextInt(9) yields 0 to 8, so each character falls between 'a' (97) and 'i' (105).
            // Sixteen characters give 9^16 possible strings.
            int ran = random.nextInt(9) + 97;
            chars[i] = (char) ran;
        }
        return new String(chars);
    }

    public static native String b(
            String p1,
            String p2,
            String p3,
            String p4
    );

    public static native String c(
            String p1,
            String p2,
            String p3,
            String p4
    );

    public static native String d(String p1, String p2, String p3, String p4);

    public static native int e();


}
