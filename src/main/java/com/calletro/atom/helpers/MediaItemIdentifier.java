/*
 * Immutable key for a media item search, made through Builder. Each setter returns the builder for
 * chaining, and build copies the builder's current values, so later setter calls don't change
 * identifiers already built. Parts never set stay null, and APAtomEntry's search then accepts any
 * value for them; matching ignores case.
 */
package com.calletro.atom.helpers;

/**
 * Names a media item of an atom entry by the type of its media group, its form (the item's type)
 * and its scale. A part left null matches any value.
 */
public class MediaItemIdentifier {

    private final String groupType;
    private final String form;
    private final String scale;

    private MediaItemIdentifier(String groupType, String form, String scale) {
        this.groupType = groupType;
        this.form = form;
        this.scale = scale;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getForm() {
        return form;
    }

    public String getScale() {
        return scale;
    }

    public static class Builder {
        private String groupType;
        private String form;
        private String scale;

        public Builder setGroupType(String groupType) {
            this.groupType = groupType;
            return this;
        }

        public Builder setForm(String form) {
            this.form = form;
            return this;
        }

        public Builder setScale(String scale) {
            this.scale = scale;
            return this;
        }

        public MediaItemIdentifier build() {
            return new MediaItemIdentifier(groupType, form, scale);
        }
    }
}
