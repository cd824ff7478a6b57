/*
 * A picker screen for stickers. A grid adapter shows one image per entry of the stickers array.
 * The click listener hands the tapped entry's drawable id back to the caller and closes the
 * screen.
 */
package com.galvaro.effect.pencilsketchmaker.funia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Shows the stickers in a grid. A tap returns RESULT_OK with the sticker's drawable id under
 * BANNER_ID; leaving by back returns RESULT_CANCELED.
 */
public class StickerActivity extends AppCompatActivity {

    /**
     * This array is the one list the screen uses. getCount sizes the grid from it, and both
     * getView and the click listener index it by position, so adding a drawable here adds a
     * sticker.
     */
    private final int[] stickers = {R.drawable.sticker1, R.drawable.sticker2,
            R.drawable.sticker3, R.drawable.sticker4, R.drawable.sticker5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);

        GridView gridStickers = findViewById(R.id.gridStickers);
        gridStickers.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return stickers.length;
            }

            @Override
            public Object getItem(int position) {
                // getItem and getItemId return fixed values because the click listener goes by
                // position and ignores the id it is passed, which is always 0 here.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new ImageView is built on every call and convertView is not used.
                ImageView img = new ImageView(StickerActivity.this);
                img.setImageResource(stickers[position]);
                return img;
            }
        });
        gridStickers.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent();
                // The extra holds the resource id itself: a tap on the third cell puts
                // R.drawable.sticker3 under BANNER_ID.
                intent.putExtra("BANNER_ID", stickers[position]);
                // setResult has to come before finish, or the caller would not receive this
                // intent.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
