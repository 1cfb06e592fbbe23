/*
 * Shows the review screen for one order, where the user picks one to five stars, toggles up to
 * four preset problem tags, writes text and submits. On creation the order number from the
 * activity intent drives two posts: the order detail fills the merchant name and time, and the
 * common comment list supplies the tags and starts the bar at five stars. The rating listener
 * picks the four tags for the chosen star from that list and records where they start. Submission
 * later uses that start index to turn the selected tags into ids. Submitting first shows a
 * confirmation dialog, then posts the review and opens a dialog carrying a URL from the response.
 * One progress dialog is shown on create and on submit, and every response or error dismisses it.
 */
package com.fenvizo.ddpz.ui.jiucanpingjia;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.FragBase;
import com.base.GetDataManager;
import com.base.IVolleyResponse;
import com.base.ViewTitle;
import com.fenvizo.ddpz.MApplication;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.ECommonCommentBody;
import com.fenvizo.ddpz.entity.EItems;
import com.fenvizo.ddpz.entity.EMerchantCommentBody;
import com.fenvizo.ddpz.entity.EOrder;
import com.fenvizo.ddpz.ui.jiucanpingzheng.FragDiaQDTD;
import com.brivirix.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.utils.data.PhoneInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragJCPJ extends FragBase implements OnClickListener {

	private TextView mName;
	private TextView mShijian;
	private RatingBar mRatingbar;
	/**
	 * Mirrors the bar's last rating; the submit button compares it with 3.5, so 4 and 5 stars get
	 * one confirmation text and 1 to 3 stars the other.
	 */
	private float mRating = 0;
	private TextView mProblem1;
	private TextView mProblem2;
	private TextView mProblem3;
	private TextView mProblem4;
	private TextView mWtts;
	private EditText mPjDetail;
	private TextView mTjpjBT;
	private String mOrderNo;
	private FragDiaQDTD dialog;
	private FragDiaFHB mFragDialog;
	protected ECommonCommentBody mResponseCComment;
	/**
	 * Preset tags from the common comment request, null until it answers; the rating listener
	 * reads it.
	 */
	private List<EItems> mitems;
	/**
	 * Index in the tag list of the first tag shown for the current rating; submission reads ids at
	 * this index plus 0 to 3.
	 */
	int mStartNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without extras nothing is requested, so the name, time and tags stay empty.
		Bundle bundle = getActivity().getIntent().getExtras();
		if (bundle != null) {
			mOrderNo = bundle.getString("param");

			// One progress dialog covers both requests, and whichever answers first dismisses it.
			showDialog();
			requestMerchantDetailData();
			requestCommonCommentData();
		}

	}

	@Override
	protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_jiucanpingjia, container, false);

		mName = (TextView) view.findViewById(R.id.frag_jcpj_nametv);
		mShijian = (TextView) view.findViewById(R.id.frag_jcpj_shijiantv);

		mRatingbar = (RatingBar) view.findViewById(R.id.frag_jcpj_ratingbar);
		// Step 1 keeps the rating whole, so it can be compared directly with each item's star.
		mRatingbar.setStepSize(1);
		mRatingbar.setOnRatingBarChangeListener(mRatingBarChangeListener);

		mProblem1 = (TextView) view.findViewById(R.id.frag_jcpj_problem1);
		mProblem1.setOnClickListener(this);
		mProblem2 = (TextView) view.findViewById(R.id.frag_jcpj_problem2);
		mProblem2.setOnClickListener(this);
		mProblem3 = (TextView) view.findViewById(R.id.frag_jcpj_problem3);
		mProblem3.setOnClickListener(this);
		mProblem4 = (TextView) view.findViewById(R.id.frag_jcpj_problem4);
		mProblem4.setOnClickListener(this);
		mWtts = (TextView) view.findViewById(R.id.frag_jcpj_ctsfcyxwt);
		mTjpjBT = (TextView) view.findViewById(R.id.frag_jcpj_tjpj);
		mTjpjBT.setOnClickListener(tjpjOnClickListener);
		mPjDetail = (EditText) view.findViewById(R.id.frag_jcpj_pjdetailtv);
		return view;
	}

	@Override
	protected void setTitleView(ViewTitle titleView) {
		titleView.setZhongJianText(R.string.frag_jcpj_class);
	}
	private RatingBar.OnRatingBarChangeListener mRatingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			mRating = rating;
			// Clears earlier picks, since the tags are about to be replaced by those for the new
			// star.
			mProblem1.setSelected(false);
			mProblem2.setSelected(false);
			mProblem3.setSelected(false);
			mProblem4.setSelected(false);
			int index = 0;
			// 评价项尚未加载时跳过
			if (mitems != null) {
				for (EItems item : mitems) {
					// Tags are placed by their position in the whole list, not among matches: with
					// star 1 at indexes 0 to 3 and star 2 at 4 to 7, choosing 2 stars sets
					// mStartNum to 4 and fills the four views from indexes 4 to 7. The mapping
					// lines up when each star has four consecutive tags starting at a multiple of
					// four.
					if (item.getStar() == rating && index % 4 == 0) {
						mStartNum = index;
						mProblem1.setText(item.getContent());
					} else if (item.getStar() == rating && index % 4 == 1) {
						mProblem2.setText(item.getContent());
					} else if (item.getStar() == rating && index % 4 == 2) {
						mProblem3.setText(item.getContent());
					} else if (item.getStar() == rating && index % 4 == 3) {
						mProblem4.setText(item.getContent());
					}
					index++;
				}
			}
			mProblem1.setVisibility(View.VISIBLE);
			mProblem2.setVisibility(View.VISIBLE);
			mProblem3.setVisibility(View.VISIBLE);
			mProblem4.setVisibility(View.VISIBLE);
			mWtts.setVisibility(View.VISIBLE);

			// Moves the text box to 235 dp from the top, 90 dp tall with 12 dp side margins, below
			// the tag rows now shown.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, PhoneInfo.convertDpToPx(90));
			lp.setMargins(PhoneInfo.convertDpToPx(12), PhoneInfo.convertDpToPx(235), PhoneInfo.convertDpToPx(12), PhoneInfo.convertDpToPx(0));
			mPjDetail.setLayoutParams(lp);

			// Five stars, four stars and below four each get their own prompt above the tags.
			if (rating == 5) {
				mWtts.setText(getResources().getString(R.string.qgnxhdcyydgl));
			} 
			if (rating == 4) {
				mWtts.setText(getResources().getString(R.string.frag_jcpj_ctsfczyxwt));
			} 
			if (rating < 4) {
				mWtts.setText(getResources().getString(R.string.qbndbmgswm));
			}
		}
	};
	@Override
	public void onClick(View v) {
		// Each tag toggles on its own; the selected state is what submission reads.
		v.setSelected(!v.isSelected());
	}

	private void requestMerchantDetailData() {
		JSONObject jsonP = new JSONObject();
		try {
			jsonP.put("kid", MApplication.getUSER().getKid());
			jsonP.put("order_no", mOrderNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GetDataManager.post("v1/user_order_detail", jsonP, EOrder.class, new IVolleyResponse<EOrder>() {

					@Override
					public void onResponse(EOrder response) {
						// Returns early once the fragment has left its activity, so no view is
						// touched after detach.
						if (getActivity() == null) {
							return;
						}

						dismissDialog();
						mName.setText(response.getMerchantName());
						mShijian.setText(response.getOrderTime());
					}
					@Override
					public void onErrorListener(VolleyError error) {
						super.onErrorListener(error);
						dismissDialog();
					}

				});
	}
	private void requestCommonCommentData() {
		JSONObject jsonP = new JSONObject();
		try {
			// The tag list is fetched once; if it is already loaded the method returns before
			// posting anything.
			if (mitems != null) {
				return;
			}
			jsonP.put("kid", MApplication.getUSER().getKid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		GetDataManager.post("v1/merchant_common_comment", jsonP, ECommonCommentBody.class, new IVolleyResponse<ECommonCommentBody>() {

					@Override
					public void onResponse(ECommonCommentBody response) {
						if (getActivity() == null) {
							return;
						}
						dismissDialog();

						if (response == null) {
							// 不处理
						} else {
							mResponseCComment = response;
							mitems = response.getItems();
							// Starts at five stars, which runs the rating listener when the bar's
							// value changes and so fills the tags.
							mRatingbar.setRating(5);
						}
					}
					@Override
					public void onErrorListener(VolleyError error) {
						super.onErrorListener(error);
						dismissDialog();
					}

				});
	}

	private void TJPJRequest() {
		final String edText = mPjDetail.getText().toString();
		showDialog();
		// Counts selected tags, used only for the analytics event.
		Integer countpro = 0;
		StringBuilder ids = null;
			// Without the tag list no ids are built, and cc_ids is left out of the request.
			if (mResponseCComment != null) {
				ids = new StringBuilder();
					List<EItems> items = mResponseCComment.getItems();
					if (mProblem1.isSelected()) {
						countpro++;
						// Each view maps to mStartNum plus its position: with mStartNum 4 and tags
						// 1 and 3 selected, ids becomes the ids at 4 and 6 joined as "a,b," with a
						// trailing comma, while tag 4 adds none.
						ids.append(items.get(mStartNum).getCc_id());
						ids.append(",");
					}
					if (mProblem2.isSelected()) {
						countpro++;
						ids.append(items.get(mStartNum + 1).getCc_id());
						ids.append(",");
					}
					if (mProblem3.isSelected()) {
						countpro++;
						ids.append(items.get(mStartNum + 2).getCc_id());
						ids.append(",");
					}
					if (mProblem4.isSelected()) {
						countpro++;
						ids.append(items.get(mStartNum + 3).getCc_id());
					}
				}

		Map<String, String> map_value = new HashMap<String, String>();
		// Analytics gets the star count as a whole number and how many tags were picked.
		map_value.put("star", String.valueOf((int) mRatingbar.getRating()));
		map_value.put("question", countpro.toString());
		MobclickAgent.onEventValue(getActivity(), "click_comment_submit",map_value, 0);

		JSONObject jsonP = new JSONObject();
		try {
			jsonP.put("kid", MApplication.getUSER().getKid());
			jsonP.put("order_no", mOrderNo);
			// Text is URL-encoded as UTF-8 before going into the JSON; if a put throws, the keys
			// put before it are still sent.
			jsonP.put("content", URLEncoder.encode(edText, "UTF-8"));
			jsonP.put("star", mRatingbar.getRating());
			if (ids != null) {
				jsonP.put("cc_ids", ids.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		GetDataManager.post("v1/merchant_comment", jsonP, EMerchantCommentBody.class, new IVolleyResponse<EMerchantCommentBody>() {

					@Override
					public void onResponse(EMerchantCommentBody response) {
						if (getActivity() == null) {
							return;
						}
						dismissDialog();
						if (null == response) {
							// 不处理
						} else {
							// The dialog instance is reused across submissions; its arguments are
							// replaced each time with the response's bag URL under "fxurl".
							if (mFragDialog == null) {
								mFragDialog = new FragDiaFHB();
							}
							Bundle bundle = new Bundle();
							bundle.putString("fxurl", response.getBag_url());
							mFragDialog.setArguments(bundle);
							mFragDialog.show(getActivity().getSupportFragmentManager(),"dialog");

						}
					}
					@Override
					public void onErrorListener(VolleyError error) {
						super.onErrorListener(error);
						dismissDialog();
					}

				});

	}
	private OnClickListener tjpjOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// A whole rating above 3.5 means four or five stars.
			if (mRating > 3.5) {
				dialog = FragDiaQDTD.initShowDialog(getActivity(), qdPJOnClickListener, getString(R.string.nywcpj), " ",getActivity().getString(R.string.gxpj), false);
			} else {
				dialog = FragDiaQDTD.initShowDialog(getActivity(), qdPJOnClickListener, getString(R.string.fragzynywcpj), " ",getActivity().getString(R.string.gxpj), false);
			}

		}
	};

	private OnClickListener qdPJOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Submission runs only once the confirmation dialog opened by the submit button
			// exists.
			if (dialog != null) {
				TJPJRequest();
			}
			dialog.dismissAllowingStateLoss();
		}
	};

	@Override
	public void onResume() {
		// Every notification of the app is cancelled each time this screen resumes, then a
		// page-view event is logged.
		NotificationManager notiManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		// 清空并取消所有通知
		notiManager.cancelAll();
		MobclickAgent.onEvent(getActivity(), "pv_comment");
		super.onResume();
	}
}
