/*
 * Turns one input bitmap into one of 37 preview variants chosen by an index from 0 to 36. The
 * variants are the unchanged input, several sketch filters, and texture overlays laid on a pencil
 * sketch or a color sketch. doInBackground reads the bitmap, the resources and the index from its
 * arguments, dispatches on the index, and returns the input whenever the chosen branch leaves no
 * result. The sketch helpers share the fields userBitmap, res, src and result, so doInBackground
 * must run first to set userBitmap and res before helpers that read them.
 */
package com.meldeto;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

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
import com.util.ActivityHandler;
import com.util.CSketchFilter;
import com.util.FilterForStackBlur;
import com.util.RandomColorBalance;
import com.util.SecondSketchFilter;
import com.util.SketchColorFilter;
import com.util.SketchColorFilter2;
import com.util.SketchFilter;
import com.util.SketchFilter2;

import java.nio.IntBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;

/**
 * Keeps state in fields between calls: the cached pencil and color sketches outlive a single
 * doInBackground call, while src, result and effectiveBitmap are overwritten by each call.
 */
public class ProcessBitmapThumb {

	/**
	 * Set at the start of every doInBackground call. The helper filters take their width and
	 * height from this bitmap rather than from their own argument, so any bitmap passed to them
	 * must have the same size.
	 */
	private Bitmap userBitmap;
	private Context mycontext;
	/**
	 * Used only by overlayEffect to decode texture drawables; it stays null until doInBackground
	 * has run once.
	 */
	private Resources res;
	/**
	 * Result of the current call. The dst_ helpers also write to it, so calling one of them
	 * replaces whatever doInBackground last stored here.
	 */
	private Bitmap effectiveBitmap;

	/**
	 * Scratch pixel arrays shared by the filter helpers; each helper overwrites them, so their
	 * contents only mean something inside a single helper call.
	 */
	private int[] src, result;

	/**
	 * Built once from the activity and handed to every sketch filter created in cases 4 to 8.
	 */
	private ActivityHandler activityHelper;

	/**
	 * Pencil sketch stored by case 1 and reused by cases 24 to 36. Nothing in this class resets
	 * it, so it holds the sketch of whichever input case 1 last processed.
	 */
	private Bitmap sketchedBitmap;

	// this is for holding latest sketch with color
	private Bitmap colorSketchedBitmap = null;
	/**
	 * Indexed by position - 10, so cases 10 to 23 map to entries 0 to 13. With 14 entries,
	 * position 23 reads index 13, the last one.
	 */
	private final int effect_Color_drawable[] = { R.drawable.screen13,
			R.drawable.overlay13, R.drawable.screen3, R.drawable.screen6,
			R.drawable.screen8, R.drawable.screen12, R.drawable.overlay11,
			R.drawable.sketch14, R.drawable.sketch17, R.drawable.sketchpa1,
			R.drawable.sketchpa16, R.drawable.texture_7, R.drawable.texture_16,
			R.drawable.zet_papertexture_2 };

	/**
	 * Indexed by position - 24, so cases 24 to 36 map to entries 0 to 12. With 13 entries,
	 * position 36 reads index 12, the last one.
	 */
	private final int effect_Pencil_drawable[] = { R.drawable.overlay3,
			R.drawable.overlay11, R.drawable.overlay13, R.drawable.screen6,
			R.drawable.screen8, R.drawable.screen15, R.drawable.sketch1,
			R.drawable.sketch7, R.drawable.sketch9, R.drawable.sketch11,
			R.drawable.sketch16, R.drawable.texture_7,
			R.drawable.zet_papertexture_2 };

	/**
	 * The context is cast to SketchActivity here, so passing any other Context throws
	 * ClassCastException at construction.
	 */
	public ProcessBitmapThumb(Context context) {

		mycontext = context;
		activityHelper = new ActivityHandler((SketchActivity) mycontext,
				(SketchActivity) mycontext);
	}

