/*
 * Drives a six-box verification-code entry built from EditTexts found in a supplied view. Each box
 * has its own TextWatcher field. Its beforeTextChanged records the box's prior text, and its
 * onTextChanged notifies the OnPinsCompletedListener with the joined code once every box is
 * non-empty. Its afterTextChanged either advances focus to the next box or, when all boxes are
 * filled, clears focus. The shared onKey handler moves focus backwards on delete; removeListener
 * detaches the watchers, after which typing no longer advances focus or notifies while key
 * handling stays.
 */
package com.belvovex.app.customview.pinview;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.belvovex.app.R;

public class SouqValUPinView implements View.OnKeyListener {
    /**
     * Boxes in entry order; assigned by initializePinView from the constructor.
     */
    public EditText etField1 = null;
    public EditText etField2 = null;
    public EditText etField3 = null;
    public EditText etField4 = null;
    public EditText etField5 = null;
    public EditText etField6 = null;
    /**
     * Text each box held before its latest edit, written by beforeTextChanged and reset to "" when
     * the box empties; onKey reassigns it from the box before reading it.
     */
    public String secondEditText;
    public String thirdEditText;
    public String fourthEditText;
    public String fifthEditText;
    public String sixthEditText;

    /**
     * May be null; every notify site checks it.
     */
    public OnPinsCompletedListener onPinsCompletedListener;

    /**
     * The textWatcher fields are instance initializers, which Java runs before this constructor
     * body, so initializePinView can already register them here.
     */
    public SouqValUPinView(View view, Activity activity) {
        initializePinView(view, activity);
    }

    public interface OnPinsCompletedListener {
        void onPinsEntered(String pins);
    }

    private boolean isEditTextEmpty(EditText field) {
        String mTxt = field.getText().toString();
        mTxt = mTxt.trim();
        return TextUtils.isEmpty(mTxt);
    }

    /**
     * Raw length test: " " counts as filled, but getEnteredCode then returns null, which is why
     * each notify site also checks pins for null.
     */
    private boolean isAllFieldsFilled() {
        return (etField1.getText().toString().length() != 0 &&
                etField2.getText().toString().length() != 0 &&
                etField3.getText().toString().length() != 0 &&
                etField4.getText().toString().length() != 0 &&
                etField5.getText().toString().length() != 0 &&
                etField6.getText().toString().length() != 0);
    }

    /**
     * Clears focus from all six boxes; clearVerificationCode ends with this.
     */
    public void clearFocus() {

        etField1.clearFocus();
        etField2.clearFocus();
        etField3.clearFocus();
        etField4.clearFocus();
        etField5.clearFocus();
        etField6.clearFocus();
    }

    /**
     * Setting box 1 to "" runs textWatcher1.beforeTextChanged, which requests focus on box 1; the
     * closing clearFocus drops that focus, so no box stays focused after a clear. The listener is
     * not called, because box 1 is already empty when the later boxes change.
     */
    public void clearVerificationCode() {
        etField1.setText("");
        etField2.setText("");
        etField3.setText("");
        etField4.setText("");
        etField5.setText("");
        etField6.setText("");
        secondEditText = "";
        thirdEditText = "";
        fourthEditText = "";
        fifthEditText = "";
        sixthEditText = "";
        clearFocus();
    }

