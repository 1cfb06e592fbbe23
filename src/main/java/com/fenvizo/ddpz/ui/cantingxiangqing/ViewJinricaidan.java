/*
 * Renders a merchant's menu as four labelled groups of fixed-width chips, plus the price and time
 * texts. bindData passes each comma-separated field to initGroup. initGroup sets the group heading
 * and its colour and adds one chip per non-empty item. The give group is hidden completely when
 * its string is empty; the other groups keep their heading even with no chips.
 */
package com.fenvizo.ddpz.ui.cantingxiangqing;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.EMerchant;
import com.utils.data.PhoneInfo;
import com.utils.widget.FlowLinearLayout;

/**
 * 今日菜单的view
 **/
public class ViewJinricaidan extends LinearLayout {

	/**
	 * Items in the dishes, other, food and give strings are separated by commas.
	 */
	private static final String SPLIT_BY = ",";
	private FlowLinearLayout tsGroup;
	private FlowLinearLayout qtGroup;
	private FlowLinearLayout zhusGroup;
	private FlowLinearLayout zengsGroup;
	/**
	 * Kept as a field so that the whole give section, heading included, can be hidden.
	 */
	View zengsongLayout;
	private TextView zhusName;
	private TextView zcName;
	private TextView tsName;
	private TextView zengpName;
	private TextView jcjg;
	private TextView jcsj;

	public ViewJinricaidan(Context context) {
		super(context);
		initView();
	}

	public ViewJinricaidan(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ViewJinricaidan(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	/**
	 * Chips are 14sp, with 5dp padding and a fixed 90dp width. They stay on one line and are cut
	 * with an ellipsis at the end, so long names truncate instead of wrapping.
	 */
	private TextView createTextView() {
		TextView tv = new TextView(getContext());
		int padding=PhoneInfo.convertDpToPx(5);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setBackgroundResource(R.drawable.cdmz);
		tv.setPadding(padding, padding, padding, padding);
		tv.setGravity(Gravity.CENTER);
		tv.setSingleLine();
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setWidth(PhoneInfo.convertDpToPx(90));
		return tv;
	}

	private void initView() {
		inflate(getContext(), R.layout.view_ctxq_jiricaidan, this);

		// All four sections reuse the same inner ids, so each lookup is scoped to its section
		// layout to reach that section's own heading and group.
		View tsLayout = findViewById(R.id.view_ctxq_jinricaidan_shuxing_ts);
		tsName = (TextView) tsLayout.findViewById(R.id.view_ctxq_jinricaidan_name);
		tsGroup = (FlowLinearLayout) tsLayout.findViewById(R.id.view_ctxq_jinricaidan_layout);

		View qtLayout = findViewById(R.id.view_ctxq_jinricaidan_shuxing_qt);
		zcName = (TextView) qtLayout.findViewById(R.id.view_ctxq_jinricaidan_name);
		qtGroup = (FlowLinearLayout) qtLayout.findViewById(R.id.view_ctxq_jinricaidan_layout);

		View zhushiLayout = findViewById(R.id.view_ctxq_jinricaidan_shuxing_zhushi);
		zhusName = (TextView) zhushiLayout.findViewById(R.id.view_ctxq_jinricaidan_name);
		zhusGroup = (FlowLinearLayout) zhushiLayout.findViewById(R.id.view_ctxq_jinricaidan_layout);

		zengsongLayout = findViewById(R.id.view_ctxq_jinricaidan_shuxing_zengsong);
		zengpName = (TextView) zengsongLayout.findViewById(R.id.view_ctxq_jinricaidan_name);
		zengsGroup = (FlowLinearLayout) zengsongLayout.findViewById(R.id.view_ctxq_jinricaidan_layout);
		
		jcjg=(TextView) findViewById(R.id.view_ctxq_jcjg);
		jcsj=(TextView) findViewById(R.id.view_ctxq_jcsj);
	}

	public void bindData(EMerchant merchant) {
		Resources rs = getResources();
		int tsColor=rs.getColor(R.color.main_chengse);
		int grayColor=rs.getColor(R.color.secondary_gray);
		int blackColor=rs.getColor(R.color.main_black);
		// The featured group uses the highlight colour for both its heading and its chips. The
		// other groups use a gray heading with black chips.
		initGroup(merchant.getDishes(), tsColor,tsColor, tsName, R.string.tese, tsGroup);
		initGroup(merchant.getOther(), grayColor, blackColor, zcName, R.string.zhucai, qtGroup);
		initGroup(merchant.getFood(), grayColor, blackColor, zhusName, R.string.zs, zhusGroup);
		// The give section is never made visible again in this class.
		if (TextUtils.isEmpty(merchant.getGive())) {
			zengsongLayout.setVisibility(View.GONE);
		}else {
			initGroup(merchant.getGive(), grayColor, blackColor, zengpName, R.string.zengpin, zengsGroup);			
		}
		
		jcjg.setText(merchant.getPrice());
		jcsj.setText(merchant.getTime());
	}
	/**
	 * Chips are appended and never cleared, so each call adds to what the group already holds. For
	 * example, "a,,b" splits into "a", "" and "b"; the empty item is skipped, giving two chips.
	 * Trailing empty items are dropped by String.split.
	 */
	private void initGroup(String data,int nameC,int tvColor,TextView nameTv,int nameRes,FlowLinearLayout group) {
		nameTv.setTextColor(nameC);
		 // The heading is set even when data is empty, so the section still shows its title.
		 nameTv.setText(nameRes);
		 if (!TextUtils.isEmpty(data)) {
			 String[] split = data.split(SPLIT_BY);
				for (String name : split) {
					if (!TextUtils.isEmpty(name)) {
						TextView textView = createTextView();
						textView.setTextColor(tvColor);
						textView.setText(name);
						group.addView(textView);
					}
				}
		}
	}

}
