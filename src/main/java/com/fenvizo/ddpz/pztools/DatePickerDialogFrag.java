package com.fenvizo.ddpz.pztools;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogFrag extends DialogFragment {

	private Date mCurDate;
	private long mDialogMinDate;
	private DatePickerDialog.OnDateSetListener callBack;
	private String mTilte;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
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
		if (getActivity() != null) {
			this.mTilte = getActivity().getString(id);
		}
	}
}
