/*
 * Serialises an outgoing request object with fastjson into JSON bytes and wraps them in an OkHttp
 * body tagged as UTF-8 application/json.
 */
package com.nortatra.finance.net.converter;

import com.alibaba.fastjson.JSON;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    /**
     * Shared by all instances and parsed once when the class loads.
     */
    private final static MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public RequestBody convert(T value) {
        return toRequestBody(value);
    }

    public RequestBody toRequestBody(T value) {
        // fastjson writes UTF-8 here, which matches the charset in the media type.
        byte[] content = JSON.toJSONBytes(value);
        return RequestBody.create(mediaType, content);
    }
}
