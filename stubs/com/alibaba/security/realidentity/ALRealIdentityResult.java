// Stand-in for Alibaba Cloud real-person verification
// com.alibaba.security.realidentity.ALRealIdentityResult (the vendor SDK is not served here). The
// outcome of a verification.
package com.alibaba.security.realidentity;

public enum ALRealIdentityResult {
    /** Verified. */
    AUDIT_PASS,
    /** Checked and refused. */
    AUDIT_FAIL,
    /** Not verified (not done, or cancelled). */
    AUDIT_NOT
}
