package com.pelbeto.zuowen.util;

import java.util.List;

/**
 * Answer to BaseActivity.requestRunTimePermission: onGranted() when every permission is granted,
 * else the granted ones and the denied ones.
 */
public interface PermissionListener {
    void onGranted();

    void onGranted(List<String> grantedPermission);

    void onDenied(List<String> deniedPermission);
}
