package com.baijiayun.liveuibase.ppt;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.livecore.ppt.PPTPagePositionInfo;
import com.baijiayun.livecore.ppt.PPTView;
import com.baijiayun.livecore.ppt.whiteboard.LaserShapeLayer;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;
import com.baijiayun.liveuibase.widgets.toolbar.TextEditFrameLayout;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The room's courseware view: the core PPT view with a laser layer and a text-edit layer over it,
 * both created on first use.
 */
public class PadPPTView extends PPTView {

    private final RouterViewModel routerViewModel;
    private final FrameLayout laserViewGroup;
    private final FrameLayout textEditViewGroup;
    private final Lazy<LaserShapeLayer> laserShapeLayer;
    private final Lazy<TextEditFrameLayout> textEditFrameLayout;
    private float textX, textY;

    public PadPPTView(Context context, RouterViewModel routerViewModel) {
        super(context);
        this.routerViewModel = routerViewModel;
        laserViewGroup = new FrameLayout(context);
        laserViewGroup.setVisibility(View.GONE);
        textEditViewGroup = new FrameLayout(context);
        addView(laserViewGroup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(textEditViewGroup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        laserShapeLayer = LazyKt.lazy(new LaserShapeLayerInitializer(context, this));
        textEditFrameLayout = LazyKt.lazy(new TextEditFrameLayoutInitializer(context, this));
    }

    public RouterViewModel getRouterViewModel() {
        return routerViewModel;
    }

    public ViewGroup getLaserViewGroup() {
        return laserViewGroup;
    }

    public ViewGroup getTextEditViewGroup() {
        return textEditViewGroup;
    }

    public LaserShapeLayer getLaserShapeLayer() {
        return laserShapeLayer.getValue();
    }

    public TextEditFrameLayout getTextEditFrameLayout() {
        return textEditFrameLayout.getValue();
    }

    @Override
    public void setShapeType(ShapeType type) {
        super.setShapeType(type);
        if (type == ShapeType.Laser) {
            getLaserShapeLayer();
            laserViewGroup.setVisibility(View.VISIBLE);
        } else {
            laserViewGroup.setVisibility(View.GONE);
        }
        if (type != ShapeType.Text && textEditViewGroup.getChildCount() > 0) {
            getTextEditFrameLayout().confirm();
        }
    }

    public void getPPTPagePositionInfo(PPTPagePositionInfo info) {
        getPagePosition(info);
    }

    public void sendDrawTextConfirmed(String beforeText, String afterText) {
        drawText(textX, textY, beforeText, afterText);
    }

    public void invalidateCurrentPage() {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getShapeType() != ShapeType.Text) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP && textEditViewGroup.getChildCount() == 0) {
            textX = event.getX();
            textY = event.getY();
            TextEditFrameLayout editor = getTextEditFrameLayout();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) textX;
            lp.topMargin = (int) textY;
            textEditViewGroup.addView(editor, lp);
            editor.edit("");
        }
        return true;
    }
}
