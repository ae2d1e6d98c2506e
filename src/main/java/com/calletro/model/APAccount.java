/*
 * Account data read from JSON by Gson: snake_case keys map to fields through @SerializedName, the
 * other fields by their names. Lists and maps stay null when absent, except that getChannels
 * substitutes an empty list.
 */
package com.calletro.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class APAccount extends APModel {

    @SerializedName("crash_log_system_id")
    private String crashLogSystemId;
    @SerializedName("authentication_providers")
    private List<APAuthenticationProvider> authenticationProviders;
    @SerializedName("voucher_templates")
    private List<APVoucherTemplate> voucherTemplates;
    private List<APModel> broadcasters;
    private List<APChannel> channels;
    /**
     * Free-form values keyed by name; getExtension returns null when the map or the key is
     * missing.
     */
    private Map<String, Object> extensions;

    public String getCrash_log_system_id() {
        return crashLogSystemId;
    }

    public List<APAuthenticationProvider> getAuthenticationProviders() {
        return authenticationProviders;
    }

    public List<APVoucherTemplate> getVoucherTemplates() {
        return voucherTemplates;
    }

    public List<APModel> getBroadcasters() {
        return broadcasters;
    }

    /** The account's live channels; none gives an empty list. */
    public List<APChannel> getChannels() {
        return channels != null ? channels : Collections.emptyList();
    }

    /**
     * Returns the account's channel with that id, or null when there is none.
     */
    public APChannel getChannel(String id) {
        // Linear scan in list order, so with duplicate ids the first wins; a null id always yields
        // null.
        if (channels != null && id != null) {
            for (APChannel channel : channels) {
                if (id.equals(channel.getId())) {
                    return channel;
                }
            }
        }
        return null;
    }

    public Object getExtension(String key) {
        return extensions != null ? extensions.get(key) : null;
    }
}
