/*
 * Draws a filled shape with a drop shadow behind the image content, inset by the padding.
 * initAttributes reads size, offsets, radius, colors and shape once and configures a single Paint.
 * draw() recomputes the padded rectangle each frame and paints a circle or rounded rectangle
 * before the ImageView draws on top. The setters update fields and, where the shadow layer is
 * involved, re-apply it to the Paint.
 */
package com.mivaro.player.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.mivaro.player.R;

/**
 * 阴影图片控件
 */

public class ShadowImageView extends AppCompatImageView {

    private RectF contentRect;// 矩形区域
    private Paint shadowPaint;// 画笔

    private float shadowSize;// 阴影大小
    private float shadowDx;// 向右偏移值
    private float shadowDy;// 向下偏移值
    private float shadowRadius;// 阴影矩形四个角的圆角半径
    private int shadowColor = 0x30000000;// 阴影颜色
    private int backgroundColor = 0xffffffff;// 背景色
    /**
     * A value of 1 draws a circle of radius shadowRadius; any other value, including the default
     * 0, draws a rounded rectangle.
     */
    private int shadowShape;

    public ShadowImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ShadowImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowImageView);
            // -1 stands for unset: a missing or negative dimension keeps the field at 0.
            float shadowSize = a.getDimension(R.styleable.ShadowImageView_shadowSize, -1);
            if (shadowSize >= 0) {
                this.shadowSize = shadowSize;
            }
            float shadowDx = a.getDimension(R.styleable.ShadowImageView_shadowDx, -1);
            if (shadowDx >= 0) {
                this.shadowDx = shadowDx;
            }
            float shadowDy = a.getDimension(R.styleable.ShadowImageView_shadowDy, -1);
            if (shadowDy >= 0) {
                this.shadowDy = shadowDy;
            }
            float shadowRadius = a.getDimension(R.styleable.ShadowImageView_shadowRadius, -1);
            if (shadowRadius >= 0) {
                this.shadowRadius = shadowRadius;
            }
            shadowColor = a.getColor(R.styleable.ShadowImageView_shadowColor, 0x30000000);
            backgroundColor = a.getColor(R.styleable.ShadowImageView_backgroundColor, 0xffffffff);
            shadowShape = a.getInteger(R.styleable.ShadowImageView_shadowShape, 0);
            a.recycle();
        }

        // The software layer lets the Paint's shadow layer render on shapes, and
        // setWillNotDraw(false) makes sure draw runs for this view.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
        contentRect = new RectF();// 初始化矩形
        shadowPaint = new Paint();// 初始化画笔
        shadowPaint.setColor(backgroundColor);// 画笔颜色
        shadowPaint.setStyle(Paint.Style.FILL);// 画笔风格为填充
        shadowPaint.setAntiAlias(true);// 设置抗锯齿
        shadowPaint.setShadowLayer(shadowSize, shadowDx, shadowDy, shadowColor);// 设置画笔阴影属性，最后一个值为颜色
    }

    @Override
    public void draw(Canvas canvas) {
        if (getVisibility() == View.VISIBLE) {
            // View alpha is copied into the paint, so the backdrop fades with the view; for
            // example, alpha 0.5 gives 127.
            shadowPaint.setAlpha((int) (getAlpha() * 255f));
            contentRect.left = getPaddingLeft();
            contentRect.top = getPaddingTop();
            contentRect.right = getWidth() - getPaddingRight();
            contentRect.bottom = getHeight() - getPaddingBottom();
            // The circle is centered in the padded area with radius shadowRadius, not the area's
            // size: for a 100x100 view with padding 10, the center is (50, 50).
            if(shadowShape==1){
                canvas.drawCircle((contentRect.left+contentRect.right)/2, (contentRect.top+contentRect.bottom)/2,  shadowRadius, shadowPaint);
            }else{
                canvas.drawRoundRect(contentRect, shadowRadius, shadowRadius, shadowPaint);
            }
        }
        // The image is drawn after the shape so it sits above it; an invisible view skips the
        // shape.
        super.draw(canvas);
    }

    /**
     * 设置阴影圆角半径
     */
    public void setShadowRadius(float shadowRadius) {
        // The radius is read only in draw, so redrawing is enough.
        this.shadowRadius = shadowRadius;
        invalidate();// 触发重新绘制
    }

    /**
     * The Paint keeps the shadow layer values it was given, so changing the field alone has no
     * effect until setShadowLayer is called again.
     */
    public void setShadowSize(float shadowSize) {
        this.shadowSize = shadowSize;
        // 重新设置该属性
        shadowPaint.setShadowLayer(shadowSize, shadowDx, shadowDy, shadowColor);
        invalidate();// 触发重新绘制
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        // 必须重新设置该属性
        shadowPaint.setShadowLayer(shadowSize, shadowDx, shadowDy, shadowColor);
        invalidate();// 触发重新绘制
    }
}
