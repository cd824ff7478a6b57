/*
 * Runs one of several image effects on a user photo in the background, chosen by an integer
 * position, and shows the result in the activity's image view. doInBackground receives the source
 * bitmaps, resources and position, and either reuses an already sketched bitmap, builds a sketch
 * with one of the local pipelines or an external filter class, or lays a drawable texture over a
 * sketch. The sketch pipelines run grayscale, invert, blur and colour-dodge steps. The final
 * pixels come from the overlay blend or the dodge blend, depending on the effect. onPreExecute
 * shows a progress dialog, and onPostExecute dismisses it and sets the image. The fields src,
 * result and effectiveBitmap are shared scratch state that every filter method overwrites.
 */
package com.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.jabistudio.androidjhlabs.filter.BumpFilter;
import com.jabistudio.androidjhlabs.filter.DiffusionFilter;
import com.jabistudio.androidjhlabs.filter.EmbossFilter;
import com.jabistudio.androidjhlabs.filter.GaussianFilter;
import com.jabistudio.androidjhlabs.filter.GrayscaleFilter;
import com.jabistudio.androidjhlabs.filter.HighPassFilter;
import com.jabistudio.androidjhlabs.filter.InvertFilter;
import com.jabistudio.androidjhlabs.filter.OilFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.galvaro.effect.pencilsketchmaker.funia.R;
import com.galvaro.effect.pencilsketchmaker.funia.SketchActivity;

import java.nio.IntBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;

/**
 * As an AsyncTask, an instance runs once: doInBackground works off the UI thread, while
 * onPreExecute and onPostExecute run on it.
 */
public class ProcessBitmap extends AsyncTask<Object, Void, Bitmap> {
    private Context mycontext;
    private ImageView imgView;
    /**
     * Set from the execute arguments in doInBackground; sketchedBitmap and colorSketchedBitmap may
     * be null, and the code then computes the sketch from userBitmap.
     */
    private Bitmap userBitmap,sketchedBitmap, colorSketchedBitmap=null;
    private Resources res;
    private ProgressDialog pd;
    /**
     * Holds the chosen output; left null, it makes doInBackground return the unmodified
     * userBitmap.
     */
    private Bitmap effectiveBitmap;
    /**
     * Scratch pixel arrays reused by the filter methods; each call replaces both, so their
     * contents are only valid until the next filter call.
     */
    private int[] src, result;
    ActivityHandler activityHelper;

    /**
     * Textures for positions 10 to 23, indexed by position minus 10; its 14 entries match those 14
     * positions exactly.
     */
    private final int[] effect_Color_drawable = {
            R.drawable.screen13, R.drawable.overlay13, R.drawable.screen3,
            R.drawable.screen6, R.drawable.screen8, R.drawable.screen12,
            R.drawable.overlay11, R.drawable.sketch14, R.drawable.sketch17,
            R.drawable.sketchpa1, R.drawable.sketchpa16, R.drawable.texture_7,
            R.drawable.texture_16, R.drawable.zet_papertexture_2};


    /**
     * Textures for positions 24 to 36, indexed by position minus 24; its 13 entries match those 13
     * positions.
     */
    private final int[] effect_Pencil_drawable = {
            R.drawable.overlay3, R.drawable.overlay11,
            R.drawable.overlay13, R.drawable.screen6,
            R.drawable.screen8, R.drawable.screen15,
            R.drawable.sketch1, R.drawable.sketch7,
            R.drawable.sketch9, R.drawable.sketch11,
            R.drawable.sketch16, R.drawable.texture_7,
            R.drawable.zet_papertexture_2
    };


    /**
     * The context must be a SketchActivity whose layout already contains userIv, because both
     * casts and the view lookup happen here rather than at execute time.
     */
    public ProcessBitmap(Context c) {
        mycontext = c;
        imgView = ((SketchActivity) mycontext).findViewById(R.id.userIv);
        activityHelper  = new ActivityHandler((SketchActivity)mycontext,(SketchActivity)mycontext);
    }

    /**
     * The dialog is created on the UI thread before the background work starts, and onPostExecute
     * later dismisses it.
     */
    protected void onPreExecute() {
        super.onPreExecute();
        pd = ProgressDialog.show(mycontext, "", "Sketching...");
    }

