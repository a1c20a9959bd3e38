/*
 * Checks how TMSelfUpdateManager sends each call either to the built-in TMSelfUpdateManagerImpl or
 * to a patch, here FakePatch wrapped in a d and passed to f.a().register. Without a patch the
 * built-in records the call names. Once a patch is registered, the next call first replays the
 * last init or initDebug on it with the same channel and then forwards the call. When the patch
 * throws, the built-in runs a replayed init and the call, and f.a().a(app) is null afterwards. The
 * manager, the built-in and FakePatch are all shared instances, so setUp clears their records and
 * tearDown registers null.
 */
package com.tencent.tmselfupdatesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tmselfupdatesdk.b.d;
import com.tencent.tmselfupdatesdk.b.f;
import com.tencent.tmselfupdatesdk.entry.TMSelfUpdateManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TMSelfUpdateManagerTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final TMSelfUpdateManager manager = TMSelfUpdateManager.getInstance();
  private final TMSelfUpdateManagerImpl builtIn = TMSelfUpdateManagerImpl.getInstance();

  /** A patch entry class; each call is recorded and answers with the number of calls so far. */
  public static class FakePatch {
    /**
     * One shared instance, returned by getInstance, lets the test read every call made through the
     * patch.
     */
    static final FakePatch INSTANCE = new FakePatch();
    final List<String> calls = new ArrayList<>();
    String failOn;

    public static FakePatch getInstance() {
      return INSTANCE;
    }

    /**
     * The call is recorded before any throw, so failing calls still appear. The return value is
     * the count so far: a replayed init followed by checkYYBInstallState returns 2.
     */
    private Integer record(String call) {
      calls.add(call);
      if (call.equals(failOn)) {
        throw new IllegalStateException(call);
      }
      return calls.size();
    }

    public Integer init(Context context, String channelId, Object updateListener, Object downloadListener, Bundle bundle) {
      return record("init:" + channelId);
    }

    public Integer initDebug(Context context, String channelId, Object updateListener, Object downloadListener, Bundle bundle) {
      return record("initDebug:" + channelId);
    }

    public void checkSelfUpdate() {
      record("checkSelfUpdate");
    }

    public Integer checkYYBInstallState() {
      return record("checkYYBInstallState");
    }

    public void switchLog(boolean enabled) {
      record("switchLog:" + enabled);
    }

    public void startPreDownloadYYB(boolean flag) {
      record("startPreDownloadYYB:" + flag);
    }
  }

  /**
   * The shared instances keep state between tests, so recorded calls and the failure trigger are
   * reset.
   */
  @Before
  public void setUp() {
    builtIn.calls.clear();
    FakePatch.INSTANCE.calls.clear();
    FakePatch.INSTANCE.failOn = null;
  }

  @After
  public void tearDown() {
    // Registering null keeps one test's patch out of the next test.
    f.a().register(null);
  }

  private d registerPatch() {
    d patch = new d(FakePatch.class);
    f.a().register(patch);
    return patch;
  }

  @Test
  public void callsRunBuiltInWithoutPatchAndGoToPatchAfterInitReplay() throws Exception {
    // The built-in init answers 0 and keeps the channel id.
    assertEquals(0, manager.init(app, "ch", null, null, null));
    manager.checkSelfUpdate();
    assertEquals(0, manager.startSelfUpdate(true));
    assertEquals(Arrays.asList("init", "checkSelfUpdate", "startSelfUpdate"), builtIn.calls);
    assertEquals("ch", builtIn.channelId);

    d patch = registerPatch();
    // The replayed init:ch comes first, so checkYYBInstallState is the second patch call and
    // returns 2; patch.i then reads true.
    assertEquals(2, manager.checkYYBInstallState());
    assertTrue(patch.i);
    assertEquals(Arrays.asList("init:ch", "checkYYBInstallState"), FakePatch.INSTANCE.calls);
    // reInit replays init on the patch only; the built-in still holds its three entries.
    manager.reInit();
    assertEquals(Arrays.asList("init:ch", "checkYYBInstallState", "init:ch"), FakePatch.INSTANCE.calls);
    assertEquals(3, builtIn.calls.size());
  }

  @Test
  public void replayFollowsTheLastInitModeOnce() throws Exception {
    // an Activity's context: the built-in side gets the application
    manager.initDebug(Robolectric.buildActivity(Activity.class).get(), "dbg", null, null, null);
    // Only the built-in saw the initDebug; after registration the patch gets initDebug:dbg
    // replayed once, before switchLog, and not again before startPreDownloadYYB.
    assertEquals(Arrays.asList("initDebug"), builtIn.calls);
    registerPatch();
    manager.switchLog(true);
    manager.startPreDownloadYYB(false);
    assertEquals(Arrays.asList("initDebug:dbg", "switchLog:true", "startPreDownloadYYB:false"), FakePatch.INSTANCE.calls);
  }

  @Test
  public void failingPatchIsDroppedAndTheBuiltInRunsTheCall() throws Exception {
    manager.init(app, "ch", null, null, null);
    registerPatch();
    FakePatch.INSTANCE.failOn = "checkSelfUpdate";
    // The patch throws on checkSelfUpdate after its replayed init. The built-in then gets init
    // again followed by the call.
    manager.checkSelfUpdate();
    assertEquals(Arrays.asList("init:ch", "checkSelfUpdate"), FakePatch.INSTANCE.calls);
    assertEquals(Arrays.asList("init", "init", "checkSelfUpdate"), builtIn.calls);
    assertNull(f.a().a(app));

    registerPatch();
    FakePatch.INSTANCE.failOn = "checkYYBInstallState";
    // The patch throws, so the 1 returned here is the built-in's answer, not a FakePatch count.
    assertEquals(1, manager.checkYYBInstallState());

    registerPatch();
    FakePatch.INSTANCE.failOn = "init:ch2";
    // Even when the patch fails on init, the built-in init returns 0 and takes the new channel
    // ch2.
    assertEquals(0, manager.init(app, "ch2", null, null, null));
    assertEquals("ch2", builtIn.channelId);
    assertNull(f.a().a(app));
  }
}
