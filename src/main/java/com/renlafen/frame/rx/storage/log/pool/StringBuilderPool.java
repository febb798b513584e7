/*
 * Pool of StringBuilders that empties each builder on return, so the next borrower starts at
 * length zero.
 */
package com.renlafen.frame.rx.storage.log.pool;

/**
 * Thread safe
 */
public class StringBuilderPool extends ObjectPool<StringBuilder> {

    @Override
    public StringBuilder expensiveCreate() {
        return new StringBuilder();
    }

    @Override
    public void giveBack(StringBuilder stringBuilder) {
        // Clearing must happen before queuing; delete keeps the capacity, so reused builders skip
        // regrowth.
        stringBuilder.delete(0, stringBuilder.length());
        super.giveBack(stringBuilder);
    }
}