    public void fillWithVerificationCode(String code) {

        try {
            clearVerificationCode();

            // Any code other than exactly six characters leaves the boxes empty after the clear.
            if (code != null && !code.equals("") && code.length() == 6) {

                // Trace for "123456": each set fires that box's watcher. Boxes 1 to 5 are not yet
                // all filled, so afterTextChanged moves focus to the next box. Setting box 6 fills
                // the set, the listener receives "123456" once, and box 6 then clears its focus.
                etField1.setText(code.charAt(0) + "");
                etField2.setText(code.charAt(1) + "");
                etField3.setText(code.charAt(2) + "");
                etField4.setText(code.charAt(3) + "");
                etField5.setText(code.charAt(4) + "");
                etField6.setText(code.charAt(5) + "");

            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Joins the six trimmed box texts in order: "1".."6" gives "123456". If any box is empty or
     * whitespace-only, null is returned.
     */
    public String getEnteredCode() {

        String field1Text, field2Text, field3Text, field4Text, field5Text, field6Text;

        if (isEditTextEmpty(etField1) || isEditTextEmpty(etField2) || isEditTextEmpty(etField3)
                || isEditTextEmpty(etField4) || isEditTextEmpty(etField5) || isEditTextEmpty(etField6)) {
            return null;
        }

        field1Text = etField1.getText().toString().trim();
        field2Text = etField2.getText().toString().trim();
        field3Text = etField3.getText().toString().trim();
        field4Text = etField4.getText().toString().trim();
        field5Text = etField5.getText().toString().trim();
        field6Text = etField6.getText().toString().trim();
        return field1Text + field2Text + field3Text + field4Text + field5Text + field6Text;
    }

    /**
     * Looks up six boxes, registers this object as key listener on each and attaches textWatcher1
     * to textWatcher6; keeping the same instances in fields is what lets removeListener detach
     * them.
     */
    public void initializePinView(View valUView, final Activity phoneVerificationActivity) {

        etField1 = (EditText) valUView.findViewById(R.id.edittext_field_1);
        etField2 = (EditText) valUView.findViewById(R.id.edittext_field_2);
        etField3 = (EditText) valUView.findViewById(R.id.edittext_field_3);
        etField4 = (EditText) valUView.findViewById(R.id.edittext_field_4);
        etField5 = (EditText) valUView.findViewById(R.id.edittext_field_5);
        etField6 = (EditText) valUView.findViewById(R.id.edittext_field_6);

        etField1.setOnKeyListener(this);
        etField2.setOnKeyListener(this);
        etField3.setOnKeyListener(this);
        etField4.setOnKeyListener(this);
        etField5.setOnKeyListener(this);
        etField6.setOnKeyListener(this);

        etField1.addTextChangedListener(textWatcher1);
        etField2.addTextChangedListener(textWatcher2);
        etField3.addTextChangedListener(textWatcher3);
        etField4.addTextChangedListener(textWatcher4);
        etField5.addTextChangedListener(textWatcher5);
        etField6.addTextChangedListener(textWatcher6);
    }

    /**
     * Unlike the other watchers, box 1's does not save prior text; it requests focus for box 1
     * before any change to it, including a programmatic setText.
     */
    public TextWatcher textWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            etField1.requestFocus();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Notifies only when box 1 gained text and the whole set is filled; e.g. boxes 2 to 6
            // hold "23456" and "1" is typed, so the listener receives "123456".
            if (etField1.getText().toString().length() != 0) {
                if (isAllFieldsFilled()) {
                    String pins = getEnteredCode();
                    if (onPinsCompletedListener != null && pins != null)
                        onPinsCompletedListener.onPinsEntered(pins);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Focus moves here, after onTextChanged has already notified; when every box is
            // filled, focus is dropped instead of advanced.
            if (etField1.getText().toString().length() != 0) {
                if (isAllFieldsFilled()) {
                    etField1.clearFocus();
                } else {
                    etField2.requestFocus();
                }
            }
        }
    };

    public TextWatcher textWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            secondEditText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etField2.getText().toString().length() != 0) {
                if (isAllFieldsFilled()) {
                    String pins = getEnteredCode();
                    if (onPinsCompletedListener != null && pins != null)
                        onPinsCompletedListener.onPinsEntered(pins);
                }
            } else {
                // Box emptied: no focus change here; stepping back is done in onKey.
                secondEditText = "";
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (etField2.getText().toString().length() != 0) {
                if (isAllFieldsFilled()) {
                    etField2.clearFocus();
                } else {
                    etField3.requestFocus();
                }
            }
        }
    };
    public TextWatcher textWatcher3 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            thirdEditText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etField3.getText().toString().length() != 0) {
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
            if (etField3.getText().toString().length() != 0) {
                if (isAllFieldsFilled()) {
                    etField3.clearFocus();
                } else {
                    etField4.requestFocus();
                }
            }
        }
    };
    public TextWatcher textWatcher4 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            fourthEditText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etField4.getText().toString().length() != 0) {
                if (isAllFieldsFilled()) {
                    String pins = getEnteredCode();
                    if (onPinsCompletedListener != null && pins != null)
                        onPinsCompletedListener.onPinsEntered(pins);
                }
            } else {
                fourthEditText = "";
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (etField4.getText().toString().length() != 0) {
                if (isAllFieldsFilled()) {
                    etField4.clearFocus();
                } else {
                    etField5.requestFocus();
                }
            }
        }
    };
    public TextWatcher textWatcher5 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            fifthEditText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (etField5.getText().toString().length() != 0) {
                if (isAllFieldsFilled()) {
                    String pins = getEnteredCode();
                    if (onPinsCompletedListener != null && pins != null)
                        onPinsCompletedListener.onPinsEntered(pins);
                }
            } else {
                fifthEditText = "";
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (etField5.getText().toString().length() != 0) {
                if (isAllFieldsFilled()) {
                    etField5.clearFocus();
                } else {
                    etField6.requestFocus();
                }
            }
        }
    };
    public TextWatcher textWatcher6 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            sixthEditText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Box 6 has no next box, so completion is checked on every change; an emptied box 6
            // fails isAllFieldsFilled anyway.
            if (isAllFieldsFilled()) {
                String pins = getEnteredCode();
                if (onPinsCompletedListener != null && pins != null)
                    onPinsCompletedListener.onPinsEntered(pins);
            }
            if (etField6.getText().toString().length() == 0) {
                sixthEditText = "";
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Last box: once it has text, focus is dropped whether or not the other boxes are
            // filled.
            if (etField6.getText().toString().length() != 0) {
                etField6.clearFocus();
            }
        }
    };

    /**
     * Detaches the six watchers; the key listeners stay set, so delete still clears boxes and
     * moves focus back. Calling initializePinView attaches the watchers again.
     */
    public void removeListener() {
        etField1.removeTextChangedListener(textWatcher1);
        etField2.removeTextChangedListener(textWatcher2);
        etField3.removeTextChangedListener(textWatcher3);
        etField4.removeTextChangedListener(textWatcher4);
        etField5.removeTextChangedListener(textWatcher5);
        etField6.removeTextChangedListener(textWatcher6);
    }

    @Override
    public boolean onKey(View view, int KeyCode, KeyEvent event) {
        // Only key-up is handled, so one press acts once.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        // Only delete is handled; any other key passes through unchanged.
        if (KeyCode == KeyEvent.KEYCODE_DEL) {
            switch (view.getId()) {
                case R.id.edittext_field_1:
                    // Box 1 has no previous box, so delete just clears it.
                    etField1.setText("");
                    break;
                case R.id.edittext_field_2:
                    // Delete in box 2: if it is empty, focus steps back to box 1 without clearing
                    // it; otherwise box 2 is cleared and focus stays.
                    secondEditText = etField2.getText().toString();
                    if (TextUtils.isEmpty(secondEditText)) {
                        etField1.requestFocus();
                        secondEditText = "";
                    } else
                        etField2.setText("");
                    break;
                case R.id.edittext_field_3:
                    thirdEditText = etField3.getText().toString();
                    if (TextUtils.isEmpty(thirdEditText)) {
                        etField2.requestFocus();
                        thirdEditText = "";
                    } else
                        etField3.setText("");
                    break;
                case R.id.edittext_field_4:
                    fourthEditText = etField4.getText().toString();
                    if (TextUtils.isEmpty(fourthEditText)) {
                        etField3.requestFocus();
                        fourthEditText = "";
                    } else
                        etField4.setText("");
                    break;
                case R.id.edittext_field_5:
                    fifthEditText = etField5.getText().toString();
                    if (TextUtils.isEmpty(fifthEditText)) {
                        etField4.requestFocus();
                        fifthEditText = "";
                    } else
                        etField5.setText("");
                    break;
                case R.id.edittext_field_6:
                    sixthEditText = etField6.getText().toString();
                    if (TextUtils.isEmpty(sixthEditText)) {
                        etField5.requestFocus();
                        sixthEditText = "";
                    } else
                        etField6.setText("");
                    break;
                default:
                    break;
            }
        }
        // Returning false leaves the key to the EditText's own handling.
        return false;
    }

    public void setOnPinsCompletedListener(OnPinsCompletedListener onPinsCompletedListener) {
        this.onPinsCompletedListener = onPinsCompletedListener;
    }

}
