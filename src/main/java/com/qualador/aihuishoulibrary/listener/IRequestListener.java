/*
 * Callback interface whose single method receives the BaseRequest it concerns.
 */
package com.qualador.aihuishoulibrary.listener;

import com.qualador.aihuishoulibrary.request.BaseRequest;

/**
 * 网络请求结果监听
 */
public interface IRequestListener {

    void OnRequestResponse(BaseRequest aRequest);
}
