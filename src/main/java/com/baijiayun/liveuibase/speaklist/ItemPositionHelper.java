/*
 * Keeps the ordered speak list and turns item, presenter and removal events into ItemAction values
 * that the caller applies to its views. All methods share speakItems and presenterItem, and each
 * index in an action is the item's position in speakItems at the moment that action was made.
 * Presenter items go to index 0. Other items go where RecordPosition says, kept after all
 * presenters.
 */
package com.baijiayun.liveuibase.speaklist;

import com.baijiayun.liveuibase.speaklist.item.LocalItem;
import com.baijiayun.liveuibase.speaklist.item.RemoteItem;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the order of the speak list (the presenter first, then the other speakers) and turns each
 * change of an item into the actions the speak panel takes on its views.
 */
public class ItemPositionHelper {

    /**
     * ADD carries the index the item was inserted at, REMOVE and CLEAR carry the index it had just
     * before it left, and FULLSCREEN always carries 0.
     */
    public enum ActionType {ADD, REMOVE, CLEAR, FULLSCREEN}

    public static class ItemAction {
        public final SpeakItem speakItem;
        public final ActionType action;
        /** The index in the speak list where an added item goes. */
        public final int value;

        ItemAction(SpeakItem speakItem, ActionType action, int value) {
            this.speakItem = speakItem;
            this.action = action;
            this.value = value;
        }
    }

    /** Chooses the index of a new speaker from the list size, the presenters and the speakers already listed. */
    public interface RecordPosition {
        int getPosition(int currentSize, int presenterSize, int recordSize);
    }

    private final RecordPosition recordPosition;
    private final List<SpeakItem> speakItems = new ArrayList<>();
    /**
     * Compared by reference in shouldShow and insert. It stays set after removeSpeakItem, and only
     * a presenter change to null or removeAllItem clears it.
     */
    private SpeakItem presenterItem;
    private RouterViewModel routerViewModel;

    public ItemPositionHelper(RecordPosition recordPosition) {
        this.recordPosition = recordPosition;
    }

    public void setRouterListener(RouterViewModel routerViewModel) {
        this.routerViewModel = routerViewModel;
    }

    /**
     * Returns the live list, not a copy, so callers see every later change.
     */
    public List<SpeakItem> getSpeakItems() {
        return speakItems;
    }

    public SpeakItem getSpeakItemByIdentity(String identity) {
        for (SpeakItem item : speakItems) {
            // A null identity never matches, and only the first match is returned.
            if (identity != null && identity.equals(item.getIdentity())) return item;
        }
        return null;
    }

    public Playable getPlayableItemByUserNumber(String number) {
        for (SpeakItem item : speakItems) {
            // Items that are not Playable are skipped, and a null number returns null.
            if (item instanceof Playable && number != null && number.equals(((Playable) item).getUser().getNumber())) {
                return (Playable) item;
            }
        }
        return null;
    }

    /** The item's place in the list, or the end of the list when it is not listed. */
    public int getItemSwitchBackPosition(SpeakItem item) {
        int index = speakItems.indexOf(item);
        return index == -1 ? speakItems.size() : index;
    }

    /** An item joins the list when it starts to have media and leaves when it has none. */
    public List<ItemAction> processItemActions(SpeakItem item) {
        List<ItemAction> actions = new ArrayList<>();
        // The result holds at most one action, and is empty when the item's shown state already
        // matches whether it is listed.
        boolean listed = speakItems.contains(item);
        if (shouldShow(item)) {
            if (!listed) actions.add(new ItemAction(item, ActionType.ADD, insert(item)));
        } else if (listed) {
            actions.add(new ItemAction(item, ActionType.REMOVE, remove(item)));
        }
        return actions;
    }

