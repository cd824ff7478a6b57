/*
 * Lists the font files bundled as assets, one row per file. Each row shows the file's name in that
 * font. getItemId returns the position, so a tap's position picks the font from the parallel
 * array.
 */
package com.meldeto;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class FontAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Same order as the fonts array in SketchActivity, since the tapped row indexes that array.
	 */
	private final String[] fonts = {"SKETCHYCOMIC.TTF", "blow.ttf",
			"babybloc.ttf", "batmfa.ttf", "calphi.ttf", "caviardreams.ttf",
			"cheri.ttf", "chinrg.ttf", "floralie.ttf", "gisele.ttf",
			"halohandletter.ttf", "handsean.ttf", "ihatcs.ttf",
			"josheoriginal.ttf", "korean_calligraphy.ttf"};

	public FontAdapter(Context con) {
		this.context = con;
	}

	@Override
	public int getCount() {
		return fonts.length;
	}

	@Override
	public Object getItem(int position) {
		return fonts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row shows the font's name in its own face.
		TextView row = new TextView(context);
		// The name is cut at its last dot, so "blow.ttf" shows as "blow" and "SKETCHYCOMIC.TTF" as
		// "SKETCHYCOMIC".
		row.setText(fonts[position].substring(0, fonts[position].lastIndexOf('.')));
		// The typeface is read from the assets by the listed file name each time getView runs.
		row.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]));
		row.setTextColor(Color.BLACK);
		row.setTextSize(24);
		row.setPadding(24, 16, 24, 16);
		return row;
	}
}
