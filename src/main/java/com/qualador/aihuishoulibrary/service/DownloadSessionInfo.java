/*
 * Describes one queued job: its URL, whether it is a download or an upload, extra params, where to
 * save or read the file, and a callback. For STRING-format downloads it also carries the decoded
 * reply back to the caller through getContent.
 */
package com.qualador.aihuishoulibrary.service;

import java.util.HashMap;

public class DownloadSessionInfo {

    public enum RESPONSE_FORMAT {
        FILE,
        STRING,
    }

    public DownloadSessionInfo() {

    }

    public DownloadSessionInfo(String inputFileUrl) {
        fileUrl = inputFileUrl;
    }

    /**
     * Package-private, so only classes in this package can set it; the worker passes each entry
     * into the request params.
     */
    HashMap<String, String> headerParams;
    /**
     * Defaults to FILE, so a download writes to savePath unless setResponseFormatAsString is
     * called.
     */
    public RESPONSE_FORMAT responseFormat = RESPONSE_FORMAT.FILE;
    public DownloadServiceCallback mCallback = null;
    /**
     * True by default; an upload job must clear it and set uploadFilePath to an existing file
     * before addTask, or the job is dropped.
     */
    public boolean isDownload = true;
    public String fileUrl;
    public String savePath;
    /**
     * Filled only by the worker, for STRING-format downloads that get a 200 reply with a body.
     */
    private String mStrContent;
    public String uploadFilePath;

    public void setResponseFormatAsFile() {
        responseFormat = RESPONSE_FORMAT.FILE;
    }

    public void setResponseFormatAsString() {
        responseFormat = RESPONSE_FORMAT.STRING;
    }

    public void setContent(String strContent) {
        this.mStrContent = strContent;
    }

    public String getContent() {
        return this.mStrContent;
    }

    public void setUploadFilePath(String path) {
        uploadFilePath = path;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }
}
