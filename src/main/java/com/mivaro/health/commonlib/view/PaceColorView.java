/*
 * Horizontal pace legend: a fixed character at each end, optional slow and fast labels beside
 * them, and a thin rounded bar between them filled with a linear gradient. onMeasure computes the
 * height from the text metrics, sets the content rectangle and builds the bar's gradient shader
 * over the same horizontal span onDraw later uses for the bar, so the two must be changed
 * together. The left text takes the first gradient color and the right text the last.
 */
package com.mivaro.health.commonlib.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.mivaro.health.commonlib.utils.FontUtils;
import com.mivaro.health.commonlib.utils.DebugLogger;

/**
 * <p>
 * 描述：自定义view
 * </p>
 */
public class PaceColorView extends View {

    private String TAG = getClass().getSimpleName();

    public static int DEFAULT_COLOR = 0xff85e7ff;
    private final float textPaddingLarge = 4f;
    private final float textPaddingSmall = 2f;
    private final float barMarginLarge = 4f;
    private final float barMarginSmall = 2f;
    // 颜色区间
    private int[] gradientColors = new int[]{0xff85e7ff, 0xff5b9fff, 0xff6293ff, 0xffb47cbd, 0xffff6681};
    // 颜色区段的位置
    private float[] gradientPositions = new float[]{0f, .25f, .5f, .75f, 1f};
    // 文字大小px
    private float textSizePx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 10f, getContext().getResources()
                    .getDisplayMetrics());
    // 画笔
    private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
            labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF contentRect = new RectF();
    /**
     * gapPx is the pixel space between each end's text and the bar; labelPadding is the space
     * between an end character and its label, and is zero when there are no labels.
     */
    private int gapPx, labelPadding;
    private String fastLabel, slowLabel;

    public PaceColorView(Context context) {
        this(context, null);
    }

    public PaceColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaceColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        barPaint.setStrokeWidth(dpToPx(barMarginLarge));

        textPaint.setTextSize(textSizePx);
        labelPaint.setTextSize(textSizePx);
        labelPaint.setTypeface(FontUtils.getTypeface(context));

        gapPx = dpToPx(textPaddingLarge);
    }

    /**
     * Swaps the arrays without requesting layout; the bar shader is rebuilt only in onMeasure,
     * while the end texts pick up new colors on the next draw. LinearGradient needs both arrays
     * the same length.
     */
    public void setGradient(int[] gradientColors, float[] gradientPositions) {
        this.gradientColors = gradientColors;
        this.gradientPositions = gradientPositions;
    }

    public void setLabels(String slowLabel, String fastLabel) {
        this.slowLabel = slowLabel;
        this.fastLabel = fastLabel;
        // Labels move the bar's start and end, so a new measure pass is requested to rebuild the
        // shader.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is twice the text's ascent minus its descent, plus vertical padding, resolved
        // against the parent's spec; e.g. ascent -28 and descent 7 give 2 * 21 = 42 px before
        // padding.
        setMeasuredDimension(widthMeasureSpec,
                resolveSizeAndState((int) getTextBottomOffset(textPaint) * 2
                                + getPaddingTop() + getPaddingBottom(),
                        heightMeasureSpec, 0));
        contentRect.set(getPaddingLeft(), getPaddingTop(),
                getMeasuredWidth() - getPaddingRight(),
                getMeasuredHeight() - getPaddingBottom());

        // With no fast label both labels are cleared and the padding dropped, so a slow label
        // alone is not shown.
        if (TextUtils.isEmpty(fastLabel)) {
            fastLabel = slowLabel = "";
            labelPadding = 0;
        } else {
            labelPadding = dpToPx(barMarginSmall);
        }
        // The gradient starts just right of the left character, slow label and gap, and ends just
        // left of the right ones; CLAMP holds the end colors beyond that span.
        barPaint.setShader(new LinearGradient(
                labelPadding + (textPaint.measureText("\u6162")
                        + labelPaint.measureText(slowLabel) + contentRect.left + gapPx),
                contentRect.centerY(),
                contentRect.right
                        - textPaint.measureText("\u5feb")
                        - labelPaint.measureText(fastLabel) - gapPx - labelPadding,
                contentRect.centerY(), gradientColors, gradientPositions, Shader.TileMode.CLAMP));
        DebugLogger.logDebug(TAG, "onMeasure," + textPaint.measureText("\u6162")
                + labelPaint.measureText(slowLabel) + contentRect.left + gapPx + labelPadding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no colors nothing is drawn, since the end texts read the first and last entries.
        if (gradientColors == null || gradientColors.length == 0) {
            return;
        }
        DebugLogger.logDebug(TAG, "onDraw," + (float) gapPx + labelPadding
                + textPaint.measureText("\u6162") + labelPaint.measureText(slowLabel)
                + contentRect.left);
        textPaint.setColor(gradientColors[0]);
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("\u6162", contentRect.left, getCenterBaseline(contentRect, textPaint), textPaint);
        if (!TextUtils.isEmpty(slowLabel)) {
            labelPaint.setColor(gradientColors[0]);
            labelPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(slowLabel,
                    textPaint.measureText("\u6162") + labelPadding + contentRect.left,
                    getCenterBaseline(contentRect, labelPaint), labelPaint);
        }
        // The bar is 2 * dpToPx(2) tall, centred on the content rect, with the same horizontal
        // span as the gradient built in onMeasure.
        canvas.drawRoundRect((float) gapPx + labelPadding
                        + textPaint.measureText("\u6162") + labelPaint.measureText(slowLabel)
                        + contentRect.left, contentRect.centerY() - dpToPx(barMarginSmall),
                contentRect.right - labelPaint.measureText(fastLabel)
                        - textPaint.measureText("\u5feb") - gapPx - labelPadding,
                contentRect.centerY() + dpToPx(barMarginSmall), dpToPx(barMarginSmall), dpToPx(barMarginSmall), barPaint);
        if (!TextUtils.isEmpty(fastLabel)) {
            labelPaint.setColor(gradientColors[gradientColors.length - 1]);
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            // Right-aligned so the label ends just before the right character.
            canvas.drawText(fastLabel,
                    contentRect.right - textPaint.measureText("\u5feb") - labelPadding,
                    getCenterBaseline(contentRect, labelPaint), labelPaint);
        }
        textPaint.setColor(gradientColors[gradientColors.length - 1]);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("\u5feb",
                contentRect.right, getCenterBaseline(contentRect, textPaint), textPaint);
    }

    static float getTextBottomOffset(Paint textPaint) {
        return -textPaint.ascent() - textPaint.descent();
    }

    /**
     * Centres text vertically: the rect's middle minus the mean of ascent and descent; e.g. top 0,
     * height 40, ascent -28, descent 7 gives 20 + 10.5 = 30.5.
     */
    static float getCenterBaseline(RectF rectF, Paint textPaint) {
        return rectF.top
                + rectF.height()
                / 2f
                - (textPaint.getFontMetrics().ascent + textPaint
                .getFontMetrics().descent) / 2f;
    }

    /**
     * Uses the system display density and rounds to nearest; e.g. 2 dp at density 2.75 gives
     * (int)(5.5 + 0.5) = 6.
     */
    static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
