/*
 * Shows only the first comment of a list in a single row. The row hides itself when the list is
 * null or empty, and the remaining comments are not shown. The context must be an ActBase, because
 * the avatar is loaded through its image fetcher.
 */
package com.fenvizo.ddpz.ui.cantingxiangqing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ActBase;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.ECTXQBody;
import com.brivirix.widget.RoundImageView;

import java.util.List;

/**
 * 精彩评价
 **/
public class ItemCTXQJCPJ extends RelativeLayout {
	private RoundImageView mTouxiang;//评价人的头像
	private TextView mName;//评价人的名字
	private RatingBar mXingji;//星级.
	private TextView mPingjia;//评价
	private TextView mShijian;//评价的时间

	public ItemCTXQJCPJ(Context context) {
		super(context);
		initView();
	}

	public ItemCTXQJCPJ(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ItemCTXQJCPJ(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.item_ctxq_jcpj, this);
		mTouxiang=(RoundImageView) findViewById(R.id.item_ctxq_jcpj_touxiang);
		mName=(TextView) findViewById(R.id.item_ctxq_jcpj_name);
		mXingji=(RatingBar) findViewById(R.id.item_ctxq_jcpj_xingji);
		mPingjia=(TextView) findViewById(R.id.item_ctxq_jcpj_pingjia);
		mShijian=(TextView) findViewById(R.id.item_ctxq_jcpj_shijian);
	}
	public void bindData(List<ECTXQBody.Comment> comments){
		if (comments!=null&&!comments.isEmpty()) {
			ECTXQBody.Comment comment=comments.get(0);
			// Made visible explicitly, since an earlier call with no comments may have hidden it.
			this.setVisibility(View.VISIBLE);
			((ActBase)getContext()).getImageFetcher().loadImage(comment.getIcon(), mTouxiang);
			mName.setText(comment.getNickName());
			mXingji.setRating(comment.getStar());
			String cmt=comment.getContent();
			// A comment with empty text hides the text line but still shows the name, stars and
			// time.
			if (cmt.equals("")) {
				mPingjia.setVisibility(View.GONE);
			}else {
				mPingjia.setVisibility(View.VISIBLE);
				mPingjia.setText(cmt);
			}
			mShijian.setText(comment.getCreateTime());
		}else {
			this.setVisibility(View.GONE);
		}
	}

}
