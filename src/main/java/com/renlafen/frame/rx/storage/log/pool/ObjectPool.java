/*
 * Generic reuse pool. borrow takes a queued instance, or makes one through expensiveCreate when
 * the queue is empty. giveBack queues an instance for a later borrow. The queue is unbounded, so
 * its size is set by how many objects callers give back.
 */
package com.renlafen.frame.rx.storage.log.pool;

import java.util.Collection;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 对象池：如果使用者实现的{@link ObjectPool#expensiveCreate()}很耗时间，则复用缓存的对象可以提升性能。
 */
public abstract class ObjectPool<T> {
    //ConcurrentLinkedQueue是线程安全的先进先出队列。
    private Queue<T> mPool;


    public ObjectPool() {
        mPool = new ConcurrentLinkedQueue<>();
    }

    public ObjectPool(Collection<T> collection) {
        mPool = new ConcurrentLinkedQueue<>(collection);
    }


    //池中没有可用对象时新建一个
    public T borrow() {
        T targetObj = mPool.poll();
        if (targetObj == null) {
            // A newly created object is not recorded; it enters the pool only when given back.
            targetObj = expensiveCreate();
        }
        return targetObj;
    }

    public void giveBack(T t) {
        // ConcurrentLinkedQueue rejects null, so giving back null throws NullPointerException.
        mPool.offer(t);
    }


    //实例创建比较昂贵
    public abstract T expensiveCreate();
}