    /**
     * Expects exactly five arguments in order: user bitmap, pencil sketch or null, colour sketch
     * or null, Resources, and an Integer position.
     */
    protected Bitmap doInBackground(Object... params) {
        userBitmap = (Bitmap) params[0];
        sketchedBitmap = (Bitmap) params[1];
        colorSketchedBitmap = (Bitmap) params[2];
        res = (Resources) params[3];
        // Unboxes the Object through Integer, so a non-Integer argument throws ClassCastException.
        int position = (int) params[4];
        // Positions outside 0 to 36 match no case, so effectiveBitmap keeps its earlier value,
        // which is null on a fresh instance, and the original photo is returned.
        switch (position) {
            case 0:
                // Position 0 deliberately clears the effect so the unmodified user bitmap is
                // shown.
                effectiveBitmap = null;
                break;
            case 1:
                effectiveBitmap = sketchedBitmap;
                break;
            case 2:

                effectiveBitmap =  getFirstSketch(userBitmap);
                break;

            case 3:
                effectiveBitmap = transform(userBitmap);
                break;

            case 4:

                SketchFilter sketchFilter = new SketchFilter((SketchActivity) mycontext, activityHelper);
                // Catching Throwable also traps OutOfMemoryError from large images; the effect
                // then stays null and the original photo is returned instead of crashing the task.
                try {
                        effectiveBitmap = sketchFilter.getSketchFromBH(userBitmap);

                }catch (Throwable e) {
                        e.printStackTrace();

                }
                break;

            case 5:
                SketchFilter2 sketchFilter2 = new SketchFilter2((SketchActivity) mycontext, activityHelper);
                try {

                    effectiveBitmap = sketchFilter2.getSketchFromBH(userBitmap);

                }catch (Throwable e) {
                    e.printStackTrace();

                };
                break;

            case 6:
                CSketchFilter cSketchFilter = new CSketchFilter((SketchActivity) mycontext, activityHelper);
                try {

                    effectiveBitmap = cSketchFilter.getSketchFromBH(userBitmap);

                }catch (Throwable e) {
                    e.printStackTrace();

                };
                break;

            case 7:
                SketchColorFilter2 sketchColorFilter2 = new SketchColorFilter2((SketchActivity)mycontext,activityHelper);
                try {

                    effectiveBitmap = sketchColorFilter2.getSketchFromBH(userBitmap);

                }catch (Throwable e) {
                    e.printStackTrace();

                };
                break;
            case 8:
                SketchColorFilter printFilter = new SketchColorFilter((SketchActivity)mycontext,activityHelper);

                try {

                    effectiveBitmap = printFilter.getSketchFromBH(userBitmap);

                }catch (Throwable e) {
                    e.printStackTrace();

                };
                break;
            case 9:
                // A colour sketch passed in by the caller is reused so the dodge pipeline is not
                // rerun.
                if(colorSketchedBitmap != null)
                {
                    effectiveBitmap =  colorSketchedBitmap;
                }else {
                    effectiveBitmap = ColorSketch(userBitmap);
                }
                break;

            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                // For example, position 15 overlays effect_Color_drawable[5], screen12, on the
                // colour sketch, computed here first if none was passed in.
                if(colorSketchedBitmap != null)
                {
                    effectiveBitmap = overlayEffect(colorSketchedBitmap, position, false);
                }else {
                    effectiveBitmap = overlayEffect(ColorSketch(userBitmap), position, false);
                }
                break;

            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:

                // For example, position 30 overlays effect_Pencil_drawable[6], sketch1; without a
                // cached sketch the SecondSketchFilter result is the base, not the local
                // PencilSketch method.
                if(sketchedBitmap != null)
                {
                    effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
                }else {
                    effectiveBitmap = overlayEffect(getPencilSketch(userBitmap), position, true);
                }
                break;

        }

        // The user bitmap is the fallback for position 0, unmatched positions and failed filters.
        return effectiveBitmap != null ? effectiveBitmap : userBitmap;
    }

