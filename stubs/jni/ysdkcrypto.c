/*
 * Stand-in for the YSDK native library behind com.tencent.ysdk.security.NativeCrypto (libysdkcrypto):
 *   b(appId, random, time, sign) -> 16 hex chars, the 64-bit FNV-1a hash of the four texts joined with '|'
 *   c(text, key, _, _)           -> text XOR key (char by char, key repeated), each char as 4 hex digits
 *   d(hex, key, _, _)            -> the reverse of c
 *   e()                          -> the library version, 1
 * A null text counts as "".
 */
#include <jni.h>
#include <stdlib.h>

static jchar *chars_of(JNIEnv *env, jstring s, jsize *len) {
    jchar *out;
    *len = s == NULL ? 0 : (*env)->GetStringLength(env, s);
    out = malloc(sizeof(jchar) * (*len + 1));
    if (*len > 0) {
        (*env)->GetStringRegion(env, s, 0, *len, out);
    }
    return out;
}

static const char HEX[] = "0123456789abcdef";

JNIEXPORT jstring JNICALL Java_com_tencent_ysdk_security_NativeCrypto_b(JNIEnv *env, jclass cls,
        jstring p1, jstring p2, jstring p3, jstring p4) {
    jstring parts[4] = {p1, p2, p3, p4};
    unsigned long long h = 1469598103934665603ULL;
    char out[17];
    int i, k;
    for (i = 0; i < 4; i++) {
        jsize len;
        jchar *s = chars_of(env, parts[i], &len);
        for (k = 0; k < len; k++) {
            h ^= s[k];
            h *= 1099511628211ULL;
        }
        free(s);
        if (i < 3) {
            h ^= '|';
            h *= 1099511628211ULL;
        }
    }
    for (i = 15; i >= 0; i--) {
        out[i] = HEX[h & 0xf];
        h >>= 4;
    }
    out[16] = 0;
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL Java_com_tencent_ysdk_security_NativeCrypto_c(JNIEnv *env, jclass cls,
        jstring p1, jstring p2, jstring p3, jstring p4) {
    jsize len, klen, i;
    jchar *text = chars_of(env, p1, &len);
    jchar *key = chars_of(env, p2, &klen);
    char *out = malloc(len * 4 + 1);
    jstring result;
    for (i = 0; i < len; i++) {
        jchar v = text[i] ^ (klen > 0 ? key[i % klen] : 0);
        out[i * 4] = HEX[(v >> 12) & 0xf];
        out[i * 4 + 1] = HEX[(v >> 8) & 0xf];
        out[i * 4 + 2] = HEX[(v >> 4) & 0xf];
        out[i * 4 + 3] = HEX[v & 0xf];
    }
    out[len * 4] = 0;
    result = (*env)->NewStringUTF(env, out);
    free(text);
    free(key);
    free(out);
    return result;
}

static int hex_value(jchar c) {
    if (c >= '0' && c <= '9') return c - '0';
    if (c >= 'a' && c <= 'f') return c - 'a' + 10;
    if (c >= 'A' && c <= 'F') return c - 'A' + 10;
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_tencent_ysdk_security_NativeCrypto_d(JNIEnv *env, jclass cls,
        jstring p1, jstring p2, jstring p3, jstring p4) {
    jsize len, klen, i, n;
    jchar *hex = chars_of(env, p1, &len);
    jchar *key = chars_of(env, p2, &klen);
    jchar *out;
    jstring result;
    n = len / 4;
    out = malloc(sizeof(jchar) * (n + 1));
    for (i = 0; i < n; i++) {
        jchar v = (jchar) ((hex_value(hex[i * 4]) << 12) | (hex_value(hex[i * 4 + 1]) << 8)
                | (hex_value(hex[i * 4 + 2]) << 4) | hex_value(hex[i * 4 + 3]));
        out[i] = v ^ (klen > 0 ? key[i % klen] : 0);
    }
    result = (*env)->NewString(env, out, n);
    free(hex);
    free(key);
    free(out);
    return result;
}

JNIEXPORT jint JNICALL Java_com_tencent_ysdk_security_NativeCrypto_e(JNIEnv *env, jclass cls) {
    return 1;
}
