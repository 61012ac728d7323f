package com.belvovex.app.fragment.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker dialog opened with the date to show first. The picked date goes to the
 * OnDatePickListener. A date of birth (the default) can't be later than today; setNotDOB(true)
 * lifts that limit, e.g. for a VAT registration date.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public static final String CALENDAR = "calendar";

    public OnDatePickListener onDatePickListener;
    public boolean isNotDOB;

    public static DatePickerFragment newInstance(Bundle params) {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(params);
        return fragment;
    }

    public static Bundle params(Calendar calendar) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CALENDAR, calendar);
        return bundle;
    }

    public void setNotDOB(boolean notDOB) {
        isNotDOB = notDOB;
    }

    public void setOnDatePickListener(OnDatePickListener onDatePickListener) {
        this.onDatePickListener = onDatePickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = null;
        if (getArguments() != null) {
            calendar = (Calendar) getArguments().getSerializable(CALENDAR);
        }
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (!isNotDOB) {
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (onDatePickListener != null) {
            onDatePickListener.onDatePick(year, month, dayOfMonth);
        }
    }

    public interface OnDatePickListener {
        void onDatePick(int year, int month, int day);
    }
}
