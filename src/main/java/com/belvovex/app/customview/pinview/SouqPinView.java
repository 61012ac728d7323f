/*
 * Drives a four-box verification-code entry built from EditTexts found in a supplied view. Each
 * box's TextWatcher moves focus to the next box once that box holds text. When every box is
 * non-empty, the watcher joins the boxes with getEnteredCode and passes the result to the
 * registered OnPinsCompletedListener. The shared onKey handler walks focus backwards on delete,
 * and the secondEditText to fourthEditText strings hold a box's text from before its latest
 * change. The boxes and the error view are looked up in the constructor, so most other methods
 * depend on that lookup having found all five views.
 */
package com.belvovex.app.customview.pinview;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvovex.app.R;

public class SouqPinView implements View.OnKeyListener {
    /**
     * Boxes in entry order; null until initializePinView assigns them from the view.
     */
    public EditText etField1 = null;
    public EditText etField2 = null;
    public EditText etField3 = null;
    public EditText etField4 = null;
    /**
     * Starts GONE; showNormalBoxes makes it INVISIBLE and showRedBoxes makes it VISIBLE.
     */
    public TextView errorTextView;
    /**
     * Text each box held just before its latest edit, written in beforeTextChanged and reset to ""
     * when the box empties; onKey reassigns it from the box before reading it.
     */
    public String secondEditText;
    public String thirdEditText;
    public String fourthEditText;

    /**
     * May stay null; every notify site checks it first.
     */
    public OnPinsCompletedListener onPinsCompletedListener;

    /**
     * Runs initializePinView at once, so view must already contain the four boxes and the error
     * view.
     */
    public SouqPinView(View view, Activity activity) {
        initializePinView(view, activity);
    }

    /**
     * Called with the joined code, e.g. "1234", each time an edit leaves all four boxes filled.
     */
    public interface OnPinsCompletedListener {
        void onPinsEntered(String pins);
    }

    /**
     * Whitespace counts as empty: " " trims to "" and gives true.
     */
    private boolean isEditTextEmpty(EditText field) {
        String mTxt = field.getText().toString();
        mTxt = mTxt.trim();
        return TextUtils.isEmpty(mTxt);
    }

    /**
     * Tests raw length, so a box holding " " counts as filled here although getEnteredCode treats
     * it as empty; callers therefore also test the returned code for null.
     */
    private boolean isAllFieldsFilled() {
        return (etField1.getText().toString().length() != 0 &&
                etField2.getText().toString().length() != 0 &&
                etField3.getText().toString().length() != 0 &&
                etField4.getText().toString().length() != 0);
    }

    /**
     * Each setText("") fires that box's TextWatcher; with the box now empty no focus moves, and
     * box 4's watcher finds not all boxes filled, so the listener is not called.
     */
    public void clearVerificationCode() {
        etField1.setText("");
        etField2.setText("");
        etField3.setText("");
        etField4.setText("");
        secondEditText = "";
        thirdEditText = "";
        fourthEditText = "";
    }

