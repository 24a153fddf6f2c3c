package com.ql.sdk.union.api;

// Kept in SdkGlobals; nothing calls it, so it declares no methods.
public interface PrivacyCallback {
}
