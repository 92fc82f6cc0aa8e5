/*
 * Holds the result of the version check as Jackson maps it from JSON, skipping unknown properties.
 */
package com.sohu.focus.middleware.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Result of the version check (VersionModelUnit.data).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionModel implements Serializable {

    private static final long serialVersionUID = 3889521338961411446L;

    /**
     * A reply that omits every property reads as newVersion false, no description, no url and
     * strict false.
     */
    private boolean newVersion;
    private String description;
    private String url;
    /**
     * Read on its own, independent of newVersion; the class itself does not tie the two flags
     * together.
     */
    private boolean strict;

    /**
     * True when a newer version can be downloaded from url.
     */
    public boolean isNewVersion() {
        return newVersion;
    }

    public void setNewVersion(boolean newVersion) {
        this.newVersion = newVersion;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * True when the upgrade is forced.
     */
    public boolean isStrict() {
        return strict;
    }

    public void setStrict(boolean strict) {
        this.strict = strict;
    }
}
