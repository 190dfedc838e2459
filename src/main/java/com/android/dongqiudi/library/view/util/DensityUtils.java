package com.android.dongqiudi.library.view.util;

import android.content.Context;

public class DensityUtils {

    /**
     *
     * 获取qhdpi,hdpi,mdpi...的倍数
     */
    private static float clampScale(float scale) {
        // Rounds density up to the next bucket: 1.3 becomes 1.5 and 2.75 becomes 3. Values above 3
        // pass through unchanged.
        if (scale <= 1) {
            scale = 1F;
        } else if (scale <= 1.5) {
            scale = 1.5F;
        } else if (scale <= 2.0F) {
            scale = 2F;
        } else if (scale <= 3.0F) {
            scale = 3F;
        }
        return scale;
    }

    private static float getClampedDensity(Context context) {
        // density is the screen density alone, without the user's font scale.
        float density = context.getResources().getDisplayMetrics().density;
        return clampScale(density);
    }

    /**
     * 按clampScale限定后的倍数把dp值转换为px值
     *
     * @param context 容器
     * @param dp      dp值
     * @return 转换后的px值
     */
    public static int dpToPx(Context context, float dp) {
        float scale = getClampedDensity(context);
        // Adding 0.5 rounds positive values to nearest: 10dp at scale 1.5 gives 15.
        return (int) (dp * scale + 0.5F);
    }

}
