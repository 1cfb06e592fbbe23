// Stand-in for the app's image loader library (com.brivirix.imageloader): the ImageView the banner
// pages use.
package com.brivirix.imageloader;

import android.content.Context;
import android.widget.ImageView;

public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}
}
