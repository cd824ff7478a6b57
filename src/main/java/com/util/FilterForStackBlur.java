package com.util;

/**
 * Stack blur: each pixel becomes the mean of the pixels within blurValue of it along the row, then
 * along the column, weighted blurValue + 1 - distance (edge pixels repeat). The running sums make
 * the cost independent of the radius. Every channel, alpha included, is blurred.
 */
public class FilterForStackBlur {

    public int blurValue;

    public void makeItBlur(int[] pixels, int width, int height) {
        int[] line = new int[Math.max(width, height)];
        for (int y = 0; y < height; y++) {
            blurLine(pixels, y * width, 1, width, line);
        }
        for (int x = 0; x < width; x++) {
            blurLine(pixels, x, width, height, line);
        }
    }

    // Blurs the n pixels at start, start + step, ... in place; line holds their old values.
    private void blurLine(int[] pixels, int start, int step, int n, int[] line) {
        int r = blurValue;
        int div = (r + 1) * (r + 1);
        for (int i = 0; i < n; i++) {
            line[i] = pixels[start + i * step];
        }
        for (int shift = 0; shift < 32; shift += 8) {
            // sum is the weighted sum around x, sumOut the pixels x - r..x that lose weight on
            // the next step, sumIn the pixels x + 1..x + r + 1 that gain it.
            int sum = 0, sumOut = 0, sumIn = 0;
            for (int i = -r; i <= r + 1; i++) {
                int v = channel(line, n, i, shift);
                sum += Math.max(0, r + 1 - Math.abs(i)) * v;
                if (i <= 0) {
                    sumOut += v;
                } else {
                    sumIn += v;
                }
            }
            for (int x = 0; x < n; x++) {
                int p = start + x * step;
                pixels[p] = (pixels[p] & ~(0xff << shift)) | ((sum / div) << shift);
                sum += sumIn - sumOut;
                sumOut += channel(line, n, x + 1, shift) - channel(line, n, x - r, shift);
                sumIn += channel(line, n, x + r + 2, shift) - channel(line, n, x + 1, shift);
            }
        }
    }

    private static int channel(int[] line, int n, int i, int shift) {
        return (line[Math.max(0, Math.min(n - 1, i))] >>> shift) & 0xff;
    }
}
