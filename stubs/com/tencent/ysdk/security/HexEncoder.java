package com.tencent.ysdk.security;

// Stand-in for the vendor SDK's HexEncoder: bytes as lower-case hex.
public class HexEncoder {
	public static String encode(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
