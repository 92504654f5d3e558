package com.baijiayun.liveuibase.speaklist

/** The main video item (presenter), a speak-list item, or the PPT. */
enum class SwitchableType { MainItem, SpeakItem, PPT }
