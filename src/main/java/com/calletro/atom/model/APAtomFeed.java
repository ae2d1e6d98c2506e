/*
 * Serializable model of an atom feed: a title and the list of entries, both null when not filled.
 */
package com.calletro.atom.model;

import java.io.Serializable;
import java.util.List;

public class APAtomFeed implements Serializable {

    private String title;
    private List<APAtomEntry> entries;

    public String getTitle() {
        return title;
    }

    public List<APAtomEntry> getEntries() {
        return entries;
    }
}
