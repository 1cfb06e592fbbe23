/*
 * Shows a full-screen dialog with a title, a message and a confirm button, and optionally a second
 * message line and a cancel button. initShowDialog creates the fragment, and setdata stores the
 * confirm listener and the texts. The dialog is shown at once, and onCreateView later reads the
 * arguments back to fill and arrange the views. The cancel button only closes the dialog. The
 * confirm button runs the caller's listener, so the caller has to dismiss the dialog itself if
 * that is wanted.
 */
package com.fenvizo.ddpz.ui.jiucanpingzheng;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.FragFullScreeDialog;
import com.fenvizo.ddpz.R;
import com.utils.data.PhoneInfo;

public class FragDiaQDTD extends FragFullScreeDialog {
	private TextView miaoshu,miaoshu2,zhifuStatus;
   private CharSequence titlestr,msstr,msstr1;
   private boolean hasqxbt;
	/**
	 * The listener passed for this instance. A dialog the system recreates (after a rotation) has
	 * none, so its first button does nothing.
	 */
	private View.OnClickListener qdOnClickListener;
	/**
	 * Closes with dismissAllowingStateLoss, so a click that arrives after the activity has saved
	 * its state does not fail on a fragment transaction.
	 */
	private View.OnClickListener qxOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dismissAllowingStateLoss();
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Requires the arguments that setdata sets; getArguments returns null for an instance
		// built any other way.
		Bundle args=getArguments();
		hasqxbt=args.getBoolean("hasqx");
		msstr=args.getCharSequence("message");
		msstr1=args.getCharSequence("message1");
		titlestr=args.getCharSequence("title");
		View view=inflater.inflate(R.layout.frag_dia_qdtd, container, false);
		zhifuStatus=(TextView) view.findViewById(R.id.frag_dia_qdtd_status);
		zhifuStatus.setText(titlestr);
		miaoshu=(TextView) view.findViewById(R.id.frag_dia_qdtd_miaoshu);
		miaoshu.setText(msstr);
		miaoshu2=(TextView) view.findViewById(R.id.frag_dia_qdtd_miaoshu2);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 30dp, converted to pixels for the current screen, used as the confirm button's margins.
		int toPx=PhoneInfo.convertDpToPx(30);
		// With the cancel button, the first message is kept to one line, the second message is
		// shown, and the confirm button gets no bottom margin.
		if(hasqxbt){
			miaoshu.setSingleLine(true);
			miaoshu2.setVisibility(View.VISIBLE);
			miaoshu2.setText(msstr1);
			lp.setMargins(toPx, toPx, toPx, 0);
			view.findViewById(R.id.frag_dia_qdtd_qd).setLayoutParams(lp);
			view.findViewById(R.id.frag_dia_qdtd_qx).setVisibility(View.VISIBLE);
		    view.findViewById(R.id.frag_dia_qdtd_qx).setOnClickListener(qxOnClickListener);
		}else{
			miaoshu.setSingleLine(false);
			miaoshu2.setVisibility(View.GONE);
			view.findViewById(R.id.frag_dia_qdtd_qx).setVisibility(View.GONE);
			lp.setMargins(toPx, toPx, toPx, toPx);
			view.findViewById(R.id.frag_dia_qdtd_qd).setLayoutParams(lp);
		}
		view.findViewById(R.id.frag_dia_qdtd_qd).setOnClickListener(qdOnClickListener);
		return view;
	}
	
	/**
	 * Only stores values. They take effect when onCreateView reads them, so this must run before
	 * the dialog is shown. The texts go in the arguments, which a recreated dialog gets back.
	 */
	private void setdata(FragmentActivity act,View.OnClickListener qdonclisetner,CharSequence message,CharSequence message1,CharSequence titlecs,boolean hasqx){
		qdOnClickListener=qdonclisetner;
		Bundle args=new Bundle();
		args.putBoolean("hasqx", hasqx);
		args.putCharSequence("message", message);
		args.putCharSequence("message1", message1);
		args.putCharSequence("title", titlecs);
		setArguments(args);
	}
    /**
     * Returns null and shows nothing when act is null. Otherwise it returns the dialog already
     * shown with no fragment tag, which the caller can keep in order to dismiss it later.
     */
    public static FragDiaQDTD initShowDialog(FragmentActivity act,View.OnClickListener qdOnClickListener,CharSequence message,CharSequence message1,CharSequence titlecs,boolean hasqx){
    	FragDiaQDTD frag=null;
    	if(act==null){
    		frag=null;
    	}else{
    		frag=new FragDiaQDTD();
    		frag.setdata(act, qdOnClickListener,message,message1,titlecs,hasqx);
    	  	frag.show(act.getSupportFragmentManager(), null);
    	}
    
		return frag;
	}
}
