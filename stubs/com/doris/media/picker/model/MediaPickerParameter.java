/* Stand-in for the media picker's MediaPickerParameter (the library is not served here): what to pick. */
package com.doris.media.picker.model;

import java.util.ArrayList;
import java.util.List;

public class MediaPickerParameter {
    private ArrayList<String> mimeTypes = new ArrayList<>(List.of("image/*"));
    private int pageColor;

    public MediaPickerParameter mimeTyp(ArrayList<String> mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    // Kept for the caller; the system picker used here has no page colour to set.
    public MediaPickerParameter pageColor(int pageColor) {
        this.pageColor = pageColor;
        return this;
    }

    public ArrayList<String> getMimeTypes() {
        return mimeTypes;
    }
}
