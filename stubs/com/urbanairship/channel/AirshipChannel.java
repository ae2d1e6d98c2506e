// Stand-in for the push SDK's channel: keeps the device's registered tags in memory.
package com.urbanairship.channel;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class AirshipChannel {

    private final Set<String> tags = new LinkedHashSet<>();

    public AirshipChannel() {
    }

    /** A copy of the registered tags. */
    public synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(tags));
    }

    /** Changes made on the editor take effect on {@link TagEditor#apply()}. */
    public TagEditor editTags() {
        return new TagEditor(this);
    }

    /**
     * Tags change only in memory here, while the push SDK's channel also sends the changes to its
     * servers.
     */
    synchronized void applyTagChanges(boolean clear, Set<String> toAdd, Set<String> toRemove) {
        if (clear) {
            tags.clear();
        }
        tags.removeAll(toRemove);
        tags.addAll(toAdd);
    }
}
