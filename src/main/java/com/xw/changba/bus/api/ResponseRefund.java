/*
 * Response holder whose only field carries a RefundStatus value.
 */
package com.xw.changba.bus.api;

import com.xw.changba.bus.bean.RefundStatus;

public class ResponseRefund {

    RefundStatus refundStatus;

}
