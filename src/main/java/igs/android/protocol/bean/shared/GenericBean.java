/*
 * Generic response wrapper holding an integer state, message text and a typed data payload.
 */
package igs.android.protocol.bean.shared;

public class GenericBean<T> {
    public int state;
    public String message;
    public T data;
}
