/*
 * Checks runtime permissions for external storage and for the camera, and starts a request when
 * one is missing. Below Android M both methods return true at once, and from M on they return true
 * only when the permission is already granted. Otherwise they return false straight away, either
 * after showing an explanation dialog whose yes button sends the request or after requesting
 * directly. The caller learns the outcome later in its activity's permission-result callback,
 * under the request-code constants.
 */
package com.lanralio.dhsnack.Utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.lanralio.dhsnack.R;

/**
 * <p>
 * PermUtil : permission util
 */

public final class PermUtil {

    /**
     * Request codes passed to requestPermissions; the activity's result callback tells the two
     * requests apart by these values.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 124;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkPermission(final Context context) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= android.os.Build.VERSION_CODES.M) {
            // Only WRITE_EXTERNAL_STORAGE is checked, but both request paths ask for READ and
            // WRITE together under code 123.
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The context must be an Activity, since it is cast here and again for the
                // request; any other context throws ClassCastException. The rationale call is true
                // when the user denied before without choosing not to be asked again, and in that
                // case an explanation is shown first.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context, R.style.AppThemeDialog);
                    // The dialog can be cancelled, and then no request is sent and the false
                    // already returned stands.
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("外部儲存權限");
                    alertBuilder.setMessage("需取得外部儲存權限");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);

                        }
                    });
                    AlertDialog alertDialog = alertBuilder.create();
                    alertDialog.show();
                } else {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
                // False means the request is pending or refused, not a final answer; the caller
                // must wait for the result callback before using storage.
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Follows the same flow as checkPermission, but for CAMERA alone, with request code 124 and
     * the same Activity requirement.
     */
    public static boolean checkCameraPermission(final Context context) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.CAMERA)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context, R.style.AppThemeDialog);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("相机權限");
                    alertBuilder.setMessage("需取得拍照權限");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);

                        }
                    });
                    AlertDialog alertDialog = alertBuilder.create();
                    alertDialog.show();
                } else {
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
                }
                return false;
            } else {
                return true;
            }
        }
        return true;
    }
}
