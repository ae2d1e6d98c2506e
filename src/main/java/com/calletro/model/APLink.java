/*
 * A serializable holder of one URL that can be read but not set.
 */
package com.calletro.model;

import java.io.Serializable;

public class APLink implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