	/**
	 * Expects params in the order Bitmap, Resources, Integer position. A position outside 0 to 36
	 * matches no case, so the input bitmap comes back unchanged.
	 */
	public Bitmap doInBackground(Object... params) {

		userBitmap = (Bitmap) params[0];
		res = (Resources) params[1];
		int position = (Integer) params[2];
		// Each call starts with no result, so a filter that fails falls back to userBitmap
		// instead of the image left from the previous call.
		effectiveBitmap = null;

		switch (position) {
		// Leaving effectiveBitmap null makes the final return hand back userBitmap itself.
		case 0: // to show original image
			effectiveBitmap = null;
			break;

		case 1: // Sketch
			// Storing the result lets cases 24 to 36 skip recomputing the pencil sketch on later
			// calls.
			sketchedBitmap = getPencilSketch(userBitmap);
			effectiveBitmap = sketchedBitmap;
			break;
		case 2:
			effectiveBitmap = getFirstSketch(userBitmap);
			break;

		case 3:
			effectiveBitmap = transform(userBitmap);
			break;
		case 4:

			SketchFilter sketchFilter = new SketchFilter(
					(SketchActivity) mycontext, activityHelper);
			// Catching Throwable also covers errors such as OutOfMemoryError; after a failure
			// effectiveBitmap stays null and the caller receives the input bitmap.
			try {
				effectiveBitmap = sketchFilter.getSketchFromBH(userBitmap);
			} catch (Throwable e) {
				e.printStackTrace();
			}

			break;
		case 5:

			SketchFilter2 sketchFilter2 = new SketchFilter2(
					(SketchActivity) mycontext, activityHelper);
			try {
				effectiveBitmap = sketchFilter2.getSketchFromBH(userBitmap);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			break;
		case 6: // Color sketch

			CSketchFilter cSketchFilter = new CSketchFilter(
					(SketchActivity) mycontext, activityHelper);
			try {
				effectiveBitmap = cSketchFilter.getSketchFromBH(userBitmap);
			} catch (Throwable e) {
				e.printStackTrace();
			}

			break;

		case 7:

			SketchColorFilter2 sketchColorFilter2 = new SketchColorFilter2(
					(SketchActivity) mycontext, activityHelper);
			try {
				effectiveBitmap = sketchColorFilter2.getSketchFromBH(userBitmap);
			} catch (Throwable e) {
				e.printStackTrace();
			}

			break;
		case 8:
			SketchColorFilter print = new SketchColorFilter(
					(SketchActivity) mycontext, activityHelper);
			try {
				effectiveBitmap = print.getSketchFromBH(userBitmap);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			break;
		case 9:

			// Color Sketch
			if (colorSketchedBitmap != null) {
				effectiveBitmap = colorSketchedBitmap;

			} else {
				colorSketchedBitmap = ColorSketch(userBitmap);
				effectiveBitmap = colorSketchedBitmap;
			}
			break;
		case 10:
			// Color Effect overlay 10
			if (colorSketchedBitmap != null) {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(ColorSketch(userBitmap),
						position, false);
			}
			break;
		case 11:
			// Color Effect overlay 11
			if (colorSketchedBitmap != null) {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(ColorSketch(userBitmap),
						position, false);
			}
			break;
		case 12:
			// Color Effect overlay 12
			if (colorSketchedBitmap != null) {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(ColorSketch(userBitmap),
						position, false);
			}
			break;
		case 13:
			// Color Effect overlay 13
			if (colorSketchedBitmap != null) {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(ColorSketch(userBitmap),
						position, false);
			}
			break;
		case 14:
			// Color Effect overlay 14
			if (colorSketchedBitmap != null) {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(ColorSketch(userBitmap),
						position, false);
			}
			break;
		case 15:
			// Color Effect overlay 15
			if (colorSketchedBitmap != null) {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(ColorSketch(userBitmap),
						position, false);
			}
			break;
		case 16:
			// Color Effect overlay 16
			if (colorSketchedBitmap != null) {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(ColorSketch(userBitmap),
						position, false);
			}
			break;
		case 17:
			// Color Effect overlay 17
			if (colorSketchedBitmap != null) {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(ColorSketch(userBitmap),
						position, false);
			}
			break;
		case 18:
			// Color Effect overlay 18
			if (colorSketchedBitmap != null) {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(ColorSketch(userBitmap),
						position, false);
			}
			break;
		case 19:
			// Color Effect overlay 19
			if (colorSketchedBitmap != null) {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(ColorSketch(userBitmap),
						position, false);
			}
			break;
		case 20:
			// Color Effect overlay 20
			if (colorSketchedBitmap != null) {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(ColorSketch(userBitmap),
						position, false);
			}
			break;

		case 21:
			// Color Effect overlay 21
			if (colorSketchedBitmap != null) {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(ColorSketch(userBitmap),
						position, false);
			}
			break;
		case 22:
			// Color Effect overlay 22
			if (colorSketchedBitmap != null) {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(ColorSketch(userBitmap),
						position, false);
			}
			break;
		case 23:
			// Color Effect overlay 23
			if (colorSketchedBitmap != null) {
				effectiveBitmap = overlayEffect(colorSketchedBitmap, position,
						false);
			} else {
				effectiveBitmap = overlayEffect(ColorSketch(userBitmap),
						position, false);
			}
			break;

		case 24:

			// Cases 24 to 36 reuse the pencil sketch cached by case 1. Otherwise each call
			// computes a fresh one and does not store it.
			if (sketchedBitmap != null) {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
						position, true);
			}
			break;
		case 25:

			if (sketchedBitmap != null) {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
						position, true);
			}
			break;
		case 26:

			if (sketchedBitmap != null) {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
						position, true);
			}
			break;
		case 27:

			if (sketchedBitmap != null) {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
						position, true);
			}
			break;
		case 28:

