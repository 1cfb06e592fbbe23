/*
 * Full-screen dialog shown when an order's payment time has run out. It reuses the payment-result
 * layout, sets the status to the timeout text and hides the description. Its confirm button closes
 * the dialog, brings ActZhuye to the top of the task and finishes the hosting activity.
 */
package com.fenvizo.ddpz.ui.wodedingdan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.FragFullScreeDialog;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.ui.zhuye.ActZhuye;

public class FragDDChaoshi extends FragFullScreeDialog {
	
	private android.view.View.OnClickListener qdOnClickListener=new android.view.View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The fragment may already be detached when the click arrives, so a click with no
			// activity does nothing.
			if(getActivity()!=null){
				dismissAllowingStateLoss();
				Intent intent = new Intent(FragDDChaoshi.this.getActivity(), ActZhuye.class);
	            // CLEAR_TOP with SINGLE_TOP reuses an existing ActZhuye and removes the activities
	            // above it, instead of stacking a new copy.
	            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	            startActivity(intent);
	            FragDDChaoshi.this.getActivity().finish();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.frag_zhifu, container, false);
		((TextView)view.findViewById(R.id.frag_zhifu_status)).setText(R.string.zhifuchaoshi);
		view.findViewById(R.id.frag_zhifu_miaoshu).setVisibility(View.GONE);
		view.findViewById(R.id.frag_zhifucg_qd).setOnClickListener(qdOnClickListener);
		return view;
	}
	
	public static FragDDChaoshi initShowDialog(FragmentActivity act)
    {
        FragDDChaoshi frag = null;
        if (act == null)
        {
            return null;
        }

        frag = new FragDDChaoshi();
        frag.show(act.getSupportFragmentManager(), null);

        return frag;
    }

}
