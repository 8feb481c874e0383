package com.pelbeto.zuowen.base;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.pelbeto.zuowen.util.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen but the splash: asks for runtime permissions and reports the answer to
 * the listener given with the request, and tells the user of a request that failed.
 */
public class BaseActivity extends FragmentActivity {
    private static final int PERMISSION_REQUEST_CODE = 1;
    private PermissionListener mPermissionListener;

    /**
     * Asks only for the permissions not granted yet; when all are granted already the listener
     * hears onGranted() at once.
     */
    public void requestRunTimePermission(String[] permissions, PermissionListener listener) {
        mPermissionListener = listener;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (permissionList.isEmpty()) {
            listener.onGranted();
        } else {
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results mean the request was cancelled: nothing is granted or denied.
        if (requestCode != PERMISSION_REQUEST_CODE || mPermissionListener == null || grantResults.length == 0) {
            return;
        }
        List<String> grantedPermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(permissions[i]);
            } else {
                deniedPermissions.add(permissions[i]);
            }
        }
        if (deniedPermissions.isEmpty()) {
            mPermissionListener.onGranted();
        } else {
            mPermissionListener.onGranted(grantedPermissions);
            mPermissionListener.onDenied(deniedPermissions);
        }
    }

    /**
     * Shows that a request got no answer; may be called from OkHttp's thread.
     */
    public void showLoadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
