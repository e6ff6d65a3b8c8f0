/*
 * Mutable holder for a single path string; its setter returns the same instance so calls can be
 * chained.
 */
package com.evlavo.champion.data;

public class AccidentPicItem {
    private String mPath;

    public AccidentPicItem(String path) {
        super();
        mPath = path;
    }

    public String getPath() {
        return mPath;
    }

    public AccidentPicItem setPath(String path) {
        mPath = path;
        return this;
    }
}
