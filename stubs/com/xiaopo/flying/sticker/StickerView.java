package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the sticker library, which is not served: a view that draws the stickers added to
 * it.
 */
public class StickerView extends View {
    private final List<DrawableSticker> stickers = new ArrayList<>();

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerView addSticker(DrawableSticker sticker) {
        stickers.add(sticker);
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (DrawableSticker sticker : stickers)
            sticker.draw(canvas, getWidth(), getHeight());
    }
}
