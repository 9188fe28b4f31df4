package d.c.a.s.response;

/**
 * Turns a raw response into a result. It may throw on input it cannot convert.
 */
public interface Converter<T, R extends BaseResult> {

    /**
     * 将数据转换成目标类型。
     * @param t 数据源。
     * @return 目标数据。
     */
    R convert(T t) throws Exception;
}
