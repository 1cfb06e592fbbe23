/*
 * Profile-editing screen: it fills the avatar, nickname, birth date, derived star sign and
 * industry from the global user held by MApplication, and sends each edit to the server. Every
 * edit posts "kid" plus one field to v1/user_edit. On a response, the callback writes the new
 * value into the MApplication user and re-saves it as JSON under "user_json". A new avatar takes
 * two posts: the image string goes to v1/base_image_upload, then the returned picture id goes to
 * v1/user_edit. The fragment is its own listener for the date, industry, image-source and
 * activity-result callbacks.
 */
package com.fenvizo.ddpz.ui.wanshanziliao;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.base.ActBase;
import com.base.FragBase;
import com.base.GetDataManager;
import com.base.IActivityResultListener;
import com.base.IVolleyResponse;
import com.base.ViewTitle;
import com.fenvizo.ddpz.MApplication;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.EHead;
import com.fenvizo.ddpz.entity.EImageUploadBody;
import com.fenvizo.ddpz.entity.EUser;
import com.fenvizo.ddpz.pztools.DatePickerDialogFrag;
import com.fenvizo.ddpz.pztools.ImgPickDialogFrag;
import com.fenvizo.ddpz.pztools.IntentConstant;
import com.fenvizo.ddpz.pztools.PickDialogFrag;
import com.google.gson.Gson;
import com.brivirix.imageloader.ImageFetcher;
import com.brivirix.volley.VolleyError;
import com.brivirix.widget.RoundImageView;
import com.umeng.analytics.MobclickAgent;
import com.utils.data.PhoneInfo;
import com.utils.db.ConfigPreferences;
import com.utils.tools.CameraUtils;
import com.utils.tools.FileUtils;

