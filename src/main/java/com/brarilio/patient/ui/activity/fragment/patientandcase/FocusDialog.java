/*
 * Dialog that collects free text from one edit field. Cancel only closes it, and OK passes the
 * field's current text to the listener set through setFocusWordsListener and then closes. The
 * listener may be set any time before OK is tapped.
 */
package com.brarilio.patient.ui.activity.fragment.patientandcase;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.brarilio.patient.R;

/**
 * Asks the patient for the reason of a focus request; OK hands the text to the listener.
 */
public class FocusDialog extends Dialog {

    private FocusWordsListener focusWordsListener;

    public FocusDialog(Context context, int style) {
        super(context, style);
        setContentView(R.layout.dialog_focus);
        // Final so the OK handler can read the field at the moment of the tap rather than at
        // construction.
        final EditText edt_focus = (EditText) findViewById(R.id.edt_focus);
        findViewById(R.id.txt_focus_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.txt_focus_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, OK only dismisses; the text is passed even when empty, so
                // a listener can receive "".
                if (focusWordsListener != null) {
                    focusWordsListener.focusWords(edt_focus.getText().toString());
                }
                dismiss();
            }
        });
    }

    public void setFocusWordsListener(FocusWordsListener focusWordsListener) {
        this.focusWordsListener = focusWordsListener;
    }

    public interface FocusWordsListener {
        void focusWords(String words);
    }
}
