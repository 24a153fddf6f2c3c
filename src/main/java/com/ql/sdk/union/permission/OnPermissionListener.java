/*
 * Callback contract that reports the final outcome of a permission request.
 */
package com.ql.sdk.union.permission;

public interface OnPermissionListener
{
	void onPermissionGranted();

	void onPermissionDenied();
}
