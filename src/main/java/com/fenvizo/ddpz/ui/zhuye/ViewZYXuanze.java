/*
 * A vertical LinearLayout with a label and two TextView buttons that act as a left-or-right choice
 * through their selected state. The button texts come either from an ELoadingBody, whose meal time
 * is a comma-separated pair, or from an EPriceBody, whose up and low descriptions are used. The
 * getters map the selection back to data: the left button gives the first or up value, and
 * anything else gives the second or low value. Nothing is selected until initSelectedView or a
 * click, and until then the getters return the right-hand values.
 */
package com.fenvizo.ddpz.ui.zhuye;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.ELoadingBody;
import com.fenvizo.ddpz.entity.EPriceBody;

/**
 * @desc 点对点选择用餐时间controller
 */
public class ViewZYXuanze extends LinearLayout {
    private TextView     xuanzeTv, xuanzeZuobt, xuanzeYoubt;
    private LinearLayout llayout;
    private ELoadingBody mLoadingBody;
    private EPriceBody   mPriceBody;

    public ViewZYXuanze(Context context) {
        this(context, null);
    }

    public ViewZYXuanze(Context context, AttributeSet attrs)
    {
        super(context, attrs, 0);
        initView();
    }

    public ViewZYXuanze(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
    }

    /** 初始化界面 */
    private void initView()
    {
        setOrientation(VERTICAL);
        // The layout is inflated with this view as parent, so the findViewById calls below search
        // this view's own children.
        inflate(getContext(), R.layout.view_zy_xuanze, this);
        xuanzeTv = (TextView) findViewById(R.id.view_zyxz_tv);
        xuanzeZuobt = (TextView) findViewById(R.id.view_zyxz_zuobt);
        xuanzeYoubt = (TextView) findViewById(R.id.view_zyxz_youobt);
        llayout = (LinearLayout) findViewById(R.id.view_zyxz_llayout);
        xuanzeZuobt.setOnClickListener(zuoOnClickListener);
        xuanzeYoubt.setOnClickListener(youOnClickListener);
    }

    /** 设置textview的图标以及文字 */
    public void setTvIconText(int left, int resid)
    {
        xuanzeTv.setCompoundDrawablesWithIntrinsicBounds(left, 0, 0, 0);
        xuanzeTv.setText(resid);
    }

    /** 设置左边按钮文字 */
    public void setZuobtText(CharSequence text)
    {
        xuanzeZuobt.setText(text);
    }

    /** 设置右边按钮文字 */
    public void setYoubtText(CharSequence text)
    {
        xuanzeYoubt.setText(text);
    }

    /** 设置整个布局隐藏与显示 */
    public void setLayoutVisible(int visibility)
    {
        llayout.setVisibility(visibility);
    }

    /**
     * 获取选中的按钮的文字 如果左边的按钮被选中的则返回做按钮上的文字 否则返回右边按钮上的文字
     */
    public String getChoosedBtTv()
    {
        // When neither button is selected, this returns the right button's text.
        if (xuanzeZuobt.isSelected())
            return xuanzeZuobt.getText().toString();
        else
            return xuanzeYoubt.getText().toString();
    }

    /** 设置包含按钮描述的数据对象 */
    public void setLoadingBody(ELoadingBody response)
    {
        mLoadingBody = response;
        // The response must not be null. For "11:30,17:30" the left button shows "11:30" and the
        // right shows "17:30"; a value with no comma changes only the left text.
        String datetime = response.getMealTime();
        if (!TextUtils.isEmpty(datetime)) {
            String[] strings = datetime.split(",");
            setZuobtText(strings[0]);
            if (strings.length > 1) {
                setYoubtText(strings[1]);
            }
        }
    }


    /** 设置价格数据对象 */
    public void setPriceBody(EPriceBody response)
    {
        mPriceBody = response;
        // Replaces both button texts, including any set by setLoadingBody, while mLoadingBody
        // stays stored for getMealTime.
        setZuobtText(response.getUpDesc());
        setYoubtText(response.getLowDesc());
    }

    /** 获取当前设置的价格数据对象 */
    public EPriceBody getPriceBody()
    {
        return mPriceBody;
    }

    /** 获取当前设置的包含按钮描述的数据对象 */
    public ELoadingBody getLoadingBody()
    {
        return mLoadingBody;
    }

    /** 获取选中的按钮的描述 */
    public String getMealDesc()
    {
        // Returns "" until setPriceBody has been called; getMealType and getMealPrice behave the
        // same way.
        if (mPriceBody == null) {
            return "";
        }
        return xuanzeZuobt.isSelected() ? mPriceBody.getUpDesc()
                : mPriceBody.getLowDesc();
    }

    /** 获取选中的按钮的类型 */
    public String getMealType()
    {
        if (mPriceBody == null) {
            return "";
        }
        return xuanzeZuobt.isSelected() ? mPriceBody.getUpType()
                : mPriceBody.getLowType();
    }

    /** 获取选中的按钮对应的价格 */
    public String getMealPrice()
    {
        if (mPriceBody == null) {
            return "";
        }
        return xuanzeZuobt.isSelected() ? mPriceBody.getUpPrice()
                : mPriceBody.getLowPrice();

    }

    /**
     * 获取当前选中的用餐时间
     */
    public String getMealTime()
    {
        if (mLoadingBody == null) {
            return "";
        }
        String meals = mLoadingBody.getMealTime();
        if (TextUtils.isEmpty(meals)) {
            return "";
        }
        String[] str = meals.split(",");
        // For "11:30" with the right button selected, there is no second part, so the result is
        // "".
        return xuanzeZuobt.isSelected() ? str[0] : (str.length > 1 ? str[1] : "");
    }

    /** 设置左边按钮处于选中状态 */
    public void initSelectedView()
    {
        // Only the left button is changed; the right button keeps its current selected state.
        xuanzeZuobt.setSelected(true);
    }

    /**
     * Each click selects its own button and clears the other, so after any click exactly one
     * button is selected.
     */
    private OnClickListener zuoOnClickListener = new OnClickListener() {
        public void onClick(View v)
        {
            v.setSelected(true);
            xuanzeYoubt.setSelected(false);
        }
    };

    private OnClickListener youOnClickListener = new OnClickListener() {
        public void onClick(View v)
        {
            v.setSelected(true);
            xuanzeZuobt.setSelected(false);
        }
    };
}
