/*
 * Extends the core PPT view with two full-size overlay layers and the placement state shared with
 * video items. Laser drawing shows a lazily created laser layer. In Text mode a tap opens a lazily
 * created text editor at the tapped point, and confirmed text is drawn there. Each move between
 * max screen, main video and speak list sets pptStatus and posts this view on the matching
 * routerViewModel event.
 */
package com.baijiayun.liveuibase.ppt;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.livecore.ppt.PPTPagePositionInfo;
import com.baijiayun.livecore.ppt.PPTView;
import com.baijiayun.livecore.ppt.whiteboard.LaserShapeLayer;
import com.baijiayun.liveuibase.speaklist.SpeakItem;
import com.baijiayun.liveuibase.speaklist.SpeakItemType;
import com.baijiayun.liveuibase.speaklist.Switchable;
import com.baijiayun.liveuibase.speaklist.SwitchableStatus;
import com.baijiayun.liveuibase.speaklist.SwitchableType;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;
import com.baijiayun.liveuibase.widgets.toolbar.TextEditFrameLayout;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;

/**
 * The room's courseware view: the core PPT view with a laser layer and a text-edit layer over it,
 * both created on first use. It moves between the max screen (its own place), the main video and
 * the speak list like the video items, and gives its place to an external camera while one shows.
 */
public class PadPPTView extends PPTView implements Switchable, SpeakItem {

    private final RouterViewModel routerViewModel;
    private final FrameLayout laserViewGroup;
    private final FrameLayout textEditViewGroup;
    private final Lazy<LaserShapeLayer> laserShapeLayer;
    private final Lazy<TextEditFrameLayout> textEditFrameLayout;
    private float textX, textY;
    /**
     * Starts as MaxScreen.
     */
    private SwitchableStatus pptStatus = SwitchableStatus.MaxScreen;
    private boolean isInFullScreen;
    /**
     * Only read and written through its accessors; nothing in this class sets it itself.
     */
    private boolean isClosingByExtCamera;
    /**
     * Set by closePPTbyExtCamera; only setCloseByExtCamera clears it.
     */
    private boolean closeByExtCamera;

