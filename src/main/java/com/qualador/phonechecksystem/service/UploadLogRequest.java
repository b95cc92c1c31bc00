/*
 * Retrofit multipart declaration that posts a "description" request body and one file part to
 * app-inspection/upload-crash-file, typed to give an UpLoadLogResultEntity inside e.
 */
package com.qualador.phonechecksystem.service;

import com.qualador.inspectioncore.entity.UpLoadLogResultEntity;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import o.z.n_2;
import retrofit2.http.Multipart;
import retrofit2.http.Part;

import p.e;

public interface UploadLogRequest {

    @Multipart
    @n_2("app-inspection/upload-crash-file")
    e<UpLoadLogResultEntity> uploadLogs(@Part("description") RequestBody description,
                                              @Part MultipartBody.Part file);
}
