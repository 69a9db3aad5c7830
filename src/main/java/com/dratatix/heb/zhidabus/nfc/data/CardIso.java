package com.dratatix.heb.zhidabus.nfc.data;

public class CardIso {

    public static String card_type="";//银联，城市卡等等

    public static String card_message="";//充值完成，充值金额等等

    public static String add_card="";//卡链接校验上传电话卡号

    public static String parm_card_no="";//NFC校验参数 卡号
    public static boolean isDuanDian = false;//是否被动断电流程

    public static String fail_info="";//失败提示信息
}
