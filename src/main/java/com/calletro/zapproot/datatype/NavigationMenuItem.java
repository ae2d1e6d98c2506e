/*
 * A menu entry model built from an APCategory, an APCollection, explicit fields through Builder,
 * or a bare type, and passed between components as a Parcelable. Category and collection
 * constructors derive type, screen id and title from the model. getType maps the category's
 * nature, link and layout tag onto a Type, with MenuUITag.fromString turning layout text into a
 * tag. Equality and hashing go by id, and writeToParcel, the Parcel constructor and CREATOR must
 * keep the same field order.
 */
package com.calletro.zapproot.datatype;

import android.os.Parcel;
import android.os.Parcelable;

import com.calletro.model.APCategory;
import com.calletro.model.APCollection;
import com.calletro.model.APLink;
import com.calletro.model.APModel;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Only category, collection, position, type, children, title, screenId and id are parceled.
 * After unparceling, sourceUrl, sourceType, iconUrl, styleJson and menuOrigin are null.
 */
public class NavigationMenuItem implements Parcelable {

    public Type type;
    public List<NavigationMenuItem> children;
    public MenuOrigin menuOrigin = null;
    public String id;
    public String sourceUrl;
    public String title;
    public String screenId;
    public String iconUrl;
    public JsonObject styleJson;
    public SourceType sourceType;

    /**
     * Each constructor sets at most one of these two fields; getAPModel prefers category.
     */
    private APCategory category;
    private APCollection collection;

    public int position;

    public NavigationMenuItem() {
    }

    /**
     * layout is matched against MenuUITag values to pick a type, and SUB_CATEGORY is used when
     * none is found. The title prefers the promotion name: a category named "Drama" with promotion
     * name "Top Picks" gets "Top Picks", and with an empty promotion name it gets "Drama". A null
     * category throws NullPointerException inside getType.
     */
    public NavigationMenuItem(APCategory category, int defPosition, String layout) {
        this.category = category;
        this.position = defPosition;

        type = getType(category, layout);
        if (type == null) {
            type = Type.SUB_CATEGORY;
        }
       screenId = category.getScreenId();
       title = StringUtil.isEmpty(category.getPromotionName()) ? category.getName() : category.getPromotionName();
    }

    public NavigationMenuItem(String id, String sourceUrl, SourceType sourceType, String screenId, int position, Type type, String title, MenuOrigin menuOrigin, JsonObject styleJson) {
        this.id = id;
        this.sourceUrl = sourceUrl;
        this.sourceType = sourceType;
        this.position = position;
        this.type = type;
        this.screenId = screenId;
        this.title = title;
        this.menuOrigin = menuOrigin;
        this.styleJson = styleJson;
    }

    public NavigationMenuItem(Type type) {
        this.type = type;
    }

    /**
     * Always of type COLLECTION; screen id and title come from the collection the same way as for
     * a category.
     */
    public NavigationMenuItem(APCollection collection, int defPosition) {
        this.collection = collection;
        this.position = defPosition;
        type = Type.COLLECTION;
        screenId = collection.getScreenId();
        title = StringUtil.isEmpty(collection.getPromotionName()) ? collection.getName() : collection.getPromotionName();
    }

    /**
     * Collects the same nine fields as the full constructor. Unset fields stay null, or 0 for
     * position, and build can be called again to make separate items.
     */
    public static class Builder {
        private String id;
        private String sourceUrl;
        private Type type;
        private String screenId;
        private SourceType sourceType;
        private int position;
        private String title;
        private MenuOrigin menuOrigin;
        private JsonObject styleJson;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setScreenId(String screenId) {
            this.screenId = screenId;
            return this;
        }

        public Builder setSourceType(SourceType sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMenuOrigin(MenuOrigin menuOrigin) {
            this.menuOrigin = menuOrigin;
            return this;
        }

        public Builder setStyleJson(JsonObject styleJson) {
            this.styleJson = styleJson;
            return this;
        }

        public NavigationMenuItem build() {
            return new NavigationMenuItem(id, sourceUrl, sourceType, screenId, position, type, title, menuOrigin, styleJson);
        }
    }

    /**
     * Returns the category when one is set, else the collection, which is null for items built
     * without either.
     */
    public APModel getAPModel() {
        return isAPCategory() ? getCategory() : getCollection();
    }

