/*
 * Lets a job's owner hear, on the worker thread, when its job starts and whether it then succeeded
 * or failed.
 */
package com.qualador.aihuishoulibrary.service;

public interface DownloadServiceCallback {
    void onSessionError(DownloadSessionInfo session);

    void onSessionStart(DownloadSessionInfo session);

    void onSessionSuccess(DownloadSessionInfo session);
}
