/*
 * Declares getters that APModel already provides: id, name and an image by tag.
 */
package com.calletro.model.interfaces;

/**
 * A model that can be kept as a favorite and shown again as an image cell.
 */
public interface Collectable {

    String getId();

    String getName();

    String getImage_json(String key);
}
