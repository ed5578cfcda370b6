/*
 * Holds the NSURL it was created from and hands it back unchanged through URL().
 */
package com.lg.lgv33.jp.manual;

public class NSURLRequest extends NSObject {

    private NSURL url;

    private NSURLRequest(NSURL url) {
        this.url = url;
    }

    public static NSURLRequest requestWithURL(NSURL theURL) {
        return new NSURLRequest(theURL);
    }

    public NSURL URL() {
        return this.url;
    }
}
