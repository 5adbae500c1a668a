/*
 * Shows a themed dialog with a close icon and a sentence assembled from three caffeine string
 * resources, where the middle resource is highlighted by an accent background rather than a
 * colored font. The constructor saves the context and runs initView. initView hooks the close icon
 * to dismiss, lays spans over the joined text by character ranges and sets the inflated layout as
 * the content.
 */
package com.lanralio.dhsnack.Views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanralio.dhsnack.R;

public final class CaffeinetDialog extends Dialog {

    private Context context;

    public CaffeinetDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.dialog_normal_text_caffeine, null);

        ImageView dialogCancel = view.findViewById(R.id.dialog_cancel);

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        int textColor = Color.parseColor("#2C2C2C");
        int accentColor = Color.parseColor("#F5A623");

        String text3_1 = context.getString(R.string.caffeine_dialog_3_1);
        String text3_2 = context.getString(R.string.caffeine_dialog_3_2);
        String text3_3 = context.getString(R.string.caffeine_dialog_3_3);

        int middleStart = text3_1.length();

        SpannableString styledText = new SpannableString(text3_1 + text3_2 + text3_3);
        styledText.setSpan(new ForegroundColorSpan(textColor),
                0, middleStart,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        // The middle part keeps the same dark foreground as its neighbours, so only the background
        // span below sets it apart.
        styledText.setSpan(new ForegroundColorSpan(textColor),
                middleStart, middleStart+text3_2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        // Uses the same range as the foreground span: with a 6-character first part and a
        // 9-character middle, characters 6–15 get the accent background.
        styledText.setSpan(new BackgroundColorSpan(accentColor), middleStart, middleStart+text3_2.length()
                , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        styledText.setSpan(new ForegroundColorSpan(textColor),
                middleStart+text3_2.length(), middleStart+text3_2.length()+text3_3.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        TextView dialogText3 = view.findViewById(R.id.dialog_text3);
        dialogText3.setText(styledText);

        setContentView(view);

    }
}