    /**
     * Falls back to title only when neither model is set, so for a category with a promotion name
     * this returns the model's plain name, not the promotion title.
     */
    public String getName() {
        return getAPModel() != null ? getAPModel().getName() : title;
    }

    public boolean isAPCategory() {
        return category != null;
    }

    public APCategory getCategory() {
        return category;
    }

    public APCollection getCollection() {
        return collection;
    }

    /**
     * Linear scan returning the first item whose type matches, or null if none does; a null list
     * throws NullPointerException.
     */
    public static NavigationMenuItem getNavigationMenuItemByType(List<NavigationMenuItem> navigationMenuItems, Type type) {
        for (NavigationMenuItem navigationMenuItem : navigationMenuItems) {
            if (navigationMenuItem.type == type) {
                return navigationMenuItem;
            }
        }

        return null;
    }

    /**
     * Parcels store a Type by ordinal, so reordering these constants changes how earlier written
     * parcels decode.
     */
    public enum Type {
        UNSUPPORTED, HOME, ALL_SHOWS, EPG, SETTINGS, FAVORITES, EXTERNAL_LINK, URL_SCHEME,
        TOP_LEVEL_CATEGORY, SHOW, CUSTOMIZATION, BUILDER, GENERIC_SET, LIVE_AUDIO, PODCAST, LIVE, SEARCH,
        CHROMECAST, SUB_CATEGORY, ARTICLE, PHOTO_GALLERY, SUBSCRIBED_USER, CHANNEL_LIST,
        BUTTON, COLLECTION, LABEL, NESTED_MENU, HEADER
    }

    public enum MenuOrigin {
        NAV_BAR, MENU
    }

    public enum SourceType {
        ATOM_FEED, WEB_URL
    }

    public enum MenuUITag {
        MENU_UI_TAG_SETTINGS("menu_settings"), MENU_UI_TAG_HOME("menu_home"), MENU_UI_TAG_ALL_SHOWS("menu_all_shows"),
        MENU_UI_TAG_CUSTOMIZATION("menu_customisation"), MENU_UI_TAG_EPG("menu_epg"), MENU_UI_TAG_FAVORITES("menu_favorites"), MENU_UI_TAG_SHOW("menu_show"),
        MENU_UI_TAG_GENERIC_SET("generic_"), MENU_UI_TAG_LIVE_AUDIO("audio_live"),
        MENU_UI_TAG_PODCAST("audio_podcast"), MENU_UI_TAG_BUILDER("menu_builder"), MENU_UI_TAG_LIVE("menu_livedrawer"), MENU_UI_TAG_SEARCH("menu_search");

        public final String value;

        MenuUITag(String value) {
            this.value = value;
        }

        /**
         * Returns on the first exact match with a value. MENU_UI_TAG_GENERIC_SET and
         * MENU_UI_TAG_LIVE_AUDIO match by prefix and are only remembered, so any exact match later
         * in the loop wins. For example, "generic_news" yields MENU_UI_TAG_GENERIC_SET,
         * "menu_home" yields MENU_UI_TAG_HOME, and null or unknown text yields null.
         */
        public static MenuUITag fromString(String text) {
            MenuUITag defaultVal = null;
            if (text != null) {
                for (MenuUITag b : MenuUITag.values()) {
                    if (b == MenuUITag.MENU_UI_TAG_GENERIC_SET && text.startsWith(b.value)) {
                        defaultVal = b;
                    } else if (b == MenuUITag.MENU_UI_TAG_LIVE_AUDIO && text.startsWith(b.value)) {
                        defaultVal = b;
                    } else if (text.equals(b.value)) {
                        return b;
                    }
                }
            }
            return defaultVal;
        }
    }

    //region Override Methods

    @Override
    public boolean equals(Object o) {
        // Equality rests on id; an item with a null id (built from a category or collection)
        // equals only itself.
        return o == this || (o instanceof NavigationMenuItem &&
                this.id != null &&
                this.id.equals(((NavigationMenuItem) o).id));
    }

