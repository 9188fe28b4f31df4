/*
 * Parses a JSON string into a result object with Gson, creating a fresh Gson instance on each
 * call.
 */
package d.c.a.s.response.json;

import d.c.a.s.response.BaseResult;
import d.c.a.s.response.Converter;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Json转换器。
 */
public class JsonConverter<R extends BaseResult> implements Converter<String, R> {

    public Type targetType;
    public Class targetClass;

    public JsonConverter(Class targetClass, Type targetType) {
        this.targetClass = targetClass;
        this.targetType = targetType;
    }

    @Override
    public R convert(String data) {
        // A non-null targetClass takes precedence; targetType is used only when the class is null,
        // for example for a generic type.
        return targetClass == null ?
                (R) new Gson().fromJson(data, targetType) :
                (R) new Gson().fromJson(data, targetClass);
    }
}