			if (sketchedBitmap != null) {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
						position, true);
			}
			break;
		case 29:

			if (sketchedBitmap != null) {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
						position, true);
			}
			break;
		case 30:

			if (sketchedBitmap != null) {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
						position, true);
			}
			break;
		case 31:

			if (sketchedBitmap != null) {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
						position, true);
			}
			break;
		case 32:

			if (sketchedBitmap != null) {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
						position, true);
			}
			break;
		case 33:

			if (sketchedBitmap != null) {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
						position, true);
			}
			break;
		case 34:

			if (sketchedBitmap != null) {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
						position, true);
			}
			break;
		case 35:

			if (sketchedBitmap != null) {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
						position, true);
			}
			break;
		case 36:

			if (sketchedBitmap != null) {
				effectiveBitmap = overlayEffect(sketchedBitmap, position, true);
			} else {
				effectiveBitmap = overlayEffect(getPencilSketch(userBitmap),
						position, true);
			}
			break;

		}
		// The null check covers case 0, failed filters, and helpers that return null.
		return (effectiveBitmap != null) ? effectiveBitmap : userBitmap;
	}

	/**
	 * Builds a new SecondSketchFilter on every call and returns its simple sketch of the given
	 * bitmap.
	 */
	public Bitmap getPencilSketch(Bitmap orgBitmap) {
		SecondSketchFilter secondSketchFilter = new SecondSketchFilter();
		return secondSketchFilter.getSimpleSketch(orgBitmap);
	}

	/**
	 * Creates a new GPUImage for each call, applies its sketch shader to the bitmap, and returns
	 * the rendered copy.
	 */
	public Bitmap transform(Bitmap orgBitmap) {
		GPUImage mGPUImage = new GPUImage(mycontext);
		mGPUImage.setImage(orgBitmap);
		mGPUImage.setFilter(new GPUImageSketchFilter());
		return mGPUImage.getBitmapWithFilterApplied();
	}

	/**
	 * Converts the image to gray, builds an inverted gray copy, blurs only that copy, and combines
	 * the two through RandomColorBalance. The output is a new ARGB_8888 bitmap the same size as
	 * the input.
	 */
	public final Bitmap getFirstSketch(Bitmap bitmap) {

		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();

		int[] sourcePixels = new int[width * height];
		int[] invertedPixels = new int[width * height];
		bitmap.getPixels(sourcePixels, 0, width, 0, 0, width, height);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels are stored row by row, so pixel (x, y) sits at y * width + x.
				int index = y * width + x;

				int r = Color.red(sourcePixels[index]);
				int g = Color.green(sourcePixels[index]);
				int b = Color.blue(sourcePixels[index]);

				// weighted gray value and its inverse
				int z = (77 * r + 151 * g + 28 * b) >> 8;
				sourcePixels[index] = Color.rgb(z, z, z);
				invertedPixels[index] = Color.rgb(0xFF - z, 0xFF - z, 0xFF - z);
			}
		}

		FilterForStackBlur sf = new FilterForStackBlur();
		sf.blurValue = 6;
		// Only the inverted copy is blurred. It is then combined with the gray pixels, and the
		// result is read back from invertedPixels.
		sf.makeItBlur(invertedPixels, width, height);

		RandomColorBalance.getColorRGB(sourcePixels, invertedPixels, width,
				height);

		Bitmap finalp = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		finalp.setPixels(invertedPixels, 0, width, 0, 0, width, height);
		System.gc();
		return finalp;
	}

	/**
	 * Reads pixels from the argument but takes its size from userBitmap, then stores the
	 * oil-painted result in effectiveBitmap as well as returning it.
	 */
	public Bitmap dst_OilFilter(Bitmap bitmap) {
		src = AndroidUtils.bitmapToIntArray(bitmap);

		OilFilter oil_filter = new OilFilter();

		int canvas_width = userBitmap.getWidth();
		int canvas_height = userBitmap.getHeight();

		oil_filter.setLevels(240);
		oil_filter.setRange(3);

		result = oil_filter.filter(src, canvas_width, canvas_height);

		effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),
				userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		return effectiveBitmap;
	}

	/**
	 * Same pattern as dst_OilFilter, using a high-pass filter with radius 8.5; the argument must
	 * match userBitmap's size.
	 */
	public Bitmap dst_HighPassFilter(Bitmap bitmap) {
		src = AndroidUtils.bitmapToIntArray(bitmap);

		HighPassFilter high_filter = new HighPassFilter();

		int canvas_width = userBitmap.getWidth();
		int canvas_height = userBitmap.getHeight();

		high_filter.setRadius(8.5f);

		result = high_filter.filter(src, canvas_width, canvas_height);

		effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),
				userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		return effectiveBitmap;
	}

	/**
	 * Embosses the argument using the filter's default settings, sized by userBitmap, and
	 * overwrites effectiveBitmap.
	 */
	public Bitmap dst_EmbossFilter(Bitmap bitmap) {
		src = AndroidUtils.bitmapToIntArray(bitmap);

		EmbossFilter embossFilter = new EmbossFilter();

		int canvas_width = userBitmap.getWidth();
		int canvas_height = userBitmap.getHeight();

		result = embossFilter.filter(src, canvas_width, canvas_height);

		effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),
				userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		return effectiveBitmap;
	}

	/**
	 * Bump filter with default settings; same sizing rule and the same write to effectiveBitmap as
	 * the other dst_ helpers.
	 */
	public Bitmap dst_BumpFilter(Bitmap bitmap) {
		src = AndroidUtils.bitmapToIntArray(bitmap);

		BumpFilter bump_filter = new BumpFilter();

		int canvas_width = userBitmap.getWidth();
		int canvas_height = userBitmap.getHeight();

		result = bump_filter.filter(src, canvas_width, canvas_height);

		effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),
				userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		return effectiveBitmap;
	}

	/**
	 * Error-diffusion dithering down to 8 levels, with color dithering and serpentine scanning
	 * turned on. The argument must match userBitmap's size.
	 */
	public Bitmap dst_DiffusionFilter(Bitmap bitmap) {
		src = AndroidUtils.bitmapToIntArray(bitmap);

		DiffusionFilter diffusion_filter = new DiffusionFilter();

		int canvas_width = userBitmap.getWidth();
		int canvas_height = userBitmap.getHeight();

		diffusion_filter.setColorDither(true);
		diffusion_filter.setSerpentine(true);
		diffusion_filter.setLevels(8);

		result = diffusion_filter.filter(src, canvas_width, canvas_height);

		effectiveBitmap = Bitmap.createBitmap(result, userBitmap.getWidth(),
				userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		return effectiveBitmap;
	}

	/**
	 * Builds a dodge sketch. The image is turned gray, an inverted copy is Gaussian-blurred with
	 * radius 3, and the blurred copy is color-dodged against the gray image. When blackColor is
	 * true, every pixel is then forced to pure black or pure white.
	 */
	private Bitmap PencilSketch(Bitmap bitmap, Boolean blackColor) {

		src = AndroidUtils.bitmapToIntArray(bitmap);

		GrayscaleFilter gray_filter = new GrayscaleFilter();

		gray_filter.setDimensions(userBitmap.getWidth(), userBitmap.getHeight());

		result = gray_filter.filter(src, userBitmap.getWidth(),
				userBitmap.getHeight());

		Bitmap grayScale_bit = Bitmap.createBitmap(result,
				userBitmap.getWidth(), userBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);

		Bitmap invert_bit = Bitmap.createBitmap(grayScale_bit);

		src = AndroidUtils.bitmapToIntArray(invert_bit);

		InvertFilter invert_filter = new InvertFilter();

		result = invert_filter.filter(src, userBitmap.getWidth(),
				userBitmap.getHeight());

		Bitmap gaussianBlur_bit = Bitmap.createBitmap(result,
				userBitmap.getWidth(), userBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);

		gaussianBlur_bit = Bitmap.createBitmap(gaussianBlur_bit);

		src = AndroidUtils.bitmapToIntArray(gaussianBlur_bit);

		GaussianFilter gaussFilter = new GaussianFilter();

		gaussFilter.setRadius(3);

		result = gaussFilter.filter(src, userBitmap.getWidth(),
				userBitmap.getHeight());

		gaussianBlur_bit = Bitmap.createBitmap(result, userBitmap.getWidth(),
				userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		return Bitmap.createBitmap(
				ColorDodgeBlend(gaussianBlur_bit, grayScale_bit, blackColor));

	}

	/**
	 * Runs the same gray, invert and blur pipeline as PencilSketch, but dodges the blurred copy
	 * against userBitmap instead of the gray image, so the original colors come through. It always
	 * calls the blend with blackColor false. The blend layer is userBitmap, not the argument.
	 */
	private Bitmap ColorSketch(Bitmap bitmap) {

		src = AndroidUtils.bitmapToIntArray(bitmap);

		GrayscaleFilter gray_filter = new GrayscaleFilter();

		gray_filter.setDimensions(userBitmap.getWidth(), userBitmap.getHeight());

		result = gray_filter.filter(src, userBitmap.getWidth(),
				userBitmap.getHeight());

		Bitmap grayScale_bit = Bitmap.createBitmap(result,
				userBitmap.getWidth(), userBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);

		Bitmap invert_bit = Bitmap.createBitmap(grayScale_bit);

		src = AndroidUtils.bitmapToIntArray(invert_bit);

		InvertFilter invert_filter = new InvertFilter();

		result = invert_filter.filter(src, userBitmap.getWidth(),
				userBitmap.getHeight());

		Bitmap gaussianBlur_bit = Bitmap.createBitmap(result,
				userBitmap.getWidth(), userBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);

		gaussianBlur_bit = Bitmap.createBitmap(gaussianBlur_bit);

		src = AndroidUtils.bitmapToIntArray(gaussianBlur_bit);

		GaussianFilter gaussFilter = new GaussianFilter();

		gaussFilter.setRadius(3);

		result = gaussFilter.filter(src, userBitmap.getWidth(),
				userBitmap.getHeight());

		gaussianBlur_bit = Bitmap.createBitmap(result, userBitmap.getWidth(),
				userBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		return Bitmap.createBitmap(
				ColorDodgeBlend(gaussianBlur_bit, userBitmap, false));

	}

	/**
	 * in1 is the layer channel and in2 is the base channel. The result is min(255, in1 * 256 /
	 * (255 - in2)), and an in2 of 255 returns 255 directly so there is no division by zero. For
	 * base 100 and layer 100: 25600 / 155 = 165. For base 200 and layer 100: 25600 / 55 = 465,
	 * which is capped to 255.
	 */
	private int colordodge(int in1, int in2) {
		float image = in2;
		float mask = in1;
		return (int) ((image == 255) ? image : Math.min(255,
				(((long) mask << 8) / (255 - image))));
	}

	/**
	 * Makes a mutable copy of source as the base and blends it channel by channel with a copy of
	 * layer, writing the output back into that base copy. The source bitmap itself is not
	 * modified. The buffers are sized from the base, so the layer must have at least as many
	 * pixels.
	 */
	private Bitmap ColorDodgeBlend(Bitmap source, Bitmap layer,
			Boolean blackColor) {
		Bitmap base = source.copy(Bitmap.Config.ARGB_8888, true);
		Bitmap blend = layer.copy(Bitmap.Config.ARGB_8888, false);

		IntBuffer buffBase = IntBuffer.allocate(base.getWidth()
				* base.getHeight());
		base.copyPixelsToBuffer(buffBase);
		buffBase.rewind();

		IntBuffer buffBlend = IntBuffer.allocate(blend.getWidth()
				* blend.getHeight());
		blend.copyPixelsToBuffer(buffBlend);
		buffBlend.rewind();

		IntBuffer buffOut = IntBuffer.allocate(base.getWidth()
				* base.getHeight());
		buffOut.rewind();

		// One pass per base pixel. buffBlend and buffBase advance in step, so pixel i of each
		// bitmap is paired with pixel i of the other.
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

			// Alpha is forced to 255, so any transparency in either input is dropped.
			int finalPixel = Color.argb(255, redValueFinal,
					greenValueFinal, blueValueFinal);

			// If we need to change the image to be white and black
			if (blackColor) {
				float[] hsv = new float[3];

				Color.colorToHSV(finalPixel, hsv);
				hsv[1] = 0;
				// Saturation has already been set to zero, so this threshold leaves only pure
				// black (brightness at or below 0.9) or pure white.
				if (hsv[2] <= 0.9f) {
					hsv[2] = 0;
				} else {
					hsv[2] = 1.0f;
				}
				finalPixel = Color.HSVToColor(hsv);
			}
			buffOut.put(finalPixel);
		}

		buffOut.rewind();
		// buffOut is rewound first so the copy starts at its first pixel and not at its end.
		base.copyPixelsFromBuffer(buffOut);
		blend.recycle();
		return base;
	}

	/**
	 * Decodes the texture chosen by position from the pencil or color table, scales it to the
	 * sketch's size without filtering, and overlays it on the sketch. The position must fall
	 * inside the range of the table it selects.
	 */
	private Bitmap overlayEffect(Bitmap sketchBitmap, int position,
			boolean isPencilSketch) {
		Bitmap effect_bitmap;
		if (isPencilSketch) {
			effect_bitmap = BitmapFactory.decodeResource(res,
					effect_Pencil_drawable[position - 24]);
		} else {
			effect_bitmap = BitmapFactory.decodeResource(res,
					effect_Color_drawable[position - 10]);
		}

		effect_bitmap = Bitmap.createScaledBitmap(effect_bitmap,
				sketchBitmap.getWidth(), sketchBitmap.getHeight(), false);

		return overlay(sketchBitmap, effect_bitmap);
	}

	// image overlay works here

	private Bitmap overlay(Bitmap bit1, Bitmap bit2) {
		// Overlay blend per channel. A base channel below 128 uses 2 * base * texture / 255;
		// otherwise it uses 255 - 2 * (255 - base) * (255 - texture) / 255. For base 100 and
		// texture 200: 40000 / 255 = 156. For base 200 and texture 100: 255 - 17050 / 255 = 189.
		// Both bitmaps must hold the same number of pixels, which overlayEffect ensures by
		// scaling.
		int[] pixels = new int[bit1.getHeight() * bit1.getWidth()];
		int[] pixels2 = new int[bit2.getHeight() * bit2.getWidth()];
		int[] pixels3 = new int[bit1.getWidth() * bit1.getHeight()];

		bit1.getPixels(pixels, 0, bit1.getWidth(), 0, 0, bit1.getWidth(),
				bit1.getHeight());
		bit2.getPixels(pixels2, 0, bit2.getWidth(), 0, 0, bit2.getWidth(),
				bit2.getHeight());
		for (int i = 0; i < bit1.getHeight() * bit1.getWidth(); i++) {
			int r1 = (pixels[i] >> 16) & 0xff;
			int g1 = (pixels[i] >> 8) & 0xff;
			int b1 = pixels[i] & 0xff;

			int a2 = (pixels2[i] >> 24) & 0xff;
			int r2 = (pixels2[i] >> 16) & 0xff;
			int g2 = (pixels2[i] >> 8) & 0xff;
			int b2 = pixels2[i] & 0xff;

			// Where the texture is fully transparent, the sketch pixel is copied unchanged.
			// Elsewhere the output takes its alpha from the texture.
			if (a2 != 0) {

				int dor, dog, dob;

				if (r1 < 128) {

					dor = clamp((2 * r2 * r1) / 255);
				} else {

					dor = clamp(255 - (2 * (255 - r2) * (255 - r1)) / 255);
				}

				// Channels are integers, so testing against 127.5 selects exactly the same values
				// as the r1 < 128 test above.
				if (g1 < 127.5) {
					dog = clamp((2 * g2 * g1) / 255);
				} else {
					dog = clamp(255 - (2 * (255 - g2) * (255 - g1)) / 255);
				}

				if (b1 < 127.5) {
					dob = clamp((2 * b2 * b1) / 255);
				} else {
					dob = clamp(255 - (2 * (255 - b2) * (255 - b1)) / 255);
				}

				pixels3[i] = ((a2 << 24) & 0xff000000) | ((dor << 16) & 0xff0000)
						| ((dog << 8) & 0xff00) | (dob & 0xff);
			} else {
				pixels3[i] = pixels[i];
			}

		}

		return Bitmap.createBitmap(pixels3, bit1.getWidth(), bit1.getHeight(),
				Bitmap.Config.ARGB_8888);
	}

	/**
	 * Limits a channel value to the range 0 to 255 before it is packed into a pixel.
	 */
	int clamp(int value) {
		if (value > 255) {
			value = 255;

		} else if (value < 0)
			value = 0;

		return value;
	}

}
