/*
 * Applies the frame picked from a list to an overlay ImageView by looking up the clicked position
 * in a fixed drawable table, and records the pick in a static flag.
 */
package com.evdenia;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.galvaro.effect.pencilsketchmaker.funia.R;

public class FrameListener implements AdapterView.OnItemClickListener {
	public static boolean frame_applied=false;
	private ImageView frame_img;
	/**
	 * Indexed by click position, so it must keep the same order as the adapter's thumbnail table.
	 * Its 26 entries cover positions 0 to 25.
	 */
	private	final int[] frame = {R.drawable.no_frame,R.drawable.zet_frame1,R.drawable.zet_frame2,R.drawable.zet_frame3,R.drawable.zet_frame4,
			R.drawable.zet_frame5,R.drawable.zet_frame6,R.drawable.zet_frame7,R.drawable.zet_frame8,R.drawable.zet_frame9,R.drawable.zet_frame10,
			R.drawable.zet_frame11,R.drawable.zet_frame12,R.drawable.zet_frame13,R.drawable.zet_frame14,R.drawable.zet_frame15,
			R.drawable.zet_frame16,R.drawable.zet_frame17,R.drawable.zet_frame18,R.drawable.zet_frame19,R.drawable.zet_frame20,
			R.drawable.zet_frame21,R.drawable.zet_frame22,R.drawable.zet_frame23,R.drawable.zet_frame24,R.drawable.zet_frame25};
	public FrameListener(ImageView f_img) {
		this.frame_img=f_img;
	}	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, 
				int position, long id) {
			// Position 0 hides the overlay instead of drawing a frame, but still sets the flag.
			if(position==0){
				frame_img.setVisibility(View.INVISIBLE);
				frame_img.invalidate();
				frame_applied=true;
			}
			else{
			frame_img.setVisibility(View.VISIBLE);
			frame_img.setBackgroundResource(frame[position]);
			frame_img.invalidate();
			frame_applied=true;
			}
	}
}
