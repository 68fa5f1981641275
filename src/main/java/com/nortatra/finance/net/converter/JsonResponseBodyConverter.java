/*
 * Reads a whole response body as a UTF-8 string and parses it with fastjson into the type captured
 * at construction.
 */
package com.nortatra.finance.net.converter;

import okio.BufferedSource;
import okio.Okio;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Type type;
    public JsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return fromResponseBody(value);
    }

    public T fromResponseBody(ResponseBody body) throws IOException {
        BufferedSource source = Okio.buffer(body.source());//缓冲响应体数据源
        // The whole body is loaded into memory before parsing.
        String json = source.readUtf8();//返回字符串
        // Closing the buffered source also closes the body's underlying source, which releases the
        // response.
        source.close();
        // Parses into the type Retrofit declared for the call.
        return JSON.parseObject(json, type);
    }
}
