/*
 * Response wrapper where responseBody.result is an object, not a string, holding a StationModel
 * stations list and a LineTrack lineTracks list.
 */
package com.dratatix.heb.zhidabus.model.json;

import com.dratatix.heb.zhidabus.model.LineTrack;
import com.dratatix.heb.zhidabus.model.StationModel;

import java.util.List;

public class JsonStationResult extends JsonBaseModel {

	public ResponseBody responseBody;

	public class ResponseBody {
		public Result result;
	}

	public class Result {
		public List<StationModel> stations;
		public List<LineTrack> lineTracks;
	}
}
