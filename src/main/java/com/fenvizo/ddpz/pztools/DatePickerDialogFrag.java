/*
 * Shows a date picker dialog that opens on a preset date, blocks days before a minimum date, shows
 * a title, and hands the chosen date to a listener. The setters are meant to be called before the
 * dialog is shown. onSaveInstanceState stores the date, minimum and title under the same keys that
 * onCreateDialog reads back. The listener is not stored; a rebuilt dialog takes it from the target
 * fragment instead.
 */
package com.fenvizo.ddpz.pztools;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.fenvizo.ddpz.MApplication;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogFrag extends DialogFragment {

	/**
	 * Date the picker opens on; when null, the dialog opens on today.
	 */
	private Date mCurDate;
	/**
	 * Earliest day that can be picked, in milliseconds since the epoch; it stays 0 if never set.
	 */
	private long mDialogMinDate;
	private DatePickerDialog.OnDateSetListener callBack;
	private String mTilte;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Rebuilt by the framework (e.g. on rotation), the dialog takes its values back and
		// answers its target fragment.
		if (savedInstanceState != null) {
			mCurDate = (Date) savedInstanceState.getSerializable("cur_date");
			mDialogMinDate = savedInstanceState.getLong("min_date");
			mTilte = savedInstanceState.getString("title");
		}
		if (callBack == null) {
			// The target fragment must implement OnDateSetListener, or this cast throws
			// ClassCastException.
			callBack = (DatePickerDialog.OnDateSetListener) getTargetFragment();
		}
		Calendar calendar = Calendar.getInstance();
		if (mCurDate != null) {
			calendar.setTime(mCurDate);
		}
		DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
				callBack, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

		datePickerDialog.setTitle(mTilte);

		DatePicker datePicker = datePickerDialog.getDatePicker();
		datePicker.setMinDate(getDialogMinDate());

		return datePickerDialog;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("cur_date", mCurDate);
		outState.putLong("min_date", mDialogMinDate);
		outState.putString("title", mTilte);
	}

	/**
	 * 设置当前的时间
	 * 
	 * @param date
	 */
	public void setDialogCurDate(Date date) {
		mCurDate = date;
	}

	public void setDialogMinDate(long minDate) {
		mDialogMinDate = minDate;
	}

	public long getDialogMinDate() {
		return mDialogMinDate;
	}

	public void setCallBack(DatePickerDialog.OnDateSetListener callBack) {
		this.callBack = callBack;
	}

	public void setTitleMsg(String title) {
		this.mTilte = title;
	}

	public void setTitleMsg(int id) {
		this.mTilte = MApplication.getInstance().getString(id);
	}
}
