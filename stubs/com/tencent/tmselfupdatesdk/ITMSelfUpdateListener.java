// Stands in for the self-update SDK's self-update listener (update found, progress, result); the project calls none of its methods.
package com.tencent.tmselfupdatesdk;

public interface ITMSelfUpdateListener {
}
