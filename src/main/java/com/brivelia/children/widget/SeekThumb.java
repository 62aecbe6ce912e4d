/*
 * A Drawable that paints its background stretched to its bounds, then its text in white centred on
 * top. Its intrinsic size follows the text and the text size, which SeekView reads to keep room at
 * the bar's ends and to place the thumb, so every change of text, background or size calls
 * invalidateSelf.
 */
package com.brivelia.children.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The seek bar's thumb: a time text over a background.
 */
public class SeekThumb extends Drawable {
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private CharSequence text = "";
	private Drawable background;

	public SeekThumb(Context context) {
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setThumbText(CharSequence text) {
		// null becomes empty text, so measuring and drawing never meet null.
		this.text = text != null ? text : "";
		invalidateSelf();
	}

	public void setThumbBackground(Drawable background) {
		this.background = background;
		invalidateSelf();
	}

	public void setThumbTextSize(float size) {
		textPaint.setTextSize(size);
		invalidateSelf();
	}

	@Override
	public int getIntrinsicWidth() {
		// Text width plus one text size of margin; e.g. 80 px of text at size 20 gives 100.
		return (int) textPaint.measureText(text.toString()) + (int) textPaint.getTextSize();
	}

	@Override
	public int getIntrinsicHeight() {
		// Twice the text size, e.g. 40 at size 20.
		return (int) (textPaint.getTextSize() * 2);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		if (background != null) {
			background.setBounds(bounds);
			background.draw(canvas);
		}
		// ascent is negative, so taking half of descent plus ascent off the centre moves the
		// baseline down until the glyphs sit centred.
		float y = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text.toString(), bounds.exactCenterX(), y, textPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		// Alpha and colour filter reach the text only; the background keeps its own.
		textPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter filter) {
		textPaint.setColorFilter(filter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
