// Stand-in for the library's background dispatcher; runs each job at once on the calling thread.
package com.tencent.yybsdk.apkpatch.stat;

public class TaskDispatcher {
    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Runnable job) {
        job.run();
    }
}
