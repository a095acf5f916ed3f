/*
 * A Gson TypeAdapterFactory that, once registered, reads JSON null as "" for String values and
 * writes a null String as "".
 */
package com.bravotec.yygamesdk.util;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class StringAdapterFactory<T> implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // 传入的type.getRawType是String类型就返回String的TypeAdapter
        return type.getRawType() == String.class
                ? (TypeAdapter<T>) new StringTypeAdapter()
                : null;
    }

    class StringTypeAdapter extends TypeAdapter<String> {

        @Override
        public String read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {// null 读取为空字符串
                in.nextNull();
                return "";
            }
            // nextString also accepts a JSON number and returns its text, so 12 is read as "12".
            return in.nextString();
        }

        @Override
        public void write(JsonWriter out, String value) throws IOException {
            // A null Java string is written as "", never as JSON null.
            if (value == null) {
                out.value("");
            } else {
                out.value(value);
            }
        }
    }

}
