/*
 * Adds a nested data object to Response; a reply without data leaves it null, so data.qrcode needs
 * a null check first.
 */
package cn.evnenix.mogo.dc.dto;

/**
 * 预审提交Response. data.qrcode is the text of the QR code shown after a successful submit.
 */
public class PretrailResponse extends Response {
    /**
     * Null until set.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static, so Gson can build it without an enclosing instance.
     */
    public static class Data {
        private String qrcode;

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }
    }
}
