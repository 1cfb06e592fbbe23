/*
 * Offers a bottom-sheet style dialog for choosing an industry. It lists the industries held in
 * MApplication's loading body. Tapping a row sends that industry's name to an InduestryResult
 * listener, then closes the dialog. The listener is set through setResultListener, or taken from
 * the target fragment when the view is created without one. onStart then anchors the window to the
 * bottom at full width with its own animation and background.
 */
package com.fenvizo.ddpz.ui.wanshanziliao;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fenvizo.ddpz.MApplication;
import com.fenvizo.ddpz.R;
import com.fenvizo.ddpz.entity.ELoadingBody;
import com.utils.data.PhoneInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragDiaIndustry extends DialogFragment {


	private TextView xzrs;
	private ListView listView;
	private TextView quxiaoTV;

    private InduestryResult mListener;
    /**
     * Kept as a field so a tapped row's position can be mapped back to the same entry in
     * onItemListener.
     */
    private List<ELoadingBody.ELoadingIndustrie> mindust;

    public interface InduestryResult {
        void onInduestryResult(String industryName);
    }

    private View.OnClickListener quxiaoOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private AdapterView.OnItemClickListener onItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mListener != null){
                // The position indexes mindust directly, which holds because the adapter rows are
                // built from mindust in the same order.
                mListener.onInduestryResult(mindust.get(position).getIndustryName());
            }
            dismiss();
        }

    };

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The title feature must be removed before the dialog's content is set, which is why it
		// comes first here.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Rebuilt by the framework (e.g. on rotation), the dialog answers its target fragment.
		if (mListener == null) {
			// The cast needs the target fragment to implement InduestryResult; with no target
			// fragment the listener stays null, and taps only dismiss.
			mListener = (InduestryResult) getTargetFragment();
		}
		View view = inflater.inflate(R.layout.fragdia_xuanzerenshu, container, false);
		listView = (ListView) view.findViewById(R.id.fragdia_xuanzerenshu_lv);
		xzrs = (TextView) view.findViewById(R.id.fragdia_xuanzerenshu_xzrs);

		xzrs.setText( getResources().getString(R.string.xzzyfragdia));

		quxiaoTV = (TextView) view.findViewById(R.id.fragdia_xuanzerenshu_quxiao);
		quxiaoTV.setOnClickListener(quxiaoOnclickListener);

		listView.setDividerHeight(PhoneInfo.convertDpToPx(1));


        //获取数据
        mindust = MApplication.getLoadingBody().getIndustries();

		List<Map<String, String>> data = new ArrayList<Map<String, String>>(9);
		for (int i = 0; i < mindust.size(); i++) {
			String StrIndust = mindust.get(i).getIndustryName();
			// The key "industry" must match the from-array given to SimpleAdapter below, which
			// maps it onto item_text1 in each row.
			Map<String, String> map = new HashMap<String, String>(1);
				map.put("industry", StrIndust);
			data.add(map);
		}
		listView.setAdapter(new SimpleAdapter(getActivity(), data, R.layout.item_number,
				new String[] { "industry" }, new int[] { R.id.item_text1 }));

		listView.setOnItemClickListener(onItemListener);

		return view;
	}

    public void setResultListener(InduestryResult induestryResult) {
        mListener = induestryResult;
    }

    @Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		Window window = dialog.getWindow();
		window.getAttributes().windowAnimations = R.style.fragdia_anim;
		window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
		
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Gravity combines bottom anchoring with horizontal fill, so the dialog spans the screen's
		// width at its lower edge.
		params.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
		window.setAttributes(params);
	}
}
