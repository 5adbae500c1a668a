/*
 * Shows a themed dialog displaying one drawable passed by the caller, with a close icon, and sizes
 * its frame to a fraction of the screen width. The constructor stores the context and drawable id
 * before initView runs. initView sets the image, wires the close icon to dismiss, installs the
 * content and then widens the frame depending on the isTablet boolean resource.
 */
package com.lanralio.dhsnack.Views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lanralio.dhsnack.R;

public final class ImageDialog extends Dialog {

    private Context context;
    private int idDraw;
    private ImageView mDialogImage;
    public ImageDialog(Context context,@DrawableRes int idDraw) {
        super(context,R.style.DialogTheme);
        this.context = context;
        // Assigned before initView, which reads it to set the image.
        this.idDraw = idDraw;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.dialog_normal, null);

        mDialogImage = view.findViewById(R.id.dialog_image);
        mDialogImage.setImageResource(idDraw);

        ImageView dialogCancel = view.findViewById(R.id.dialog_cancel);

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);

        FrameLayout dialogRoot = view.findViewById(R.id.image_dialog_root);

        // isTablet is read from resources, so its value follows whichever resource configuration
        // the device matches.
        if (context.getResources().getBoolean(R.bool.isTablet)) {
            //是平板则占宽度的70%
            int width = context.getResources().getDisplayMetrics().widthPixels;

            ViewGroup.LayoutParams layoutParams = dialogRoot.getLayoutParams();
            // Takes a fraction of the display width in pixels, truncated by the cast: a
            // 1536-pixel-wide screen gives 1075 rather than 1075.2.
            layoutParams.width = (int) (width * 0.7);
            dialogRoot.setLayoutParams(layoutParams);



        } else {
            // 不是平板则占宽度的90%
            int width = context.getResources().getDisplayMetrics().widthPixels;

            ViewGroup.LayoutParams layoutParams = dialogRoot.getLayoutParams();
            layoutParams.width = (int) (width * 0.9);
            dialogRoot.setLayoutParams(layoutParams);
        }

    }
}
