package com.erp.hllconnect.model;

/**
 * A sample document offered for download on the camp request screen: its name and its URL.
 */
public class GetCampSampleDocListModel {

    private String fileName;

    private String filePath;

    public GetCampSampleDocListModel(String fileName, String filePath) {
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
