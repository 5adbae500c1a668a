package com.lanralio.dhsnack.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.lanralio.dhsnack.R;

/**
 * <p>
 * 主要是在螢幕上 顯示讀取滾輪 以及 逾時的時候的 Toast 提示
 */

public final class LoadingUtil {

    public static final String TAG = "LoadingUtil";

    /**
     * Only one dialog and context are held. Calling showLoading again dismisses the dialog
     * still showing and replaces them.
     */
    static ProgressDialog loadingDialog;
    static Context mContext = null;

    /**
     * Shows a non-cancelable dialog. After 10 seconds, if this dialog is still showing, a failure
     * toast appears and the dialog is hidden.
     */
    public static void showLoading(Context context) {

        hideLoading();
        mContext = context;
        loadingDialog = new ProgressDialog(mContext);
        final ProgressDialog dialog = loadingDialog;
        loadingDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        loadingDialog.setMessage(mContext.getString(R.string.loading_message_start));
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // 10 秒後仍在讀取則視為失敗
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If hideLoading already ran, or a later call shows its own dialog, no toast
                // appears.
                if (loadingDialog == dialog && dialog.isShowing()) {
                    Toast.makeText(mContext, mContext.getString(R.string.loading_message_fail), Toast.LENGTH_SHORT).show();
                    hideLoading();
                }
            }
        }, 10000);

    }

    public static void hideLoading() {
        // References are cleared only when the dialog was showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
            mContext = null;
        }
    }

}
