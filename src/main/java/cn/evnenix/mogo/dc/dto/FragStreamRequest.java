package cn.evnenix.mogo.dc.dto;

/**
 * 碎片化流程的请求
 */
public class FragStreamRequest {
}
