/*
 * ImageView for poster tiles. After the image it draws a quality badge at the top left, a mark
 * strip with text at the top right, and a shadow drawable around the content. Padding is raised to
 * at least the shadow drawable's padding, and on the first size change the reported size grows by
 * that padding. Each new image starts the alpha_action animation, and layout params pass through
 * ScaleUtil. mark and definition come from XML attributes or from the setters.
 */
package com.brivelia.children.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.brivelia.children.R;
import com.brivelia.children.StyleableAttrs;
import com.brivelia.dev.common.util.ScaleUtil;

public class ChildShadowImageView extends ImageView {

    /**
     * Set once in initShadow, from the transparent color resource. onDraw draws it around the
     * padded content.
     */
    private Drawable shadowDrawable;
    private String mark = null; //角标文字显示
    private String definition = null; //清晰度
    /**
     * Cached by getShadowPadding. initShadow fills it before onSizeChanged and onDraw read it.
     */
    private Rect shadowPadding;
    private boolean showShadow = true;
    /**
     * Lets onSizeChanged add the shadow padding only on the first size change.
     */
    boolean needsPaddingAdjust = true;
    private Context context;

    public ChildShadowImageView(Context context) {
        super(context);
        this.context = context;
        initShadow();
    }

    public ChildShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attributes are read before initShadow. setTypeArray uses the context field, so that
        // field is assigned first.
        setTypeArray(attrs);
        initShadow();
    }

    public ChildShadowImageView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setTypeArray(attrs);
        initShadow();
    }

    private void initShadow() {
        if (shadowDrawable == null && showShadow) {
            shadowDrawable = getResources().getDrawable(
                    android.R.color.transparent);
            getShadowPadding();
            // Each side takes the larger of the current padding and the shadow padding, so padding
            // is never lowered. Example: current left 4 and shadow left 10 gives 10.
            setPadding(
                    getPaddingLeft() > shadowPadding.left ? getPaddingLeft()
                            : shadowPadding.left,
                    getPaddingTop() > shadowPadding.top ? getPaddingTop()
                            : shadowPadding.top,
                    getPaddingRight() > shadowPadding.right ? getPaddingRight()
                            : shadowPadding.right,
                    getPaddingBottom() > shadowPadding.bottom ? getPaddingBottom()
                            : shadowPadding.bottom);
        }
    }

    private void setTypeArray(AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.ShadowImageView);
        mark = array.getString(StyleableAttrs.ShadowImageView_mark);
        definition = array.getString(StyleableAttrs.ShadowImageView_definition);
        array.recycle();
    }

    /*
     * 获取阴影四边的Padding
     */
    public Rect getShadowPadding() {
        // Rect.isEmpty is true for a zero-area rect, so an all-zero padding is fetched again on
        // every call.
        if (shadowPadding == null || shadowPadding.isEmpty()) {
            shadowPadding = new Rect();
            if (shadowDrawable != null)
                shadowDrawable.getPadding(shadowPadding);
        }
        return shadowPadding;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // Only the three known labels map to badge images; any other label draws nothing. The
        // badge fills a scaled 78x58 box at the padded top-left corner.
        if (definition != null) {
            int definitionId = 0;
            if (definition.equals("蓝光")) {
                definitionId = R.drawable.vod_bd;
            } else if (definition.equals("超清")) {
                definitionId = R.drawable.vod_hd;
            } else if (definition.equals("高清")) {
                definitionId = R.drawable.vod_hd_true;
            }
            if (definitionId != 0) {
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                // The badge bitmap is decoded from resources on every draw.
                canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), definitionId), null, new Rect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + ScaleUtil.scaleSize(context, 78), getPaddingTop() + ScaleUtil.scaleSize(context, 58)), paint);
            }
        }

        // The mark is drawn unless it is null, empty or exactly "0分".
        if (mark != null && !mark.isEmpty() && !mark.equals("0分")) {
            paint.setColor(-2063597568);
            // The strip runs from scaled x 128, minus the right padding, to the right content
            // edge. It is scaled 27 high, and the text baseline is at scaled height 20.
            canvas.drawRect(ScaleUtil.scaleSize(context, 128) - getPaddingRight(), getPaddingTop(), getWidth() - getPaddingRight(), getPaddingTop() + ScaleUtil.scaleHeight(context, 27), paint);
            paint.setTextSize(ScaleUtil.scaleSize(context, 16));
            paint.setColor(getResources().getColor(R.color.white));
            canvas.drawText(mark, ScaleUtil.scaleSize(context, 134) - getPaddingLeft(), getPaddingTop() + ScaleUtil.scaleHeight(context, 20), paint);
        }


        if (shadowDrawable != null && showShadow) {
            // Bounds are the content rect pushed outward by the shadow padding on each side, so
            // the shadow covers the padding area.
            shadowDrawable.setBounds(
                    getPaddingLeft() - shadowPadding.left,
                    getPaddingTop() - shadowPadding.top,
                    getWidth() - getPaddingRight() + shadowPadding.right,
                    getHeight() - getPaddingBottom() + shadowPadding.bottom);
            shadowDrawable.draw(canvas);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first call passes super a width and height enlarged by the shadow padding.
        // Later calls pass the real values.
        if (needsPaddingAdjust) {
            w += shadowPadding.left + shadowPadding.right;
            h += shadowPadding.top + shadowPadding.bottom;
            needsPaddingAdjust = false;
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setDefinition(String definition) {
        // Does not invalidate; the new badge appears on the next draw.
        this.definition = definition;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The fade is skipped while an attached animation has already started. Otherwise each new
        // image starts alpha_action.
        if (getAnimation() == null || !getAnimation().hasStarted()) {
            startAnimation(AnimationUtils.loadAnimation(getContext(),
                    R.anim.alpha_action));
        }
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (getAnimation() == null || !getAnimation().hasStarted()) {
            startAnimation(AnimationUtils.loadAnimation(getContext(),
                    R.anim.alpha_action));
        }
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        if (getAnimation() == null || !getAnimation().hasStarted()) {
            startAnimation(AnimationUtils.loadAnimation(getContext(),
                    R.anim.alpha_action));
        }
        super.setImageResource(resId);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Sizes are scaled by ScaleUtil before they are applied.
        super.setLayoutParams(ScaleUtil.scaleLayoutParams(this, params));
    }

    public void setMark(String mark) {
        // Does not invalidate; the new text appears on the next draw.
        this.mark = mark;
    }
}
