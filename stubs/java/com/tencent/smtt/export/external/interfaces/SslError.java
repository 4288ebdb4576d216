// Stand-in for the Tencent X5 web SDK: an SSL error, over android.net.http's.
package com.tencent.smtt.export.external.interfaces;

public class SslError {
    public SslError(android.net.http.SslError error) {
    }
}
