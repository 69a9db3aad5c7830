package com.dratatix.heb.zhidabus.model.json;

/**
 * The newer version offered by getCheckVersion (responseBody.result.versionData), handed to
 * UpdateManager.checkUpdateInfo.
 */
public class JsonCheckVersionData {

}
