// Stands in for the self-update SDK's push-message listener; the project calls none of its methods.
package com.tencent.tmselfupdatesdk;

public interface PushGetListener {
}
