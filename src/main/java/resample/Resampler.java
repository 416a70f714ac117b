/*
 * Maps each output index back to a fractional input position and blends the two nearest input
 * samples.
 */
package resample;

/** Linear resampling of one channel of 16-bit PCM. */
public final class Resampler {
    public short[] resample(short[] in, int inRate, int outRate) {
        // The length scales by outRate/inRate in long so the product cannot overflow; 100 samples
        // from 44100 to 22050 give 50.
        short[] out = new short[(int) ((long) in.length * outRate / inRate)];
        for (int i = 0; i < out.length; i++) {
            double at = (double) i * inRate / outRate;
            // k clamps to the last sample so the final output point never reads past the input.
            int j = (int) at, k = Math.min(j + 1, in.length - 1);
            // With at = 2.5 between samples 100 and 200, the result is 150.
            out[i] = (short) (in[j] + (in[k] - in[j]) * (at - j));
        }
        return out;
    }
}
