// Stand-in for the material dialog library the live SDK uses (com.baijia.bjydialog): the buttons.
package com.baijia.bjydialog;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
