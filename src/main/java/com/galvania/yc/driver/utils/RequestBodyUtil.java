/*
 * Wraps files as OkHttp multipart form-data parts for upload calls.
 */
package com.galvania.yc.driver.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Turns picked files into the multipart parts the upload calls take.
 */
public class RequestBodyUtil {
    private static final MediaType FORM_DATA = MediaType.parse("multipart/form-data");

    public static MultipartBody.Part filesTopartBodyParts(File file, String partName) {
        // The file's own name becomes the part's filename, and the body streams the file's
        // contents.
        return MultipartBody.Part.createFormData(partName, file.getName(), RequestBody.create(file, FORM_DATA));
    }

    public static List<MultipartBody.Part> filesToMultipartBodyParts(List<File> files, String partName) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Keeps the order of the list and gives every part the same partName; an empty list gives
        // an empty list.
        for (File file : files) {
            parts.add(filesTopartBodyParts(file, partName));
        }
        return parts;
    }
}