    public void fillWithVerificationCode(String code) {

        try {
            clearVerificationCode();

            // A null, empty or wrong-length code falls through, leaving the boxes cleared.
            if (code != null && !code.equals("") && code.length() == 4) {

                // Each setText fires that box's watcher. For "1234", setting boxes 1 to 3 pushes
                // focus forward, and setting box 4 completes the set, so the listener receives
                // "1234" once.
                etField1.setText(code.charAt(0) + "");
                etField2.setText(code.charAt(1) + "");
                etField3.setText(code.charAt(2) + "");
                etField4.setText(code.charAt(3) + "");
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Joins the trimmed box texts in box order: "1", "2", "3", "4" gives "1234". Returns null if
     * any box is empty or holds only whitespace.
     */
    public String getEnteredCode() {

        String field1Text, field2Text, field3Text, field4Text;

        if (isEditTextEmpty(etField1) || isEditTextEmpty(etField2) || isEditTextEmpty(etField3) || isEditTextEmpty(etField4)) {
            return null;
        }

        field1Text = etField1.getText().toString().trim();
        field2Text = etField2.getText().toString().trim();
        field3Text = etField3.getText().toString().trim();
        field4Text = etField4.getText().toString().trim();
        return field1Text + field2Text + field3Text + field4Text;
    }

    /**
     * Looks up the four boxes and the error view, hides the error view, registers this object as
     * key listener on each box and adds one TextWatcher per box.
     */
    public void initializePinView(View phoneVerificationview, final Activity phoneVerificationActivity) {

        etField1 = (EditText) phoneVerificationview.findViewById(R.id.edittext_field_1);
        etField2 = (EditText) phoneVerificationview.findViewById(R.id.edittext_field_2);
        etField3 = (EditText) phoneVerificationview.findViewById(R.id.edittext_field_3);
        etField4 = (EditText) phoneVerificationview.findViewById(R.id.edittext_field_4);
        errorTextView = (TextView) phoneVerificationview.findViewById(R.id.MobileVerification_Error_TextView);
        errorTextView.setVisibility(View.GONE);
        etField1.setOnKeyListener(this);
        etField2.setOnKeyListener(this);
        etField3.setOnKeyListener(this);
        etField4.setOnKeyListener(this);


        etField1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Acts only when box 1 gained text: focus goes to box 2, then completion is
                // checked.
                if (etField1.getText().toString().length() != 0) {
                    etField2.requestFocus();
                    // E.g. boxes 2 to 4 already hold "2", "3", "4" and "1" is typed here: the
                    // listener receives "1234".
                    if (isAllFieldsFilled()) {
                        String pins = getEnteredCode();
                        // pins is null when a box holds only whitespace, a case isAllFieldsFilled
                        // does not catch.
                        if (onPinsCompletedListener != null && pins != null)
                            onPinsCompletedListener.onPinsEntered(pins);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etField2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Captures box 2's text before the edit; onKey overwrites it from the box before
                // using it.
                secondEditText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etField2.getText().toString().length() != 0) {
                    etField3.requestFocus();
                    if (isAllFieldsFilled()) {
                        String pins = getEnteredCode();
                        if (onPinsCompletedListener != null && pins != null)
                            onPinsCompletedListener.onPinsEntered(pins);
                    }
                } else {
                    // Box emptied: no focus change and no notify here; stepping back is handled in
                    // onKey.
                    secondEditText = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etField3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                thirdEditText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etField3.getText().toString().length() != 0) {
                    etField4.requestFocus();
                    if (isAllFieldsFilled()) {
                        String pins = getEnteredCode();
                        if (onPinsCompletedListener != null && pins != null)
                            onPinsCompletedListener.onPinsEntered(pins);
                    }
                } else {
                    thirdEditText = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etField4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                fourthEditText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Box 4 has no next box, so completion is checked on every change without first
                // testing its own length; if it just emptied, isAllFieldsFilled is false anyway.
                if (isAllFieldsFilled()) {
                    String pins = getEnteredCode();
                    if (onPinsCompletedListener != null && pins != null)
                        onPinsCompletedListener.onPinsEntered(pins);
                }
                if (etField4.getText().toString().length() == 0) {
                    fourthEditText = "";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onKey(View view, int KeyCode, KeyEvent event) {
        // Only key-up is handled, so one press acts once; the down event is left untouched.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        switch (view.getId()) {
            case R.id.edittext_field_1:
                if (KeyCode != KeyEvent.KEYCODE_DEL) {
                    etField1.setText("");
                }
                break;
            case R.id.edittext_field_2:

                // Delete in box 2: if it is already empty, focus steps back to box 1 and box 1 is
                // cleared; if it still has text, only box 2 is cleared.
                if (KeyCode == KeyEvent.KEYCODE_DEL) {
                    secondEditText = etField2.getText().toString();
                    if (TextUtils.isEmpty(secondEditText)) {
                        etField1.requestFocus();
                        etField1.setText("");
                        secondEditText = "";
                    } else
                        etField2.setText("");
                }

                break;
            case R.id.edittext_field_3:

                if (KeyCode == KeyEvent.KEYCODE_DEL) {
                    thirdEditText = etField3.getText().toString();
                    if (TextUtils.isEmpty(thirdEditText)) {
                        etField2.requestFocus();
                        etField2.setText("");
                        thirdEditText = "";
                    } else
                        etField3.setText("");
                }

                break;
            case R.id.edittext_field_4:

                if (KeyCode == KeyEvent.KEYCODE_DEL) {
                    fourthEditText = etField4.getText().toString();
                    if (TextUtils.isEmpty(fourthEditText)) {
                        etField3.requestFocus();
                        etField3.setText("");
                        fourthEditText = "";
                    } else
                        etField4.setText("");
                }
                break;
            default:
                break;
        }
        // Returning false lets the EditText still process the key itself.
        return false;
    }

    public void setOnPinsCompletedListener(OnPinsCompletedListener onPinsCompletedListener) {
        this.onPinsCompletedListener = onPinsCompletedListener;
    }

    /**
     * Sets the message only; visibility is left to showNormalBoxes and showRedBoxes.
     */
    public void setVerifyPhoneErrorText(String text) {

        errorTextView.setText(text);
    }

    public void showNormalBoxes() {
        etField1.setBackgroundResource(R.drawable.rounded_black_box);
        etField2.setBackgroundResource(R.drawable.rounded_black_box);
        etField3.setBackgroundResource(R.drawable.rounded_black_box);
        etField4.setBackgroundResource(R.drawable.rounded_black_box);
        // INVISIBLE keeps the error view's space in the layout, unlike the GONE set during setup.
        errorTextView.setVisibility(View.INVISIBLE);
    }

    public void showRedBoxes() {
        etField1.setBackgroundResource(R.drawable.rounded_red_box);
        etField2.setBackgroundResource(R.drawable.rounded_red_box);
        etField3.setBackgroundResource(R.drawable.rounded_red_box);
        etField4.setBackgroundResource(R.drawable.rounded_red_box);
        errorTextView.setVisibility(View.VISIBLE);
    }
}
