/* Stand-in for the media picker's MediaPickerResult (the library is not served here): the picked file, if any. */
package com.doris.media.picker.model;

public class MediaPickerResult {
    private final String firstPath;

    public MediaPickerResult(String firstPath) {
        this.firstPath = firstPath;
    }

    public boolean isPicker() {
        return firstPath != null;
    }

    public String getFirstPath() {
        return firstPath;
    }
}
