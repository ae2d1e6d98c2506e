// Stand-in for the push SDK's tag editor: collects tag additions/removals and applies them to the channel at once.
package com.urbanairship.channel;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagEditor {

    private final AirshipChannel channel;
    private final Set<String> toAdd = new LinkedHashSet<>();
    private final Set<String> toRemove = new LinkedHashSet<>();
    private boolean clear;

    TagEditor(AirshipChannel channel) {
        this.channel = channel;
    }

    public TagEditor addTag(String tag) {
        if (tag != null && !tag.trim().isEmpty()) {
            String trimmed = tag.trim();
            toRemove.remove(trimmed);
            toAdd.add(trimmed);
        }
        return this;
    }

    public TagEditor removeTag(String tag) {
        if (tag != null && !tag.trim().isEmpty()) {
            String trimmed = tag.trim();
            toAdd.remove(trimmed);
            toRemove.add(trimmed);
        }
        return this;
    }

    /** Removes every registered tag before this editor's additions are applied. */
    public TagEditor clear() {
        clear = true;
        return this;
    }

    public void apply() {
        channel.applyTagChanges(clear, toAdd, toRemove);
    }
}
