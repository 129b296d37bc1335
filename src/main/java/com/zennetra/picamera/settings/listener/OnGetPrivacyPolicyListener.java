package com.zennetra.picamera.settings.listener;

import com.zennetra.picamera.settings.model.PrivacyPolicyInfo;

/**
 * Receives the fetched policy on PrivatePolityManager's worker thread, or null when the fetch failed.
 */
public interface OnGetPrivacyPolicyListener {
    void getPrivacyPolicyInfo(PrivacyPolicyInfo privacyPolicyInfo);
}
