/*
 * Builds request ids from the millisecond time followed by a shared four-digit counter.
 */
package app.util;

import java.util.concurrent.atomic.AtomicInteger;

/** HTTP 请求体里的 Qid: 每次请求一个, 由时间和序号组成, 互不重复 */
public class RequestIdUtil {

    private static final AtomicInteger SEQ = new AtomicInteger();

    public static String generateQid() {
        // The counter wraps modulo 10000, so count 10001 gives the suffix "0001".
        return System.currentTimeMillis() + String.format("%04d", SEQ.incrementAndGet() % 10000);
    }
}
