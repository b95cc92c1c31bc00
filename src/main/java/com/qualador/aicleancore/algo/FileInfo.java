package com.qualador.aicleancore.algo;

/**
 * One temp file of a multi-threaded overwrite run. errCode 0 means no error, 2 a failed write or
 * copy; fileSource is the already written file this one is copied from.
 */
public class FileInfo {
    private int fileIndex;
    private String filePath;
    private String fileSource;
    private long fileSize;
    private boolean created;
    private boolean deleted;
    private boolean written;
    private boolean shouldDeleteOneFileAfterWritten;
    private int errCode;

    public int getFileIndex() {
        return fileIndex;
    }

    public void setFileIndex(int fileIndex) {
        this.fileIndex = fileIndex;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileSource() {
        return fileSource;
    }

    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isCreated() {
        return created;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public boolean isWritten() {
        return written;
    }

    public void setWritten(boolean written) {
        this.written = written;
    }

    public boolean isShouldDeleteOneFileAfterWritten() {
        return shouldDeleteOneFileAfterWritten;
    }

    public void setShouldDeleteOneFileAfterWritten(boolean shouldDeleteOneFileAfterWritten) {
        this.shouldDeleteOneFileAfterWritten = shouldDeleteOneFileAfterWritten;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
}
