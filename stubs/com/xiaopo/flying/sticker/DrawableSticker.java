package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the sticker library, which is not served: a picture that a StickerView draws.
 */
public class DrawableSticker {
    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * Draws the picture centred, fitted into half of the given area.
     */
    void draw(Canvas canvas, int width, int height) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0)
            return;
        float scale = Math.min(width / 2f / w, height / 2f / h);
        int halfW = (int) (w * scale / 2);
        int halfH = (int) (h * scale / 2);
        drawable.setBounds(width / 2 - halfW, height / 2 - halfH, width / 2 + halfW, height / 2 + halfH);
        drawable.draw(canvas);
    }
}
