package com.baijiayun.groupclassui.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.global.RouterListener;

/**
 * A layer of the professional room's screen. It takes the router of the room it is shown in, and
 * lets it go when it leaves the window unless isDestroyRouter says otherwise.
 */
public class BaseLayerOfProfessionalClass extends FrameLayout {
    protected IRouter router;

    public BaseLayerOfProfessionalClass(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRouter(context);
    }

    public BaseLayerOfProfessionalClass(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initRouter(context);
    }

    private void initRouter(Context context) {
        if (context instanceof RouterListener) {
            router = ((RouterListener) context).getRouter();
        }
    }

    protected boolean isDestroyRouter() {
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isDestroyRouter()) {
            router = null;
        }
    }
}
