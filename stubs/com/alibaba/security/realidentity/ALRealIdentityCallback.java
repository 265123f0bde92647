// Stand-in for Alibaba Cloud real-person verification
// com.alibaba.security.realidentity.ALRealIdentityCallback (the vendor SDK is not served here).
// Hears how a verification ended.
package com.alibaba.security.realidentity;

public interface ALRealIdentityCallback {

    void onAuditResult(ALRealIdentityResult result, String message);
}
