/*
 * Turns a picked photo into a pencil sketch and lets the user decorate and save it. onCreate
 * decodes the intent's image URI at reduced size and makes working copies, and SketchAsnyTaskFirst
 * runs the sketch filter off the UI thread. Its onPostExecute adds a BlurView, which animates a
 * drawing hand that uncovers the sketch through a white cover. When the sweep ends, update sets
 * sketchDone, and the sketch-style, frame, sticker, text and save panels stay locked until then.
 * Saving captures user_layout to a timestamped JPEG, registers it with the media store and can
 * then share it. Stickers are kept in the static mImagesEffect list, which the sticker view
 * reloads.
 */
package com.galvaro.effect.pencilsketchmaker.funia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.meldeto.FontAdapter;
import com.meldeto.FrameAdapter;
import com.meldeto.SketchAdapter;
import com.ads.MyAdmob;
import com.jabistudio.androidjhlabs.filter.GaussianFilter;
import com.jabistudio.androidjhlabs.filter.GrayscaleFilter;
import com.jabistudio.androidjhlabs.filter.InvertFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.evdenia.FrameListener;
import com.evdenia.TextviewListerner;
import com.multitouch.controller.ImageEntity;
import com.multitouch.controller.MultiTouchEntity;
import com.multitouch.photosortr.PhotoSortrView;
import com.util.ActivityHandler;
import com.util.ProcessBitmap;
import com.util.SecondSketchFilter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class SketchActivity extends AppCompatActivity {

    /**
     * Set only after a save succeeds; shareImage refuses to share while it is still null.
     */
    private Uri imageUri = null;
    /**
     * Holds the finished sketch once the background task completes; BlurView draws it and update
     * finally shows it in userIv.
     */
    Bitmap pic_result;
    Bitmap pic_forSketch;
    /**
     * The sketch filter reads this copy first; BlurView's constructor then paints it white and
     * onDraw reuses it as the cover that keeps the revealed areas.
     */
    Bitmap pic_forDraw;

    ImageView userIv;
    boolean sketchDone = false;

    private TextView tv;
    private int sizeProgress = 30;
    private int currentColor = Color.RED;

    private PhotoSortrView photoSorterEffect;
    /**
     * Static, so stickers survive the activity being recreated and are shared by every instance;
     * onBackPressed empties it when the user discards the work.
     */
    public static ArrayList<MultiTouchEntity> mImagesEffect = new ArrayList<MultiTouchEntity>();
    private final int REQUEST_CODE_Sticker = 8;

    Bitmap userImage;
    FrameLayout viewContainer;
    ActivityHandler activityHelper;
    /**
     * Rebuilt over pic_forDraw on every BlurView frame to copy the revealed state back into the
     * cover bitmap.
     */
    Canvas bitmapCanvas;
    int intensity = 1;
    boolean lineOne = true;

    /**
     * Current direction of BlurView's row-by-row sweep; update flips both at the left and right
     * edges.
     */
    boolean moveforword = true, MoveBack = false;

    private MyAdmob admob;

    /**
     * Needs an existing file, else throws IllegalArgumentException; a FileNotFoundException from
     * the media store insert becomes IllegalStateException, and saveImage catches both.
     */
    public static void notifySystemGallery(Context context, File bmp) {

        if (bmp == null || !bmp.exists()) {
            throw new IllegalArgumentException("bmp should not be null");
        }
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    bmp.getAbsolutePath(), bmp.getName(), null);

        } catch (FileNotFoundException e) {
            throw new IllegalStateException("File couldn't be found");
        }

        // Notify Gallery
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(bmp)));

        } else {
            Uri contentUri = FileProvider.getUriForFile(context,
                    "com.galvaro.effect.pencilsketchmaker.funia.provider", bmp);
            Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    contentUri);
            context.sendBroadcast(i);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sketch);

        //admob instance
        admob = new MyAdmob(this);
        admob.createAdmobInterstitial();
        admob.createAdmobBanner(this);

        // The activity cannot do anything without an image URI in the launching intent, so it
        // closes with a toast when none is given.
        if (getIntent().getData() != null) {

            userIv = findViewById(R.id.userIv);
            viewContainer = findViewById(R.id.viewContainer);

            //******************************************************** Image Holding
            activityHelper = new ActivityHandler(this, this);
            try {
                // Downscales by a power of two (see decodeUri) so the filters and the per-frame
                // animation work on a small bitmap; an IOException leaves userImage null, which is
                // handled below.
                userImage = decodeUri(getIntent().getData()); // scaled to smaller
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            if (userImage != null) {

                // Three separate mutable ARGB_8888 copies, because the sketch task, the reveal
                // animation and the style gallery each change or replace their bitmap on their
                // own.
                pic_result = userImage.copy(Bitmap.Config.ARGB_8888, true);
                pic_forSketch = userImage.copy(Bitmap.Config.ARGB_8888, true);
                pic_forDraw = userImage.copy(Bitmap.Config.ARGB_8888, true);

                userIv.setVisibility(View.INVISIBLE);

                //************************************************************************************ Sketch First Effect
                SketchAsnyTaskFirst obj = new SketchAsnyTaskFirst();
                // Must start before BlurView exists: the background pass reads pic_forDraw while
                // it still holds the photo, and BlurView's constructor later paints it white.
                obj.execute();

            } else {
                Toast.makeText(SketchActivity.this,
                        "Some  Problem Occured!! Please try again",
                        Toast.LENGTH_LONG).show();
                finish();

            }
            tv = findViewById(R.id.text_view);
            tv.setTextSize(sizeProgress);
            tv.setTextColor(currentColor);
            tv.setShadowLayer(0.01f, 3, 3, Color.argb(100, 0, 0, 0));
            ImageView mHead = findViewById(R.id.headerSketch);
            // Header height is read here during onCreate, before the first layout pass.
            TextviewListerner textlistern = new TextviewListerner(
                    tv, mHead.getHeight(), userIv);
            textlistern.applyListener();

            photoSorterEffect = findViewById(R.id.photoSorterSticker);

            // ----------------------------------------------------------------------------------------- Sketchs /

            Gallery gallery_sketch = findViewById(R.id.gallerySketchs);
            gallery_sketch.setAdapter(new SketchAdapter(this, BitmapFactory
                    .decodeResource(getResources(), R.drawable.img120),
                    getResources()));

            // ----------------------------------------------------------------------------------------- Frames
            Gallery galleryFrame = findViewById(R.id.galleryFrames);
            galleryFrame.setAdapter(new FrameAdapter(this));
            // Frame picks go to FrameListener, which is handed the frame_img view.
            galleryFrame.setOnItemClickListener(new FrameListener(findViewById(R.id.frame_img
            )));

            clicklistner();

        } else {
            Toast.makeText(SketchActivity.this,
                    "Some  Problem Occured!! Please try again",
                    Toast.LENGTH_LONG).show();
            finish();
        }

    }

    /**
     * Wires every bottom-bar button. Each panel button first hides the other panels and then
     * toggles its own, and most refuse to open, with a "please wait" toast, until sketchDone is
     * set at the end of the reveal animation.
     */
    private void clicklistner() {

        findViewById(R.id.btnSketches).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        findViewById(R.id.galleryFrames).setVisibility(
                                View.GONE);
                        findViewById(R.id.shutter_text).setVisibility(
                                View.GONE);
                        findViewById(R.id.saveShareLayout).setVisibility(
                                View.GONE);
                        findViewById(R.id.text_layout).setVisibility(View.GONE);
                        findViewById(R.id.user_layout).setVisibility(
                                View.VISIBLE);

                        //gallery sketch click
                        ((Gallery) findViewById(R.id.gallerySketchs)).setOnItemClickListener(new OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                                ProcessBitmap processBitmap = new ProcessBitmap(SketchActivity.this);
                                processBitmap.execute(userImage, pic_forDraw,
                                        colorSketchedImage, getResources(), position);
                            }
                        });

                        // A second tap on the button closes the gallery. Opening it is allowed
                        // only after sketchDone.
                        if (findViewById(R.id.gallerySketchs).isShown()) {
                            findViewById(R.id.gallerySketchs).setVisibility(View.GONE);
                        } else {
                            if (sketchDone) {
                                admob.showAdmobInterstitial();
                                findViewById(R.id.gallerySketchs)
                                        .setVisibility(View.VISIBLE);

                            } else
                                Toast.makeText(SketchActivity.this,
                                        "Please Wait Sketching is going on...",
                                        Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        findViewById(R.id.btnFrames).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                findViewById(R.id.saveShareLayout).setVisibility(View.GONE);
                findViewById(R.id.gallerySketchs).setVisibility(View.GONE);
                findViewById(R.id.shutter_text).setVisibility(View.GONE);
                findViewById(R.id.text_layout).setVisibility(View.GONE);
                findViewById(R.id.user_layout).setVisibility(View.VISIBLE);

                if (findViewById(R.id.galleryFrames).isShown()) {
                    findViewById(R.id.galleryFrames).setVisibility(View.GONE);
                } else {
                    if (sketchDone) {
                        admob.showAdmobInterstitial();
                        findViewById(R.id.galleryFrames).setVisibility(
                                View.VISIBLE);
                    } else
                        Toast.makeText(SketchActivity.this,
                                "Please Wait Sketching is going on...",
                                Toast.LENGTH_SHORT).show();

                }
            }
        });

        findViewById(R.id.btnStickers).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                findViewById(R.id.galleryFrames).setVisibility(View.GONE);
                findViewById(R.id.saveShareLayout).setVisibility(View.GONE);
                findViewById(R.id.gallerySketchs).setVisibility(View.GONE);
                findViewById(R.id.shutter_text).setVisibility(View.GONE);
                findViewById(R.id.text_layout).setVisibility(View.GONE);
                findViewById(R.id.user_layout).setVisibility(View.VISIBLE);

                // Sticker picking happens in StickerActivity; the chosen resource id comes back
                // through onActivityResult under REQUEST_CODE_Sticker.
                if (sketchDone) {
                    Intent intent = new Intent(SketchActivity.this,
                            StickerActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_Sticker);
                    admob.showAdmobInterstitial();

                } else
                    Toast.makeText(SketchActivity.this,
                            "Please Wait Sketching is going on...",
                            Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.btnText).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                findViewById(R.id.galleryFrames).setVisibility(View.GONE);
                findViewById(R.id.gallerySketchs).setVisibility(View.GONE);
                findViewById(R.id.saveShareLayout).setVisibility(View.GONE);

                // Toggles text editing. While the editor is open, user_layout is INVISIBLE rather
                // than GONE, so it keeps its place in the layout.
                if (findViewById(R.id.shutter_text).isShown()) {
                    findViewById(R.id.shutter_text).setVisibility(View.GONE);
                    findViewById(R.id.text_layout).setVisibility(View.GONE);
                    findViewById(R.id.user_layout).setVisibility(View.VISIBLE);

                } else {
                    if (sketchDone) {
                        admob.showAdmobInterstitial();
                        findViewById(R.id.shutter_text)
                                .setVisibility(View.VISIBLE);
                        findViewById(R.id.text_layout).setVisibility(
                                View.VISIBLE);
                        findViewById(R.id.user_layout).setVisibility(View.INVISIBLE);
                    } else
                        Toast.makeText(SketchActivity.this,
                                "Please Wait Sketching is going on...",
                                Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.color).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                findViewById(R.id.text_layout).setVisibility(View.GONE);
                findViewById(R.id.user_layout).setVisibility(View.VISIBLE);
                colorpicker();
            }
        });
        findViewById(R.id.size).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sizeDialog();
                findViewById(R.id.text_layout).setVisibility(View.GONE);
                findViewById(R.id.user_layout).setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.font).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                openCustomFontDialog();
                findViewById(R.id.text_layout).setVisibility(View.GONE);
                findViewById(R.id.user_layout).setVisibility(View.VISIBLE);

            }
        });
        // Switches between the text editor and the picture; it does not check sketchDone.
        findViewById(R.id.edit).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (findViewById(R.id.text_layout).isShown()) {
                    findViewById(R.id.user_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.text_layout).setVisibility(View.GONE);

                } else {
                    findViewById(R.id.text_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.user_layout).setVisibility(View.INVISIBLE);
                }
            }
        });

        findViewById(R.id.btnDoneSketches).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        findViewById(R.id.galleryFrames).setVisibility(
                                View.GONE);
                        findViewById(R.id.gallerySketchs).setVisibility(
                                View.GONE);
                        findViewById(R.id.shutter_text)
                                .setVisibility(View.GONE);
                        findViewById(R.id.text_layout).setVisibility(View.GONE);
                        findViewById(R.id.user_layout).setVisibility(
                                View.VISIBLE);

                        // Opens or closes the save/share panel; the save buttons inside it only
                        // work once it is open, so they too wait for sketchDone.
                        if (findViewById(R.id.saveShareLayout).isShown()) {
                            findViewById(R.id.saveShareLayout).setVisibility(
                                    View.GONE);
                        } else {
                            if (sketchDone) {
                                findViewById(R.id.saveShareLayout)
                                        .setVisibility(View.VISIBLE);
                            } else
                                Toast.makeText(SketchActivity.this,
                                        "Please Wait Sketching is going on...",
                                        Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        findViewById(R.id.btnSave).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                savePhoto(false);
            }
        });
        findViewById(R.id.btnsaveShare).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        savePhoto(true);
                    }
                });
    }

    /**
     * A tap on text_text_btn only raises the keyboard. Any other view id commits the EditText
     * content to the overlay TextView, hides the keyboard and shows the picture again.
     */
    public void textLayoutClick(View v) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        EditText ed = findViewById(R.id.edit_text);
        if (v.getId() == R.id.text_text_btn) {
            imm.showSoftInput(ed, 0);
        } else {
            RelativeLayout user_layout = findViewById(R.id.user_layout);
            user_layout.setVisibility(View.VISIBLE);
            RelativeLayout text_layout = findViewById(R.id.text_layout);
            text_layout.setVisibility(View.GONE);
            imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
            tv.setText(ed.getText());
            tv.setVisibility(View.VISIBLE);
            tv.invalidate();
        }
    }

    /**
     * Captures exactly what user_layout shows (sketch, frame, stickers and text) and saves it. A
     * null path means writing failed, so nothing is shared. Sharing reuses the content URI made
     * here.
     */
    private void savePhoto(Boolean isShare) {

        String path = saveImage(getBitmapFromView(findViewById(R.id.user_layout)));
        if (path == null) {
            Toast.makeText(SketchActivity.this,
                    "Some  Problem Occured!! Please try again",
                    Toast.LENGTH_LONG).show();
            return;
        }
        imageUri = FileProvider.getUriForFile(SketchActivity.this,
                "com.galvaro.effect.pencilsketchmaker.funia.provider", new File(path));
        Toast.makeText(getApplicationContext(),
                "Image is saved at location: " + imageUri, Toast.LENGTH_SHORT)
                .show();
        admob.showAdmobInterstitial();
        if (isShare) {
            shareImage();
        }
    }

    /**
     * Uses the view's drawing cache. The returned bitmap belongs to the view's cache, so it is
     * compressed at once in saveImage and never kept.
     */
    private Bitmap getBitmapFromView(View view) {
        view.invalidate();

        view.setDrawingCacheEnabled(true);

        view.buildDrawingCache();

        return view.getDrawingCache(true);
    }

    private void shareImage() {

        if (imageUri != null) {

            String message = "I created this awesome Sketchs using andoroid app:\n"
                    + getString(R.string.app_name)
                    + "\n\nYou can also download it from here \n\n"
                    + "https://play.google.com/store/apps/details?id="
                    + getPackageName();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                    "Stylish Snap using Pencil Sketch Maker");
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            // The MIME type matches the JPEG written by saveImage. The read-permission flag lets
            // the receiving app open the FileProvider URI.
            shareIntent.setType("image/jpeg");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "send via"));

        } else {
            Toast.makeText(SketchActivity.this,
                    "Please save the image first", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Returns the absolute path of the written JPEG, or null if any step before the file path is
     * assigned throws. The path is set before notifySystemGallery runs, so a failure there is only
     * logged and the path is still returned.
     */
    @SuppressLint("SimpleDateFormat")
    private String saveImage(Bitmap bitmapToBeSaved) {

        String path = null;
        try {

            // The output folder is named after the app and sits at the root of external storage;
            // mkdir creates only this last folder level.
            File f = new File(Environment.getExternalStorageDirectory()
                    + File.separator + getString(R.string.app_name));
            if (!f.exists()) {
                f.mkdir();
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // JPEG at quality 100 into memory first, then written in one go to the file.
            bitmapToBeSaved.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

            String extStorageDirectory = f.toString();
            File output_file;

            // The name has one-second resolution, so two saves within the same second write to the
            // same file, for example 20240101T120000.jpg.
            String timeStamp = new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date());

            output_file = new File(extStorageDirectory, timeStamp + ".jpg");

            FileOutputStream fos = new FileOutputStream(output_file);
            fos.write(bytes.toByteArray());
            fos.flush();
            fos.close();
            path = output_file.getAbsolutePath();

            notifySystemGallery(SketchActivity.this, output_file);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * The SeekBar runs 0 to 35 and is offset by 20, so text sizes range from 20 to 55. The default
     * 30 starts the bar at 10, and a bar at 35 gives size 55. The size applies live while
     * dragging.
     */
    private void sizeDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Adjust Text Size");

        SeekBar sb = new SeekBar(this);
        sb.setMax(35);
        sb.setProgress(sizeProgress - 20);
        sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                sizeProgress = progress + 20;
                tv.setTextSize(sizeProgress);
                tv.invalidate();
            }
        });
        builder.setView(sb);
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create();
        builder.show();
    }

    private void openCustomFontDialog() {

        // The list row position is used directly as an index here, so FontAdapter's rows must
        // follow this array's order and count; the names must match files in the assets folder.
        final String[] fonts = {"SKETCHYCOMIC.TTF", "blow.ttf",
                "babybloc.ttf", "batmfa.ttf", "calphi.ttf", "caviardreams.ttf",
                "cheri.ttf", "chinrg.ttf", "floralie.ttf", "gisele.ttf",
                "halohandletter.ttf", "handsean.ttf", "ihatcs.ttf",
                "josheoriginal.ttf", "korean_calligraphy.ttf"};

        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.font_list, null, false);
        ListView lv = view.findViewById(R.id.id_list_view);

        lv.setAdapter(new FontAdapter(this));
        lv.setTextFilterEnabled(true);
        lv.setCacheColorHint(Color.TRANSPARENT);
        lv.requestFocus(0);
        final Dialog listDialog = new Dialog(this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        listDialog.setTitle("Select Font");
        listDialog.setContentView(view);
        listDialog.setCancelable(true);
        // Anchors the full-screen translucent dialog to the top-left corner of the window.
        listDialog.getWindow().getAttributes().gravity = Gravity.LEFT
                | Gravity.TOP;
        listDialog.show();

        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Typeface face = Typeface.createFromAsset(getAssets(),
                        fonts[position]);
                tv.setTypeface(face);
                tv.invalidate();
                listDialog.dismiss();
                admob.showAdmobInterstitial();
            }
        });

    }

    /**
     * On OK, currentColor is also stored, so the next picker opens on the last chosen colour.
     * Cancel changes nothing.
     */
    public void colorpicker() {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, currentColor,
                new OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {

                        tv.setTextColor(color);
                        tv.invalidate();
                        currentColor = color;

                    }
                });
        dialog.show();
    }

    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(
                "All changes will be lost,Do you want to continue?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SketchActivity.this.finish();
                        // Empties the static sticker list so the discarded stickers do not appear
                        // in the next session.
                        mImagesEffect.clear();
                        admob.showAdmobInterstitial();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Opens the stream twice: once with inJustDecodeBounds to read the size only, then again to
     * decode with inSampleSize.
     */
    private Bitmap decodeUri(Uri selectedImage) throws IOException {

        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(selectedImage);
        BitmapFactory.decodeStream(in, null, o);
        in.close();

        // The new size we want to scale to
        final int REQUIRED_SIZE = 400;

        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // Halves both sides while each half is still at least 400. For 1600x1200: 800x600 passes,
        // then 400x300 fails because 300 < 400, so scale is 2 and the bitmap is decoded at
        // 800x600. Images with a side under 800 keep scale 1.
        while (true) {
            if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with in Sample Size
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        in = getContentResolver().openInputStream(selectedImage);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, o2);
        in.close();
        return bitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the static sticker list into the sticker view whenever the activity returns to
        // the foreground.
        photoSorterEffect.loadImages(this, mImagesEffect);
    }

    @Override
    protected void onPause() {
        super.onPause();
        photoSorterEffect.loadImages(this, mImagesEffect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The D-pad centre key is passed to the sticker view and consumed here; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            photoSorterEffect.trackballClicked();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * add the sticker image from resources to the effect list
     */
    public void addImageWithResource(int resourceId) {
        Bitmap img = BitmapFactory.decodeResource(getResources(), resourceId);
        // Appends to the shared list, then reloads and redraws so the new sticker appears right
        // away.
        mImagesEffect.add(new ImageEntity(img));
        photoSorterEffect.loadImages(this, mImagesEffect);
        photoSorterEffect.invalidate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are only logged. An OK sticker result must carry an int
        // extra "BANNER_ID" holding a drawable resource id.
        if (resultCode != Activity.RESULT_OK) {
            Log.e("TAG", "result code is not RESULT OK");
        } else {
            switch (requestCode) {
                case REQUEST_CODE_Sticker:
                    addImageWithResource(data.getExtras().getInt(
                            "BANNER_ID"));
                    break;
            }
        }

    }

    //Sketch Color Second Effect
    Bitmap colorSketchedImage;

    /**
     * Builds the colour-sketch variant in four steps: grayscale, invert, a Gaussian blur of radius
     * 3, then a colour-dodge blend of that blur with the original colours. Soft areas turn near
     * white, and only edges keep tone and colour.
     */
    private Bitmap ColorSketch(Bitmap b) {

        int w = b.getWidth();
        int h = b.getHeight();
        int[] pix = AndroidUtils.bitmapToIntArray(b);
        GrayscaleFilter f = new GrayscaleFilter();
        f.setDimensions(w, h);
        pix = f.filter(pix, w, h);

        Bitmap grayScale_bit = Bitmap.createBitmap(pix, w, h,
                Bitmap.Config.ARGB_8888);

        Bitmap grayScale_bit_copy = Bitmap.createBitmap(grayScale_bit);

        pix = AndroidUtils.bitmapToIntArray(grayScale_bit_copy);
        w = grayScale_bit_copy.getWidth();
        h = grayScale_bit_copy.getHeight();

        InvertFilter f1 = new InvertFilter();
        pix = f1.filter(pix, w, h);

        Bitmap invert_bit = Bitmap.createBitmap(pix, w, h,
                Bitmap.Config.ARGB_8888);

        Bitmap invert_bit_copy = Bitmap.createBitmap(invert_bit);

        pix = AndroidUtils.bitmapToIntArray(invert_bit_copy);
        w = invert_bit_copy.getWidth();
        h = invert_bit_copy.getHeight();
        GaussianFilter f2 = new GaussianFilter();
        f2.setRadius(3);
        pix = f2.filter(pix, w, h);

        Bitmap gaussianBlur_bit = Bitmap.createBitmap(pix, w, h,
                Bitmap.Config.ARGB_8888);
        Bitmap gaussianBlur_bit_copy = Bitmap.createBitmap(gaussianBlur_bit);

        return Bitmap.createBitmap(ColorDodgeBlend(gaussianBlur_bit_copy, b,
                false));
    }

    /**
     * in2 is the blurred inverted gray channel and in1 is the original channel. The result is
     * in1*256/(255-in2), capped at 255. For example in1=100, in2=55 gives 25600/200 = 128, and
     * in2=155 gives 256, capped to 255. When in2 is 255 it returns 255 directly, which also avoids
     * dividing by zero.
     */
    private int colordodge(int in1, int in2) {
        float image = in2;
        return ((int) ((image == 255) ? image : Math.min(255,
                (((long) in1 << 8) / (255 - in2)))));
    }

    /**
     * Source and layer must have the same size, because the loop reads one pixel from each buffer
     * per output pixel and stops only when buffOut, sized from source, is full. Output alpha is
     * always 255.
     */
    private Bitmap ColorDodgeBlend(Bitmap source, Bitmap layer,
                                   Boolean blackColor) {
        Bitmap base = source.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap blend = layer.copy(Bitmap.Config.ARGB_8888, false);
        IntBuffer buffBase = IntBuffer.allocate(base.getWidth()
                * base.getHeight());
        base.copyPixelsToBuffer(buffBase);
        // rewind resets the position after the copy so the reads below start at the first pixel.
        buffBase.rewind();

        IntBuffer buffBlend = IntBuffer.allocate(blend.getWidth()
                * blend.getHeight());
        blend.copyPixelsToBuffer(buffBlend);
        buffBlend.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base.getWidth()
                * base.getHeight());
        buffOut.rewind();

        while (buffOut.position() < buffOut.limit()) {
            int filterInt = buffBlend.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);

            int redValueFinal = colordodge(redValueFilter, redValueSrc);
            int greenValueFinal = colordodge(greenValueFilter, greenValueSrc);
            int blueValueFinal = colordodge(blueValueFilter, blueValueSrc);

            int pixel = Color.argb(255, redValueFinal, greenValueFinal,
                    blueValueFinal);
            // Optional black-and-white mode: saturation is dropped and brightness becomes 0 at or
            // below 0.9, else 1, so each pixel ends up pure black or pure white.
            if (blackColor) {
                float[] HSV = new float[3];
                Color.colorToHSV(pixel, HSV);
                HSV[1] = 0;
                if (HSV[2] <= 0.9F) {
                    HSV[2] = 0f;
                } else
                    HSV[2] = 1f;
                pixel = Color.HSVToColor(HSV);
            }
            buffOut.put(pixel);
        }

        buffOut.rewind();

        base.copyPixelsFromBuffer(buffOut);
        blend.recycle();

        return base;
    }

    /**
     * Runs the pencil filter off the UI thread behind a progress dialog that cannot be cancelled.
     * The colour sketch and the BlurView setup then happen back on the UI thread.
     */
    public class SketchAsnyTaskFirst extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialogD;
        Bitmap eff;

        Bitmap bitmap = eff;

        @Override
        protected void onPreExecute() {
            dialogD = ProgressDialog.show(SketchActivity.this, "", "Sketching...");
            dialogD.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... param) {

            SecondSketchFilter pencilSketch = new SecondSketchFilter();
            eff = pencilSketch.getSimpleSketch(pic_forDraw);
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            // The sketch replaces pic_result before BlurView is created, because the view's
            // constructor and onMeasure read its size.
            pic_result = eff;
            viewContainer.setVisibility(View.VISIBLE);
            viewContainer.addView(new BlurView(SketchActivity.this));
            //Color Sketch Second
            colorSketchedImage = ColorSketch(userImage);
            userIv.setVisibility(View.INVISIBLE);
            dialogD.dismiss();

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
            super.onPostExecute(param);
        }
    }

    /**
     * Full-size animation view. Each frame it draws the sketch, covers it with the white mask,
     * punches a transparent circle at the hand position, and writes the result back into
     * pic_forDraw, so holes from earlier frames stay open.
     */
    public class BlurView extends View {
        private Paint mPaint;
        Canvas pcanvas;
        Bitmap bmOverlay;
        Bitmap bitmap;
        Context context;

        public BlurView(Context context) {

            super(context);

            this.context = context;
            setFocusable(true);
            setBackgroundColor(Color.WHITE);

            mPaint = new Paint();
            mPaint.setColor(Color.WHITE);
            // SRC_OUT keeps the source only where the destination is transparent, so drawing this
            // circle over the opaque cover clears that circle to transparent instead of painting
            // white.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            mPaint.setAntiAlias(true);

            // Working layer the same size as pic_forDraw; pcanvas draws into it every frame.
            bmOverlay = Bitmap.createBitmap(pic_forDraw.getWidth(), pic_forDraw.getHeight(),
                    Bitmap.Config.ARGB_8888);
            pcanvas = new Canvas(bmOverlay);
            pic_forDraw.eraseColor(Color.WHITE);

        }

        @SuppressLint("DrawAllocation")
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // The sketch goes down first; the partly holed cover drawn over it lets the sketch
            // show only where circles have been cut.
            canvas.drawBitmap(pic_result, 0, 0, null);

            pcanvas.drawBitmap(pic_forDraw, 0, 0, null);
            // Cuts a hole whose radius is one twentieth of the sketch height; for a 600 px high
            // sketch that is 30 px around the hand position.
            pcanvas.drawCircle(mImagePos.x, mImagePos.y,
                    pic_result.getHeight() / 20, mPaint);
            update();
            // Calling invalidate inside onDraw schedules the next frame, so the animation runs
            // continuously while the view is shown.
            invalidate();
            canvas.drawBitmap(bmOverlay, 0, 0, null);

            // Merges the sketch with the holed overlay back into pic_forDraw, so the next frame
            // starts from a cover that keeps every hole cut so far.
            bitmapCanvas = new Canvas(pic_forDraw);
            bitmapCanvas.drawBitmap(pic_result, 0, 0, null);
            bitmapCanvas.drawBitmap(bmOverlay, 0, 0, null);
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
                    R.drawable.drawing_hand), mImagePos.x, mImagePos.y, null);
            intensity = 20;

        }

        /**
         * Frame counter for the random wandering phase, which lasts 400 frames before the row
         * sweep starts.
         */
        int Tilltime = 0;
        PointF mImagePos = new PointF();
        PointF mImageSource = new PointF();
        PointF mImageTarget = new PointF();
        long mInterpolateTime;
        int r = 0, x = 0, y = 0;

        /**
         * Moves the hand one step per frame. First it wanders for 400 frames between random
         * targets. After that it sweeps across the rows, alternating direction like a zigzag,
         * until it passes the bottom edge.
         */
        public void update() {

            if (Tilltime < 400) {
                long now = SystemClock.uptimeMillis();
                // A new random target is chosen every 200 ms, and the old target becomes the new
                // start.
                if (now - mInterpolateTime > 200) {
                    mImageSource.set(mImageTarget);
                    mImageTarget.x = (float) (Math.random() * pic_forDraw
                            .getWidth());
                    mImageTarget.y = (float) (Math.random() * pic_forDraw
                            .getHeight());
                    mInterpolateTime = now;
                }
                float t = (float) (now - mInterpolateTime) / 200;
                // Smoothstep easing, so the hand starts and stops gently. t=0.25 gives 0.0625*2.5
                // = 0.156, and t=0.5 stays 0.5.
                t = t * t * (3 - 2 * t);
                mImagePos.x = mImageSource.x + (mImageTarget.x - mImageSource.x)
                        * t;
                mImagePos.y = mImageSource.y + (mImageTarget.y - mImageSource.y)
                        * t;
                Tilltime++;
            }

            else {

                // Uses the outer lineOne flag so the sweep restarts from the top edge only once,
                // on the first frame after the wandering phase.
                if (lineOne) {
                    mImagePos.y = 0;
                    lineOne = false;
                }
                if (mImagePos.y <= pic_forDraw.getHeight()) {

                    // At either side the sweep reverses and drops one row of one twentieth of the
                    // height. With a 400x600 sketch each frame moves 20 px across, and each row is
                    // 30 px lower.
                    if (mImagePos.x <= 0) {

                        moveforword = true;
                        MoveBack = false;
                        mImagePos.y = mImagePos.y
                                + pic_result.getHeight() / 20;

                    } else if (mImagePos.x >= pic_forDraw.getWidth()) {

                        moveforword = false;
                        MoveBack = true;
                        mImagePos.y = mImagePos.y
                                + pic_result.getHeight() / 20;
                    }

                    if (moveforword) {
                        mImagePos.x = mImagePos.x + pic_forDraw.getWidth() / 20;
                    } else if (MoveBack) {
                        mImagePos.x = mImagePos.x - pic_result.getWidth() / 20;
                    }
                } else {

                    // Passing the bottom edge ends the animation. sketchDone unlocks the panels,
                    // and hiding the container stops its drawing and so the invalidate loop.
                    sketchDone = true;
                    viewContainer.setVisibility(View.INVISIBLE);
                    userIv.setVisibility(View.VISIBLE);
                    userIv.setImageBitmap(pic_result);

                    Toast.makeText(SketchActivity.this, "Your Sketch is Done...",
                            Toast.LENGTH_SHORT).show();

                }
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            // Sizes the view to the sketch bitmap in pixels and ignores the parent's measure
            // specs.
            setMeasuredDimension(pic_result.getWidth(), pic_result.getHeight());

        }

        /**
         * Stores the touch point and redraws on down and move. It always returns true, so the view
         * claims the whole gesture and keeps getting its later events.
         */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) ev.getX();
                    y = (int) ev.getY();
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    x = (int) ev.getX();
                    y = (int) ev.getY();
                    invalidate();
                    break;
            }
            return true;
        }

    }
}
