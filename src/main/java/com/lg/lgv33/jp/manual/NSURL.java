/*
 * Wraps java.net.URL and accepts either a full URL string or a bare file path. The private
 * constructor first parses the string as given and, if that fails, retries with a file scheme
 * prefix. Both static factories call it and return null instead of throwing when both parses fail.
 */
package com.lg.lgv33.jp.manual;

import java.net.MalformedURLException;
import java.net.URL;

public class NSURL extends NSObject {

    private URL url_;

    private NSURL(String u) throws MalformedURLException {
        try {
            this.url_ = new URL(u);
        } catch (Exception e) {
            // Maybe, it is a file path. Try to convert into file URL
            try {
                this.url_ = new URL("file://" + u);
            } catch (Exception e2) {
                // Throw a MalformedURLException eventually.
                throw new MalformedURLException();
            }
        }

    }

    public static NSURL URLWithString(String u) {
        NSURL nsurl = null;
        try {
            nsurl = new NSURL(u);
        } catch (MalformedURLException e) {
        }
        return nsurl;
    }

    public static NSURL fileURLWithPath(String path) {
        NSURL nsurl = null;
        try {
            nsurl = new NSURL(path);
        } catch (MalformedURLException e) {
        }
        return nsurl;
    }

    public String absoluteString() {
        return this.url_.toString();
    }

    public String scheme() {
        return this.url_.getProtocol();
    }

    public String path() {
        return this.url_.getPath();
    }

    public int port() {
        // Returns -1 when the string had no explicit port, as java.net.URL does.
        return this.url_.getPort();
    }

    public String query() {
        return this.url_.getQuery();
    }

}
