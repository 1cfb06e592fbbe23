/*
 * Shows a full-screen payment result whose text depends on the static ZHIFU_ZHUANGTAI, which
 * callers must set before the view is built because onCreateView reads it once. Success keeps the
 * layout's own text, and failure swaps in the failure strings. The confirm button dismisses the
 * dialog and logs an analytics event for the current state. Only on success does it also call the
 * listener passed to setQuerenListener.
 */
package com.fenvizo.ddpz.ui.dingdan;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.FragFullScreeDialog;
import com.fenvizo.ddpz.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 显示支付结果的界面
 */
public class FragZhifu extends FragFullScreeDialog {
    public static final int ZHIFU_SUCCESS = 0;
    public static final int ZHIFU_FAILED = 1;

    /**
     * Static, so one value is shared by every instance and carries over between showings; it
     * starts as success.
     */
    public static int ZHIFU_ZHUANGTAI = ZHIFU_SUCCESS;
    private IZhiFuQueRen querenListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_zhifu, container, false);
        TextView zhifuStatus = (TextView) view.findViewById(R.id.frag_zhifu_status);
        TextView miaoshu = (TextView) view.findViewById(R.id.frag_zhifu_miaoshu);
        view.findViewById(R.id.frag_zhifucg_qd).setOnClickListener(qdOnClickListener);
        switch (ZHIFU_ZHUANGTAI) {
            case ZHIFU_FAILED:
                zhifuStatus.setText(R.string.zhifushibai);
                miaoshu.setText(R.string.djqdfhddym);
                break;
            case ZHIFU_SUCCESS:
                break;
            default:
        }
        return view;
    }

    private View.OnClickListener qdOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissal allows state loss so the tap still works after the activity has saved its
            // state.
            dismissAllowingStateLoss();
            if (ZHIFU_ZHUANGTAI == ZHIFU_FAILED) {
                MobclickAgent.onEvent(getActivity(), "click_pay_fail");
            } else if (ZHIFU_ZHUANGTAI == ZHIFU_SUCCESS) {
                MobclickAgent.onEvent(getActivity(), "click_pay_success");
                if (querenListener != null) {
                    querenListener.onQuerenClick();
                }
            }
        }
    };

    public void setQuerenListener(IZhiFuQueRen querenListener) {
        this.querenListener = querenListener;
    }

    /**
     * Returns null and shows nothing when act is null. Otherwise show commits the fragment without
     * building its view at once, so the caller can still set the listener and status.
     */
    public static FragZhifu initShowDialog(FragmentActivity act) {
        FragZhifu frag = null;
        if (act == null) {
            return frag;
        } else {
            frag = new FragZhifu();
            frag.show(act.getSupportFragmentManager(), null);
        }
        return frag;
    }

    public interface IZhiFuQueRen {
        public void onQuerenClick();
    }

}
