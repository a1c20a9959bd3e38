/*
 * Drives the authorized-download flow of TMAssistantAuthorizedManager through its runnables and
 * click listeners. setUp gives every test a fresh manager with a fixed download URL, a new plain
 * Object as authorized info, and a main-looper Handler whose sendMessageAtTime adds each message
 * to a list instead of queuing it. Tests therefore read what, arg1, obj and data straight from
 * that list. Task state is read back through manager.getClient(); finishTask forces state 4 and a
 * save path, the finished case. Tip and button counters are read from TipsInfoManager's log for
 * the manager's authorized-info object.
 */
package com.tencent.tmassistantsdk.internal.openSDK.opensdktomsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.tencent.tmassistantbase.aidl.TMAssistantDownloadTaskInfo;
import com.tencent.tmassistantsdk.internal.openSDK.opensdktomsdk.widget.AuthorizedViewTag;
import com.tencent.tmassistantsdk.internal.protocol.jce.TipsInfoLog;
import com.tencent.tmassistantsdk.internal.report.TipsInfoManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthorizedDownloadTest {
  private static final String URL = "https://example.com/store.apk";
  private static final String AUTH_URL = "tmast://authorize?id=7";
  /**
   * Holds every message the manager posts to its main handler, in posting order; none of them is
   * ever dispatched.
   */
  private final List<Message> messages = new ArrayList<>();
  private Application app;
  private TMAssistantAuthorizedManager manager;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    manager = new TMAssistantAuthorizedManager(app);
    manager.mDownloadUrl = URL;
    manager.mAuthorizedInfo = new Object();
    // Handler routes sendMessage and the delayed sends through sendMessageAtTime, so overriding
    // this one method captures them all; returning add's true tells the sender the post succeeded.
    manager.mMainMessageHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return messages.add(msg);
      }
    };
  }

  /**
   * Reads the counters kept for this manager's authorized-info object.
   */
  private TipsInfoLog tips() {
    return TipsInfoManager.getInstance().getTipsInfoLog(manager.mAuthorizedInfo);
  }

  /**
   * Edits the task object the client returns; later reads see the change because the client hands
   * back that same object. State 4 with a save path is what the code under test treats as
   * downloaded.
   */
  private TMAssistantDownloadTaskInfo finishTask(String path) {
    TMAssistantDownloadTaskInfo task = manager.getClient().getDownloadTaskState(URL);
    task.mState = 4;
    task.mSavePath = path;
    return task;
  }

  @Test
  public void startDownloadReportsStartedAlreadyDownloadedOrFailed() {
    StartDownloadRunnable start = new StartDownloadRunnable(manager, AUTH_URL, URL);
    // On an unknown URL the first run starts a download: insertActionId becomes 1, the authorize
    // URL is passed to mOpenSDK, the task goes to state 3 and no message is posted.
    start.run();
    assertEquals(1, manager.insertActionId);
    assertEquals(AUTH_URL, manager.mOpenSDK.authorizeUrls.get(0));
    assertEquals(3, manager.getClient().getDownloadTaskState(URL).mState);
    assertTrue(messages.isEmpty());

    finishTask("/sdcard/store.apk");
    // Once the task is finished, the same runnable posts message 0 carrying the save path and
    // counts an install click instead of downloading again.
    start.run();
    assertEquals(0, messages.get(0).what);
    assertEquals("/sdcard/store.apk", messages.get(0).obj);
    assertEquals(1, tips().installBtnClickCount);

    // Empty URLs make the run post message 3, yet it still hands an authorize URL to mOpenSDK and
    // counts a second download click.
    new StartDownloadRunnable(manager, "", "").run();
    assertEquals(3, messages.get(1).what);
    assertEquals(2, manager.mOpenSDK.authorizeUrls.size());
    assertEquals(2, tips().downloadBtnClickCount);
  }

  @Test
  public void pauseAndSavePathActOnlyOnKnownTasks() {
    // Pausing a URL the client does not know creates no task.
    new PauseDownloadRunnable(manager, URL).run();
    assertNull(manager.getClient().getDownloadTaskState(URL));
    // After a real start, pausing moves the task to state 5.
    manager.startDownloadTask(URL, AUTH_URL);
    new PauseDownloadRunnable(manager, URL).run();
    assertEquals(5, manager.getClient().getDownloadTaskState(URL).mState);

    AuthorizedDownloadListener listener = new AuthorizedDownloadListener(manager);
    // The save-path notice posts nothing for an unfinished task or for a URL with no task; only a
    // finished task yields one message carrying its path.
    new SavePathNotifyRunnable(listener, manager.getClient(), URL).run();
    new SavePathNotifyRunnable(listener, manager.getClient(), "https://example.com/unknown.apk").run();
    assertTrue(messages.isEmpty());
    finishTask("/sdcard/store.apk");
    new SavePathNotifyRunnable(listener, manager.getClient(), URL).run();
    assertEquals(1, messages.size());
    assertEquals("/sdcard/store.apk", messages.get(0).obj);
  }

  @Test
  public void tipsReportSendsProgressOrPathAndCountsTips() {
    // Each run counts one tip: a download tip while there is no task or it is still in progress,
    // and an install tip once it has finished.
    TipsReportRunnable report = new TipsReportRunnable(manager);
    report.run();
    assertTrue(messages.isEmpty());
    assertEquals(1, tips().downloadTipsCount);

    manager.startDownloadTask(URL, AUTH_URL);
    TMAssistantDownloadTaskInfo task = manager.getClient().getDownloadTaskState(URL);
    task.mReceiveDataLen = 300;
    task.mTotalDataLen = 1000;
    // An in-progress task makes the report post message 6 with both lengths in its data Bundle,
    // here 300 received of 1000.
    report.run();
    assertEquals(6, messages.get(0).what);
    assertEquals(300, messages.get(0).getData().getLong("receiveDataLen"));
    assertEquals(1000, messages.get(0).getData().getLong("totalDataLen"));
    assertEquals(2, tips().downloadTipsCount);

    finishTask("/sdcard/store.apk");
    // For a finished task the report posts message 0 with arg1 1 and the path, counts an install
    // tip and leaves downloadTipsCount at 2.
    report.run();
    assertEquals(0, messages.get(1).what);
    assertEquals(1, messages.get(1).arg1);
    assertEquals("/sdcard/store.apk", messages.get(1).obj);
    assertEquals(1, tips().installTipsCount);
    assertEquals(2, tips().downloadTipsCount);
  }

  @Test
  public void installButtonDownloadsPassesSavedPathOrHandsOffToTheStore() {
    View button = new View(app);
    AuthorizedViewTag tag = new AuthorizedViewTag();
    tag.authorizeUrl = AUTH_URL;
    button.setTag(tag);
    InstallClickListener install = new InstallClickListener(manager);
    // The store package installed below has versionCode equal to this value, and the test expects
    // that to be enough for the hand-off.
    manager.mSupportVersionCode = 5;

    // With no store app installed, the first click starts a download from the tag's authorize URL;
    // after finishTask a second click posts the saved path instead.
    install.onClick(button);
    assertEquals(3, manager.getClient().getDownloadTaskState(URL).mState);
    assertEquals(AUTH_URL, manager.mOpenSDK.authorizeUrls.get(0));
    finishTask("/sdcard/store.apk");
    install.onClick(button);
    assertEquals("/sdcard/store.apk", messages.get(0).obj);

    PackageInfo store = new PackageInfo();
    store.packageName = AuthorizedOpenSDK.QQDOWNLOADER_PACKAGE;
    store.versionCode = 5;
    // With the store package in the shadow package manager, the click starts an activity whose
    // data is the authorize URL and whose target package is the store.
    shadowOf(app.getPackageManager()).installPackage(store);
    install.onClick(button);
    Intent handOff = shadowOf(app).getNextStartedActivity();
    assertEquals(AUTH_URL, handOff.getDataString());
    assertEquals(AuthorizedOpenSDK.QQDOWNLOADER_PACKAGE, handOff.getPackage());
  }

  @Test
  public void cancelButtonClosesCountsPausesAndFinishes() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    manager.dialog = new Dialog(activity);
    manager.dialog.show();
    manager.mHttpRequest = new Object();
    manager.startDownloadTask(URL, AUTH_URL);
    CancelClickListener cancel = new CancelClickListener(manager);

    // Null is accepted as the clicked view. One click dismisses the dialog, clears mHttpRequest,
    // counts a cancel and pauses the task to state 5.
    cancel.onClick(null);
    assertFalse(manager.dialog.isShowing());
    assertNull(manager.mHttpRequest);
    assertEquals(1, tips().cancelBtnClickCount);
    assertEquals(5, manager.getClient().getDownloadTaskState(URL).mState);
    assertFalse(manager.authorizedSuccess);

    // With authorizedState 2 the same click also sets authorizedSuccess, so the outcome depends on
    // that state at click time.
    manager.authorizedState = 2;
    cancel.onClick(null);
    assertEquals(2, tips().cancelBtnClickCount);
    assertTrue(manager.authorizedSuccess);
  }
}
