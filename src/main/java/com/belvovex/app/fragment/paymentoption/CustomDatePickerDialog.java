/*
 * Builds a month/year picker dialog whose title shows the picked month as MM/yy. It extends
 * DatePickerDialog but also holds a second inner dialog made from the same values; the inner
 * picker reports changes here, and updateTitle retitles that inner dialog, so getPicker() returns
 * the one with the live title.
 */
package com.belvovex.app.fragment.paymentoption;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CustomDatePickerDialog extends DatePickerDialog implements DatePicker.OnDateChangedListener {

    public DatePickerDialog mDatePicker;

    @SuppressLint("NewApi")
    public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        mDatePicker = new DatePickerDialog(context, callBack, year, monthOfYear, dayOfMonth);
        mDatePicker.getDatePicker().init(year, monthOfYear, dayOfMonth, this);
        updateTitle(year, monthOfYear);
    }

    public SimpleDateFormat getFormat() {
        return new SimpleDateFormat("MM/yy");
    }

    public DatePickerDialog getPicker() {
        return mDatePicker;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        updateTitle(year, monthOfYear);
    }

    public void updateTitle(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // Day is set to 1 before the month, so a current day such as 31 cannot roll February over
        // into March.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        mDatePicker.setTitle(getFormat().format(cal.getTime()));
    }
}
