/*
 * Applies a 3x3 convolution kernel to each interior pixel of a bitmap and writes the weighted red,
 * green and blue sums into a new bitmap of the same size and config. Callers build a
 * ConvolutionMatrix, fill its kernel with setKernel, set divisor and offset, then pass it to the
 * static convolve. The kernel, divisor and offset are the only state convolve reads.
 */
package com.obralix.theory;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ConvolutionMatrix {

    public double[][] kernel;
    public double divisor, offset;

    /**
     * Starts with an all-zero kernel, divisor 1 and offset 1, so without setKernel every output
     * channel comes out as (int)(0 / 1 + 1) = 1.
     */
    public ConvolutionMatrix(int size) {
        kernel = new double[size][size];
        divisor = 1;
        offset = 1;
    }

    public static Bitmap convolve(Bitmap source, ConvolutionMatrix convolution) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, source.getConfig());

        final int size = 3;
        final int size2 = (size / 2);
        int[][] pixels = new int[size][size];

        // The window origin covers width-2 by height-2 positions. For a 5 by 4 image, j runs 0..2
        // and i runs 0..1, so output columns 1..3 and rows 1..2 are written and the one-pixel
        // border is never set.
        for (int i = 0; i < (height - (size2 * 2)); ++i) {
            // compute current line of output image
            for (int j = 0; j < (width - (size2 * 2)); ++j) {
                // extract n x n pixels
                for (int x = 0; x < size; ++x)
                    for (int y = 0; y < size; ++y)
                        pixels[x][y] = source.getPixel(j + x, i + y);

                // process convolution
                int r = 0;
                int g = 0;
                int b = 0;
                // Alpha is not convolved. It is copied from the centre pixel, which is the source
                // pixel at the same place the result is written.
                int a = Color.alpha(pixels[1][1]);

                for (int x = 0; x < size; ++x)
                    for (int y = 0; y < size; ++y) {
                        // The compound assignment casts each running total back to int, so
                        // fractional parts are dropped after every term.
                        r += Color.red(pixels[x][y]) * convolution.kernel[x][y];
                        g += Color.green(pixels[x][y]) * convolution.kernel[x][y];
                        b += Color.blue(pixels[x][y]) * convolution.kernel[x][y];
                    }
                // The sum is divided, then shifted. For example, a sum of -40 with divisor 1 and
                // offset 127 gives 87, and the clamps below keep each channel within 0..255.
                r = (int) (r / convolution.divisor + convolution.offset);
                g = (int) (g / convolution.divisor + convolution.offset);
                b = (int) (b / convolution.divisor + convolution.offset);
                // set result pixel
                if (r < 0)
                    r = 0;
                else if (r > 255)
                    r = 255;
                if (g < 0)
                    g = 0;
                else if (g > 255)
                    g = 255;
                if (b < 0)
                    b = 0;
                else if (b > 255)
                    b = 255;

                result.setPixel(j + size2, i + size2, Color.argb(a, r, g, b));

            }
        }

        return result;
    }

    /**
     * Copies only the top-left 3x3 of array, so both array and kernel need at least three rows of
     * three.
     */
    public void setKernel(double[][] array) {
        for (int x = 0; x < 3; ++x)
            for (int y = 0; y < 3; ++y)
                kernel[x][y] = array[x][y];
    }

}
