/*
 * Full-screen dialog with two actions: share a red packet link to WeChat friends, or return to the
 * home screen. The share link comes from the fxurl argument. Sharing sets backFromWX before
 * launching the WeChat loading screen. When the user comes back, the next onResume sees the flag
 * and restarts the app from the splash screen in a fresh task.
 */
package com.fenvizo.ddpz.ui.jiucanpingjia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.base.ActGuide;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.ui.ActSplash;
import com.fenvizo.ddpz.ui.zhuye.ActZhuye;
import com.brivirix.amm.FragWeiXinLoading;

/**
 * 发红包对话框：分享红包给微信好友或返回首页
 */
public class FragDiaFHB extends DialogFragment {
    public interface ResultListener {
        void RenShuResult(String string);
    }

    private TextView weixinShareButton;
    private TextView homeButton;
    private View othersview;
    private String shareUrl;
    /**
     * Set only by the share button and cleared in onResume. The first onResume after creation sees
     * false and does nothing.
     */
    private boolean backFromWX = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set here, before the dialog exists, so it opens full screen without a title bar.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);
    }
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Requested before the layout is attached, since window features must be requested before
        // content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Without arguments the share URL falls back to a single space.
        if(getArguments() != null)
            shareUrl = getArguments().getString("fxurl");
        else
            shareUrl = " ";
        View view = inflater.inflate(R.layout.dia_fahongbao, container, false);
        weixinShareButton = (TextView) view.findViewById(R.id.frag_fhb_fhbgwxhybt);
        weixinShareButton.setOnClickListener(mOnClickListener);

        homeButton = (TextView) view.findViewById(R.id.frag_fhb_shzsbt);
        homeButton.setOnClickListener(mOnClickListener);
        othersview=view.findViewById(R.id.dia_fhb_view1);
        othersview.setOnClickListener(mOnClickListener);
        return view;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the share and home buttons have cases; a tap on any other view given this
            // listener, such as dia_fhb_view1, does nothing.
            switch (v.getId()) {
                case R.id.frag_fhb_fhbgwxhybt:
                    backFromWX = true;
                    Bundle bundle = new Bundle();
                    FragWeiXinLoading.WeiXinReq = FragWeiXinLoading.REQ;
                    bundle.putString("title", getActivity().getString(R.string.ddhb));
                    bundle.putString("content", getActivity().getString(R.string.ddpzfhblkqqqk));
                    bundle.putString("url", shareUrl);
                    bundle.putInt("resid", R.drawable.wx_fx_hb);
                    ActGuide.goBundle(getActivity(), bundle, ActGuide.FRAG_WEIXINLOADING);
                    break;
                case R.id.frag_fhb_shzsbt:
                    Intent intent = new Intent(getActivity(), ActZhuye.class);
                    // If an ActZhuye is already in the task, the activities above it are finished
                    // instead of a new one being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        if (backFromWX) {
            backFromWX = false;
            Intent intentfhb = new Intent(getActivity(), ActSplash.class);
            // NEW_TASK with CLEAR_TASK wipes the current task, so the splash screen becomes its
            // only activity.
            intentfhb.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getActivity().startActivity(intentfhb);
            getActivity().finish();
        }
    }
}
