/*
 * Builds a 34dp header bar with three tappable sections, each opening a full-screen dropdown list:
 * price descriptions from an EPriceBody, a caller-supplied time array, and people counts 1 to 10.
 * Each section's click listener builds its PopupWindow through initJPPop on the first tap, which
 * shows it at once, and reshows that same cached window on later taps. So the list rows reflect
 * whatever data was set before that first tap. Choosing a row first forwards the raw position to
 * the matching IOnItemClickListener, then writes the choice into the section's TextView and
 * dismisses the popup. The hosting context must be an ActBase.
 */
package com.fenvizo.ddpz.ui.cantingliebiao;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.base.ActBase;
import com.base.IFragView;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.EPriceBody;
import com.utils.data.PhoneInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeaderCTLB extends LinearLayout implements IFragView {

	/** 点击价格显示的Popupwindow */
	private PopupWindow mJGPopupWindow;
	/** 点击时间显示的Popupwindow */
	private PopupWindow mSJPopupWindow;
	/** 点击人数显示的Popupwindow */
	private PopupWindow mRSPopupWindow;
	/** 显示价格的TextView */
	private TextView jgTv;
	/** 显示时间的TextView */
	private TextView sjTv;
	/** 显示人数的TextView */
	private TextView rsTv;

	/** 时间的类型数组 */
	private String[] mTimeArray;
	/** 价格对象 */
	private EPriceBody mPriceBody;
	/** 价格的ItemOnClick回调接口 */
	private IOnItemClickListener jgOnItemClickListener;
	/** 时间的ItemOnClick回调接口 */
	private IOnItemClickListener sjOnItemClickListener;
	/** 人数的ItemOnClick回调接口 */
	private IOnItemClickListener rsOnItemClickListener;

	public HeaderCTLB(Context context) {
		super(context);
		initView();
	}

	public HeaderCTLB(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HeaderCTLB(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setOrientation(VERTICAL);
		// AbsListView layout params let the header sit inside a list view; the height comes from
		// getFragViewHeight, 34dp converted to pixels.
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getFragViewHeight()));

		setBackgroundColor(getResources().getColor(R.color.white));

		// The layout must be inflated into this view before the findViewById calls below, which
		// would otherwise find nothing.
		inflate(getContext(), R.layout.header_ctlb, this);
		jgTv = (TextView) findViewById(R.id.header_ctlb_jg);
		sjTv = (TextView) findViewById(R.id.header_ctlb_sj);
		rsTv = (TextView) findViewById(R.id.header_ctlb_rs);

		findViewById(R.id.header_ctlb_jglayout).setOnClickListener(jgOnClickListener);
		findViewById(R.id.header_ctlb_sjlayout).setOnClickListener(sjOnClickListener);
		findViewById(R.id.header_ctlb_rslayout).setOnClickListener(rsOnClickListener);
	}

	@Override
	public View getFragView() {
		return this;
	}

	@Override
	public int getFragViewHeight() {
		return PhoneInfo.convertDpToPx(34);
	}

	/** 价格控件点击回调对象 */
	private OnClickListener jgOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// mPriceBody must be set through setPriceBody before the first tap, since it is
			// dereferenced here; row 0 holds the up description and row 1 the low one, matching
			// the positions mJgOnItemClick checks.
			if (mJGPopupWindow == null) {
				List<Map<String, String>> data = new ArrayList<Map<String, String>>(2);
				Map<String, String> map = new HashMap<String, String>(1);
				map.put("number", mPriceBody.getUpDesc());
				data.add(map);

				map = new HashMap<String, String>(1);
				map.put("number", mPriceBody.getLowDesc());
				data.add(map);
				mJGPopupWindow = initJPPop(v, data, mJgOnItemClick);
			} else {
				mJGPopupWindow.showAsDropDown(v);
			}
		};
	};

	/** 时间控件点击回调对象 */
	private OnClickListener sjOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mSJPopupWindow == null) {
				// With no time array set, the tap does nothing and the popup stays null, so a
				// later tap after setStringArray still builds it.
				if (mTimeArray != null) {
					List<Map<String, String>> data = new ArrayList<Map<String, String>>(mTimeArray.length);
					for (int i = 0; i < mTimeArray.length; i++) {
						Map<String, String> map = new HashMap<String, String>(1);
						map.put("number", mTimeArray[i]);
						data.add(map);
					}
					mSJPopupWindow = initJPPop(v, data, mSjOnItemClick);
				}
			} else {
				mSJPopupWindow.showAsDropDown(v);
			}
		};
	};

	/** 人数控件点击回调对象 */
	private OnClickListener rsOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mRSPopupWindow == null) {
				List<Map<String, String>> data = new ArrayList<Map<String, String>>(10);
				// Row index is i - 1, so rows 0 to 8 show 1 to 9 through the _s_ge format and row
				// 9 shows ctlb_head_bz; mRsOnItemClick relies on this mapping.
				for (int i = 1; i <= 10; i++) {
					// 需要显示的1-10人
					String number = String.valueOf(i);
					// 构造显示的数字内容
					Map<String, String> map = new HashMap<String, String>(1);
					if (i == 10) {
						map.put("number", getResources().getString(R.string.ctlb_head_bz));
					} else {
						map.put("number", getResources().getString(R.string._s_ge, number));
					}
					data.add(map);
				}
				mRSPopupWindow = initJPPop(v, data, mRsOnItemClick);
			} else {
				mRSPopupWindow.showAsDropDown(v);
			}
		};
	};

	/**
	 * Wraps the rows in a SimpleAdapter that binds each map's "number" value to item_text1,
	 * creates a focusable match-parent popup, shows it below the anchor v and returns it so the
	 * caller can cache it for reshowing.
	 */
	private PopupWindow initJPPop(View v, List<Map<String, String>> data, AdapterView.OnItemClickListener l) {
		// 获得PopupWindow
		ActBase act = (ActBase) getContext();
		View view = View.inflate(act, R.layout.pop_ctlb, null);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		// 设置ListView的listAdapter
		listView.setAdapter(new SimpleAdapter(act, data, R.layout.item_number, new String[] { "number" },
				new int[] { R.id.item_text1 }));
		listView.setOnItemClickListener(l);
		PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// 设置点击透明部分回调
		view.findViewById(R.id.pop_ctlb_translucent).setOnClickListener(createPopOutOnClickListener(pop));
		// A PopupWindow needs a background drawable before outside touches and the back key can
		// dismiss it.
		pop.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.showAsDropDown(v);
		return pop;
	}

	/** 生成一个点击退出的监听器 */
	private OnClickListener createPopOutOnClickListener(final PopupWindow pop) {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		};
	}

	/**
	 * Must be called before the first price tap; a later call does not rebuild an existing price
	 * popup, but it does change the text written when a row is chosen.
	 */
	public void setPriceBody(EPriceBody priceBody) {
		this.mPriceBody = priceBody;
	}

	/**
	 * The array is copied into popup rows only on the first time tap, while a selection reads its
	 * label from whatever array is held at that moment, by position.
	 */
	public void setStringArray(String[] timeArray) {
		this.mTimeArray = timeArray;
	}

	public void setMealDesc(String mealDesc) {
		jgTv.setText(mealDesc);
	}

	public void setMealTime(String mealTime) {
		sjTv.setText(mealTime);
	}

	public void setMealRenshu(String people) {
		// Compares against the text "10", not a number: null throws a NullPointerException, and
		// any other string is formatted with _s_ren. This path uses R.string.baozhuo, while the
		// popup selection uses ctlb_head_bz.
		if (people.equals(String.valueOf(10))) {
			rsTv.setText(getResources().getString(R.string.baozhuo));
		} else {
			rsTv.setText(getResources().getString(R.string._s_ren, people));
		}
	}

	/**
	 * 价格项目点击回调
	 */
	public void setJgOnItemClickListener(IOnItemClickListener l) {
		jgOnItemClickListener = l;
	}

	/**
	 * 时间项目点击回调
	 */
	public void setSjOnItemClickListener(IOnItemClickListener l) {
		sjOnItemClickListener = l;
	}

	/**
	 * 人数项目点击回调
	 */
	public void setRsOnItemClickListener(IOnItemClickListener l) {
		rsOnItemClickListener = l;
	}

	/** 价格ListView点击回调 */
	private AdapterView.OnItemClickListener mJgOnItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The external listener runs before the label changes and gets the raw row position, 0
			// or 1 here.
			if (jgOnItemClickListener != null) {
				jgOnItemClickListener.onItemClick(parent, view, position, id);
			}
			if (position == 0) {
				jgTv.setText(mPriceBody.getUpDesc());
			} else if (position == 1) {
				jgTv.setText(mPriceBody.getLowDesc());
			}
			// Dismissing keeps the cached window, so the next tap on the section shows it again.
			mJGPopupWindow.dismiss();
		}
	};

	/** 时间ListView点击回调 */
	private AdapterView.OnItemClickListener mSjOnItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (sjOnItemClickListener != null) {
				sjOnItemClickListener.onItemClick(parent, view, position, id);
			}
			// 设置时间文字
			sjTv.setText(mTimeArray[position]);
			mSJPopupWindow.dismiss();
		}
	};

	/** 人数ListView点击回调 */
	private AdapterView.OnItemClickListener mRsOnItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (rsOnItemClickListener != null) {
				rsOnItemClickListener.onItemClick(parent, view, position, id);
			}
			// Position 9 is the last row; otherwise position p means p + 1, so row 3 gives _s_ren
			// formatted with 4.
			if (position == 9) {
				rsTv.setText(getResources().getString(R.string.ctlb_head_bz));
			} else {
				rsTv.setText(getResources().getString(R.string._s_ren, (position + 1)));
			}
			mRSPopupWindow.dismiss();
		}
	};

}
