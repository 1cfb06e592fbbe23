/*
 * Builds a menu screen from the frag_wode layout: five rows share one item layout and get their
 * icon and label here, and a header shows the current user's head image, nickname and industry.
 * Most rows open a login target through ActGuide when MApplication.getUSER() is null and the real
 * target otherwise. The fragment registers as a user-change listener, so wszlResult redraws the
 * header whenever the user changes. With a user present, onResume requests the message list and
 * shows a dot only when messages exist. The logout button opens a FragDiaQDTD confirmation whose
 * listener clears the stored user and hides the dot and the button.
 */
package com.fenvizo.ddpz.ui.zhuye;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.ActBase;
import com.base.ActGuide;
import com.base.FragBase;
import com.base.GetDataManager;
import com.base.IVolleyResponse;
import com.base.ViewTitle;
import com.fenvizo.ddpz.MApplication;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.EMessagesBody;
import com.fenvizo.ddpz.entity.EUser;
import com.fenvizo.ddpz.pztools.IntentConstant;
import com.fenvizo.ddpz.ui.jiucanpingzheng.FragDiaQDTD;
import com.brivirix.amm.FragWeiXinLoading;
import com.brivirix.imageloader.ImageFetcher;
import com.brivirix.volley.VolleyError;
import com.brivirix.widget.RoundImageView;
import com.umeng.analytics.MobclickAgent;
import com.utils.db.ConfigPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 我的
 */
