package com.brarilio.patient.library.result;

import java.util.List;

/**
 * data holds the relative paths of the uploaded files.
 */
public class ImageUrlResult extends Result {

    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
