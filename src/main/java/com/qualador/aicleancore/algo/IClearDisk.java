package com.qualador.aicleancore.algo;

/**
 * One free-space overwrite algorithm, as built by ClearDiskAlgoFactory and driven by AiCleanHsm:
 * prepare and cleanUp remove leftover temp files, start runs the overwrite on a worker thread and
 * reports through the listener.
 */
public interface IClearDisk {
    void prepare();

    void cleanUp();

    void start();

    void stop();

    void pause();

    void resume();

    void setClearListener(IClearDiskListener listener);

    void setRunCount(int count);
}
