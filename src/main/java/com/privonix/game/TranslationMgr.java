/*
 * Sends game text to a translation server and hands any translation it returns to
 * NativeMethods.setTranslation. checkBeforeTranslation is the entry point: it decodes a
 * URL-encoded JSON string, posts it to the check endpoint, and from the asynchronous reply may
 * call UploadBeforeTranslation with the same JSON object and pass back translation_json. Both
 * methods build a new OkHttpClient per call, post a multipart form to base_url_release plus a
 * fixed path, and return at once, while the reply arrives later on an OkHttp callback thread.
 * Failures are only logged or printed and are never reported to the caller.
 */
package com.privonix.game;

import android.os.Build;
import android.util.Log;

import com.privonix.common.SdkCommon;
import com.privonix.common.impl.ApplicationLifeCycleImpl;
import com.privonix.common.utils.AppUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslationMgr {
    /**
     * Prefix of every request URL; each method appends one of the path fields below to it.
     */
    public static String base_url_release = "http://google.com";
    private static String upload_before_translation_path = "/api/game_chinese/addGameChinese";
    private static String check_before_translation_path = "/api/game_chinese/isExistBeforeTranslation";
    public static String login_path = "/api/device_info/addUserDeviceInfo";

    /**
     * Posts the text in json for the server to store. beforeTranslation and type_data are
     * required: if either key is missing, getString throws JSONException, the catch at the end
     * prints it, and no request is sent. The other keys are optional and fall back to an empty
     * string, or to "0" for fontSize.
     */
    public static void UploadBeforeTranslation(final JSONObject json){
        try {
            String url = base_url_release + upload_before_translation_path;
            // Timeouts are 5 seconds to connect and 10 seconds to write or read, and
            // retryOnConnectionFailure lets the client retry when a connection fails.
            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // URLEncoder applies form encoding, so the server receives escaped text, for example
            // "a b&c" is sent as "a+b%26c"; font_asset_atlas and font_size below are sent without
            // this encoding.
            builder.addFormDataPart("before_translation", URLEncoder.encode(json.getString("beforeTranslation"), "UTF-8"));
            builder.addFormDataPart("type_data", URLEncoder.encode(json.getString("type_data"), "UTF-8"));
            builder.addFormDataPart("game_package", URLEncoder.encode(AppUtils.getMetaStringByKey(SdkCommon.getInstance().mApplicationLifeCycle.gApplication, "TRANSLATE_PACKAGE_NAME").toString().trim(), "UTF-8"));
            builder.addFormDataPart("game_name", URLEncoder.encode(AppUtils.getAppName(SdkCommon.getInstance().mApplicationLifeCycle.gApplication), "UTF-8"));
            builder.addFormDataPart("admin_id", "1");
            builder.addFormDataPart("font_asset_atlas", json.has("font_asset_atlas") ? json.getString("font_asset_atlas") : "");
            // expand_params must be a nested JSON object rather than a string, since getJSONObject
            // throws otherwise; its serialized form is what gets encoded.
            builder.addFormDataPart("expand_params", json.has("expand_params") ? URLEncoder.encode(json.getJSONObject("expand_params").toString(), "UTF-8") : "");
            builder.addFormDataPart("sprite_image", json.has("sprite_image") ? URLEncoder.encode(json.getString("sprite_image"), "UTF-8") : "");
            builder.addFormDataPart("after_translation", json.has("afterTranslation") ? URLEncoder.encode(json.getString("afterTranslation"), "UTF-8") : "");
            builder.addFormDataPart("device_model", URLEncoder.encode(Build.MODEL+"_"+Build.BRAND, "UTF-8"));
            // get(...).toString() accepts a number or a string, so a fontSize of 24 is sent as
            // "24".
            builder.addFormDataPart("font_size", json.has("fontSize")?json.get("fontSize").toString():"0");
            MultipartBody  body = builder.build();
            Request request = new Request.Builder().url(url).post(body).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("UploadBeforeTranslation","onFailure" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only a 2xx reply is parsed; any other status is logged and its response
                    // closed.
                    if (response.isSuccessful()){
                        final String result = response.body().string();
                        Log.d("UploadBeforeTranslation",result);
                        try {
                            JSONObject jsondata = new JSONObject(result);
                            // A reply counts only when code equals 1 and data is present; the
                            // whole data object is then handed on as a JSON string.
                            if (jsondata.has("code") && jsondata.getInt("code")==1 && jsondata.has("data")){
                                JSONObject data = jsondata.getJSONObject("data");
                                if (data != null) {
                                    NativeMethods.getInstance().setTranslation(data.toString());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        Log.d("UploadBeforeTranslation","response.message() = "+response.message());
                        response.close();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * param must be URL-encoded JSON text with at least a beforeTranslation key; decoding turns
     * "%7B%22beforeTranslation%22%3A%22hi%22%7D" back into {"beforeTranslation":"hi"} before
     * parsing. A decode or parse failure, or a missing beforeTranslation, ends the call with only
     * a printed stack trace.
     */
    public static void checkBeforeTranslation(String param){
        try {
            final String url = base_url_release +  check_before_translation_path;
            final JSONObject json = new JSONObject(URLDecoder.decode(param, "UTF-8"));
            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            builder.addFormDataPart("before_translation", URLEncoder.encode(json.getString("beforeTranslation"), "UTF-8"));
            builder.addFormDataPart("game_package", URLEncoder.encode(AppUtils.getMetaStringByKey(SdkCommon.getInstance().mApplicationLifeCycle.gApplication, "TRANSLATE_PACKAGE_NAME").toString().trim(), "UTF-8"));
            // Unlike UploadBeforeTranslation, a missing fontSize is sent here as an empty string
            // rather than "0".
            builder.addFormDataPart("font_size", json.has("fontSize")?json.getString("fontSize"):"");
            builder.addFormDataPart("font_asset_atlas", json.has("font_asset_atlas")?json.getString("font_asset_atlas"):"");
            builder.addFormDataPart("after_translation", json.has("afterTranslation") ? URLEncoder.encode(json.getString("afterTranslation"), "UTF-8") : "");
            MultipartBody  body = builder.build();
            Request request = new Request.Builder().url(url).post(body).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("checkBeforeTranslation","onFailure"+e.getLocalizedMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()){
                        String result = response.body().string();
                        Log.d("checkBeforeTranslation","onResponse"+result);
                        try {
                            JSONObject jsondata = new JSONObject(result);
                            // Both branches below can run for one reply, so an upload may start
                            // and a translation be applied from the same data.
                            if (jsondata.has("code") && jsondata.getInt("code")==1 && jsondata.has("data")){
                                JSONObject data = jsondata.getJSONObject("data");
                                // An upload starts only when the server reports the text as not
                                // yet stored and the text is not the literal placeholder
                                // "beforeTranslation"; if the key is absent nothing is uploaded.
                                // UploadBeforeTranslation then runs on this callback thread and
                                // sends its own request.
                                if (data.has("isExistBeforeTranslation") && (!data.getBoolean("isExistBeforeTranslation")) && (!json.getString("beforeTranslation").equals("beforeTranslation"))){
                                    UploadBeforeTranslation(json);
                                }
                                if (data.has("translation_json")){
                                    String translation_json = data.getString("translation_json");
                                    // Only a non-empty translation_json reaches setTranslation.
                                    if (translation_json != null && !translation_json.isEmpty()){
                                        NativeMethods.getInstance().setTranslation(translation_json);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        response.close();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
