// Stand-in for the library's chunk task callback.
package com.tencent.yybsdk.apkpatch.concurrent;

public interface DataListener {
    void onChunkFailed(String message);
}
