/*
 * checkPermission drops the permissions that are already granted. If none remain it runs the
 * callback at once; otherwise it asks the system for the rest and keeps the callback and rationale
 * in fields. The system's answer arrives in onRequestPermissionsResult, which sends it to
 * onPermissionsAllGranted or onPermissionsDenied, and each of these clears the pending callback.
 * The fields hold one pending request, so calling checkPermission again before the answer arrives
 * replaces the earlier callback and rationale.
 */
package com.priderex.duanhun.common.permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限: checkPermission 在权限都已授予时直接回调, 否则向用户申请;
 * 用户拒绝后显示说明, 可前往系统设置开启
 */
public class PermissionActivity extends RxAppCompatActivity {

    /**
     * Marks this class's own requests, so results carrying any other request code are ignored
     * here.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x1000;

    private PermissionCallback pendingCallback;
    /**
     * String resource for the denial dialog; 0 means no dialog is shown.
     */
    private int pendingRationale;

    /**
     * @param callback           所有权限都已授予时调用
     * @param resStringRationale 被拒绝时向用户说明的文字资源
     * @param permissions        需要的权限
     */
    public void checkPermission(PermissionCallback callback, int resStringRationale, String... permissions) {
        List<String> denied = deniedPermissions(permissions);
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.superPermission();
            }
            return;
        }
        // The callback waits here until the user answers, and it runs only if every requested
        // permission comes back granted.
        pendingCallback = callback;
        pendingRationale = resStringRationale;
        ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), REQUEST_CODE_PERMISSION);
    }

    private List<String> deniedPermissions(String... permissions) {
        List<String> denied = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // Checking both lengths keeps the loop inside both arrays even if their sizes differ.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // The system returns empty result arrays when a request is interrupted. That case counts
        // as a denial, and every requested permission is then reported as denied.
        if (denied.isEmpty() && grantResults.length > 0) {
            onPermissionsAllGranted();
        } else {
            onPermissionsDenied(requestCode, denied.isEmpty() ? Arrays.asList(permissions) : denied);
        }
    }

    /**
     * 申请的权限都已授予, 执行 checkPermission 的回调
     */
    public void onPermissionsAllGranted() {
        PermissionCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.superPermission();
        }
    }

    /**
     * 有权限被拒绝: 不执行回调, 显示 checkPermission 给出的说明
     *
     * @param perms 被拒绝的权限
     */
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        pendingCallback = null;
        // No dialog is shown while the activity is finishing, because its window is about to go
        // away.
        if (pendingRationale != 0 && !isFinishing()) {
            showRationaleDialog(pendingRationale);
        }
    }

    /**
     * 说明为何需要权限, 确定后打开本应用的系统设置页
     */
    private void showRationaleDialog(int resStringRationale) {
        new AlertDialog.Builder(this)
                .setMessage(resStringRationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's page in the system settings, where the user can grant
                        // the permission by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public interface PermissionCallback {
        /**
         * 所需权限都已授予
         */
        void superPermission();
    }
}
