/*
 * Shows the shop dialog inside this pad fragment. Once the view exists, it creates a ShopFragment
 * or reuses the one it already has, gives it the router view model's live room, and shows it as a
 * dialog through the child fragment manager.
 */
package com.baijiayun.liveuibase.liveshow.shop;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.BasePadFragment;

public class ShopContainerFragment extends BasePadFragment {
    private ShopFragment shopFragment;

    @Override
    public int getLayoutId() {
        return R.layout.bjy_base_shop_container_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (shopFragment == null) {
            shopFragment = new ShopFragment();
        }
        shopFragment.setLiveRoom(routerViewModel.liveRoom);
        // When the view is recreated, the same ShopFragment instance may still be attached, so it
        // is shown only if it is not already added. This avoids a second add of one fragment.
        if (!shopFragment.isAdded()) {
            shopFragment.show(getChildFragmentManager(), "ShopFragment");
        }
    }
}
