/*
 * Declares the roll call's states; declaration order fixes each one's ordinal and compareTo order.
 */
package com.baijiayun.liveuibase.toolbox.rollcall

/**
 * Where a roll call stands: None before any, Start while the duration is picked, Going while
 * students answer, CoolDown after a result until another may start, End once it may.
 */
enum class RollCallStatus {
    None, Start, Going, CoolDown, End
}
