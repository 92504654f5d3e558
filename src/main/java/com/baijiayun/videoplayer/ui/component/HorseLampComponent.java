/*
 * A TextView component that stays hidden until the player reports prepared. It then shows the
 * player's HorseLamp value in the HorseLamp's colour, or stays hidden when the player has none. It
 * checks again on each prepare, so a later video without one hides it again.
 */
package com.baijiayun.videoplayer.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baijiayun.videoplayer.bean.HorseLamp;
import com.baijiayun.videoplayer.player.PlayerStatus;

/** Shows the player's running text (the viewer's name) over the video once it is prepared. */
public class HorseLampComponent extends BaseComponent {

    public HorseLampComponent(Context context) {
        super(context);
        getView().setVisibility(View.GONE);
    }

    @Override
    protected View onCreateComponentView(Context context) {
        return new TextView(context);
    }

    @Override
    protected void setKey() {
        key = "horse_lamp_component";
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Other events and other statuses leave the text as it is; the enum constant is compared
        // by identity.
        if (eventCode == -99031 && bundle.getSerializable("serializable_data") == PlayerStatus.STATE_PREPARED) {
            HorseLamp horseLamp = getVideoPlayer().getHorseLamp();
            TextView textView = (TextView) getView();
            textView.setVisibility(horseLamp == null ? View.GONE : View.VISIBLE);
            if (horseLamp != null) {
                textView.setText(horseLamp.getValue());
                // Color.parseColor accepts #RRGGBB, #AARRGGBB or a known colour name and throws
                // IllegalArgumentException on anything else.
                textView.setTextColor(Color.parseColor(horseLamp.getColor()));
            }
        }
    }
}
