/*
 * Holds two integer codes and a typed payload in a mutable value object whose equality and hash
 * depend on all three. The fields are protected, so subclasses can read them directly. equals
 * accepts any BaseProtocol, whatever its type argument.
 */
package com.priderex.xchat_android_core.bean;

public class BaseProtocol<T> {

    public BaseProtocol() {
    }

    public BaseProtocol(int first, int second, T data) {
        this.first = first;
        this.second = second;
        this.data = data;
    }

    protected int first;
    protected int second;
    protected T data;

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BaseProtocol)) {
            return false;
        }

        BaseProtocol<?> protocol = (BaseProtocol<?>) o;

        if (getFirst() != protocol.getFirst()) {
            return false;
        }
        if (getSecond() != protocol.getSecond()) {
            return false;
        }
        // Payloads are compared with their own equals. Two null payloads count as equal, while a
        // null payload against a non-null one does not.
        return getData() != null ? getData().equals(protocol.getData()) : protocol.getData() == null;
    }

    @Override
    public int hashCode() {
        int result = getFirst();
        result = 31 * result + getSecond();
        // This is the usual 31-multiplier hash and stays consistent with equals. For example,
        // first=2, second=3 and null data give (2*31+3)*31 = 2015.
        result = 31 * result + (getData() != null ? getData().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BaseProtocol{" +
                "first=" + first +
                ", second=" + second +
                ", data='" + data + '\'' +
                '}';
    }
}
