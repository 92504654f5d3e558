/*
 * Implements the user item binding. A long of dirty bits records what changed: 0x1 for a new user
 * and 0x2 for a full invalidation. setUser and invalidateAll set their bits and request a rebind.
 * executeBindings then takes and clears the bits under a lock. When either bit is set, it reads
 * the user's name and avatar, masks the name with getEncodePhoneNumber, and loads the avatar after
 * adding "https:" to any value that begins with "//".
 */
package com.baijiayun.liveshow.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.baijiayun.liveshow.ui.BR;
import com.baijiayun.liveshow.ui.R;

public class BjyShowLayoutItemUserBindingImpl extends BjyShowLayoutItemUserBinding {

    /**
     * No included layouts, so this stays null when mapBindings is called.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps ids of views that have no binding expression to their slots 3 to 6 in the bindings
        // array. Slots 0 to 2 (the root, the avatar and the name) are views that carry
        // expressions, and mapBindings finds them by their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.end_type_iv, 3);
        sViewsWithIds.put(R.id.speak_invite_tv, 4);
        sViewsWithIds.put(R.id.speak_state_tv, 5);
        sViewsWithIds.put(R.id.user_role_tv, 6);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public BjyShowLayoutItemUserBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of 7 slots, which matches the largest index 6 used above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private BjyShowLayoutItemUserBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because no observable fields are tracked, which is also why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (com.baijiayun.livebase.widgets.view.RoundImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[6]
        );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags that marked the expression views for mapBindings, now that each view is
        // held in a field.
        this.mboundView0.setTag(null);
        this.userAvatarIv.setTag(null);
        this.userNameTv.setTag(null);
        setRootTag(root);
        // Sets the 0x2 bit so that the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR: 0x2 replaces any earlier bits, and it already covers
                // everything those bits would cause.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left set means a change that executeBindings has not yet applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.user is recognised; any other id leaves the binding untouched and returns false.
        if (BR.user == variableId) {
            setUser((com.baijiayun.livebase.models.imodels.IUserModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUser(@Nullable com.baijiayun.livebase.models.imodels.IUserModel User) {
        this.mUser = User;
        synchronized(this) {
            // Bit 0x1 marks the user as changed; the lock matches the one executeBindings uses to
            // read and clear the bits.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setUser that arrives during
            // binding sets fresh bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String encodedUserName = null;
        java.lang.String userName = null;
        java.lang.String httpsUserAvatar = null;
        com.baijiayun.livebase.models.imodels.IUserModel user = mUser;
        java.lang.String userAvatar = null;
        boolean userAvatarIsSchemeRelative = false;

        // The 0x3 mask is true when either the user changed (0x1) or everything was invalidated
        // (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
                // A null user leaves userName and userAvatar null, so both the avatar load and the
                // name text below receive null.
                if (user != null) {
                    // read user.name
                    userName = user.getName();
                    // read user.avatar
                    userAvatar = user.getAvatar();
                }


                // read com.baijiayun.bjyutils.kt.UtilsKt.getEncodePhoneNumber(user.name)
                encodedUserName = com.baijiayun.bjyutils.kt.UtilsKt.getEncodePhoneNumber(userName);
            // A scheme-relative avatar starts with "//". With a null avatar the flag stays false,
            // and the else branch below passes null on.
            if (userAvatar != null) {
                // read user.avatar.startsWith("//")
                userAvatarIsSchemeRelative = userAvatar.startsWith("//");
            }
            // Bits 0x4 and 0x8 record which avatar branch was taken. They are set only on the
            // local copy, which is discarded, so they never reach mDirtyFlags.
            if((dirtyFlags & 0x3L) != 0) {
                if(userAvatarIsSchemeRelative) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                if (userAvatarIsSchemeRelative) {
                    // Turns a scheme-relative value into an absolute HTTPS one by prefixing
                    // "https:".
                    httpsUserAvatar = ("https:") + (userAvatar);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            if (userAvatarIsSchemeRelative) {
                // The same loader is used on both branches; only the string passed to it differs.
                com.baijiayun.liveuibase.utils.DatabindingUtils.loadImg(this.userAvatarIv, httpsUserAvatar);
            } else {
                com.baijiayun.liveuibase.utils.DatabindingUtils.loadImg(this.userAvatarIv, userAvatar);
            }
            // Shows the masked name rather than the raw name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userNameTv, encodedUserName);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x2 before
     * the first binding pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
