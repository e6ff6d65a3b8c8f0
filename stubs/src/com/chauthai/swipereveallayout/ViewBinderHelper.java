// Stand-in for the unserved com.chauthai.swipereveallayout library: keeps each row's open state by
// item id, so a recycled SwipeRevealLayout shows the state of the item it is bound to, and can
// keep at most one row open.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {
    private final Set<String> openIds = new HashSet<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(SwipeRevealLayout layout, String id) {
        // A recycled layout stops standing for the item it showed before.
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.setOpen(openIds.contains(id));
        layout.onOpenChangeListener = open -> {
            if (!open) {
                openIds.remove(id);
                return;
            }
            if (openOnlyOne) {
                for (String openId : openIds) {
                    SwipeRevealLayout other = layouts.get(openId);
                    if (other != null && other != layout) {
                        other.setOpen(false);
                    }
                }
                openIds.clear();
            }
            openIds.add(id);
        };
    }
}
