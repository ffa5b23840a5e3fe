/*
 * Splits a request's parameters into a String map and a File map, both keyed by String.
 */
package cn.evnenix.mogo.dc.dto;

import java.io.File;
import java.util.Map;

/**
 * 请求参数
 *
 */
public interface RequestParams
{
    Map<String, String> getStringParams();
    
    Map<String, File> getFileParams();
}
