package com.android.dazhihui.ui.screen.stock;

import java.util.HashMap;
import java.util.Map;

/** The comments this user has liked in this run, by comment id. */
public class CommentZanStates {
    public static final Map<String, Boolean> zanMap = new HashMap<>();
}
