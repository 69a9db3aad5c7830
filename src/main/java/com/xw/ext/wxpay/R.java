package com.xw.ext.wxpay;

public final class R {
  private R() {
  }

  public static final class string {
    public static final int config_wxpay_app_id    = 2131689571;

    public static final int config_wxpay_mch_id = 2131689572;

    private string() {
    }
  }
}