    /**
     * Runs on the UI thread, so it is the only place here that touches the dialog and the image
     * view after the work.
     */
    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // The null and isShowing check stops a second dismiss, and clearing pd drops the reference
        // to the dialog.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
            pd = null;
        }
        imgView.setImageBitmap(result);
        imgView.invalidate();
    }

    /*
    sketch filter using GPUImage
    */
    public Bitmap transform(Bitmap bitmap) {

        // GPUImage renders the sketch filter and reads back a new bitmap, leaving the input bitmap
        // untouched.
        GPUImage mGPUImage = new GPUImage(mycontext);
        mGPUImage.setImage(bitmap);
        mGPUImage.setFilter(new GPUImageSketchFilter());

        return mGPUImage.getBitmapWithFilterApplied();

    }


    //Method For Second Sketch Filter
    public Bitmap getPencilSketch(Bitmap bmp) {

        // A new SecondSketchFilter is built for every call, so no filter state is kept between
        // effects.
        SecondSketchFilter obj = new SecondSketchFilter();
        return obj.getSimpleSketch(bmp);
    }

    //Method For First Sketch Filter
    final public Bitmap getFirstSketch (Bitmap inputBitmap){
        Bitmap bmpGrayscale;
        // Allocates two full-size int arrays, so memory grows as width times height; a 1000 by
        // 1000 photo needs about 8 MB for the pair.
        int bmpWidth = inputBitmap.getWidth();
        int bmpHeight = inputBitmap.getHeight();
        int [] sourcePixels = new int[bmpWidth * bmpHeight];
        int [] invertedPixels = new int[bmpWidth * bmpHeight];
        inputBitmap.getPixels(sourcePixels, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);
        // The weights sum to 256, so the shift by 8 gives a weighted mean within 0 to 255; pure
        // red (255,0,0) gives 19635 >> 8 = 76, and its inverted value is 179.
        for(int i=0; i < bmpHeight ; i++)
            for(int j=0; j< bmpWidth; j++)
            {
                // gray = R*77 + G*151 + B*28, inverted copy kept in invertedPixels
                int gray = (Color.red(sourcePixels[i*bmpWidth+j])*77
                        + Color.green(sourcePixels[i*bmpWidth+j])*151
                        + Color.blue(sourcePixels[i*bmpWidth+j])*28) >> 8;
                // sourcePixels is overwritten with the gray image because the original colours are
                // no longer needed after this point.
                sourcePixels[i*bmpWidth+j] = Color.rgb(gray, gray, gray);
                invertedPixels[i*bmpWidth+j] = Color.rgb(255-gray, 255-gray, 255-gray);
            }
        // Stack blur of the inverted image
        FilterForStackBlur esb = new FilterForStackBlur();
        // The radius has to be set before makeItBlur, which runs on invertedPixels in place.
        esb.blurValue = 6;
        esb.makeItBlur(invertedPixels, bmpWidth, bmpHeight);
        // The combined result is read back from invertedPixels below, not from sourcePixels.
        RandomColorBalance.getColorRGB(sourcePixels, invertedPixels, bmpWidth, bmpHeight);
        // Pixels are written into a new ARGB_8888 bitmap rather than the input, so the caller's
        // bitmap is unchanged.
        bmpGrayscale = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
        bmpGrayscale.setPixels(invertedPixels, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);
        // Only a hint to the runtime to reclaim the large temporary arrays; the result does not
        // depend on it.
        System.gc();
        return bmpGrayscale;
    }

    /**
     * Texture choice depends on isPencilSketch and position, so callers must pass a position in
     * the range that matches the flag, otherwise the array index is out of bounds.
     */
    private Bitmap overlayEffect(Bitmap bit1, int position, boolean isPencilSketch) {

        Bitmap effect_bitmap;

        if (isPencilSketch) {
            // decodeResource allocates a new bitmap for every call, so the texture is not cached
            // between runs.
            effect_bitmap = BitmapFactory.decodeResource(res, effect_Pencil_drawable[(position - 24)]);
        } else {
            effect_bitmap = BitmapFactory.decodeResource(res, effect_Color_drawable[(position - 10)]);
        }
        // Scaling the texture to the base size is needed because overlay indexes both pixel arrays
        // with the same index over bit1's pixel count. The false flag turns off bilinear filtering
        // when resizing.
        effect_bitmap = Bitmap.createScaledBitmap(effect_bitmap, bit1.getWidth(), bit1.getHeight(), false);

        return overlay(bit1, effect_bitmap);
    }
//////////////////////////////////////// start of HighPassFilter////////////////////////////////////////////

    public Bitmap dst_HighPassFilter(Bitmap src_bitmap) {
        // Width and height come from userBitmap, not src_bitmap, so src_bitmap must have the user
        // bitmap's size and doInBackground must already have set userBitmap.
        src = AndroidUtils.bitmapToIntArray(src_bitmap);
        HighPassFilter highPassFilter = new HighPassFilter();
        highPassFilter.setRadius(8.5f);
        result = highPassFilter.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
        effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(), userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        return effectiveBitmap;
    }

