package com.zennetra.picamera.settings.listener;

import com.zennetra.picamera.settings.model.PrivacyPolicyInfo;

/**
 * Receives the fetched policy on PrivatePolityManager's worker thread, never with null.
 */
public interface OnGetPrivacyPolicyListener {
    void getPrivacyPolicyInfo(PrivacyPolicyInfo privacyPolicyInfo);
}
