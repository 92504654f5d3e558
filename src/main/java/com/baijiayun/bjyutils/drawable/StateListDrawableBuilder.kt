/*
 * Collects drawables for the pressed, disabled, selected, checked and default looks, and turns
 * them into a StateListDrawable. The setters only store values and return the builder for
 * chaining; nothing is created until a build call. build() uses only the single-state fields, and
 * multiBuild() uses only the parallel arrays given to multiState(), so the two paths never mix.
 */
package com.baijiayun.bjyutils.drawable

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet

class StateListDrawableBuilder {

    private var normal: Drawable? = ColorDrawable(Color.TRANSPARENT)//正常状态
    private var pressed: Drawable? = null//按压状态
    private var disabled: Drawable? = null//失效状态
    private var selected: Drawable? = null//选中
    private var checked: Drawable? = null//单选，多选


    /**
     * Parallel to stateDrawables: states[i] is the state spec shown with stateDrawables[i].
     */
    private var states: Array<IntArray>? = null
    private var stateDrawables: Array<out Drawable>? = null

    fun pressed(pressed: Drawable?): StateListDrawableBuilder {
        this.pressed = pressed
        return this
    }

    fun disabled(disabled: Drawable?): StateListDrawableBuilder {
        this.disabled = disabled
        return this
    }

    fun selected(selected: Drawable?): StateListDrawableBuilder {
        this.selected = selected
        return this
    }

    fun checked(checked: Drawable?): StateListDrawableBuilder {
        this.checked = checked
        return this
    }

    fun normal(normal: Drawable): StateListDrawableBuilder {
        this.normal = normal
        return this
    }

    /**
     * @param states 对应的状态，
     */
    fun multiState(states: Array<IntArray>, drawables: Array<out Drawable>): StateListDrawableBuilder {
        // Arrays of different length are ignored without any error, and any earlier pair stays in
        // place.
        if (states.size != drawables.size) return this
        this.states = states
        this.stateDrawables = drawables
        return this
    }

    fun build(): StateListDrawable {
        return StateListDrawable().apply {
            setupStateListDrawable(this)
        }
    }

    fun multiBuild(): StateListDrawable {
        return StateListDrawable().apply {
            states?.forEachIndexed { index, ints -> addState(ints, stateDrawables?.get(index)) }
        }
    }

    /**
     * StateListDrawable shows the first entry whose spec matches, so this order sets the priority.
     * For example, a view that is both pressed and selected shows the pressed drawable. WILD_CARD
     * matches every state, so it must stay last or it would hide all the others.
     */
    private fun setupStateListDrawable(stateListDrawable: StateListDrawable) {
        if (pressed != null) {
            stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), pressed)
        }
        if (disabled != null) {
            stateListDrawable.addState(intArrayOf(-android.R.attr.state_enabled), disabled)
        }
        if (selected != null) {
            stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), selected)
        }
        if (checked != null) {
            stateListDrawable.addState(intArrayOf(android.R.attr.state_checked), checked)
        }
        stateListDrawable.addState(StateSet.WILD_CARD, normal)
    }
}