//////////////////////////////////////// End of HighPassFilter////////////////////////////////////////////


//////////////////////////////////////// start of OilFilter////////////////////////////////////////////

    public Bitmap dst_OilFilter(Bitmap src_bitmap) {
        src = AndroidUtils.bitmapToIntArray(src_bitmap);
        OilFilter oilFilter = new OilFilter();
        // Uses 200 levels and a range of 3 in the JH Labs oil filter; like the other dst methods
        // it replaces effectiveBitmap as well as returning it.
        oilFilter.setLevels(200);
        oilFilter.setRange(3);
        result = oilFilter.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
        effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(), userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        return effectiveBitmap;
    }

//////////////////////////////////////// End of OilFilter////////////////////////////////////////////


//////////////////////////////////////// start of BumpFilter////////////////////////////////////////////

    public Bitmap dst_BumpFilter(Bitmap src_bitmap) {
        // Runs the bump filter with its default settings.
        src = AndroidUtils.bitmapToIntArray(src_bitmap);
        BumpFilter bumpFilter = new BumpFilter();

        result = bumpFilter.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
        effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(), userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        return effectiveBitmap;
    }



//////////////////////////////////////// End of BumpFilter////////////////////////////////////////////

//////////////////////////////////////// start of DiffusionFilter////////////////////////////////////////////

    public Bitmap dst_DiffusionFilter(Bitmap src_bitmap) {
        src = AndroidUtils.bitmapToIntArray(src_bitmap);
        DiffusionFilter diffusionFilter_obj = new DiffusionFilter();
        // Error diffusion with serpentine scanning and colour dithering, quantised to 8 levels.
        diffusionFilter_obj.setColorDither(true);
        diffusionFilter_obj.setSerpentine(true);
        diffusionFilter_obj.setLevels(8);
        result = diffusionFilter_obj.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
        effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(), userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        return effectiveBitmap;
    }

//////////////////////////////////////// End of DiffusionFilter////////////////////////////////////////////


//////////////////////////////////////// start of EmbossFilter////////////////////////////////////////////

    public Bitmap dst_EmbossFilter(Bitmap src_bitmap) {
        // Same size rule as the other dst methods: the output is built with userBitmap's
        // dimensions.
        src = AndroidUtils.bitmapToIntArray(src_bitmap);
        EmbossFilter embossFilter_obj = new EmbossFilter();
        result =
                embossFilter_obj.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
        effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(), userBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        return effectiveBitmap;
    }

//////////////////////////////////////// End of EmbossFilter////////////////////////////////////////////


