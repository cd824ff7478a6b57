package com.meldeto;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class SketchAdapter extends BaseAdapter {
	private Context context;
	private Bitmap thumb;
	private Resources res;
	// One for the adapter, so the sketches it keeps serve every later position.
	private ProcessBitmapThumb processBitmapThumb;

	// adapter class constructor
	public SketchAdapter(Context con, Bitmap thumb, Resources res) {
		this.context = con;
		this.thumb = thumb;
		this.res = res;
		processBitmapThumb = new ProcessBitmapThumb(con);
	}

	@Override
	public int getCount() {
		// Positions 0 to 36, the styles ProcessBitmap knows.
		return 37;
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
		// A new ImageView showing the thumbnail in the style of this position.
		ImageView img = new ImageView(context);
		img.setImageBitmap(processBitmapThumb.doInBackground(thumb, res, position));
		return img;
	}

}
