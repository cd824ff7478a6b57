package com.galvaro.effect.pencilsketchmaker.funia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: asks the system for a photo and opens SketchActivity with it.
 */
public class StartActivity extends AppCompatActivity {

    private final int REQUEST_CODE_Photo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, REQUEST_CODE_Photo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick opens nothing.
        if (resultCode == RESULT_OK && data != null) {
            startActivity(new Intent(this, SketchActivity.class).setData(data.getData()));
        }
        finish();
    }
}