//////////////////////////////////////// Start of PencilSketch////////////////////////////////////////////

    private Bitmap PencilSketch(Bitmap src_bitmap, Boolean blackColor) {

        // Turns the photo into a grayscale dodge sketch in three steps (grayscale, invert, blur
        // with radius 3) and then dodges the grayscale image with the blurred inverse; blackColor
        // then makes the output two-tone.
        src = AndroidUtils.bitmapToIntArray(src_bitmap);
        GrayscaleFilter grayscaleFilter_obj = new GrayscaleFilter();
        grayscaleFilter_obj.setDimensions(userBitmap.getWidth(), userBitmap.getHeight());
        result = grayscaleFilter_obj.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
        Bitmap grayScale_bit = Bitmap.createBitmap(result, userBitmap.getWidth(), userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // Each stage copies the previous bitmap before reading it, so the grayscale bitmap stays
        // intact for the final blend.
        Bitmap invert_bit = Bitmap.createBitmap(grayScale_bit);
        src = AndroidUtils.bitmapToIntArray(invert_bit);
        InvertFilter invertFilter_obj = new InvertFilter();
        result = invertFilter_obj.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
        Bitmap gaussianBlur_bit = Bitmap.createBitmap(result, userBitmap.getWidth(), userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // The inverted image goes through a radius 3 Gaussian blur, which gives the soft edges
        // that the dodge turns into pencil lines.
        gaussianBlur_bit = Bitmap.createBitmap(gaussianBlur_bit);
        src = AndroidUtils.bitmapToIntArray(gaussianBlur_bit);
        GaussianFilter gaussianFilter_obj = new GaussianFilter();
        gaussianFilter_obj.setRadius(3);
        result = gaussianFilter_obj.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
        gaussianBlur_bit = Bitmap.createBitmap(result, userBitmap.getWidth(), userBitmap.getHeight(), Bitmap.Config.ARGB_8888);


        // The blurred inverse is the dodge base and the grayscale image is the layer, so each
        // channel becomes gray × 256 / (255 − blurred inverse), capped at 255.
        return Bitmap.createBitmap(ColorDodgeBlend(gaussianBlur_bit, grayScale_bit, blackColor));
    }

//////////////////////////////////////// End of PencilSketch////////////////////////////////////////////



//////////////////////////////////////// Start of ColorSketch////////////////////////////////////////////


    private Bitmap ColorSketch(Bitmap src_bitmap) {

        // Runs the same grayscale, invert and blur steps as PencilSketch, but dodges with the
        // original colours instead of the grayscale image.
        src = AndroidUtils.bitmapToIntArray(src_bitmap);
        GrayscaleFilter grayscaleFilter_obj = new GrayscaleFilter();
        grayscaleFilter_obj.setDimensions(userBitmap.getWidth(), userBitmap.getHeight());
        result = grayscaleFilter_obj.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
        Bitmap grayScale_bit = Bitmap.createBitmap(result, userBitmap.getWidth(), userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Bitmap invert_bit = Bitmap.createBitmap(grayScale_bit);
        src = AndroidUtils.bitmapToIntArray(invert_bit);
        InvertFilter invertFilter_obj = new InvertFilter();
        result = invertFilter_obj.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
        Bitmap gaussianBlur_bit = Bitmap.createBitmap(result, userBitmap.getWidth(), userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        gaussianBlur_bit = Bitmap.createBitmap(gaussianBlur_bit);
        src = AndroidUtils.bitmapToIntArray(gaussianBlur_bit);
        GaussianFilter gaussianFilter_obj = new GaussianFilter();
        gaussianFilter_obj.setRadius(3);
        result = gaussianFilter_obj.filter(src, userBitmap.getWidth(), userBitmap.getHeight());
        gaussianBlur_bit = Bitmap.createBitmap(result, userBitmap.getWidth(), userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // Passing userBitmap as the layer keeps the photo's colours in the lines, and false skips
        // the black-and-white threshold.
        return Bitmap.createBitmap(ColorDodgeBlend(gaussianBlur_bit, userBitmap, false));
    }

//////////////////////////////////////// End of ColorSketch////////////////////////////////////////////



//////////////////////////////////////// start ColorDodge////////////////////////////////////////////

    private int colordodge(int in1, int in2) {

        // in2 is the base channel and in1 the layer channel, both in 0 to 255.
        float image = in2;
        float mask = in1;
        // A base of 255 returns 255 directly; otherwise, for example, mask 100 and image 100 give
        // 25600 / 155 ≈ 165, and mask 100 with image 155 gives 256, capped to 255.
        return ((int)((image == 255) ? image: Math.min(255, (((long)mask << 8) / (255 - image)))));


    }

    /**
     * The layer must have at least as many pixels as the source, because the loop reads one layer
     * pixel per output pixel and a shorter buffer would underflow.
     */
    private Bitmap ColorDodgeBlend(Bitmap source, Bitmap layer, Boolean blackColor) {
        Bitmap base = source.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap blend = layer.copy(Bitmap.Config.ARGB_8888, false);

        // Heap IntBuffers hold one int per pixel; the output buffer is sized from the base so it
        // can be copied back into the base bitmap.
        IntBuffer buffBlend = IntBuffer.allocate(blend.getWidth() * blend.getHeight());
        IntBuffer buffBase = IntBuffer.allocate(base.getWidth() * base.getHeight());
        IntBuffer buffOut = IntBuffer.allocate(base.getWidth() * base.getHeight());

        base.copyPixelsToBuffer(buffBase);
        // copyPixelsToBuffer advances the buffer position, so each buffer is rewound before the
        // loop reads from the first pixel.
        buffBase.rewind();

        blend.copyPixelsToBuffer(buffBlend);
        buffBlend.rewind();


        buffOut.rewind();

        // The loop stops when the output buffer is full, and each pass takes one pixel from each
        // input.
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

            // Alpha is forced to 255, so transparency in either input is dropped from the result.
            int pixel = Color.argb(255, redValueFinal, greenValueFinal, blueValueFinal);
            if(blackColor){

                // desaturate and threshold to pure black or white
                float[] hsv = new float[3];
                Color.colorToHSV(pixel, hsv);
                // Zero saturation makes the pixel gray before the brightness threshold.
                hsv[1] = 0;
                // Brightness at or below 0.9 becomes black and anything above becomes white, so
                // the black mode gives a two-tone result.
                if(hsv[2] <= .9f){
                    hsv[2] = 0f;
                }else{
                    hsv[2] = 1f;
                }
                pixel = Color.HSVToColor(hsv);

            }

            buffOut.put(pixel);
        }

        buffOut.rewind();

        base.copyPixelsFromBuffer(buffOut);
        // Only the temporary layer copy is recycled; base is returned, so the caller owns it.
        blend.recycle();

        return base;
    }


//////////////////////////////////////// End ColorDodge////////////////////////////////////////////


    //////////////////////////////////////// start of overlay////////////////////////////////////////////
    private Bitmap overlay(Bitmap bit1, Bitmap bit2) {
        /* Overlay blend of bit2 onto bit1; fully transparent pixels of bit2 keep bit1 */

        int[] pixel1 = new int[bit1.getHeight() * bit1.getWidth()];
        // Both bitmaps are read into flat row-major arrays; bit2 must be at least as large as
        // bit1, which overlayEffect ensures by scaling.
        bit1.getPixels(pixel1, 0, bit1.getWidth(), 0, 0, bit1.getWidth(), bit1.getHeight());
        int[] pixel2 = new int[bit2.getHeight() * bit2.getWidth()];
        bit2.getPixels(pixel2, 0, bit2.getWidth(), 0, 0, bit2.getWidth(), bit2.getHeight());
        int[] pixel3 = new int[bit1.getWidth() * bit1.getHeight()];

        int r1, g1, b1;
        int r2, g2, b2;
        int r3, g3, b3;
        int a2;
        int i = 0;

        // The overlay formula is applied per channel. For example, r1 = 100 and r2 = 200 give
        // 2·100·200/255 = 156, and r1 = 200 and r2 = 100 give 255 − 2·55·155/255 = 189.
        for (i = 0; i < (bit1.getHeight() * bit1.getWidth()); i++) {
            r1 = (pixel1[i] >> 16) & 0xFF;
            g1 = (pixel1[i] >> 8) & 0xFF;
            b1 = pixel1[i] & 0xFF;
            // The texture's alpha decides both whether a pixel is blended and the alpha of the
            // output pixel.
            a2 = (pixel2[i] >> 24) & 0xFF;
            r2 = (pixel2[i] >> 16) & 0xFF;
            g2 = (pixel2[i] >> 8) & 0xFF;
            b2 = pixel2[i] & 0xFF;

            // Fully transparent texture pixels copy the base pixel unchanged, keeping its own
            // alpha.
            if (a2 != 0) {
                //Overlay
                r3 =  (r1 < 128 ? clamp(2 * r1 * r2 / 255)
                            : clamp(255 - 2 * (255 - r1) * (255 - r2) / 255));

                // For integer channels the 127.5 test picks the same values as the red channel's
                // 128 test, 0 to 127 taking the multiply branch.
                g3 =  (g1< 127.5 ? clamp(2 * g1 * g2 / 255)
                        : clamp(255 - 2 * (255 - g1) * (255 - g2) / 255));

                b3 =  (b1< 127.5 ? clamp(2 * b1 * b2 / 255)
                        : clamp(255 - 2 * (255 - b1) * (255 - b2) / 255));

                // Each channel is masked into its byte, so the packed value is well formed even if
                // a shifted value carried extra bits.
                pixel3[i] = (a2 << 24) & 0xFF000000
                        | (r3 << 16) & 0x00FF0000
                        | (g3 << 8) & 0x0000FF00
                        | (b3) & 0x000000FF;
            }else {
                pixel3[i] = pixel1[i];
            }

        }

        // The result has bit1's size and is a new bitmap, leaving both inputs unchanged.
        return Bitmap.createBitmap(pixel3, bit1.getWidth(), bit1.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * Limits a channel value to 0 to 255, so 300 becomes 255 and −4 becomes 0.
     */
    int clamp(int value) {
        return value > 255 ? 255 : (value < 0 ? 0 : value);
    }



    //////////////////////////////////////// End of overlay////////////////////////////////////////////
}
