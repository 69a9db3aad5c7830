package com.xw.vehicle.mgr.common.api.data;

/**
 * Body for POST calls that take no parameters; Gson writes it as {}.
 */
public class RequestEmptyValue {
}
