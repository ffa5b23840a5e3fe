package cn.evnenix.mogo.dc.dto;

/**
 * 银行卡信息
 */
public class BankCardInfo {
}
