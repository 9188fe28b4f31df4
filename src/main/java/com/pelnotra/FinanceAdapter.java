/*
 * Builds its list from the programmes saved in the FileCache map under "FM_DOWNLOAD_MUSIC", not
 * from a list passed in, and leaves display and taps to ProgramAdapter. The list is filled in the
 * constructor and again on each reload, which does not notify the view itself.
 */
package com.pelnotra;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.util.FileCache;
import com.pelnotra.model.AudioItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The programmes of the fragment's column ("title" argument) saved on this device, played from their files. */
public class FinanceAdapter extends ProgramAdapter {
    public FinanceAdapter(Activity activity, Fragment fragment) {
        super(activity, fragment, null);
        reload();
    }

    public void reload() {
        // With no arguments or no "title", the column is empty and every saved programme is kept.
        String column = fragment.getArguments() != null ? fragment.getArguments().getString("title", "") : "";
        List<AudioItem> saved = new ArrayList<>();
        Object map = FileCache.read(activity, "FM_DOWNLOAD_MUSIC");
        if (map instanceof Map) {
            for (Object o : ((Map<?, ?>) map).values()) {
                AudioItem item = (AudioItem) o;
                if (column.isEmpty() || column.equals(item.columnName) || column.equals(item.group)) {
                    item.downloaded = true;
                    saved.add(item);
                }
            }
        }
        items = saved;
    }
}
