/*
 * Builds a themed dialog from the dialog_remarks layout in its constructor. The cancel image
 * dismisses it, and the text view is filled from the database_remarks string. The content view is
 * set before the constructor returns, so show can be called right away.
 */
package com.lanralio.dhsnack.Views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanralio.dhsnack.R;

/**
 * Info dialog that shows the remarks about the snack database.
 */
public final class RemarksDialog extends Dialog {

    private Context context;

    public RemarksDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent; setContentView below attaches it.
        View view = View.inflate(context, R.layout.dialog_remarks, null);

        ImageView dialogCancel = view.findViewById(R.id.dialog_cancel);

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView dialogText = view.findViewById(R.id.dialog_text);
        dialogText.setText(context.getString(R.string.database_remarks));

        setContentView(view);
    }
}