    /**
     * The new presenter (or none) takes the first place. The former presenter stays as a speaker
     * while it has media, else it is cleared; if it was in max screen, the new presenter goes there.
     */
    public List<ItemAction> processPresenterChangeItemActions(SpeakItem newPresenter) {
        List<ItemAction> actions = new ArrayList<>();
        SpeakItem old = presenterItem;
        presenterItem = newPresenter;
        if (newPresenter != null) {
            if (newPresenter instanceof LocalItem) ((LocalItem) newPresenter).refreshItemType();
            // Taking the new presenter out first means one already listed as a speaker moves to
            // index 0 through a single ADD, with no REMOVE reported.
            speakItems.remove(newPresenter);
            actions.add(new ItemAction(newPresenter, ActionType.ADD, insert(newPresenter)));
            if (old instanceof Switchable && ((Switchable) old).getSwitchableStatus() == SwitchableStatus.MaxScreen) {
                actions.add(new ItemAction(newPresenter, ActionType.FULLSCREEN, 0));
            }
        }
        // Inserting the new presenter at 0 shifts the former one down. For example, a former
        // presenter at 0 is at 1 by now, so its action reports 1.
        if (old != null && old != newPresenter && speakItems.contains(old)) {
            // Refreshed before re-insertion, since insert puts any item whose type is Presenter at
            // index 0.
            if (old instanceof LocalItem) ((LocalItem) old).refreshItemType();
            int index = remove(old);
            // shouldShow no longer treats it as the presenter, so only its media or keep-alive
            // flags keep it listed.
            if (shouldShow(old)) {
                actions.add(new ItemAction(old, ActionType.ADD, insert(old)));
            } else {
                actions.add(new ItemAction(old, ActionType.CLEAR, index));
            }
        }
        return actions;
    }

    /** The local presenter is listed even with its camera and mic off. */
    public List<ItemAction> processUnActiveLocalPresenterItemActions(LocalItem localItem) {
        return processPresenterChangeItemActions(localItem);
    }

    /** A speaker whose video the local user closed leaves the list unless it keeps its place otherwise. */
    public List<ItemAction> processUserCloseAction(RemoteItem remoteItem) {
        return processItemActions(remoteItem);
    }

    public List<ItemAction> removeSpeakItem(RemoteItem remoteItem) {
        List<ItemAction> actions = new ArrayList<>();
        if (speakItems.contains(remoteItem)) {
            actions.add(new ItemAction(remoteItem, ActionType.REMOVE, remove(remoteItem)));
        }
        return actions;
    }

    public void removeAllItem() {
        speakItems.clear();
        presenterItem = null;
    }

    /**
     * The presenter is always shown. A RemoteItem also stays for video, audio, keep-alive or
     * presenter video. A LocalItem stays for video, audio, forced keep-alive, or a router apply
     * status equal to 2; that last test is skipped without a router. Any other Playable stays only
     * for media, and anything else is never shown.
     */
    private boolean shouldShow(SpeakItem item) {
        if (item == presenterItem) return true;
        if (item instanceof RemoteItem) {
            RemoteItem remote = (RemoteItem) item;
            return remote.hasVideo() || remote.hasAudio() || remote.isKeepAlive() || remote.isPresenterVideo();
        }
        if (item instanceof LocalItem) {
            LocalItem local = (LocalItem) item;
            return local.hasVideo() || local.hasAudio() || local.isForceKeepAlive()
                    || (routerViewModel != null && routerViewModel.getSpeakApplyStatusValue() == 2);
        }
        return item instanceof Playable && (((Playable) item).hasVideo() || ((Playable) item).hasAudio());
    }

    private int insert(SpeakItem item) {
        int presenters = 0;
        for (SpeakItem it : speakItems) {
            if (it.getItemType() == SpeakItemType.Presenter) presenters++;
        }
        int index;
        if (item == presenterItem || item.getItemType() == SpeakItemType.Presenter) {
            index = 0;
        } else {
            int size = speakItems.size();
            // The strategy's choice is clamped to [presenters, size]. With size 5 and one
            // presenter, getPosition(5, 1, 4) returning 9 gives 5 (appended), and returning 0
            // gives 1 (right after the presenter).
            index = Math.max(presenters, Math.min(size, recordPosition.getPosition(size, presenters, size - presenters)));
        }
        speakItems.add(index, item);
        return index;
    }

    private int remove(SpeakItem item) {
        // Gives -1 for an unlisted item, which is why every caller checks contains first.
        int index = speakItems.indexOf(item);
        speakItems.remove(item);
        return index;
    }
}
