/*
 * Adds the parsed Version to Response; data has no setter and stays null unless the reply carries
 * it.
 */
package cn.evnenix.mogo.dc.dto;

import cn.evnenix.mogo.dc.version.Version;

/**
 * The version check's answer: the newest version the backend offers, under "data".
 */
public class VersionResponse extends Response {
    private Version data;

    public Version getData() {
        return data;
    }
}
