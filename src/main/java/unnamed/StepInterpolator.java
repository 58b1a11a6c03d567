/*
 * Maps animation progress onto stepCount segments whose lengths are given in steps, each segment
 * getting an equal share of the output.
 */
package unnamed;

import android.animation.TimeInterpolator;

public final class StepInterpolator implements TimeInterpolator {
    public int stepCount, range;
    public int[] steps;
    @Override
    public float getInterpolation(float input) {
        int i = 0;
        int left = (int)(input * range + 0.5f);
        int stepCount = this.stepCount;
        int[] step = this.steps;
        for(int len = 0; len < stepCount; len++) {
            int diff = step[len];
            if (left < diff) break;
            left -= diff;
            i++;
        }
        // Example: steps {2,2}, range 4, input 0.75 gives left 3. The first step uses 2 of it, so
        // i is 1 and left is 1, and the result is 0.5 + 1/4 = 0.75.
        return (float) i / stepCount + (i < stepCount ? (float) left / (step[i] * stepCount) : 0);
    }
}
