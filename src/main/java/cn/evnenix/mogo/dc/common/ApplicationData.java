package cn.evnenix.mogo.dc.common;

/**
 * Results handed back to the web page after another screen closes. "" means no result.
 */
public class ApplicationData {
    /**
     * Face-to-ID-card score of the last successful comparison.
     */
    public static String SCORE_ID_CARD = "";
    /**
     * "1" once the attachments of the screen last opened were saved.
     */
    public static String ATTACHMENT_IS_FINISH = "";
}
