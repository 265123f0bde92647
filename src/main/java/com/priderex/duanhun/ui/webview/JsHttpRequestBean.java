/*
 * Holds one HTTP request described by page script, with a method code, path, parameter hash and
 * form parameters, and defines value equality and hashing over those four fields.
 */
package com.priderex.duanhun.ui.webview;

import java.util.Map;
import java.util.Set;

/**
 * JS 请求bean
 */
public class JsHttpRequestBean {
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;
    public static final int METHOD_PUT = 3;
    /**
     * Only 1, 2 and 3 have constants; any other value is stored as given.
     */
    int method;           // 1 GET, 2 POST, 3 PUT
    String path;          // 请求path
    String md5;           // 参数md5
    Map<String, String> params; // form表单

    /**
     * Subclasses may override this to refuse equality with objects of other classes.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof JsHttpRequestBean;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof JsHttpRequestBean)) return false;
        final JsHttpRequestBean other = (JsHttpRequestBean) o;
        // Asking the other object as well keeps equals symmetric when a subclass overrides
        // canEqual.
        if (!other.canEqual(this)) return false;
        if (this.getMethod() != other.getMethod()) return false;
        final Object this$path = this.getPath();
        final Object other$path = other.getPath();
        // Null fields equal only null; otherwise the field's own equals decides, so two params
        // maps match when they hold the same entries.
        if (this$path == null ? other$path != null : !this$path.equals(other$path)) return false;
        final Object this$md5 = this.getMd5();
        final Object other$md5 = other.getMd5();
        if (this$md5 == null ? other$md5 != null : !this$md5.equals(other$md5)) return false;
        final Object this$params = this.getParams();
        final Object other$params = other.getParams();
        if (this$params == null ? other$params != null : !this$params.equals(other$params))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in by multiplying by 59, with 43 standing in for a null field. For
        // method 1 with all other fields null: 1*59+1=60, 60*59+43=3583, 3583*59+43=211440,
        // 211440*59+43=12475003.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getMethod();
        final Object $path = this.getPath();
        result = result * PRIME + ($path == null ? 43 : $path.hashCode());
        final Object $md5 = this.getMd5();
        result = result * PRIME + ($md5 == null ? 43 : $md5.hashCode());
        final Object $params = this.getParams();
        result = result * PRIME + ($params == null ? 43 : $params.hashCode());
        return result;
    }

    public void setMd5(final String md5) {
        this.md5 = md5;
    }

    public void setMethod(final int method) {
        this.method = method;
    }

    public void setParams(final Map<String, String> params) {
        this.params = params;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public int getMethod() {
        return this.method;
    }

    public String getPath() {
        return this.path;
    }

    public String getMd5() {
        return this.md5;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    @Override
    public String toString() {
        // Prints the method, path and each param but leaves out md5; params are listed only when
        // the map is not null, in the map's key order.
        StringBuilder sb = new StringBuilder("JsHttpRequestBean{");
        sb.append("method=").append(method);
        sb.append(" path=").append(path);
        if (params != null) {
            sb.append(" params={");
            Set<String> kset = params.keySet();
            for (String key : kset) {
                sb.append(" ").append(key).append("=").append(params.get(key));
            }
            sb.append(" }");
        }
        sb.append(" }");
        return sb.toString();
    }
}
