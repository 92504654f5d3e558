package com.baijiayun.liveuibase.providers;

import androidx.core.content.FileProvider;

/**
 * Shares homework files with the viewer apps the room opens them in (authority
 * "&lt;process name&gt;.homeworkProvider").
 */
public class HomeworkProvider extends FileProvider {
}
