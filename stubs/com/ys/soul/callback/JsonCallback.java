// Part of the replacement for the HTTP library com.ys.soul: parses a reply with Gson into the given
// type; onSuccess or onError runs on the main thread.
package com.ys.soul.callback;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

import java.io.Reader;

public abstract class JsonCallback<T> {
    private final TypeToken<T> typeToken;

    public JsonCallback(TypeToken<T> typeToken) {
        this.typeToken = typeToken;
    }

    public T convert(Reader json) {
        return new Gson().fromJson(json, typeToken);
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Log.e("Soul", "request failed", response.getException());
    }
}