    /**
     * Matches equals: items with equal non-null ids hash alike, and an item without an id uses
     * identity hashing, consistent with it equaling only itself.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : super.hashCode();
    }
    //endregion

    //region Private Methods
    private static Type getType(APCategory category, String layout) {
        // Nature takes priority: "Show" or "TopLevel" decides the type outright and skips the link
        // and layout checks.
        Type categoryType = null;

        if (category.getNature() != null) {
            switch (category.getNature().name()) {
                case "Show":
                    categoryType = Type.SHOW;
                    break;
                case "TopLevel":
                    categoryType = Type.TOP_LEVEL_CATEGORY;
                    break;
            }

        }

        // Otherwise a link with a non-empty url gives URL_SCHEME or EXTERNAL_LINK, but a
        // recognised layout tag then overrides it; a link plus layout "menu_search" yields SEARCH.
        // With neither, null is returned and the constructor falls back to SUB_CATEGORY.
        if (categoryType == null) {
            APLink link = category.getLink();
            if (link != null && !StringUtil.isEmpty(link.getUrl())) {
                categoryType = UrlSchemeUtil.isUrlScheme(link.getUrl()) ? Type.URL_SCHEME : Type.EXTERNAL_LINK;
            }

            Type tempType = getType(layout);
            if (tempType != null) {
                categoryType = tempType;
            }
        }

        return categoryType;
    }

    /**
     * Maps each MenuUITag to its Type, so MENU_UI_TAG_SHOW gives the same SHOW as a "Show" nature;
     * a null or unmatched layout yields null.
     */
    private static Type getType(String layout) {
        MenuUITag fromString = MenuUITag.fromString(layout);
        if (fromString != null) {
            switch (fromString) {
                case MENU_UI_TAG_HOME:
                    return Type.HOME;
                case MENU_UI_TAG_ALL_SHOWS:
                    return Type.ALL_SHOWS;
                case MENU_UI_TAG_EPG:
                    return Type.EPG;
                case MENU_UI_TAG_SETTINGS:
                    return Type.SETTINGS;
                case MENU_UI_TAG_FAVORITES:
                    return Type.FAVORITES;
                case MENU_UI_TAG_SHOW:
                    return Type.SHOW;
                case MENU_UI_TAG_CUSTOMIZATION:
                    return Type.CUSTOMIZATION;
                case MENU_UI_TAG_GENERIC_SET:
                    return Type.GENERIC_SET;
                case MENU_UI_TAG_LIVE_AUDIO:
                    return Type.LIVE_AUDIO;
                case MENU_UI_TAG_PODCAST:
                    return Type.PODCAST;
                case MENU_UI_TAG_BUILDER:
                    return Type.BUILDER;
                case MENU_UI_TAG_LIVE:
                    return Type.LIVE;
                case MENU_UI_TAG_SEARCH:
                    return Type.SEARCH;
            }
        }
        return null;
    }
    //endregion

    //region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor read for read; category and
        // collection go through Java serialization and may be null.
        dest.writeSerializable(category);
        dest.writeSerializable(collection);
        dest.writeInt(position);
        // -1 marks a null type so the reader restores null instead of indexing Type.values();
        // HOME, for example, is written as 1.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeList(children);
        dest.writeString(title);
        dest.writeString(screenId);
        dest.writeString(id);
    }

    protected NavigationMenuItem(Parcel parcel) {
        category = (APCategory) parcel.readSerializable();
        collection = (APCollection) parcel.readSerializable();
        position = parcel.readInt();
        int typeVal = parcel.readInt();
        type = typeVal == -1 ? null : Type.values()[typeVal];
        // Always allocated, so children is never null after unparceling even if it was null when
        // written.
        children = new ArrayList<>();
        // The class loader lets readList find NavigationMenuItem's CREATOR for the nested
        // children.
        parcel.readList(children, NavigationMenuItem.class.getClassLoader());
        title = parcel.readString();
        screenId = parcel.readString();
        id = parcel.readString();
    }

    /**
     * Required by Parcelable; both overrides delegate to helpers that call the Parcel constructor
     * or allocate the array.
     */
    public static final Creator<NavigationMenuItem> CREATOR = new Creator<NavigationMenuItem>() {

        @Override
        public NavigationMenuItem createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }

        public NavigationMenuItem parseParcel(Parcel parcel) {
            return new NavigationMenuItem(parcel);
        }

        @Override
        public NavigationMenuItem[] newArray(int size) {
            return newItemArray(size);
        }

        public NavigationMenuItem[] newItemArray(int size) {
            return new NavigationMenuItem[size];
        }

    };

    //endregion
}
