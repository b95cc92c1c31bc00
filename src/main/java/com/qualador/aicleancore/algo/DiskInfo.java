package com.qualador.aicleancore.algo;

/**
 * One volume to overwrite: its root path and the sizes seen when the run was prepared.
 */
public class DiskInfo {
    private boolean ready;
    private String diskPath;
    private long diskFreeSize;
    private long diskTotalSize;

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public String getDiskPath() {
        return diskPath;
    }

    public void setDiskPath(String diskPath) {
        this.diskPath = diskPath;
    }

    public long getDiskFreeSize() {
        return diskFreeSize;
    }

    public void setDiskFreeSize(long diskFreeSize) {
        this.diskFreeSize = diskFreeSize;
    }

    public long getDiskTotalSize() {
        return diskTotalSize;
    }

    public void setDiskTotalSize(long diskTotalSize) {
        this.diskTotalSize = diskTotalSize;
    }
}
