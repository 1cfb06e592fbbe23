/*
 * Title bar view: it fixes its own height and inflates a layout with a left image, a centre text,
 * a right-hand container and a divider line, and it offers setters for each of them. By default
 * the left image calls onBackPressed on the host activity. Every constructor runs initView, so the
 * child fields are filled before any setter is called.
 */
package com.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvizo.ddpz.R;
import com.utils.data.PhoneInfo;

public class ViewTitle extends RelativeLayout {
    private ImageView zuobianImg;
    private TextView zhongjianTv;
    private LinearLayout youbianlLayout;
    private View fenggexian;

    /**
     * The context is cast to Activity, so the default back action needs the view to be created
     * with an activity context.
     */
    private OnClickListener zuobianOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getContext() != null) {
                ((Activity) getContext()).onBackPressed();
            }
        }
    };



    public ViewTitle(Context context) {
        // Passes null attributes on to the two-argument constructor, so a view created in code
        // also runs initView exactly once.
        this(context, null);
    }

    public ViewTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ViewTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // These layout params are set before inflation; a parent that supplies its own params when
        // adding the view replaces them.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getViewHeight()));
        setBackgroundColor(getResources().getColor(R.color.background));

        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_title, this);
        zuobianImg = (ImageView) findViewById(R.id.zuobian_img_headerview);
        zhongjianTv = (TextView) findViewById(R.id.zhongjian_tv_headerview);
        youbianlLayout = (LinearLayout) findViewById(R.id.youbian_llayout_headerview);
        fenggexian = findViewById(R.id.view_title_fenggexian);
        // Installed last because zuobianImg is null until it is found; a later
        // setZuobianOnclickListener call replaces this back action.
        setZuobianOnclickListener(zuobianOnClick);
    }


    public static int getViewHeight() {
        // Fixed at 50 dp converted to pixels; it is static so callers can lay out around the bar
        // without an instance.
        return PhoneInfo.convertDpToPx(50);
    }
    

    public void setBgResource(int resid) {
        setBackgroundResource(resid);
    }
    
    
    public void setBgColor(int color) {
        try {
        	setBackgroundColor(color);
		} catch (Resources.NotFoundException e) {
            e.printStackTrace();
		}
    }


    /**
     * 获得左边View
     * 
     * @return
     */
    public View getZuobianView() {
        return zuobianImg;
    }

    /**
     * 显示左边View
     * 
     */
    public void setZuoBianVisible() {
        zuobianImg.setVisibility(View.VISIBLE);
    }

    public void setZuobianImgResId(int resId) {
        zuobianImg.setImageResource(resId);
    }

    public void setZhongJianText(int resid) {
        zhongjianTv.setText(resid);
    }

    public void setZhongJianText(int resid, String formatArgs) {
        // Formats the string resource with exactly one argument, so the resource should hold a
        // single placeholder.
        zhongjianTv.setText(getResources().getString(resid, formatArgs));
    }

    public void setZhongJianText(CharSequence text) {
        zhongjianTv.setText(text);
    }

    public void setZhongJianTextColor(int color) {
        zhongjianTv.setTextColor(color);
    }

    public TextView getZhongJianText() {
		return zhongjianTv;
	}

    /**
     * Children are appended in call order to the right-hand layout, and nothing here removes them.
     */
    public void addYouBianView(View child) {
        youbianlLayout.addView(child);
    }

    public void setZuobianOnclickListener(OnClickListener listener) {
        if (zuobianImg != null) {
            zuobianImg.setOnClickListener(listener);
        }
    }

    public void setZhongjianOnclickListener(OnClickListener listener) {
        if (zhongjianTv != null) {
            zhongjianTv.setOnClickListener(listener);
        }
    }


    /**
     * The arguments are drawable resource ids, where 0 means no drawable on that side.
     */
    public void setZhongjianDrawables(int left, int top, int right, int bottom) {
        if (zhongjianTv != null) {
            zhongjianTv.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }


    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setFenggexianVisibility(int visibility) {
        fenggexian.setVisibility(visibility);
    }
}
