/*
 * Turns each app request into a Retrofit call against the base address, sends it asynchronously
 * and hands the parsed reply to the CallBack that was current when the call went out. The public
 * methods only pick the endpoint, drop null fields and add the token; send does the rest. Retrofit
 * delivers replies through a main-thread Handler, so callbacks may touch views. One callback field
 * is shared by every caller, so a screen must set itself as callback before each request it
 * starts.
 */
package com.galvonor.ncfa.Controller.networking;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Sends the app's requests to the backend and hands each reply to the callback that was set when
 * the request went out. The base address is the system property "ncfa.base_url".
 */
public class HttpHelper {
    /**
     * Read once per HttpHelper, in its constructor, so it must be set before the first instance is
     * built.
     */
    public static final String BASE_URL_KEY = "ncfa.base_url";

    interface Api {
        @GET
        Call<ResponseBody> get(@Url String url, @QueryMap Map<String, Object> query,
                               @Header("Authorization") String authorization);

        @FormUrlEncoded
        @POST
        Call<ResponseBody> post(@Url String url, @FieldMap Map<String, Object> fields,
                                @Header("Authorization") String authorization);

        /**
         * A fixed path: childId 7 becomes DELETE child/7, resolved against the base address.
         */
        @DELETE("child/{id}")
        Call<ResponseBody> deletechild(@Path("id") String childId,
                                       @Header("Authorization") String authorization);
    }

    private final Api api;
    private final Gson gson = new Gson();
    private CallBack callback;

    public HttpHelper() {
        Handler main = new Handler(Looper.getMainLooper());
        api = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_KEY, "http://localhost:8080/"))
                .callbackExecutor(main::post)
                .build()
                .create(Api.class);
    }

    public void setCallback(CallBack callback) {
        this.callback = callback;
    }

    public void get(String url, int tag, Class<?> type, HashMap<String, Object> map, String token) {
        send(api.get(url, present(map), bearer(token)), tag, type);
    }

    public void post(String url, int tag, Class<?> type, HashMap<String, Object> map, String token) {
        send(api.post(url, present(map), bearer(token)), tag, type);
    }

    public void postlogin(String url, int tag, Class<?> type, HashMap<String, String> map) {
        // A null header value makes Retrofit send no Authorization header.
        send(api.post(url, present(map), null), tag, type);
    }

    public void deletechild(int tag, Class<?> type, String childId, String token) {
        send(api.deletechild(childId, bearer(token)), tag, type);
    }

    private static String bearer(String token) {
        return "Bearer " + token;
    }

    /** Leaves out the entries whose value is null. */
    private static Map<String, Object> present(Map<String, ?> map) {
        Map<String, Object> fields = new HashMap<>();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                fields.put(entry.getKey(), entry.getValue());
            }
        }
        return fields;
    }

    private void send(Call<ResponseBody> call, final int tag, final Class<?> type) {
        // Taken now, so a later setCallback from another screen does not redirect this reply.
        final CallBack target = callback;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Object result = read(response.body(), type);
                    // isSuccess is false when the 2xx body was empty or was not JSON of that type.
                    target.onSuccess(tag, result != null, result);
                } else {
                    // Error bodies are read as JSON; without a message key the HTTP reason phrase
                    // is shown instead.
                    JsonObject reply = (JsonObject) read(response.errorBody(), JsonObject.class);
                    String message = reply != null && reply.has("message")
                            ? reply.get("message").getAsString() : response.message();
                    target.onFailure(tag, new String[]{message}, call);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures and cancelled calls land here with the exception's message.
                target.onFailure(tag, new String[]{t.getMessage()}, call);
            }
        });
    }

    private Object read(ResponseBody body, Class<?> type) {
        try {
            // string() reads the whole body; any failure, a null body included, ends as null.
            return gson.fromJson(body.string(), type);
        } catch (Exception e) {
            return null;
        }
    }
}