import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class FragWSZL extends FragBase implements IActivityResultListener,FragDiaIndustry.InduestryResult,
		DatePickerDialog.OnDateSetListener, PickDialogFrag.NoticeDialogListener {

	private EditText mTVnc;// 内容区
	private EditText mTVsr;// 内容区
	private EditText mTVxz;// 内容区
	private EditText mTVzy;// 内容区

	private TextView  mnc;// 左边区
	private TextView  msr;// 左边区
	private TextView  mxz;// 左边区

	/**
	 * Also the source of the bitmap that is encoded when a picture URI comes back.
	 */
	private RoundImageView mTouXiang;

	/**
	 * Both dialog fragments are created on first tap and then reused for later taps.
	 */
	private DatePickerDialogFrag mFragDialog;
	private FragDiaIndustry mFragDiaIndustry;

	
	@Override
	public void onResume() {
		MobclickAgent.onEvent(getActivity(), "pv_myprofile");
		super.onResume();
	}

	@Override
	public void onStart() {
		// Runs on every start, so values saved by the update callbacks reappear when the screen
		// returns to the foreground.
		setWSZL();
		super.onStart();
	}

	private void setWSZL() {
		EUser user = MApplication.getUSER();
		// With no user, the placeholder texts set in initContainerView stay on screen.
		if (user == null) {
			return;
		}

		ImageFetcher imageFetcher = ((ActBase) getActivity())
				.getImageFetcher();
		imageFetcher.loadImage(user.getHead(), mTouXiang);
		mTVnc.setText(user.getNickName());
		String birth = user.getBirth();
		mTVsr.setText(birth);
		mTVzy.setText(user.getIndustry());
		
		// The sign field keeps its placeholder when no birth date is stored.
		if (!TextUtils.isEmpty(birth)) {
			mTVxz.setText(getConstellation(birth));
		}
	}

	@Override
	protected View initContainerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_wanshanziliao, container,false);
		
		// The nickname, birthday and sign rows share one item layout, so their label and value
		// views are looked up inside each row rather than in the whole view.
		View ncView = view.findViewById(R.id.frag_wanshanziliao_nc);
		View srView = view.findViewById(R.id.frag_wanshanziliao_sr);
		View xzView = view.findViewById(R.id.frag_wanshanziliao_xz);
		mTouXiang = (RoundImageView)view.findViewById(R.id.frag_wanshanziliao_txiv);
		mTouXiang.setOnClickListener(touxiangOnClickListener);
		
		mnc = (TextView)ncView.findViewById(R.id.item_wanshanziliao_zuobian);
		mTVnc = (EditText)ncView.findViewById(R.id.item_wanshanziliao_youbiantv);
		msr = (TextView)srView.findViewById(R.id.item_wanshanziliao_zuobian);
		mTVsr = (EditText)srView.findViewById(R.id.item_wanshanziliao_youbiantv);
		mxz = (TextView)xzView.findViewById(R.id.item_wanshanziliao_zuobian);
		mTVxz = (EditText)xzView.findViewById(R.id.item_wanshanziliao_youbiantv);
		mTVzy = (EditText)view.findViewById(R.id.frag_wanshanziliao_zytvbt);
		
		// Not focusable, so a tap runs the click listener to open the industry dialog instead of
		// raising the keyboard.
		mTVzy.setFocusable(false);
		mTVzy.setOnClickListener(InduestryOnClickListener);
		
		mnc.setText(R.string.frag_wszl_nc);
		mTVnc.setTextColor(getResources().getColor(R.color.secondary_gray));
		mTVnc.setText(R.string.frag_wszl_wtx);
		// The nickname is posted when the field loses focus, not per keystroke, and it is posted
		// even if the text is unchanged.
		mTVnc.setOnFocusChangeListener(mTVncOnFocusChangeListener);
		
		msr.setText(R.string.frag_wszl_sr);
		mTVsr.setTextColor(getResources().getColor(R.color.secondary_gray));
		mTVsr.setText(R.string.frag_wszl_wtx);
		mTVsr.setOnClickListener(msrOnClickListener);
		mTVsr.setFocusable(false);
		
		mxz.setText(R.string.frag_wszl_xz);
		mTVxz.setTextColor(getResources().getColor(R.color.secondary_gray));
		mTVxz.setText(R.string.frag_wszl_wtx);
		// Disabled because the sign is only ever derived from the birth date.
		mTVxz.setEnabled(false);
		
		mTVzy.setTextColor(getResources().getColor(R.color.secondary_gray));
		return view;
	}
	

	private View.OnFocusChangeListener mTVncOnFocusChangeListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				updateNickName(mTVnc.getText().toString());
			}
		}
	};

	
	private View.OnClickListener msrOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (mFragDialog == null) {
				mFragDialog = new DatePickerDialogFrag();
				// The dialog answers onDateSet, also when rebuilt after a rotation.
				mFragDialog.setTargetFragment(FragWSZL.this, 0);
			}
			
			// Skipping show while the dialog is already added keeps a second tap from adding it
			// twice.
			if (!mFragDialog.isAdded()) {
				mFragDialog.show(getActivity().getSupportFragmentManager(), "dia");
			}
		}
	};
	
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// DatePicker months are zero-based, so one is added, and no zero padding is used: a picked
		// 5 March 1990 gives "1990-3-5", the same year-month-day form getConstellation splits.
		String text = Integer.toString(year)	+ '-'
				+ (monthOfYear + 1) + '-' + dayOfMonth;
		// Both fields change at once, before the server replies; the stored user changes only in
		// updateBirth's callback.
		mTVsr.setText(text);
		mTVxz.setText(getConstellation(text));
		updateBirth(text);
	}

	private View.OnClickListener touxiangOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ImgPickDialogFrag pickDialogFrag = ImgPickDialogFrag
					.initShowDialog(getActivity());
			pickDialogFrag.setListener(mPickListener);
			// A dialog rebuilt after a rotation answers onDialogClick.
			pickDialogFrag.setTargetFragment(FragWSZL.this, 0);

		}
	};

	@Override
	public void onDialogClick(DialogInterface dialog, int which) {
		// Calls from a dialog rebuilt with this fragment as target go through the same switch as
		// the listener set directly.
		mPickListener.onDialogClick(dialog, which);
	}

	private PickDialogFrag.NoticeDialogListener mPickListener = new PickDialogFrag.NoticeDialogListener() {
		@Override
		public void onDialogClick(DialogInterface dialog, int which) {
			switch (which) {
			// The listener is registered with ActBase after the picker is launched, so the picked
			// image arrives in onActivityResultListener.
			case ARRAY_XIANGJI:
				CameraUtils.getImageFromCamera(getActivity());
				((ActBase) getActivity()).addOnActivityResultListener(FragWSZL.this);
				break;
			case ARRAY_BENDIXIANGCE:
				CameraUtils.getImageFromAlbum(getActivity());
				((ActBase) getActivity()).addOnActivityResultListener(FragWSZL.this);
				break;

			default:
				break;
			}
		}
	};
	
	private View.OnClickListener InduestryOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (mFragDiaIndustry == null) {
				mFragDiaIndustry = new FragDiaIndustry();
				mFragDiaIndustry.setResultListener(FragWSZL.this);
				// A dialog rebuilt after a rotation answers onInduestryResult.
				mFragDiaIndustry.setTargetFragment(FragWSZL.this, 0);
			}
			
			if (!mFragDiaIndustry.isAdded()) {
				mFragDiaIndustry.show(getActivity().getSupportFragmentManager(), "dialog");
			}
		}
	};
	
	private void updateNickName(final String nick_name){
		MobclickAgent.onEvent(getActivity(), "click_myprofile_submit");
		JSONObject jsonP = new JSONObject();
		try {
			jsonP.put("kid", MApplication.getUSER().getKid());
			jsonP.put("nick_name", nick_name);
			
			GetDataManager.post("v1/user_edit", jsonP, EHead.class, new IVolleyResponse<EHead>() {
				
				@Override
				public void onResponse(EHead response) {
					// The response body is not inspected; any call to onResponse is treated as
					// success.
					EUser user = MApplication.getUSER();
					user.setNickName(nick_name);
					MApplication.setUSER(user);
					// Keeps the saved JSON copy in step with the in-memory user.
					ConfigPreferences.putString("user_json", new Gson().toJson(user));
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void updateBirth(final String birth){
		MobclickAgent.onEvent(getActivity(), "click_myprofile_submit");
		JSONObject jsonP = new JSONObject();
		try {
			jsonP.put("kid", MApplication.getUSER().getKid());
			jsonP.put("birth", birth);
			
			GetDataManager.post("v1/user_edit", jsonP, EHead.class, new IVolleyResponse<EHead>() {
				
				@Override
				public void onResponse(EHead response) {
					EUser user = MApplication.getUSER();
					user.setBirth(birth);
					MApplication.setUSER(user);
					ConfigPreferences.putString("user_json", new Gson().toJson(user));
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void updateIndustry(final String industry){
		MobclickAgent.onEvent(getActivity(), "click_myprofile_submit");
		JSONObject jsonP = new JSONObject();
		try {
			jsonP.put("kid", MApplication.getUSER().getKid());
			jsonP.put("industry", industry);
			
			GetDataManager.post("v1/user_edit", jsonP, EHead.class, new IVolleyResponse<EHead>() {
				
				@Override
				public void onResponse(EHead response) {
					// Unlike nickname and birth date, the industry text appears only after the
					// server answers.
					mTVzy.setText(industry);
					EUser user = MApplication.getUSER();
					user.setIndustry(industry);
					MApplication.setUSER(user);
					ConfigPreferences.putString("user_json", new Gson().toJson(user));
				}
				
				@Override
				public void onErrorListener(VolleyError error) {
					dismissDialog();
					super.onErrorListener(error);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Second step of an avatar change: links the uploaded picture id to the user and takes the URL
	 * for display from the upload response.
	 */
	private void updateAvatorId(final int avatorId,final EImageUploadBody uploadBody){
		MobclickAgent.onEvent(getActivity(), "click_myprofile_submit");
		JSONObject jsonP = new JSONObject();
		try {
			jsonP.put("kid", MApplication.getUSER().getKid());
			jsonP.put("avator_id", avatorId);
			
			GetDataManager.post("v1/user_edit", jsonP, EHead.class, new IVolleyResponse<EHead>() {
				
				 @Override
				public void onResponse(EHead response) {
					EUser user = MApplication.getUSER();
					user.setHead(uploadBody.getUrl());
					MApplication.setUSER(user);
					ConfigPreferences.putString("user_json", new Gson().toJson(user));
					// The user is saved before this check, so a reply that arrives after the
					// fragment is detached still updates the stored profile.
					if (getActivity() == null) {
						return;
					}
					ImageFetcher imageFetcher = ((ActBase) getActivity())
							.getImageFetcher();
					imageFetcher.setLoadingImage(null);
					imageFetcher.loadImage(uploadBody.getUrl(), mTouXiang);
					dismissDialog();
				}
				 
				 @Override
				public void onErrorListener(VolleyError error) {
					dismissDialog();
					super.onErrorListener(error);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the screen title and a back icon on the left.
	 */
	@Override
	protected void setTitleView(ViewTitle titleView) {

		titleView.setZhongJianText(R.string.frag_wszl);
		titleView.setZuobianImgResId(R.drawable.back);
	}

	/**
	 * Positions of the two image-source choices, matched against the "which" index from the pick
	 * dialog.
	 */
	public static final int ARRAY_XIANGJI = 0;
	public static final int ARRAY_BENDIXIANGCE = 1;
	
	/**
	 * Indexed by month: index m-1 is the sign for month m before its cutoff day, and index m is
	 * the sign from the cutoff on; index 12 is reached only by December days on or after the
	 * cutoff.
	 */
	private static final String[] constellationArr = { "摩羯座", "水瓶座", "双鱼座", "白羊座",
			"金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	/**
	 * dayArr[m-1] is the first day of month m that belongs to the following sign.
	 */
	private static final int[] dayArr = new int[] { 20, 19, 21, 20, 21, 22, 23,
			23, 23, 24, 23, 22 };

	// Expects a date written as year-month-day.
	private static String getConstellation(String sr) {
		if(sr == "")	return "";
	
		// Only the month (array[1]) and day (array[2]) are used; the year is ignored.
		StringTokenizer token = new StringTokenizer(sr, "-");
		int i = 0;
		String[] array = new String[3];
		while (token.hasMoreTokens()) {
			array[i] = token.nextToken();
			i++;
		}
		// Example "1990-3-25": the month is 3, so dayArr[2] is 21; 25 is not below 21, so
		// constellationArr[3] is returned, while "1990-3-5" gives constellationArr[2].
		return Integer.valueOf(array[2]) < dayArr[Integer.valueOf(array[1]) - 1] ? constellationArr[Integer
				.valueOf(array[1]) - 1] : constellationArr[Integer
				.valueOf(array[1])];
	}

	/**
	 * The image string goes through MApplication.setImg64String, not into jsonP, and is set before
	 * the post. The dialog opened here is closed in updateAvatorId's callbacks, on a failed upload
	 * or on JSONException.
	 */
	private void updateHeader(String head64) {
		JSONObject jsonP = new JSONObject();
		try {
			showDialog();
			jsonP.put("kid", MApplication.getUSER().getKid());
			// The post can only pick up the image if it reads it from MApplication, which is why
			// the string is stored before GetDataManager.post is called.
			MApplication.setImg64String(head64);
			
			GetDataManager.post("v1/base_image_upload", jsonP, EImageUploadBody.class, new IVolleyResponse<EImageUploadBody>() {

				@Override
				public void onResponse(EImageUploadBody response) {
					// Only the picture id and URL are passed on; the dialog stays open until
					// updateAvatorId's callbacks close it.
					updateAvatorId(response.getPicId(), response);
				}

				@Override
				public void onErrorListener(VolleyError error) {
					dismissDialog();
					super.onErrorListener(error);
				}
			});
		} catch (JSONException e) {
			dismissDialog();
			e.printStackTrace();
		}
	}

	/**
	 * The last non-null result data, passed back to the calling activity when the back key is
	 * pressed.
	 */
	private Intent intent;

	@Override
	public void onActivityResultListener(int requestCode, int resultCode,
			Intent data) {
		if (data == null) {
			return;
		}

		// Both the album and the camera images are scaled to a 100dp square before encoding.
		int size = PhoneInfo.convertDpToPx(100);
		intent = data;
		if (requestCode == IntentConstant.RequestCode.REQUEST_CODE_PICK_IMAGE) { // 从相册返回的数据
			// The picked image is shown first and then read back from the view's drawable, so the
			// encoded bitmap is what the view decoded.
			mTouXiang.setImageURI(data.getData());
			updateHeader(FileUtils.converBM2String(
					((BitmapDrawable) mTouXiang.getDrawable()).getBitmap(),
					size, size));
		} else if (requestCode == IntentConstant.RequestCode.REQUEST_CODE_CAPTURE_CAMEIA) { // 从相机返回的数据
			Uri uri = data.getData();
			// When a camera result has no URI, the picture comes as a Bitmap under the "data"
			// extra. In that branch the avatar view is not set here and changes only when
			// updateAvatorId loads the uploaded URL.
			if (uri == null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap bp = (Bitmap) bundle.get("data");
					CameraUtils.saveImage(bp);
					updateHeader(FileUtils.converBM2String(bp, size, size));
				} 
			} else {
				mTouXiang.setImageURI(data.getData());
				updateHeader(FileUtils.converBM2String(
						((BitmapDrawable) mTouXiang.getDrawable()).getBitmap(),
						size, size));
			}

		} 

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity itself and returns true to consume the key. RESULT_OK is set
		// only if an image result arrived during this visit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getActivity() == null) 
				return super.onKeyDown(keyCode, event);
			if (intent != null) {
				getActivity().setResult(Activity.RESULT_OK, intent);
			}
			getActivity().finish();
			return true;
		}  else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onInduestryResult(String result) {
		// The chosen industry is posted at once; the field shows it only after the server replies.
		updateIndustry(result);
	}


}