    public PadPPTView(Context context, RouterViewModel routerViewModel) {
        super(context);
        this.routerViewModel = routerViewModel;
        laserViewGroup = new FrameLayout(context);
        // Hidden until the Laser shape type is chosen.
        laserViewGroup.setVisibility(View.GONE);
        textEditViewGroup = new FrameLayout(context);
        // Added in this order, so the text-edit layer draws above the laser layer.
        addView(laserViewGroup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(textEditViewGroup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Neither layer object is built until its getter first calls getValue.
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
            // Makes sure the laser layer exists before its group is shown.
            getLaserShapeLayer();
            laserViewGroup.setVisibility(View.VISIBLE);
        } else {
            laserViewGroup.setVisibility(View.GONE);
        }
        // Leaving Text while an editor is open confirms that editor before the new shape type
        // takes over.
        if (type != ShapeType.Text && textEditViewGroup.getChildCount() > 0) {
            getTextEditFrameLayout().confirm();
        }
    }

    public void getPPTPagePositionInfo(PPTPagePositionInfo info) {
        getPagePosition(info);
    }

    public void sendDrawTextConfirmed(String beforeText, String afterText) {
        // Draws at the point of the tap that opened the editor, saved in onTouchEvent.
        drawText(textX, textY, beforeText, afterText);
    }

    public void invalidateCurrentPage() {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside Text mode, touches go to the core view unchanged.
        if (getShapeType() != ShapeType.Text) {
            return super.onTouchEvent(event);
        }
        // Only a finger lift opens an editor, and only when none is open, so taps while editing do
        // nothing. Every Text-mode event is consumed, so the core view sees none.
        if (event.getAction() == MotionEvent.ACTION_UP && textEditViewGroup.getChildCount() == 0) {
            textX = event.getX();
            textY = event.getY();
            TextEditFrameLayout editor = getTextEditFrameLayout();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The float position is truncated to whole pixels for the margins, while textX and
            // textY keep the exact values.
            lp.leftMargin = (int) textX;
            lp.topMargin = (int) textY;
            textEditViewGroup.addView(editor, lp);
            editor.edit("");
        }
        return true;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public String getIdentity() {
        // The same fixed identity for every instance.
        return "PPT";
    }

    @Override
    public SwitchableType getSwitchableType() {
        return SwitchableType.PPT;
    }

    /** In the speak list (after trading places with a video in max screen) it keeps its place as a record. */
    @Override
    public SpeakItemType getItemType() {
        return SpeakItemType.Record;
    }

    public SwitchableStatus getPptStatus() {
        return pptStatus;
    }

    @Override
    public SwitchableStatus getSwitchableStatus() {
        return pptStatus;
    }

    @Override
    public void setSwitchableStatus(SwitchableStatus status) {
        pptStatus = status;
    }

    @Override
    public boolean isPlaceholderItem() {
        return false;
    }

    @Override
    public boolean isInFullScreen() {
        return isInFullScreen;
    }

    @Override
    public void switchToFullScreen(boolean isFullScreen) {
        // The flag changes before the event is posted, so observers that read isInFullScreen see
        // the new value.
        isInFullScreen = isFullScreen;
        routerViewModel.switch2FullScreen.setValue(new Pair<>(isFullScreen, this));
        // Leaving full screen while in max screen posts the max-screen event again, so the view
        // goes back there; from the main video or the speak list nothing more is posted.
        if (!isFullScreen && pptStatus == SwitchableStatus.MaxScreen) {
            switchToMaxScreen();
        }
    }

    @Override
    public void switchToMaxScreen() {
        switch2MaxScreenLocal();
    }

    /** Back to the max screen, on this device only. */
    public void switch2MaxScreenLocal() {
        // Status changes before the event, so observers see MaxScreen when they read it; the other
        // moves keep the same order.
        pptStatus = SwitchableStatus.MaxScreen;
        routerViewModel.switch2MaxScreen.setValue(this);
    }

    @Override
    public void switchToMainScreen() {
        pptStatus = SwitchableStatus.MainVideo;
        routerViewModel.switch2MainVideo.setValue(this);
    }

    @Override
    public void switchToSpeakList() {
        pptStatus = SwitchableStatus.SpeakList;
        routerViewModel.switch2SpeakList.setValue(this);
    }

    @Override
    public void replaceVideoSync(Switchable switchable) {
        // Replacing a video means taking that video's place, as syncPPTExtCamera does.
        syncPPTExtCamera(switchable);
    }

    @Override
    public void switchPPTVideoSync() {
        // The trade with the PPT is run by the main video item; with no main item, nothing
        // happens.
        Switchable main = routerViewModel.mainVideoItem;
        if (main != null) {
            main.switchPPTVideoSync();
        }
    }

    public boolean isClosingByExtCamera() {
        return isClosingByExtCamera;
    }

    public void setClosingByExtCamera(boolean closing) {
        isClosingByExtCamera = closing;
    }

    public boolean getCloseByExtCamera() {
        return closeByExtCamera;
    }

    public void setCloseByExtCamera(boolean close) {
        closeByExtCamera = close;
    }

    /** An external camera takes the PPT's place: the PPT leaves it. */
    public void closePPTbyExtCamera() {
        // The flag is set even when there is no parent to leave.
        closeByExtCamera = true;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /** Takes the place the given item has. */
    public void syncPPTExtCamera(Switchable switchable) {
        // Example: an item in the speak list sends the PPT to the speak list, while MaxScreen,
        // None or any other status sends it to max screen.
        switch (switchable.getSwitchableStatus()) {
            case MainVideo:
                switchToMainScreen();
                break;
            case SpeakList:
                switchToSpeakList();
                break;
            default:
                switchToMaxScreen();
                break;
        }
    }
}
