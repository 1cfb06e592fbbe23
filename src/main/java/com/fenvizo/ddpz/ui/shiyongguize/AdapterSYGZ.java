/*
 * Adapts ESYGZ question-and-answer entries for the usage-rules list; each row is a new ItemSYGZ
 * filled through bindData.
 */
package com.fenvizo.ddpz.ui.shiyongguize;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.base.ArrayAdapter;
import com.fenvizo.ddpz.entity.ESYGZ;

public class AdapterSYGZ extends ArrayAdapter<ESYGZ> {
    public AdapterSYGZ(Context context) {
        super(context);
    }

    @Override
    public View newView(Context context, ESYGZ data, ViewGroup parent, int viewtype) {
        return new ItemSYGZ(context);
    }

    @Override
    public void bindView(View view, int position, ESYGZ data) {
        ((ItemSYGZ) view).bindData(data);

    }
}
