/*
 * Paged list of the user's orders. Every onResume resets to page 1 and posts the page number with
 * the user's kid. A reply for page 1 replaces the list and a later page is appended, the reply
 * updates whether more pages exist, and an empty view is shown when nothing is loaded. The adapter
 * is only created when the first reply arrives. Tapping a row opens the next screen for that
 * order, chosen from its state, use and comment flags.
 */
package com.fenvizo.ddpz.ui.wodedingdan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.base.ActGuide;
import com.base.FragBaseRefreshList;
import com.base.GetDataManager;
import com.base.IVolleyResponse;
import com.base.ViewTitle;
import com.fenvizo.ddpz.MApplication;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.EOrder;
import com.fenvizo.ddpz.entity.EWDDDBody;
import com.brivirix.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.utils.tools.XToaster;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单
 */
public class FragWDDD extends FragBaseRefreshList<EOrder> {
    /**
     * Plain LinearLayout created by createEmptyView and set as the list's empty view when there
     * are no orders.
     */
    protected LinearLayout mEmptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        MobclickAgent.onEvent(getActivity(), "pv_myorder");
        showDialog();
        // Resetting the page makes each return to the screen reload the first page, and that reply
        // clears the old rows.
        PAGE_INDEX = 1;
        requestOrderListData();
        super.onResume();
    }

    /**
     * No adapter is set here. initAdapter attaches one when the first reply arrives, so the list
     * has no adapter until then.
     */
    @Override
    protected void setAdapter(LayoutInflater inflater, ListView listView, ViewGroup container) {
        mView.setBackgroundColor(getResources().getColor(R.color.white));
        listView.setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    protected void setTitleView(ViewTitle titleView) {
        titleView.setZhongJianText(R.string.wodedd);
    }

    @Override
    protected void requestData() {
        // Uses whatever PAGE_INDEX currently holds, unlike onResume, which forces page 1.
        requestOrderListData();

    }

    /**
     * 获取我的订单列表数据
     */
    private void requestOrderListData() {
        JSONObject jsonP = new JSONObject();
        try {
            jsonP.put("kid", MApplication.getUSER().getKid());
            jsonP.put("page", PAGE_INDEX);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GetDataManager.post("v1/user_order_list", jsonP, EWDDDBody.class, new IVolleyResponse<EWDDDBody>() {
            @Override
            public void onResponse(EWDDDBody response) {
                // 此时可能已退出页面
                if (getActivity() == null) {
                    return;
                }

                // Creating the adapter here means it exists before updateData is called on it
                // below.
                if (mAdapter == null) {
                    initAdapter();
                }
                if (mView != null) {
                    mView.onRefreshComplete();
                    dismissDialog();
                    if (response != null) {

                        List<EOrder> orders = response.getOrders();
                        // An empty page 1 also comes here, so it clears the earlier rows.
                        if (orders != null && (!orders.isEmpty() || PAGE_INDEX == 1)) {

                            int size = orders.size();
                            if (mData == null) {
                                mData = new ArrayList<EOrder>(size);
                            }
                            // Page 1 replaces the list; later pages are appended after the
                            // existing rows.
                            if (PAGE_INDEX == 1) {// 第一页
                                if (!mData.isEmpty()) {
                                    mData.clear();
                                }
                            }
                            mData.addAll(orders);
                            mAdapter.updateData(mData);

                            // 判断是否有下一页
                            if (size < PAGE_SIZE) {
                                // A page shorter than PAGE_SIZE means there are no more pages. For
                                // example, with PAGE_SIZE 10 a page of 7 orders stops paging,
                                // while exactly 10 keeps paging on even if the next page turns out
                                // empty.
                                setNotifyHasMore(false);
                            } else {
                                setNotifyHasMore(true);
                            }

                        }

                        // An empty list shows the empty view. A later page that adds nothing to a
                        // non-empty list instead shows a no-more-data toast and stops paging.
                        if (mData == null || mData.isEmpty()) {
                            mListView.setEmptyView(mEmptyView);
                        } else if (mData != null && !mData.isEmpty() && (orders == null || orders.isEmpty())) {
                            XToaster.show(R.string.meiyoushujule);
                            setNotifyHasMore(false);
                        }

                    }
                }
            }

            @Override
            public void onErrorListener(VolleyError error) {
                super.onErrorListener(error);
                dismissDialog();
                // On failure the refresh indicator stops, and the empty view is set only when no
                // orders were loaded, so earlier rows stay visible.
                if (mView != null) {
                    mView.onRefreshComplete();
                    if (mData == null || mData.isEmpty()) {
                        mListView.setEmptyView(mEmptyView);
                    }
                }
            }
        });
    }

    @Override
    protected View createEmptyView() {
        mEmptyView = new LinearLayout(getActivity());
        return mEmptyView;
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        mAdapter = new AdapterWDDD(getActivity());
        mListView.setAdapter(mAdapter);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MobclickAgent.onEvent(getActivity(), "click_myorder_order");
            // ListView positions count header views, so those are subtracted to get the index into
            // mData.
            int index = position - mListView.getHeaderViewsCount();
            EOrder eOrder = mData.get(index);

            // At most one branch matches. State 0 goes to FRAG_DDFROMWDDD, state 1 and unused goes
            // to FRAG_JCPZ, and state above 0, used and not yet commented goes to FRAG_JCPJ. Any
            // other order opens nothing.
            if (eOrder.getState() == 1 && Integer.valueOf(eOrder.getIs_use()) == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("order_no", eOrder.getOrderNo());
                ActGuide.goBundle(getActivity(), bundle, ActGuide.FRAG_JCPZ);
            }
            if (eOrder.getState() > 0 && Integer.valueOf(eOrder.getIs_use()) == 1
                    && Integer.valueOf(eOrder.getIs_comment()) == 0) {
                Bundle bundle = new Bundle();
                // This screen takes the order number under the key param, while the other two
                // targets read order_no.
                bundle.putString("param", eOrder.getOrderNo());
                ActGuide.goBundle(getActivity(), bundle, ActGuide.FRAG_JCPJ);
            }
            if (eOrder.getState() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("order_no", eOrder.getOrderNo());
                ActGuide.goBundle(getActivity(), bundle, ActGuide.FRAG_DDFROMWDDD);
            }

        }
    };

}
