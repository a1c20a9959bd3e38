// Stands in for the authorized manager's download-state listener; only its link to the manager
// is used.
package com.tencent.tmassistantsdk.internal.openSDK.opensdktomsdk;

class AuthorizedDownloadListener {
  final TMAssistantAuthorizedManager manager;

  AuthorizedDownloadListener(TMAssistantAuthorizedManager manager) {
    this.manager = manager;
  }
}
