/*
 * Adapts a list of EOrder rows for a ListView. Each row view is a new ItemWDDD, and binding hands
 * that row's order to the item, which fills in its fields.
 */
package com.fenvizo.ddpz.ui.wodedingdan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.base.ArrayAdapter;
import com.fenvizo.ddpz.entity.EOrder;

/**
 * 我的订单适配器
 *
 */
public class AdapterWDDD extends ArrayAdapter<EOrder>
{

    public AdapterWDDD(Context context)
    {
        super(context);
    }

    @Override
    public View newView(Context context, EOrder data, ViewGroup parent, int type)
    {
        return new ItemWDDD(context);
    }

    @Override
    public void bindView(View view, int position, EOrder data)
    {
        ((ItemWDDD) view).bindData(data);
    }

}
