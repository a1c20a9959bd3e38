package com.tencent.ysdk.libware.util;

import java.util.Random;

// Stand-in for the vendor SDK's RandomUtil: a random int from min to max, both included.
public class RandomUtil {
	private static final Random random = new Random();

	public static int nextInt(int min, int max) {
		return (int) (min + (long) (random.nextDouble() * ((long) max - min + 1)));
	}
}
