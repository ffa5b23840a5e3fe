/*
 * Extends Exception with an integer code, stored by the two constructors that take one; the
 * no-argument form leaves the code at 0.
 */
package cn.evnenix.mogo.dc.exception;

public class ApiException extends Exception{

    private int code;
    private String message;
    private Throwable cause;

    public ApiException(int code, String message, Throwable cause) {
        super(message,cause);
        this.cause = cause;
        this.code = code;
     }

    public ApiException(int code,String message) {
        super(message);
        this.code = code;
        this.message = message;
    }
    public ApiException() {
        super();
    }

    /**
     * Returns the field, so only the three-argument constructor yields a non-null cause.
     */
    @Override
    public Throwable getCause() {
        return cause;
    }
}
