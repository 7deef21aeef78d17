package com.quarera.pixel.tools;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarera.common.interfaces.RpcService;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import timber.log.Timber;

/**
 * Client of the server's RPC services. A service interface is called through a proxy whose
 * {@link RpcHandler} posts the method's arguments as a JSON array to {@code <url>/rpc/<method>}
 * and reads the JSON answer back into the method's return type. The session cookie, once set,
 * goes with every call.
 */
public class RPC {

    static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    protected static final Gson gson = new Gson();

    static final OkHttpClient client = new OkHttpClient();

    private static volatile String cookieSession;

    private static final RpcService rpcService = (RpcService) Proxy.newProxyInstance(RpcHandler.class.getClassLoader(),
            new Class[]{RpcService.class}, new RpcHandler());

    public static RpcService getRpcService() {
        return rpcService;
    }

    public static String getCookieSession() {
        return cookieSession;
    }

    public static void setCookieSession(String session) {
        cookieSession = session;
    }

    /**
     * @return the JSON read from the url, null when the call fails
     */
    public static JsonElement getJson(String url) {
        try {
            return execute(newRequest(url).get().build());
        } catch (Throwable t) {
            Timber.e("getJson " + url + " : " + t);
            return null;
        }
    }

    /**
     * A url starting with '/' is on the backend.
     *
     * @return the JSON object answered, null when the call fails
     */
    public static JsonObject postJson(String url, JsonObject body) {
        if (url.startsWith("/")) {
            url = Config.getBackendUrl() + url;
        }
        try {
            JsonElement json = execute(newRequest(url).post(RequestBody.create(body.toString(), JSON)).build());
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : null;
        } catch (Throwable t) {
            Timber.e("postJson " + url + " : " + t);
            return null;
        }
    }

    /**
     * Calls a server method that no service interface declares.
     */
    public static <T> T call(String methodName, java.lang.reflect.Type returnType, Object... args) throws IOException {
        JsonElement json = execute(buildRpcRequest(methodName, args));
        if (returnType == void.class || json == null || json.isJsonNull()) {
            return null;
        }
        return gson.fromJson(json, returnType);
    }

    static Request buildRpcRequest(String methodName, Object[] args) {
        String body = gson.toJson(args == null ? Collections.emptyList() : Arrays.asList(args));
        Timber.d("rpc " + methodName + " " + body);
        return newRequest(Config.getUrl() + "/rpc/" + methodName)
                .post(RequestBody.create(body, JSON)).build();
    }

    static Request.Builder newRequest(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        if (cookieSession != null) {
            builder.header("Cookie", cookieSession);
        }
        return builder;
    }

    static JsonElement execute(Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            String body = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " on " + request.url() + " : " + body);
            }
            return body.isEmpty() ? null : JsonParser.parseString(body);
        }
    }

    /**
     * Sends each call of a service interface to the server.
     */
    public static class RpcHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            JsonElement json = execute(buildRequest(method, args));
            if (method.getReturnType() == void.class || json == null || json.isJsonNull()) {
                return null;
            }
            return gson.fromJson(json, method.getGenericReturnType());
        }

        Request buildRequest(Method method, Object[] args) {
            return buildRpcRequest(method.getName(), args);
        }
    }
}
