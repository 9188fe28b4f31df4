/*
 * Builds a result bean from a trade packet by reflection. convert reads the class's Multiline flag
 * and maps every declared field to its annotations and its public getter and setter. It then takes
 * one of two paths: a class whose only field is a List or ArrayList gets one element per packet
 * row, while any other class gets each field set from one packet value. Values are looked up by
 * the key in SerialKey or FallbackSerialKey and passed to the setter.
 */
package d.c.a.s.response.reflect;

import com.android.dazhihui.ui.delegate.model.TradePacket;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReflectiveConverter<R extends ParsedResult> extends AbstractConverter<R> {

    public Class targetClass;

    public ReflectiveConverter(Class targetClass) {
        this.targetClass = targetClass;
    }

    @Override
    public R convert(TradePacket tradePacket) throws Exception {
        boolean multiline = readMultiline(targetClass);
        Map<String, FieldInfo> fields = collectFields(targetClass);
        // A class with no declared fields yields null instead of an instance.
        if (fields.isEmpty()) {
            return null;
        }

        // newInstance needs an accessible no-argument constructor on the target class.
        R instance = (R) targetClass.newInstance();
        FieldInfo listFieldInfo = null;
        // List mode applies only when the class declares exactly one field; a second field of any
        // kind switches to plain field filling.
        if (fields.size() == 1) {
            Map.Entry<String, FieldInfo> entry = fields.entrySet().iterator().next();
            FieldInfo fieldInfo = entry.getValue();
            // 如果单个字段是List或ArrayList，可以认为真实的返回类型是一个数组。
            if (fieldInfo.javaField.getType() == List.class || fieldInfo.javaField.getType() == ArrayList.class) {
                listFieldInfo = fieldInfo;
            }
        }

        if (listFieldInfo != null && listFieldInfo.setterMethod != null) {
            // 单个字段是ArrayList或List
            Type type = listFieldInfo.javaField.getGenericType();
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) type;
                // The first type argument is taken as the element class, so for List<Row> each row
                // becomes a new Row filled from that class's own fields.
                Class cls = (Class) parameterizedType.getActualTypeArguments()[0];
                Map<String, FieldInfo> subFields = collectFields(cls);

                // 将列表的每项数据赋值
                instance = fillList(instance, cls, subFields, listFieldInfo, tradePacket);
            }
        } else {
            // An empty packet forces single-value lookups even for a multiline class. Otherwise
            // values come from row 0; for example, with three rows only the first row's values are
            // used.
            instance = (R) fillFields(instance, tradePacket.getRowCount() == 0 ? false : multiline, 0, fields, tradePacket);
        }
        return instance;
    }

    /**
     * 将字段值填充到Java bean对象中的字段。
     *
     * @param multiline 是否多行数据。
     */
    public final Object fillFields(Object obj, boolean multiline, int lineIndex, Map<String, FieldInfo> fields, TradePacket tradePacket) throws Exception {
        for (Map.Entry<String, FieldInfo> entry : fields.entrySet()) {
            FieldInfo fieldInfo = entry.getValue();
            if (fieldInfo.setterMethod == null) {
                continue;
            }
            // A field with neither annotation still has its setter called, with this empty string.
            String value = "";
            if (fieldInfo.keyAnnotation != null) {
                value = multiline ? tradePacket.getRowValue(lineIndex, fieldInfo.keyAnnotation.Key()) : tradePacket.getValue(fieldInfo.keyAnnotation.Key());
            } else if (fieldInfo.fallbackAnnotation != null) {
                // Fallback keys ignore multiline and lineIndex and always use the packet-wide
                // lookup.
                value = tradePacket.getValue(fieldInfo.fallbackAnnotation.Key());
            }
            // Fields are visited in HashMap order, so setters must not depend on one another's
            // order.
            invokeSetter(obj, fieldInfo.setterMethod, value);
        }
        return obj;
    }

    public final R fillList(R instance, Class cls, Map<String, FieldInfo> subFields, FieldInfo field, TradePacket tradePacket) throws Exception {
        Method getter = field.getterMethod;
        List list = null;
        // An existing list returned by the getter is kept and the rows are appended to it; a null
        // one is replaced by a new ArrayList.
        if (getter != null) {
            list = (List) invokeGetter(instance, getter);
        }
        if (list == null) {
            list = new ArrayList();
        }
        // Each row index from 0 to rowCount - 1 adds one element, so an empty packet adds nothing
        // before the list is set.
        for (int row = 0; row < tradePacket.getRowCount(); row++) {
            Object element = cls.newInstance();
            element = fillFields(element, true, row, subFields, tradePacket);
            list.add(element);
        }
        invokeSetter(instance, field.setterMethod, list);
        return instance;
    }

    public final Map<String, FieldInfo> collectFields(Class cls) throws Exception {
        Field[] flds = cls.getDeclaredFields();
        Map<String, FieldInfo> fields = new HashMap<>();
        for (Field field : flds) {
            // Private fields are made accessible, though values are assigned only through the
            // setters found below.
            field.setAccessible(true);
            SerialKey annotation = field.getAnnotation(SerialKey.class);
            if (annotation != null) {
                FieldInfo fieldInfo = new FieldInfo();
                fieldInfo.keyAnnotation = annotation;
                fieldInfo.javaField = field;
                // Every declared field is recorded, annotated or not. getMethod finds only public
                // methods, so a field without a public getter and setter makes it throw
                // NoSuchMethodException and the conversion fails.
                fieldInfo.setterMethod = findSetter(cls, field);
                fieldInfo.getterMethod = findGetter(cls, field);
                fields.put(field.getName(), fieldInfo);
            } else { // 如果没有找到SerialKey注解字段，尝试查找FallbackSerialKey
                // The fallback annotation may be null here, which leaves the field with no key at
                // all.
                FallbackSerialKey fallbackAnnotation = field.getAnnotation(FallbackSerialKey.class);
                FieldInfo fieldInfo = new FieldInfo();
                fieldInfo.fallbackAnnotation = fallbackAnnotation;
                fieldInfo.javaField = field;
                fieldInfo.setterMethod = findSetter(cls, field);
                fieldInfo.getterMethod = findGetter(cls, field);
                fields.put(field.getName(), fieldInfo);
            }
        }
        return fields;
    }

    public final Method findGetter(Class cls, Field field) throws Exception {
        // Builds the bean-style name; for example, the field price gives getPrice.
        return cls.getMethod("get" + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1));
    }

    public final Method findSetter(Class cls, Field field) throws Exception {
        Class<?>[] args = new Class<?>[1];
        args[0] = field.getType();
        // The setter's single parameter must have exactly the field's declared type.
        return cls.getMethod("set" + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1), args);
    }

    public final Object invokeGetter(Object elementInstance, Method method) throws Exception {
        return method.invoke(elementInstance);
    }

    public final void invokeSetter(Object elementInstance, Method method, Object value) throws Exception {
        method.invoke(elementInstance, value);
    }

    public final boolean readMultiline(Class cls) {
        Annotation[] annotations = cls.getAnnotations();
        for (Annotation annotation : annotations) {
            if (annotation instanceof Multiline) {
                Multiline multiline = (Multiline) annotation;
                return multiline.isMultiline();
            }
        }
        // No Multiline annotation means multiline.
        return true;
    }

    public static class FieldInfo {
        public Field javaField;
        public SerialKey keyAnnotation;
        public FallbackSerialKey fallbackAnnotation;
        public Method setterMethod;
        public Method getterMethod;
    }
}
