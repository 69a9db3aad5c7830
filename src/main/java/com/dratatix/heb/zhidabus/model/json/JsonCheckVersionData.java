package com.dratatix.heb.zhidabus.model.json;

/**
 * The newer version offered by getCheckVersion (responseBody.result.versionData), handed to
 * UpdateManager.checkUpdateInfo.
 */
public class JsonCheckVersionData {

	private String version_no;
	private String download_url;
	private String description;

	public String getVersion_no() { return version_no; }
	public String getDownload_url() { return download_url; }
	public String getDescription() { return description; }
}
