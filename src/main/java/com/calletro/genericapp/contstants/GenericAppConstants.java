/*
 * Holds app-wide enumerations; here only the kinds of content a cell can show.
 */
package com.calletro.genericapp.contstants;

public class GenericAppConstants {

    /** What a cell shows; NONE is an empty cell that fills a grid row. */
    public enum CellItemType {
        NONE, ATOM_ARTICLE, ATOM_VIDEO
    }
}
