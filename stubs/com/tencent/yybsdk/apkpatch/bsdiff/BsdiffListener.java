// Stand-in for the library's bspatch callback: blocks [0, index] of the new-entry file are written.
package com.tencent.yybsdk.apkpatch.bsdiff;

public interface BsdiffListener {
    void onBlockDone(int index);
}
