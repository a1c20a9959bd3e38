/*
 * Tests three helper areas of the SDK: ThreadManager's loopers, worker pool and main-thread
 * posting; BundleUtil's integer parsing and Bundle-to-pairs conversion; and NativeCrypto's key,
 * encrypt-decrypt round trip and emptiness check. The @Before method calls YSDKApi.onCreate on a
 * fresh Activity before every test, which the NativeCrypto tests depend on. Work on other threads
 * is awaited through a BlockingQueue with a timeout, and main-thread work runs only when the test
 * idles the main looper.
 */
package com.tencent.ysdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.KVPair;
import com.tencent.ysdk.libware.thread.ThreadManager;
import com.tencent.ysdk.libware.util.BundleUtil;
import com.tencent.ysdk.security.NativeCrypto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Vector;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5-7 of the vendor SDK's own files: thread manager, bundle helper, native crypto. */
@RunWith(RobolectricTestRunner.class)
public class YsdkLibwareTest {

    // The SDK's start loads the native library NativeCrypto needs.
    @Before
    public void start() {
        YSDKApi.onCreate(Robolectric.buildActivity(Activity.class).setup().get());
    }

    // Job 5
    @Test
    public void threadManagerLoopersPoolAndMainThread() throws Exception {
        ThreadManager tm = ThreadManager.getInstance();
        // Index 0 gives the main looper and 1 and 2 give named background threads, with 1
        // returning the same looper each time; index 9 gets the YSDK_TEMP thread.
        assertSame(Looper.getMainLooper(), tm.getLooper(0));
        assertEquals("YSDK_BG", tm.getLooper(1).getThread().getName());
        assertSame(tm.getLooper(1), tm.getLooper(1));
        assertEquals("YSDK_REQUEST", tm.getLooper(2).getThread().getName());
        assertEquals("YSDK_TEMP", tm.getLooper(9).getThread().getName());

        BlockingQueue<Thread> ran = new ArrayBlockingQueue<>(2);
        tm.execute(() -> ran.add(Thread.currentThread()));
        // The poll waits up to five seconds, so a pool that never runs the task ends the test
        // instead of hanging it.
        Thread worker = ran.poll(5, TimeUnit.SECONDS);
        assertTrue(worker.getName().startsWith("YSDK_TEMP_THREADS- pool-1"));
        assertEquals(Thread.MIN_PRIORITY, worker.getPriority());

        tm.postToMainThread(() -> ran.add(Thread.currentThread()));
        // The posted task runs only when the main looper is idled, and it must run on the main
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ran.poll());
    }

    // Job 6
    @Test
    public void bundleUtilParsesAndPairs() {
        // Only plain signed integers within int range parse. 3000000000 is above 2147483647, so it
        // yields the default 7, as do "12a", the empty string and null.
        assertEquals(42, BundleUtil.parseIntOrDefault("42", 7));
        assertEquals(-3, BundleUtil.parseIntOrDefault("-3", 7));
        assertEquals(7, BundleUtil.parseIntOrDefault("12a", 7));
        assertEquals(7, BundleUtil.parseIntOrDefault("3000000000", 7));
        assertEquals(7, BundleUtil.parseIntOrDefault("", 7));
        assertEquals(7, BundleUtil.parseIntOrDefault(null, 7));

        Bundle bundle = new Bundle();
        bundle.putString("name", "tlyz");
        bundle.putInt("level", 5);
        bundle.putString("gone", null);
        // The entry holding a null string is skipped and the int becomes its text, so two pairs
        // remain, with values "tlyz" and "5".
        Vector pairs = BundleUtil.bundleToPairs(bundle);
        assertEquals(2, pairs.size());
        for (Object o : pairs) {
            KVPair pair = (KVPair) o;
            assertEquals(pair.key.equals("name") ? "tlyz" : "5", pair.value);
        }
        // A null Bundle gives an empty vector rather than null.
        assertTrue(BundleUtil.bundleToPairs(null).isEmpty());
    }

    // Job 7
    @Test
    public void nativeCryptoAfterSdkStart() {
        assertEquals(1, NativeCrypto.getVersion());
        // The key is 16 bytes and is the same for both inputs tried, so here it does not depend on
        // the argument.
        byte[] key = NativeCrypto.getKeyBytes("1106000001");
        assertEquals(16, key.length);
        assertNotEquals("REPLACE_WITH_KEY", new String(key));
        assertArrayEquals(key, NativeCrypto.getKeyBytes("another"));

        // The sealed text differs from the input, and the test expects d with the same key to
        // return the original text.
        String sealed = NativeCrypto.callNativeSafely("hello", "k3y", null, null);
        assertNotEquals("hello", sealed);
        assertEquals("hello", NativeCrypto.d(sealed, "k3y", null, null));
    }

    @Test
    public void ckIsEmptyCases() {
        // Null, empty and whitespace-only text count as empty, and so does the word null with
        // surrounding whitespace; "nul" and "0" do not.
        assertTrue(NativeCrypto.ckIsEmpty(null));
        assertTrue(NativeCrypto.ckIsEmpty(""));
        assertTrue(NativeCrypto.ckIsEmpty(" \t"));
        assertTrue(NativeCrypto.ckIsEmpty("  null "));
        assertFalse(NativeCrypto.ckIsEmpty("nul"));
        assertFalse(NativeCrypto.ckIsEmpty("0"));
    }
}
