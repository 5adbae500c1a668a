/*
 * Shows a themed dialog with a close icon and one sentence built from three string resources, with
 * the middle resource drawn in an accent color. The constructor stores the context and then runs
 * initView. initView wires the close icon to dismiss, colors the joined sentence by character
 * ranges and installs the inflated view as the dialog content.
 */
package com.lanralio.dhsnack.Views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanralio.dhsnack.R;

public final class AddOilDialog extends Dialog {


    private Context context;

    public AddOilDialog(Context context) {
        super(context, R.style.DialogTheme);
        // Must be set before initView runs, because initView inflates the layout and reads strings
        // through this context.
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.dialog_normal_text_add_oil, null);


        ImageView dialogCancel = view.findViewById(R.id.dialog_cancel);

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        int textColor = Color.parseColor("#2C2C2C");
        int accentColor = Color.parseColor("#F5A623");

        String text4_1 = context.getString(R.string.oil_dialog4_1);
        String text4_2 = context.getString(R.string.oil_dialog4_2);
        String text4_3 = context.getString(R.string.oil_dialog4_3);

        // Span offsets come from the part lengths: with a first part of 4 characters and a middle
        // of 8, the ranges are 0–4, 4–12 and 12 to the end.
        int middleStart = text4_1.length();

        SpannableString styledText = new SpannableString(text4_1 + text4_2 + text4_3);
        styledText.setSpan(new ForegroundColorSpan(textColor),
                0, middleStart,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        styledText.setSpan(new ForegroundColorSpan(accentColor),
                middleStart, middleStart+text4_2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        styledText.setSpan(new ForegroundColorSpan(textColor),
                middleStart+text4_2.length(), middleStart+text4_2.length()+text4_3.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        TextView dialogText4 = view.findViewById(R.id.dialog_text_4);

        dialogText4.setText(styledText);


        setContentView(view);

    }
}
