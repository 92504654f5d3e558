/*
 * The identity serves lookups, and the item type decides where ItemPositionHelper inserts the
 * item.
 */
package com.baijiayun.liveuibase.speaklist;

/**
 * An entry of the speak list, kept in order by {@link ItemPositionHelper}.
 */
public interface SpeakItem {
    String getIdentity();

    SpeakItemType getItemType();
}
