/*
 * Callback pair telling a caller whether a requested permission was granted.
 */
package com.cyvania.kernel;

public interface SaPermReqCallback
{
    void onPermissionGranted();
    void onPermissionRejected();
}
