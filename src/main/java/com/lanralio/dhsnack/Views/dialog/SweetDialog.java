package com.lanralio.dhsnack.Views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanralio.dhsnack.R;

/**
 * Info dialog whose fifth text line is assembled from three string resources, with the middle
 * piece highlighted by an orange background.
 */
public final class SweetDialog extends Dialog {

    private Context context;

    public SweetDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.dialog_normal_text_sweet, null);

        ImageView dialogCancel = (ImageView) view.findViewById(R.id.dialog_cancel);

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        int nColor = Color.parseColor("#2C2C2C");
        int nColor13 = Color.parseColor("#F5A623");

        String text13 = context.getString(R.string.sweet_dialog_text5_1);
        String text13_2 = context.getString(R.string.sweet_dialog_text5_2);
        String text13_3 = context.getString(R.string.sweet_dialog_text5_3);

        // Offsets follow the piece lengths. For pieces of 6, 4 and 3 chars the ranges are 0-6,
        // 6-10 and 10-13.
        int indexTextColor13 = text13.length();

        SpannableString sS13 = new SpannableString(text13 + text13_2 + text13_3);
        sS13.setSpan(new ForegroundColorSpan(nColor),
                0, indexTextColor13,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        // The middle piece stays in the dark text colour. Its highlight comes only from the
        // background span on the same range below.
        sS13.setSpan(new ForegroundColorSpan(nColor),
                indexTextColor13, indexTextColor13+text13_2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        sS13.setSpan(new BackgroundColorSpan(nColor13), indexTextColor13, indexTextColor13+text13_2.length()
                , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        sS13.setSpan(new ForegroundColorSpan(nColor),
                indexTextColor13+text13_2.length(), indexTextColor13+text13_2.length()+text13_3.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        TextView dialogText5 = (TextView) view.findViewById(R.id.dialog_text5);
        dialogText5.setText(sS13);

        final TextView dialogText = (TextView) view.findViewById(R.id.dialog_text);
        // Without this movement method, link spans in this text are drawn but do not respond to
        // taps.
        dialogText.setMovementMethod(LinkMovementMethod.getInstance());


        setContentView(view);

    }
}
