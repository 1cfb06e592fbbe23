/*
 * Shows the About screen with the app version and a hotline entry. Tapping the hotline opens the
 * phone dialer with the service number taken from the app's loading data.
 */
package com.fenvizo.ddpz.ui.guanyu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.FragBase;
import com.base.ViewTitle;
import com.fenvizo.ddpz.MApplication;
import com.fenvizo.ddpz.R;
import com.umeng.analytics.MobclickAgent;
import com.utils.data.APKInfo;

/**
 * 关于界面
 */
public class FragGuanYu extends FragBase {
    /**
     * Static and overwritten in onCreate with the service number, so the literal only holds until
     * then.
     */
    private static String TELE_NUM = "10086";

    private TextView version;
    private TextView hotlineView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read at creation, so a tap uses the value current at that time; the number is shared by
        // all instances.
        TELE_NUM = MApplication.getLoadingBody().getService();
    }

    @Override
    public void onResume() {
        MobclickAgent.onEvent(getActivity(), "pv_about");
        super.onResume();
    }

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_guanyu, container, false);
        version = (TextView) view.findViewById(R.id.frag_gy_version);
        version.setText("VERSION: " + APKInfo.getVersionName());
        hotlineView = (TextView) view.findViewById(R.id.frag_guanyu_kfrx);
        hotlineView.setOnClickListener(mOnClickListener);
        return view;
    }

    @Override
    protected void setTitleView(ViewTitle titleView) {
        titleView.setZhongJianText(R.string.frag_guanyu_gy);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // ACTION_VIEW on a tel: URI opens the dialer with the number filled in and does not
            // place the call itself.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + TELE_NUM));
            getActivity().startActivity(intent);
        }
    };
}
