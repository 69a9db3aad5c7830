package com.dratatix.heb.zhidabus.model;

/**
 * One track point in JsonStationResult's lineTracks; nothing reads its fields.
 */
public class LineTrack {
}
