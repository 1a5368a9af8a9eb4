/*
 * Runs ConvolutionMatrix.convolve with a kernel whose weights sum to zero and an offset of 127, so
 * flat areas come out mid-grey at 127 and changes in brightness push channels above or below it.
 */
package com.obralix.theory;

import android.graphics.Bitmap;

public class EdgeFilter {

    public static Bitmap apply(Bitmap bitmap) {
        double[][] edgeDetectionKernel = new double[][]
                {
                        {-1, 0, -1},
                        {0, 4, 0},
                        {-1, 0, -1}
                };

        ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
        convMatrix.setKernel(edgeDetectionKernel);
        convMatrix.divisor = 1;
        convMatrix.offset = 127;

        return ConvolutionMatrix.convolve(bitmap, convMatrix);
    }
}
