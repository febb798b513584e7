/*
 * A BaseTree that prints a message of five '#'-separated fields as a boxed key/value table. Each
 * field becomes its own entry, labelled by KEYS in order, and a tail entry follows with the
 * calling code location. Lines are built in pooled StringBuilders that are cleared and returned
 * after each use. Messages with any other field count produce no output.
 */
package com.renlafen.frame.rx.storage.log.tree;

import com.renlafen.frame.rx.storage.log.base.BaseTree;
import com.renlafen.frame.rx.storage.log.formatter.JsonXmlFormatter;
import com.renlafen.frame.rx.storage.log.pool.StringBuilderPool;

/**
 * KV格式打印的Tree
 */
public class KvTree extends BaseTree {

    /**
     * Position i of the split message gets label i; the array length, five, is the field count
     * that log requires.
     */
    private static String[] KEYS = {
            "METHOD", "KET", "VALUE", "FILE", "RESULT"
    };

    /**
     * Computed once in the static block: the longest labels, "METHOD" and "RESULT", give 6.
     */
    private static int MAX_LENGTH_IN_KEYS;

    //用于输出log内容的log池
    private StringBuilderPool mSbPool = new StringBuilderPool();

    //初始化的时候遍历KEYS，得到长度最长的关键词length.
    static {
        for (String key : KEYS) {
            MAX_LENGTH_IN_KEYS = key.length() > MAX_LENGTH_IN_KEYS ? key.length() : MAX_LENGTH_IN_KEYS;
        }
    }

    @Override
    protected void log(int priority, String tag, String msg, Throwable t) {
        // split drops trailing empty strings, so "a#b#c#d#" yields four parts and nothing is
        // printed.
        String[] lines = msg.split("#");
        if (lines.length == KEYS.length) {
            for (int i = 0; i < lines.length; i++) {
                // Each field and the tail go out as separate super.log calls, so each is a
                // separate log entry.
                super.log(priority, tag, buildSingleLine(KEYS[i], lines[i]), t);
            }
            super.log(priority, tag, getTail(), t);
        }
    }

    private String buildSingleLine(String key, String value) {
        StringBuilder sb = mSbPool.borrow();
        sb.append("\u2551").append(key);
        // Example: "KET" has 3 characters and gets 6 - 3 = 3 spaces, so the second bar lines up
        // for every label.
        for (int i = 0; i < MAX_LENGTH_IN_KEYS - key.length(); i++) {
            sb.append(" ");
        }
        // The value passes through JsonXmlFormatter, so JSON-looking values are re-serialised; a
        // rule line follows each field.
        sb.append("\u2551").append(JsonXmlFormatter.format(value)).append(LINE_SEPARATOR);
        sb.append("\u2551\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550").append(LINE_SEPARATOR);
        // The string is taken before giveBack, because giveBack clears the builder.
        String singleLine = sb.toString();
        mSbPool.giveBack(sb);
        return singleLine;
    }

    private String getTail() {
        StringBuilder sb = mSbPool.borrow();
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        StackTraceElement filteredStack = null;
        // The scan runs only when there are more than 10 frames and starts at index 9. It takes
        // the first frame under a fixed package prefix that is not in that prefix's rx subpackage.
        if (stackTraceElements.length > 10) {
            for (int i = 9; i < stackTraceElements.length; i++) {
                //跳过日志框架自身的调用栈，找到业务代码的调用位置
                if (stackTraceElements[i].getClassName().startsWith("com.wuba")
                        && !stackTraceElements[i].getClassName().startsWith("com.wuba.rx")) {
                    filteredStack = stackTraceElements[i];
                    break;
                }
            }
        }
        // When no frame matches, the tail is an empty string, yet log still sends it as an entry.
        if (filteredStack != null) {
            sb.append("\u2551");
            markDetailCodeLine(filteredStack, sb);
        }

        String result = sb.toString();
        mSbPool.giveBack(sb);
        return result;
    }

    private void markDetailCodeLine(StackTraceElement stackTraceElement, StringBuilder sb) {
        sb.append("at ").append(stackTraceElement.getClassName()).append(".").append(stackTraceElement.getMethodName())
                .append(String.format("(%s:%s)", stackTraceElement.getFileName(), stackTraceElement.getLineNumber()));
        sb.append(LINE_SEPARATOR);
        // Bottom-left corner rule closing the box, with no separator after it.
        sb.append("\u255a\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550\u2550");

    }
}
