// Stand-in for the AWS API Gateway client's ApiClientFactory (the maker's SDK: not taken from a registry): builds a generated client interface whose annotated methods send plain JSON HTTP requests to the @Service endpoint (unsigned: no credentials can be had).
package com.amazonaws.mobileconnectors.apigateway;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.apigateway.annotation.Operation;
import com.amazonaws.mobileconnectors.apigateway.annotation.Parameter;
import com.amazonaws.mobileconnectors.apigateway.annotation.Service;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class ApiClientFactory {

    private String apiKey;

    public ApiClientFactory credentialsProvider(CognitoCachingCredentialsProvider provider) {
        return this;
    }

    public ApiClientFactory apiKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T build(Class<T> clientInterface) {
        final String endpoint = clientInterface.getAnnotation(Service.class).endpoint();
        final String key = apiKey;
        return (T) Proxy.newProxyInstance(clientInterface.getClassLoader(), new Class<?>[]{clientInterface},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        Operation operation = method.getAnnotation(Operation.class);
                        if (operation == null) {
                            throw new UnsupportedOperationException(method.getName());
                        }
                        return send(endpoint, key, operation, method, args);
                    }
                });
    }

    private static Object send(String endpoint, String apiKey, Operation operation, Method method, Object[] args) throws IOException {
        Gson gson = new Gson();
        StringBuilder query = new StringBuilder();
        Object body = null;
        HttpURLConnection connection;
        Annotation[][] annotations = method.getParameterAnnotations();
        int count = args == null ? 0 : args.length;
        for (int i = 0; i < count; i++) {
            Parameter parameter = parameterOf(annotations[i]);
            if (parameter == null) {
                body = args[i];
            } else if ("query".equals(parameter.location()) && args[i] != null) {
                query.append(query.length() == 0 ? '?' : '&').append(URLEncoder.encode(parameter.name(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(args[i]), "UTF-8"));
            }
        }
        connection = (HttpURLConnection) new URL(endpoint + operation.path() + query).openConnection();
        connection.setRequestMethod(operation.method());
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestProperty("Accept", "application/json");
        if (apiKey != null) {
            connection.setRequestProperty("x-api-key", apiKey);
        }
        for (int i = 0; i < count; i++) {
            Parameter parameter = parameterOf(annotations[i]);
            if (parameter != null && "header".equals(parameter.location()) && args[i] != null) {
                connection.setRequestProperty(parameter.name(), String.valueOf(args[i]));
            }
        }
        try {
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(gson.toJson(body).getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // A status outside 2xx raises a plain IOException in this stub, where the AWS SDK
            // throws ApiClientException carrying the status code.
            if (status < 200 || status >= 300) {
                throw new IOException(operation.method() + " " + operation.path() + ": HTTP " + status);
            }
            if (method.getReturnType() == void.class) {
                return null;
            }
            return gson.fromJson(read(connection.getInputStream()), method.getGenericReturnType());
        } finally {
            connection.disconnect();
        }
    }

    private static Parameter parameterOf(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Parameter) {
                return (Parameter) annotation;
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
