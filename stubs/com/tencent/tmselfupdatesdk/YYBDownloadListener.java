// Stands in for the self-update SDK's app-store (YYB) download listener; the project calls none of its methods.
package com.tencent.tmselfupdatesdk;

public interface YYBDownloadListener {
}
