/*
 * Builds a dialog that lists live-show products for the current live room and lets users act on
 * them. setLiveRoom must be called before the view is created, because onViewCreated and subscribe
 * read liveRoom at once; routerViewModel is taken from the activity in onAttach. Teachers and
 * assistants get on-sale and off-shelf tabs, sorting, a settings panel and a shop-visibility
 * switch, while other users get a plain product count. Streams from the live show view model keep
 * the list, counts and visibility current. Reaching the end of the list requests the next page,
 * throttled to once per second. The product being explained is pinned first.
 */
package com.baijiayun.liveuibase.liveshow.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.screen.DisplayUtils;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.listeners.CallbackManager;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;
import com.baijiayun.liveuibase.widgets.webview.ControllerWebView;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class ShopFragment extends BaseDialogFragment {

    /**
     * Set through setLiveRoom by the host before the dialog is shown. Every setup step and
     * subscription dereferences it.
     */
    private LiveRoom liveRoom;
    /**
     * Activity-scoped, so it shares state with the activity's other fragments. It picks the
     * live-show layout and window size, and it receives the close signal in onDestroyView.
     */
    private RouterViewModel routerViewModel;
    private RecyclerView recyclerView;

    private ImageView ivMore;
    private TextView tvMore, tvShowShop;
    private Switch swShowShop;

    private TextView tvSearch;
    private ImageView ivSearch;

    private ImageView ivSort;
    private TextView tvSort;

    private TextView tvStuCount;

    private TabLayout tabLayout;
    /**
     * Created in onViewCreated. Its callback is passed to the search and sort fragments, so
     * product actions from those screens go through the same handling as the main list.
     */
    private ProductAdapter productAdapter;

    private ControllerWebView mWebView;
    private Button btEmptyRefresh;

    private ImageView ivEmptyIcon;
    private TextView tvEmptyDesc;
    /**
     * moreContainer holds the settings panel; flContainer holds the search and sort screens. Each
     * container is made visible before a child fragment is put in it and hidden when that fragment
     * is removed.
     */
    private FrameLayout moreContainer, flContainer;
    /**
     * Created in subscribe and disposed in onDestroyView, so stream handlers stop touching views
     * once the view is gone.
     */
    private CompositeDisposable disposables;


    @Override
    protected int getLayoutId() {
        return R.layout.bjy_show_fragment_shop;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Uses the activity as the owner, so this is the same RouterViewModel instance that other
        // fragments of the activity use.
        routerViewModel = new ViewModelProvider(getActivity()).get(RouterViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentBackgroundColor(0);
        flContainer = view.findViewById(R.id.fragment_replace_container);
        moreContainer = view.findViewById(R.id.fragment_more_container);

        // Each of the four surrounding views dismisses the dialog with state loss allowed, so a
        // tap there still closes it after state has been saved.
        view.findViewById(R.id.live_show_product_close_bg_top).setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.live_show_product_close_bg_bottom).setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.live_show_product_close_bg_left).setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
        view.findViewById(R.id.live_show_product_close_bg_right).setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });

        // Product actions first go to the globally registered shop callback when one exists.
        // Without one, only buy and detail do anything: they open the product's buy URL in the
        // built-in web view. Explain and shelf changes are ignored without a callback.
        productAdapter = new ProductAdapter(contextReference, liveRoom, false, new ProductAdapter.ProductCallback() {
            @Override
            public void onBackToShop(Fragment fragment) {
                // Removes the search or sort fragment that asked to go back and hides its overlay
                // container, which uncovers the list again.
                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                flContainer.setVisibility(View.GONE);
            }

            @Override
            public void onOpenBrowserToBuy(LPLiveProductModel product) {
                if (CallbackManager.getInstance().getShopProductCallback() != null) {
                    CallbackManager.getInstance().getShopProductCallback().onOpenBrowserToBuy(contextReference, product);
                } else if (product != null) {
                    openProductDetail(product.getBuyUrl());
                }
            }

            @Override
            public void onOpenProductDetail(LPLiveProductModel product) {
                if (CallbackManager.getInstance().getShopProductCallback() != null) {
                    CallbackManager.getInstance().getShopProductCallback().onOpenProductDetail(contextReference, product);
                } else if (product != null) {
                    openProductDetail(product.getBuyUrl());
                }
            }

            @Override
            public void onExplainProduct(LPLiveProductModel product) {
                if (CallbackManager.getInstance().getShopProductCallback() != null) {
                    CallbackManager.getInstance().getShopProductCallback().onExplainProduct(contextReference, product);
                }
            }

            @Override
            public void onProductShelfStateChanged(LPLiveProductModel product, boolean upadteOnShelf) {
                if (CallbackManager.getInstance().getShopProductCallback() != null) {
                    CallbackManager.getInstance().getShopProductCallback().onProductShelfStateChanged(contextReference, product, upadteOnShelf);
                }
            }
        }, routerViewModel.isSupportLiveShow());

        tvStuCount = view.findViewById(R.id.tv_stu_count);
        tabLayout = view.findViewById(R.id.tl_shop);
        mWebView = view.findViewById(R.id.live_show_product_detail_webview);
        // The web view's operation listener only hides it, which returns the user to the list
        // without reloading anything.
        mWebView.setOnOptListener(() -> {
            mWebView.setVisibility(View.GONE);
        });

        ivEmptyIcon = view.findViewById(R.id.live_show_product_empty_icon);
        tvEmptyDesc = view.findViewById(R.id.live_show_product_empty_desc);
        btEmptyRefresh = view.findViewById(R.id.live_show_product_empty_refresh);

        ivSort = view.findViewById(R.id.iv_sort);
        tvSort = view.findViewById(R.id.tv_sort);

        ivSearch = view.findViewById(R.id.iv_search);
        tvSearch = view.findViewById(R.id.tv_search);

        ivMore = view.findViewById(R.id.iv_more);
        tvMore = view.findViewById(R.id.tv_more);

        swShowShop = view.findViewById(R.id.show_shop_sw);
        tvShowShop = view.findViewById(R.id.show_shop_tv);

        ivSearch.setOnClickListener(v -> {
            flContainer.setVisibility(View.VISIBLE);
            // replace rather than add keeps at most one search or sort fragment in flContainer,
            // even after repeated taps.
            getChildFragmentManager().beginTransaction().replace(flContainer.getId(), new SearchFragment(productAdapter.getCallback())).commitAllowingStateLoss();
        });
        tvSearch.setOnClickListener(v -> {
            ivSearch.performClick();
        });

        if (liveRoom.isTeacherOrAssistant()) {
            // One settings fragment is created per view and reused for every tap on ivMore. Its
            // close listener hides the container before removing the fragment.
            ProductSettingFragment productSettingFragment = new ProductSettingFragment();
            productSettingFragment.setCloseListener(fragment -> {
                moreContainer.setVisibility(View.GONE);
                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                return null;
            });
            ivMore.setOnClickListener(v -> {
                moreContainer.setVisibility(View.VISIBLE);
                getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.live_dialog_send_msg_enter, R.anim.live_dialog_send_msg_exit).replace(moreContainer.getId(), productSettingFragment).commitAllowingStateLoss();
            });

            tvMore.setOnClickListener(v -> {
                ivMore.performClick();
            });

            // The listener is added before tab 0 is selected, so that selection loads the on-sale
            // list when tab 0 was not already selected. The explicit load further down covers the
            // case where it was.
            tabLayout.setVisibility(View.VISIBLE);
            setTvTeaCount();
            tabLayout.addOnTabSelectedListener(listener);
            tabLayout.selectTab(tabLayout.getTabAt(0));
            tvStuCount.setVisibility(View.GONE);

            // 是否显示排序功能
            ivSort.setVisibility(View.VISIBLE);
            tvSort.setVisibility(View.VISIBLE);
            ivSort.setOnClickListener(v -> {
                flContainer.setVisibility(View.VISIBLE);
                getChildFragmentManager().beginTransaction().replace(flContainer.getId(), new SortFragment(productAdapter.getCallback())).commitAllowingStateLoss();
            });
            tvSort.setOnClickListener(v -> {
                ivSort.performClick();
            });

            swShowShop.setVisibility(View.VISIBLE);
            // State saving is off, so a restored view does not carry over an old checked value;
            // the starting value comes only from the view model at the end of this block.
            swShowShop.setSaveEnabled(false);
            swShowShop.setShowText(false);
            // Registered before the initial setChecked so that call can update the label and
            // color. setChecked only fires this listener when the value actually changes.
            swShowShop.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    tvShowShop.setText(getString(R.string.bjy_base_show_show_shop));
                    tvShowShop.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), R.attr.base_theme_window_main_text_color));
                } else {
                    tvShowShop.setText(getString(R.string.bjy_base_show_hide_shop));
                    tvShowShop.setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(getContext(), R.attr.base_theme_window_assistant_text_color));
                }
                // The value is compared before writing so that a change pushed in from the
                // visibility stream, which calls setChecked, is not written back to the view
                // model.
                if (liveRoom.getLiveShowVM().isProductVisible() != isChecked) {
                    liveRoom.getLiveShowVM().setProductVisible(isChecked);
                }
            });
            swShowShop.setChecked(liveRoom.getLiveShowVM().isProductVisible());
        } else {
            // Other users get the product count text only: no tabs, sorting, settings or
            // visibility switch.
            tabLayout.setVisibility(View.GONE);
            tvStuCount.setVisibility(View.VISIBLE);
            ivSort.setVisibility(View.GONE);
            tvSort.setVisibility(View.GONE);

            ivMore.setVisibility(View.GONE);
            tvMore.setVisibility(View.GONE);

            swShowShop.setVisibility(View.GONE);
            tvShowShop.setVisibility(View.GONE);
        }

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutWrapManager(getContext()));
        recyclerView.setAdapter(productAdapter);
        // A touch while the list cannot scroll further down requests the next page. This also
        // covers lists too short to scroll, where the scroll listener below never sees movement.
        // Requests share lastReqNextPageTime, so at most one is sent per 1000 ms. Returning the
        // view's own onTouchEvent keeps normal touch scrolling.
        recyclerView.setOnTouchListener((v, event) -> {
            if (!recyclerView.canScrollVertically(2)) {
                if (System.currentTimeMillis() - lastReqNextPageTime > 1000) {
                    liveRoom.getLiveShowVM().requestNextPage();
                    lastReqNextPageTime = System.currentTimeMillis();
                }
            }
            return v.onTouchEvent(event);
        });
        // lastRecyclerPos outlives the view because this fragment instance is kept. On a recreated
        // view, the last scroll delta is replayed once and then cleared; for example, a last dy of
        // 35 becomes scrollBy(0, 35).
        if (lastRecyclerPos != -1) {
            recyclerView.scrollBy(0, lastRecyclerPos);
            lastRecyclerPos = -1;
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // True when the most recent scroll moved downward, so a stop at the bottom after
            // scrolling up does not trigger a page request.
            boolean isSlidingToLast;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // Loads more only when scrolling has stopped, the last item is fully visible
                    // and the last move was downward. For example, with 20 items the last
                    // completely visible position must be 19. It uses the same 1 s throttle as the
                    // touch listener.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1
                            && isSlidingToLast) {
                        if (System.currentTimeMillis() - lastReqNextPageTime > 1000) {
                            liveRoom.getLiveShowVM().requestNextPage();
                            lastReqNextPageTime = System.currentTimeMillis();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isSlidingToLast = dy > 0;
                // Stores only the latest delta, not a total offset; the restore step above replays
                // this one value.
                lastRecyclerPos = dy;
            }
        });

        // The first load matches each role's view. Teachers and assistants see the on-sale list
        // that tab 0 shows and get tab counts. Other users see all sell products and the total
        // count.
        if (liveRoom.isTeacherOrAssistant()) {
            updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale()));
            setTvTeaCount();
        } else {
            updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getSellProductsAll()));
            int stuCount = liveRoom.getLiveShowVM().getProductCount();
            setTvStuCount(stuCount);
        }
        // With a partner rename set, the empty-state text uses that word instead of the layout's
        // default text.
        if (!TextUtils.isEmpty(liveRoom.getPartnerConfig().productCustomRename)) {
            tvEmptyDesc.setText("暂无" + liveRoom.getPartnerConfig().productCustomRename);
        }

        // Subscribed only after the adapter and every view exist, because the stream handlers use
        // them right away.
        subscribe();

        if (routerViewModel.isSupportLiveShow()) {
            View shopContainer = view.findViewById(R.id.live_show_shop_container);
            shopContainer.setBackground(new DrawableBuilder().solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(view.getContext(), R.attr.base_theme_window_bg_color)).cornerRadius(UtilsKt.getDp(8)).build());
            // Outside the EE layout, the panel is 400 dp wide with a height of screen height minus
            // status bar, pinned to the top and centered horizontally.
            if (!routerViewModel.isLiveEE()) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) shopContainer.getLayoutParams();
                layoutParams.width = UtilsKt.getDp(400);
                layoutParams.height = DisplayUtils.getScreenHeightPixels(getContext()) - DisplayUtils.getStatusBarHeight((Activity) getContext());
                layoutParams.matchConstraintPercentHeight = 1;
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                shopContainer.setLayoutParams(layoutParams);

                // flContainer gets the same width and constraints, so the search and sort screens
                // cover exactly the panel.
                ConstraintLayout.LayoutParams flLayoutParams = (ConstraintLayout.LayoutParams) flContainer.getLayoutParams();
                flLayoutParams.width = UtilsKt.getDp(400);
                layoutParams.height = DisplayUtils.getScreenHeightPixels(getContext()) - DisplayUtils.getStatusBarHeight((Activity) getContext());
                flLayoutParams.matchConstraintPercentHeight = 1;
                flLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                flLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                flLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                flContainer.setLayoutParams(flLayoutParams);
            }
            View closeView = view.findViewById(R.id.iv_close);
            // For non-admin users, the search label is hidden and a close button is shown. The
            // search icon is then constrained to sit 8 dp to the start of that button, vertically
            // centered on it.
            if (!BaseUtilsKt.isAdmin(routerViewModel.liveRoom)) {
                tvSearch.setVisibility(View.GONE);
                closeView.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivSearch.getLayoutParams();
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 0;
                layoutParams.endToStart = R.id.iv_close;
                layoutParams.topToTop = R.id.iv_close;
                layoutParams.bottomToBottom = R.id.iv_close;
                layoutParams.setMarginEnd(UtilsKt.getDp(8));
            }
            closeView.setOnClickListener(v -> {
                dismissAllowingStateLoss();
            });
        }
    }

    /**
     * Shared throttle timestamp for page requests from touch and from scrolling. It starts at 0,
     * so the first request always passes.
     */
    private long lastReqNextPageTime;
    /**
     * -1 means there is no scroll offset to restore when the view is next created.
     */
    private int lastRecyclerPos = -1;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The keyboard, for example from search, covers the dialog instead of resizing or panning
        // its window.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return dialog;
    }

    @SuppressLint("CheckResult")
    private void subscribe() {
        disposables = new CompositeDisposable();
        // The empty-state refresh button reloads the product list at most once per second, however
        // often it is tapped.
        disposables.add(RxUtils.clicks(btEmptyRefresh).throttleFirst(1, TimeUnit.SECONDS).subscribe(integer -> {
            liveRoom.getLiveShowVM().refreshProductList();
        }));
        // For teachers and assistants, the emitted list is ignored and the selected tab is rebuilt
        // from the view model. Tab 0 shows on-sale products with the explained one pinned; tab 1
        // shows off-shelf products. Tab counts are then refreshed. Other users get the emitted
        // list with the explained product pinned.
        disposables.add(liveRoom.getLiveShowVM().getObservableOfSellProducts().observeOn(AndroidSchedulers.mainThread()).subscribe(productList -> {
            if (liveRoom.isTeacherOrAssistant()) {
                updateProductList(tabLayout.getSelectedTabPosition() == 0 ? generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale()) : liveRoom.getLiveShowVM().getProductsNotSale());
                setTvTeaCount();
            } else {
                updateProductList(generateTopExplainModelList(productList));
            }
        }));
        // The new count only matters for others' count text; teachers and assistants recount both
        // tabs from the view model.
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductCount().observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            if (liveRoom.isTeacherOrAssistant()) {
                setTvTeaCount();
            } else {
                setTvStuCount(integer);
            }
        }));
        // Teachers and assistants see the switch follow the remote value. For other users, the
        // dialog closes when the shop is hidden.
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductVisible().observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
            if (liveRoom.isTeacherOrAssistant()) {
                swShowShop.setChecked(aBoolean);
            } else if(!aBoolean) {
                dismissAllowingStateLoss();
            }
        }));
        // A teacher or assistant on the off-shelf tab keeps that list unchanged. Everyone else
        // gets the on-sale list rebuilt so the newly explained product moves to the top.
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductExplain()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(lpLiveProductModel -> {
                    if (tabLayout.getSelectedTabPosition() != 0) {
                        if (liveRoom.isTeacherOrAssistant()) {
                            return;
                        }
                    }
                    updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale()));
                }));
        // Only students see prices affected, so the filter drops the event for other user types;
        // the whole list then rebinds to show or hide prices.
        disposables.add(liveRoom.getLiveShowVM().getObservableOfProductPriceVisible()
                .filter(visible -> routerViewModel.liveRoom.getCurrentUser().getType() == LPConstants.LPUserType.Student)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(priceVisible -> {
                    productAdapter.notifyDataSetChanged();
                }));

        // Sold count and inventory changes update single items in the adapter instead of reloading
        // the whole list.
        disposables.add(liveRoom.getLiveShowVM().getObservableOfSellProductCountChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpLiveProductModel -> productAdapter.updateSoldCountChange(lpLiveProductModel, true)));
        disposables.add(liveRoom.getLiveShowVM().getObservableOfSellProductInventoryChange()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpLiveProductInventoryModel -> productAdapter.updateSoldInventoryChange(lpLiveProductInventoryModel, true)));
    }

    /**
     * Swaps the adapter data and switches between the list and the empty state. For example, an
     * empty list shows the icon, text and refresh button and hides the list. After layout, if the
     * list cannot scroll down, the next page is requested, so a first page shorter than the screen
     * keeps loading. This path does not use the 1 s throttle.
     */
    private void updateProductList(List<LPLiveProductModel> products) {
        productAdapter.setData(products);
        boolean showEmpty = products.size() == 0;
        ivEmptyIcon.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        tvEmptyDesc.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        btEmptyRefresh.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
        recyclerView.post(() -> {
            if (!recyclerView.canScrollVertically(2)) {
                liveRoom.getLiveShowVM().requestNextPage();
            }
        });
    }

    /**
     * Reloads the list for the chosen tab: position 0 gives on-sale products with the explained
     * product first, and any other position gives off-shelf products. Unselect and reselect do
     * nothing.
     */
    private TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tabLayout.getSelectedTabPosition() == 0) {
                updateProductList(generateTopExplainModelList(liveRoom.getLiveShowVM().getProductsOnSale()));
            } else {
                updateProductList(liveRoom.getLiveShowVM().getProductsNotSale());
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    @Override
    protected void init(Bundle savedInstanceState, Bundle arguments) {
        // Called by the base dialog during setup; it only hides the base title bar, since this
        // layout has its own controls.
        hideTitleBar();
    }

    /**
     * Sizes the dialog window. It is always full width. In live show EE it is 80 percent of screen
     * height at the bottom end, for example 1600 px on a 2000 px screen. In other live show
     * layouts it is full screen and centered. Both live show cases dim the background by 0.3.
     * Otherwise the height is screen minus status bar, at the bottom end, with the slide animation
     * style.
     */
    @Override
    protected void setWindowParams(WindowManager.LayoutParams layoutParams) {
        if (getContext() == null) {
            return;
        }

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (routerViewModel.isSupportLiveShow()) {
            if (routerViewModel.isLiveEE()) {
                layoutParams.height = (int) (DisplayUtils.getScreenHeightPixels(getContext()) * 0.8);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
            } else {
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.CENTER;
            }
            layoutParams.dimAmount = 0.3f;
        } else {
            layoutParams.height = DisplayUtils.getScreenHeightPixels(getContext()) - DisplayUtils.getStatusBarHeight((Activity) getContext());
            layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
            layoutParams.windowAnimations = R.style.BJYBaseSendMsgDialogAnim;
        }
    }

    /**
     * Must be called before the view is created; onViewCreated and subscribe dereference this
     * field immediately.
     */
    public void setLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    /**
     * Labels both tabs with their current list sizes through formatted string resources. It does
     * nothing if the layout does not provide two tabs.
     */
    private void setTvTeaCount() {
        TabLayout.Tab tab1 = tabLayout.getTabAt(0);
        TabLayout.Tab tab2 = tabLayout.getTabAt(1);
        if (tab1 != null && tab2 != null) {
            tab1.setText(getString(R.string.bjy_base_show_on_sale, liveRoom.getLiveShowVM().getProductsOnSale().size()));
            tab2.setText(getString(R.string.bjy_base_show_no_shelf, liveRoom.getLiveShowVM().getProductsNotSale().size()));
        }
    }

    /**
     * Builds the count text from the partner rename when one is set. For example, a count of 5
     * with no rename gives "共5件商品". The null check skips the update before the view is created.
     */
    private void setTvStuCount(int count) {
        if (tvStuCount != null) {
            if (TextUtils.isEmpty(liveRoom.getPartnerConfig().productCustomRename)) {
                tvStuCount.setText("共" + count + "件商品");
            } else {
                tvStuCount.setText("共" + count + "件" + liveRoom.getPartnerConfig().productCustomRename);
            }
        }
    }

    /**
     * Moves the explained product to the front and drops its duplicate from the rest of the list.
     * For example, with explained id b, [a, b, c] becomes [b, a, c]. With no explained id, the
     * input list itself is returned. Otherwise a new list is built, and the view model's explain
     * model is marked on shelf in place.
     */
    private List<LPLiveProductModel> generateTopExplainModelList(List<LPLiveProductModel> productList) {
        String id = liveRoom.getLiveShowVM().getExplainProduct().getId();
        if (TextUtils.isEmpty(id)) {
            return productList;
        }
        LPLiveProductModel explainProduct = liveRoom.getLiveShowVM().getExplainProduct();
        explainProduct.setOnShelf(true);
        List<LPLiveProductModel> models = new ArrayList<>();
        models.add(explainProduct);
        for (LPLiveProductModel productModel : productList) {
            if (Objects.equals(productModel.getId(), explainProduct.getId())) {
                continue;
            }
            models.add(productModel);
        }
        return models;
    }

    /**
     * Loads the URL into the built-in web view and shows it over the list; the web view's
     * operation listener hides it again.
     */
    private void openProductDetail(String url) {
        mWebView.resetUrl(url);
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Removing the tab listener is harmless when it was never added, as for users who are not
     * teachers or assistants. The close action on the router lets observers know the shop was
     * closed, and disposing the streams stops updates to views that no longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tabLayout.removeOnTabSelectedListener(listener);
        routerViewModel.getActionCloseShopFragment().setValue(true);
        RxUtils.dispose(disposables);
    }
}
