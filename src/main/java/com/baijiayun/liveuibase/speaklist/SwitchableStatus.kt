package com.baijiayun.liveuibase.speaklist

/** Where a switchable is shown: the speak list, the main video, the max screen (the PPT area), or nowhere. */
enum class SwitchableStatus { SpeakList, MainVideo, MaxScreen, None }
