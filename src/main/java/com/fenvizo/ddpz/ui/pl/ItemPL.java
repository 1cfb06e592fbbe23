/*
 * Shows one comment row: avatar, nickname, time, star rating and text, inflated from item_ctxq_pl
 * into this layout. bindata fills every field from an EComment and can be called again on the same
 * row with other data.
 */
package com.fenvizo.ddpz.ui.pl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ActBase;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.EComment;
import com.brivirix.imageloader.ImageFetcher;
import com.brivirix.widget.RoundImageView;
import com.utils.data.PhoneInfo;

//评论（item）
public class ItemPL extends RelativeLayout {

	private RoundImageView mtx;
	private TextView mnc;
	private TextView msj;
	private RatingBar mrb;
	private TextView mpl;

	public ItemPL(Context context) {
		this(context, null);
	}

	public ItemPL(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ItemPL(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
	private void initView(){
		inflate(getContext(), R.layout.item_ctxq_pl, this);
		mtx = (RoundImageView) findViewById(R.id.item_pl_tx);
		mnc = (TextView) findViewById(R.id.item_pl_nc);
		msj = (TextView) findViewById(R.id.item_pl_sj);
		mrb = (RatingBar) findViewById(R.id.item_pl_rating);
		mpl = (TextView) findViewById(R.id.item_pl_pl);
	}
	
	public void bindata(EComment data){
		// The context must be an ActBase, because the image fetcher is taken from it; any other
		// host context throws ClassCastException here.
		ImageFetcher imageFetcher = ((ActBase)getContext()).getImageFetcher();
		// The fetcher is sized to the wszl_img_width dimension before each load, so every avatar
		// is requested at that size.
		int wh = (int) PhoneInfo.getDimensValue(R.dimen.wszl_img_width);
		imageFetcher.setImageSize(wh);
		imageFetcher.loadImage(data.getIcon(), mtx);
		mnc.setText(data.getNickName());
		msj.setText(data.getCreateTime());
		mrb.setRating(data.getStar());
		String plct = data.getContent();
		// The text view is hidden for comments without text, and visibility is set in both
		// branches so a row bound again does not keep the previous state.
		if(TextUtils.isEmpty(plct)){
			mpl.setVisibility(View.GONE);
		}else{
			mpl.setVisibility(View.VISIBLE);
			mpl.setText(plct);
		}
	}
}
