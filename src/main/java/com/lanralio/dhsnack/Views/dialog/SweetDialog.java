/*
 * Shows a themed dialog with a close icon, a sentence joined from three sweet string resources
 * whose middle part gets an accent background, and a second text view made to handle taps on
 * clickable spans. The constructor keeps the context and calls initView. initView wires the close
 * icon to dismiss, applies spans by character range, sets link handling and installs the inflated
 * layout as content.
 */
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

public final class SweetDialog extends Dialog {

    private Context context;

    public SweetDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = View.inflate(context, R.layout.dialog_normal_text_sweet, null);

        ImageView dialogCancel = view.findViewById(R.id.dialog_cancel);

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        int textColor = Color.parseColor("#2C2C2C");
        int accentColor = Color.parseColor("#F5A623");

        String text5_1 = context.getString(R.string.sweet_dialog_text5_1);
        String text5_2 = context.getString(R.string.sweet_dialog_text5_2);
        String text5_3 = context.getString(R.string.sweet_dialog_text5_3);

        int middleStart = text5_1.length();

        SpannableString styledText = new SpannableString(text5_1 + text5_2 + text5_3);
        styledText.setSpan(new ForegroundColorSpan(textColor),
                0, middleStart,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        // Uses the same dark foreground as the other parts; the highlight comes only from the
        // background span that follows.
        styledText.setSpan(new ForegroundColorSpan(textColor),
                middleStart, middleStart+text5_2.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        // The background range matches the middle part: a 7-character first part and a 4-character
        // middle give characters 7–11.
        styledText.setSpan(new BackgroundColorSpan(accentColor), middleStart, middleStart+text5_2.length()
                , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        styledText.setSpan(new ForegroundColorSpan(textColor),
                middleStart+text5_2.length(), middleStart+text5_2.length()+text5_3.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        TextView dialogText5 = view.findViewById(R.id.dialog_text5);
        dialogText5.setText(styledText);

        final TextView dialogText = view.findViewById(R.id.dialog_text);
        // Without a movement method, clickable spans in this text view's content would render but
        // not respond to taps.
        dialogText.setMovementMethod(LinkMovementMethod.getInstance());


        setContentView(view);

    }
}
