/*
 * Supplies the thumbnails for a frame picker. For each position it makes a new ImageView, which
 * Picasso fills with the matching drawable scaled to 120 by 120. A loading image shows until the
 * thumbnail is ready.
 */
package com.meldeto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.galvaro.effect.pencilsketchmaker.funia.R;

public class FrameAdapter extends BaseAdapter {
	private Context context;
	// adapter class constructor
	public FrameAdapter(Context con) {
		this.context=con;
	}
	
	/**
	 * Entry 0 is the no-frame choice. The order matches the table the click handler indexes, so a
	 * clicked thumbnail maps to the same frame.
	 */
	private final int[] thumb_frame = {
			R.drawable.no_frame,
			R.drawable.zet_frame1,
			R.drawable.zet_frame2,
			R.drawable.zet_frame3,
			R.drawable.zet_frame4,
			R.drawable.zet_frame5,
			R.drawable.zet_frame6,
			R.drawable.zet_frame7,
			R.drawable.zet_frame8,
			R.drawable.zet_frame9,
			R.drawable.zet_frame10,
			R.drawable.zet_frame11,
			R.drawable.zet_frame12,
			R.drawable.zet_frame13,
			R.drawable.zet_frame14,
			R.drawable.zet_frame15,
			R.drawable.zet_frame16,
			R.drawable.zet_frame17,
			R.drawable.zet_frame18,
			R.drawable.zet_frame19,
			R.drawable.zet_frame20,
			R.drawable.zet_frame21,
			R.drawable.zet_frame22,
			R.drawable.zet_frame23,
			R.drawable.zet_frame24,
			R.drawable.zet_frame25
		};
	@Override
	public int getCount() {
		return thumb_frame.length;		
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
				// convertView is not reused, so every call builds a new view and starts a new
				// image load.
				ImageView img = new ImageView(context);
				Picasso.with(context)
				.load(thumb_frame[position])
				.resize(120, 120)
				.placeholder(R.drawable.icon_loading)
				.into(img);
		return img;
	}

}
