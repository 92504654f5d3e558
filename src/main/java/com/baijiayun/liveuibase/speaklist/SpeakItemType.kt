package com.baijiayun.liveuibase.speaklist

/** The presenter's item, or a recorded speaker. */
enum class SpeakItemType { Presenter, Record }
