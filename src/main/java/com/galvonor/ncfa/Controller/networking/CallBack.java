package com.galvonor.ncfa.Controller.networking;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Receives the reply to a request sent through HttpHelper; the tag is the one given with the
 * request.
 */
public interface CallBack {
    void onSuccess(int tag, boolean isSuccess, Object result);

    void onFailure(int tag, String[] errors, Call<ResponseBody> call);
}