public class FragZhuyeMenu extends FragBase implements View.OnClickListener, EUser.IChangUserListener {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Paired with the empty setTitleView below, this fragment supplies no title view of its
        // own.
        mHasTitleView = false;
        // Registered in onCreate, before any view exists, so any later user change, including a
        // change to null, reaches wszlResult.
        EUser.addOnUserChangeListener(this);
    }

    RoundImageView mIVtouxiang;
    /**
     * Row widgets inside view1 to view5 are found with the same ids item_wd_wziv and item_wd_wztv,
     * because every row reuses one item layout.
     */
    TextView             mNC, mTVzhiye, mTVxx, mTVdd, mTVyhq, mTVyxxnum, mTVyqhy, mTVgy, mTVtcdqzh;
    ImageView            mIVxx, mIVdd, mIVyhq, mIVyqhy, mIVgy, mIVxxyuan,mbanner;
    View                 view1, view2, view3, view4, view5, mXGZL;

    @Override
    protected void setTitleView(ViewTitle titleView)
    {}

    @Override
    protected View initContainerView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.frag_wode, container, false);
        mIVtouxiang = (RoundImageView) view.findViewById(R.id.frag_wd_txiv);
        mNC = (TextView) view.findViewById(R.id.frag_wd_mztv);
        mXGZL = view.findViewById(R.id.frag_wd_xgzl);
        mXGZL.setOnClickListener(this);
        mTVzhiye = (TextView) view.findViewById(R.id.frag_wd_zytv);
        // view1 to view5 are the rows frag_wd_dd, frag_wd_xx, frag_wd_yhq, frag_wd_yqhy and
        // frag_wd_gy, in that order.
        view1 = view.findViewById(R.id.frag_wd_dd);
        view2 = view.findViewById(R.id.frag_wd_xx);
        view3 = view.findViewById(R.id.frag_wd_yhq);
        view4 = view.findViewById(R.id.frag_wd_yqhy);
        view5 = view.findViewById(R.id.frag_wd_gy);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);
        view4.setOnClickListener(this);
        view5.setOnClickListener(this);
        // These lookups must be made on the row, not on the root view, since every row has its own
        // copy of the same ids.
        mIVdd = (ImageView) view1.findViewById(R.id.item_wd_wziv);
        mIVdd.setImageResource(R.drawable.dd);
        mTVdd = (TextView) view1.findViewById(R.id.item_wd_wztv);
        mTVdd.setText(getResources().getText(R.string.dd));
        mIVxx = (ImageView) view2.findViewById(R.id.item_wd_wziv);
        mIVxx.setImageResource(R.drawable.xx);
        mTVxx = (TextView) view2.findViewById(R.id.item_wd_wztv);
        mTVxx.setText(getResources().getText(R.string.frag_zymenu_xx));
        mIVxxyuan = (ImageView) view2.findViewById(R.id.item_wd_xx_ivyuan);
        mTVyxxnum = (TextView) view2.findViewById(R.id.item_wd_xxtv);
        // The dot stays hidden until requestMsgData gets back a non-empty message list.
        mIVxxyuan.setVisibility(View.GONE);
        mTVyhq = (TextView) view3.findViewById(R.id.item_wd_wztv);
        mIVyhq = (ImageView) view3.findViewById(R.id.item_wd_wziv);
        mIVyhq.setImageResource(R.drawable.yhq);
        mTVyhq.setText(getResources().getText(R.string.yhq));
        mTVyqhy = (TextView) view4.findViewById(R.id.item_wd_wztv);
        mIVyqhy = (ImageView) view4.findViewById(R.id.item_wd_wziv);
        mIVyqhy.setImageResource(R.drawable.yqhy);
        mTVyqhy.setText(getResources().getText(R.string.frag_zumenu_yqhy));
        mTVgy = (TextView) view5.findViewById(R.id.item_wd_wztv);
        mIVgy = (ImageView) view5.findViewById(R.id.item_wd_wziv);
        mIVgy.setImageResource(R.drawable.gy);
        mTVgy.setText(getResources().getText(R.string.frag_zymenu_gy));
        mTVtcdqzh = (TextView) view.findViewById(R.id.frag_wd_tcdqzhbt);
        // Without a user, the logout button is hidden; onResume shows it again once a user exists,
        // for example after returning from login.
        if (MApplication.getUSER() == null) {
            mTVtcdqzh.setVisibility(View.GONE);
        }
        if (mTVtcdqzh != null) {
            mTVtcdqzh.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every return to this screen, so the header and the message dot are refreshed
        // after login or after editing the profile.
        EUser user = MApplication.getUSER();
        if (user != null) {
            requestMsgData();
            mTVtcdqzh.setVisibility(View.VISIBLE);
            ImageFetcher fetcher = ((ActBase) getActivity()).getImageFetcher();
            // No placeholder is drawn while the head image loads.
            fetcher.setLoadingImage(null);
            fetcher.loadImage(user.getHead(), mIVtouxiang);
            mNC.setText(user.getNickName());
            mTVzhiye.setText(user.getIndustry());
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.frag_wd_xgzl:
                // Each login-gated row follows the same pattern: a null user goes to a FRAG_DLFROM
                // target, and a present user goes to the row's own screen.
                if (MApplication.getUSER() == null) {
                    ActGuide.go(getActivity(), ActGuide.FRAG_DLFROMWSZL);
                } else {
                    // Started for a result with REQUEST_CODE_WSZL, unlike the other rows, which
                    // use plain go.
                    ActGuide.goForResult(getActivity(), IntentConstant.RequestCode.REQUEST_CODE_WSZL, ActGuide.FRAG_WSZL);
                }
                break;
            case R.id.frag_wd_dd:
                if (MApplication.getUSER() == null) {
                    ActGuide.go(getActivity(), ActGuide.FRAG_DLFROMWDDD);
                } else {
                    ActGuide.go(getActivity(), ActGuide.FRAG_WDDD);
                }
                break;
            case R.id.frag_wd_xx:
                if (MApplication.getUSER() == null) {
                    ActGuide.go(getActivity(), ActGuide.FRAG_DLFROMXIAOXI);
                } else {
                    ActGuide.go(getActivity(), ActGuide.FRAG_XX);
                }
                break;
            case R.id.frag_wd_yhq:
                if (MApplication.getUSER() == null) {
                    ActGuide.go(getActivity(), ActGuide.FRAG_DLFROMYHQ);
                } else {
                    Intent intent = new Intent(getActivity(), ActGuide.class);
                    // The "hasqd" extra is sent as false on this path.
                    intent.putExtra("hasqd", false);
                    ActGuide.goByIntent(getActivity(), intent, ActGuide.FRAG_YHQ);
                }
                break;
            case R.id.frag_wd_yqhy:
                // This row is not gated on login; it logs a MobclickAgent event and then opens
                // FRAG_WEIXINLOADING with title, content, url and resid in the bundle.
                MobclickAgent.onEvent(getActivity(), "click_mypage_invite");
                Bundle bundle = new Bundle();
                // This is a static field on FragWeiXinLoading, not a bundle value, so it is set
                // before the screen is launched.
                FragWeiXinLoading.WeiXinReq = FragWeiXinLoading.REQ;
                bundle.putString("title", getActivity().getString(R.string.ddpzfx));
                bundle.putString("content", getActivity().getString(R.string.djxzddpzkhdmenu));
                bundle.putString("url", MApplication.getLoadingBody().getInvite_url());
                bundle.putInt("resid", R.drawable.wx_fx_log);
                ActGuide.goBundle(getActivity(), bundle, ActGuide.FRAG_WEIXINLOADING);
                break;
            case R.id.frag_wd_gy:
                ActGuide.go(getActivity(), ActGuide.FRAG_GY);
                break;
            case R.id.frag_wd_tcdqzhbt:
                // The dialog is kept in a field so that qdtdOnClickListener can dismiss it after
                // logout.
                dialog = FragDiaQDTD.initShowDialog(getActivity(), qdtdOnClickListener, getString(R.string.qdzxdqzh), " ",
                        getActivity().getString(R.string.zhuyemenuzx), true);
                break;
        }
    }

    /**
     * Requires a logged-in user, because getKid is called on MApplication.getUSER(); onResume only
     * calls it after checking that the user is not null.
     */
    public void requestMsgData()
    {
        JSONObject jsonP = new JSONObject();
        try {
            jsonP.put("kid", MApplication.getUSER().getKid());
            // The first page is requested, with the page number sent as the string "0".
            jsonP.put("page", "0");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        GetDataManager.post("v1/user_message_list", jsonP, EMessagesBody.class, new IVolleyResponse<EMessagesBody>() {
            @Override
            public void onResponse(EMessagesBody response)
            {
                dismissDialog();
                if (response != null) {
                    // With three messages the dot becomes visible, and with zero it is hidden; a
                    // null response leaves the dot as it was.
                    if (response.getMessages().size() > 0) {
                        mIVxxyuan.setVisibility(View.VISIBLE);
                    } else {
                        mIVxxyuan.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onErrorListener(VolleyError error)
            {
                dismissDialog();
                super.onErrorListener(error);
            }
        });
    }

    private FragDiaQDTD dialog;

    /**
     * Logout confirmation: it removes the persisted "user_json" entry, hides the dot, clears the
     * in-memory user, hides the logout button and closes the dialog.
     */
    private View.OnClickListener qdtdOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v)
        {

            ConfigPreferences.remove("user_json");
            mIVxxyuan.setVisibility(View.GONE);
            MApplication.setUSER(null);
            mTVtcdqzh.setVisibility(View.GONE);
            if (dialog != null) {
                // dismissAllowingStateLoss closes the dialog even if the activity state has
                // already been saved, where a plain dismiss would throw.
                dialog.dismissAllowingStateLoss();
            }
        }
    };

    /**
     * User-change callback; getActivity() is checked first because the image fetcher comes from
     * the host ActBase. A null user resets the header to the dianjidenglu text, an empty industry
     * and the default_small image.
     */
    @Override
    public void wszlResult(EUser user)
    {
        if (getActivity() != null) {
            if (user != null) {
                mNC.setText(user.getNickName());
                mTVzhiye.setText(user.getIndustry());
                ImageFetcher fetcher = ((ActBase) getActivity()).getImageFetcher();
                fetcher.setLoadingImage(null);
                fetcher.loadImage(user.getHead(), mIVtouxiang);
            }else{
                mNC.setText(R.string.dianjidenglu);
                mTVzhiye.setText(null);
                mIVtouxiang.setImageResource(R.drawable.default_small);
            }
        }
    }
}
