/*
 * Shows a dialog without a title bar, holding an HTML message from its arguments and a button that
 * dismisses it. Arguments built by param are passed to newInstance. onCreateView binds the views,
 * and onViewCreated fills in the text and wires the close button.
 */
package com.belvovex.app.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.belvovex.app.R;

public class SouqWaffarDialog extends DialogFragment implements View.OnClickListener {
    public ImageButton cancel;
    public TextView tvMsgBody;

    /**
     * An empty public constructor lets the framework recreate the fragment after a restore, with
     * the message kept in its arguments.
     */
    public SouqWaffarDialog() {
        // Required empty public constructor
    }

    public static SouqWaffarDialog newInstance(Bundle message) {
        SouqWaffarDialog fragment = new SouqWaffarDialog();
        fragment.setArguments(message);
        return fragment;
    }

    /**
     * The "Message" key is what onViewCreated reads back.
     */
    public static Bundle param(String message) {
        Bundle args = new Bundle();
        args.putString("Message", message);
        return args;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sqdialog_waffar, container, false);
        cancel = (ImageButton) view.findViewById(R.id.imgv_cancel);
        tvMsgBody = (TextView) view.findViewById(R.id.tvwaffarMsgBody);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String message = null;
        Bundle arg = getArguments();
        if (arg != null) {
            message = arg.getString("Message");
        }
        // A null or empty message leaves the layout's own text in place. Otherwise the message is
        // rendered as HTML.
        if (!TextUtils.isEmpty(message)) {
            tvMsgBody.setText(Html.fromHtml(message));
        }
        cancel.setOnClickListener(this);
    }
}
