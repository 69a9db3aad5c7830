/*
 * Gson-mapped holder for a version number and an update URL, read from the JSON keys versionNum
 * and updateUrl.
 */
package com.xw.bus.version.update.data;

import com.google.gson.annotations.SerializedName;

public class VersionMessage {

    @SerializedName("versionNum")
    public Integer versionNum;
    @SerializedName("updateUrl")
    public String updateUrl;
}
