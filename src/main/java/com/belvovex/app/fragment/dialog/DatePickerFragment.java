/*
 * Builds a DatePickerDialog that opens at the Calendar passed in the arguments, or at the current
 * date when none is passed. It hands the chosen year, month and day to an OnDatePickListener,
 * falling back to the target fragment when the listener field is empty. isNotDOB decides whether
 * the current time is set as the picker's maximum date. The flag is written into the saved state,
 * so a recreated dialog keeps the same limit, while the listener field itself is not saved.
 */
package com.belvovex.app.fragment.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.Calendar;

/**
 * Date picker dialog opened with the date to show first. The picked date goes to the
 * OnDatePickListener. A date of birth (the default) can't be later than today; setNotDOB(true)
 * lifts that limit, e.g. for a VAT registration date.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public static final String CALENDAR = "calendar";
    private static final String NOT_DOB = "not_dob";

    public OnDatePickListener onDatePickListener;
    public boolean isNotDOB;

    public static DatePickerFragment newInstance(Bundle params) {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(params);
        return fragment;
    }

    /**
     * Stores the Calendar as a Serializable under CALENDAR; onCreateDialog reads it back from the
     * arguments.
     */
    public static Bundle params(Calendar calendar) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CALENDAR, calendar);
        return bundle;
    }

    /**
     * Must be set before the dialog is created, because onCreateDialog reads it then.
     */
    public void setNotDOB(boolean notDOB) {
        isNotDOB = notDOB;
    }

    public void setOnDatePickListener(OnDatePickListener onDatePickListener) {
        this.onDatePickListener = onDatePickListener;
        // A listening fragment is also the target, which the fragment manager restores with it.
        if (onDatePickListener instanceof Fragment) {
            setTargetFragment((Fragment) onDatePickListener, 0);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A saved value wins; when no value was saved, the field's current value is kept.
            isNotDOB = savedInstanceState.getBoolean(NOT_DOB, isNotDOB);
        }
        Calendar calendar = null;
        if (getArguments() != null) {
            calendar = (Calendar) getArguments().getSerializable(CALENDAR);
        }
        // With no arguments or no calendar in them, the picker opens at today.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        // MONTH is zero-based in Calendar and is passed on unchanged, so March opens as 2.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (!isNotDOB) {
            // Any day after today can't be picked for a date of birth.
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreateDialog so the limit survives recreation.
        outState.putBoolean(NOT_DOB, isNotDOB);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The directly set listener is used first. After recreation that field is null, and a
        // target fragment that implements the interface is used instead.
        OnDatePickListener listener = onDatePickListener;
        if (listener == null && getTargetFragment() instanceof OnDatePickListener) {
            listener = (OnDatePickListener) getTargetFragment();
        }
        if (listener != null) {
            listener.onDatePick(year, month, dayOfMonth);
        }
    }

    public interface OnDatePickListener {
        /**
         * month is zero-based, as DatePicker reports it: a pick in March arrives as 2.
         */
        void onDatePick(int year, int month, int day);
    }
}
