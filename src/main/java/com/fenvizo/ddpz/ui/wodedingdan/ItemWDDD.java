/*
 * Row view for one order in the order list. It inflates item_wddd into itself and keeps references
 * to the child views. bindData writes an order's icon, place, time, seats, unit price, paid total
 * and state text into them.
 */
package com.fenvizo.ddpz.ui.wodedingdan;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ActBase;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.EOrder;
import com.brivirix.widget.RoundImageView;

public class ItemWDDD extends RelativeLayout {

    private RoundImageView mCTTX;

    private TextView mCTWZ;

    private TextView mJCSJ;

    private TextView mCW;

    private TextView mTCDJ;

    private TextView mFYHJ;

    private TextView mMQZT;

    public ItemWDDD(Context context) {

        this(context, null);
    }

    public ItemWDDD(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView();
    }

    public ItemWDDD(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // All three constructors end here, so every instance has its child views looked up before
        // bindData is called.
        inflate(getContext(), R.layout.item_wddd, this);

        mCTTX = (RoundImageView) findViewById(R.id.item_wddd_icon);
        mCTWZ = (TextView) findViewById(R.id.item_wddd_jcwztv);
        mJCSJ = (TextView) findViewById(R.id.item_wddd_jcsjtv);
        mCW = (TextView) findViewById(R.id.item_wddd_cwtv);
        mTCDJ = (TextView) findViewById(R.id.item_wddd_djtv);
        mFYHJ = (TextView) findViewById(R.id.item_wddd_fyhjtv);
        mMQZT = (TextView) findViewById(R.id.item_wddd_mqzttv);
    }

    public void bindData(EOrder data) {

        // The cast below requires the view's context to be an ActBase; any other context throws
        // ClassCastException when the icon is loaded.
        Resources rs = getResources();
        ((ActBase) getContext()).getImageFetcher().loadImage(data.getIcon(), mCTTX);

        String merchantName = data.getMerchantName();
        String tableName = data.getTableName();
        // The table name is shown in orange after the merchant name, separated by two spaces.
        mCTWZ.setText(Html.fromHtml(merchantName + "  <font color='#F4AE35'>" + tableName + "</font>"));
        mJCSJ.setText(data.getMealTime());
        mCW.setText(rs.getString(R.string.frag_wddd_cw_s, data.getPeople()));
        mFYHJ.setText(data.getPaid());
        mMQZT.setText(data.getState_desc());
        // The price is wrapped in an orange font tag before it is formatted into the string, so
        // fromHtml renders only the price in colour.
        String text = rs.getString(R.string.frag_wddd_djzj, "<font color='#F4AE35'> " + data.getPrice() + "</font>");
        mTCDJ.setText(Html.fromHtml(text));

    }

}
