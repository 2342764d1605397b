/*
 * Paints a filled rounded rectangle with a drop shadow behind its children, inset by the padding
 * so the shadow has room around it. Attributes are read once into a single Paint. draw() paints
 * that card and then lets ConstraintLayout draw normally.
 */
package com.mivaro.health.headset.headsetsetting.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.mivaro.health.headset.R;

public class ShadowConstraintLayout extends ConstraintLayout {
    /**
     * Default shadow colour is translucent black, and the default fill is white; both are
     * overridable from XML.
     */
    private int shadowColor = 0x30000000;
    private int backgroundColor = Color.WHITE;
    private float shadowSize;
    private float shadowDx;
    private float shadowDy;
    private float shadowRadius;
    private Paint paint;
    private RectF bounds;
    public ShadowConstraintLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ShadowConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ShadowConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if(attrs != null) {

            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShadowConstraintLayout);

            // The -1 default marks a missing attribute, so the field keeps 0. Negative XML values
            // are skipped too: a shadowDx of -2dp leaves the offset at 0.
            float shadowSize = typedArray.getDimension(R.styleable.ShadowConstraintLayout_shadowSize, -1);
            if(shadowSize >= 0) {
                this.shadowSize = shadowSize;
            }

            float shadowDx = typedArray.getDimension(R.styleable.ShadowConstraintLayout_shadowDx, -1);
            if(shadowDx >= 0) {
                this.shadowDx = shadowDx;
            }

            float shadowDy = typedArray.getDimension(R.styleable.ShadowConstraintLayout_shadowDy, -1);
            if(shadowDy >= 0) {
                this.shadowDy = shadowDy;
            }

            float shadowRadius = typedArray.getDimension(R.styleable.ShadowConstraintLayout_shadowRadius, -1);
            if(shadowRadius >= 0) {
                this.shadowRadius = shadowRadius;
            }

            shadowColor = typedArray.getColor(R.styleable.ShadowConstraintLayout_shadowColor,0x30000000);
            backgroundColor = typedArray.getColor(R.styleable.ShadowConstraintLayout_backgroundColor, Color.WHITE);

            typedArray.recycle();
        }

        // A Paint shadow layer on shapes needs software rendering. Without setWillNotDraw(false),
        // a ViewGroup can skip draw() and only dispatch to children, so the card would never be
        // painted.
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        setClipToPadding(false);
        setWillNotDraw(false);
        bounds = new RectF();

        paint = new Paint();
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // shadowSize is the blur radius of the shadow. shadowRadius is not part of the paint; it
        // is the corner radius passed to drawRoundRect.
        paint.setShadowLayer(shadowSize,shadowDx,shadowDy,shadowColor);

    }

    @Override
    public void draw(Canvas canvas) {
        // The bounds are recomputed on each frame. For example, a 200 by 100 view with padding 8
        // gives the rectangle from 8,8 to 192,92.
        bounds.left = getPaddingLeft();
        bounds.top = getPaddingTop();
        bounds.right = getWidth() - getPaddingRight();
        bounds.bottom = getHeight() - getPaddingBottom();

        // The card is drawn before super.draw, so the layout's background and children paint on
        // top of it.
        canvas.drawRoundRect(bounds,shadowRadius,shadowRadius,paint);

        super.draw(canvas);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    public void setShadowRadius(float radius){
        // The corner radius is read only in draw, so invalidate is enough and the paint is
        // untouched.
        shadowRadius = radius;

        invalidate();
    }

    public void setShadowSize(float shadowSize) {
        this.shadowSize = shadowSize;

        // The shadow layer is rebuilt with the current offsets and colour, since a Paint holds
        // only one layer.
        paint.setShadowLayer(shadowSize,shadowDx,shadowDy,shadowColor);

        invalidate();
    }
}
