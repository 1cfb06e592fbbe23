/*
 * Displays one usage-rule entry, a question above its answer, inflated from item_sygz with a white
 * background. bindData copies both strings from an ESYGZ into the two text views.
 */
package com.fenvizo.ddpz.ui.shiyongguize;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.ESYGZ;

public class ItemSYGZ extends RelativeLayout {

    TextView questionTV;
    TextView answerTV;

    public ItemSYGZ(Context context) {
        this(context,null);
    }

    public ItemSYGZ(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ItemSYGZ(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_sygz, this);
        setBackgroundColor(getResources().getColor(R.color.white));
        // The views are looked up once after inflating into this layout, so bindData can set text
        // without searching again.
        questionTV = (TextView) findViewById(R.id.item_sygz_questiontv);
        answerTV = (TextView) findViewById(R.id.item_sygz_answertv);
    }



    public void bindData(ESYGZ data) {

        questionTV.setText(data.getQuestion());
        answerTV.setText(data.getAnswer());
    }
}
