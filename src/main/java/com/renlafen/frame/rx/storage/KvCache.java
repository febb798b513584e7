/*
 * Wraps an IPersistent string store in typed accessors, and each is offered both as a blocking
 * call and as an RxJava 1 Observable. Callers first record the application context with init or
 * registContext, then call prepareEngine to get a KvCacheEngine bound to one store; prepareEngine
 * throws if no context has been recorded. Numbers and booleans are written as String.valueOf text
 * and parsed back on read, and objects are stored as JSON under their class's simple name. Each
 * Observable does nothing until subscribed, then calls the store on the subscribing thread and
 * emits one value before completing.
 */
package com.renlafen.frame.rx.storage;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renlafen.frame.rx.storage.module.sp.SPRequestManager;
import com.renlafen.frame.rx.storage.util.JsonHelper;

import rx.Observable;
import rx.Subscriber;

public class KvCache {
    /**
     * Static and shared by every engine. It is set by init or registContext and checked by
     * prepareEngine, and it holds the application context so that no Activity is kept alive.
     */
    public static Context mApplicationCtx;

    /**
     * This single outer instance is needed because KvCacheEngine is an inner class, which can only
     * be created through an enclosing KvCache.
     */
    private static final KvCache KVCACHE = new KvCache();

    /**
     * Every method delegates to mPersistent, so an engine holds no data of its own.
     */
    public class KvCacheEngine {

        /**
         * Set once by prepareEngine right after construction; every method reads it without a null
         * check.
         */
        private IPersistent mPersistent;

        private void setPersistent(IPersistent persistent) {
            this.mPersistent = persistent;
        }

        public boolean containSync(@NonNull final String key) {
            return mPersistent.contain(key);
        }

        /**
         * The contain lookup runs at each subscription, not when this method returns, so
         * subscribing again reads the store again.
         */
        public Observable<Boolean> containAsync(@NonNull final String key) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onNext(mPersistent.contain(key));
                    // Completion is skipped if the subscriber unsubscribed after onNext, for
                    // example under take(1); the same guard appears in every Observable below.
                    if (!subscriber.isUnsubscribed())
                        subscriber.onCompleted();
                }
            });
        }

        /**
         * Passes the sentinel $default as the fallback and maps it to an empty string, so a
         * missing key returns an empty string. A stored value that is literally $default also
         * comes back empty.
         */
        public String getStringSync(@NonNull String key) {
            String s = getStringSync(key, "$default");
            if ("$default".equals(s))
                return "";
            return s;
        }

        /**
         * No sentinel mapping here: whatever the store yields for a missing key is returned
         * unchanged.
         */
        public String getStringSync(@NonNull String key, String defaultValue) {
            return mPersistent.get(key, defaultValue);
        }

        public Observable<String> getStringAsync(@NonNull String key) {
            // Relies on the same sentinel as getStringSync(key); the two-argument form below turns
            // $default into an empty string.
            return getStringAsync(key, "$default");
        }

        public Observable<String> getStringAsync(@NonNull final String key, final String defaultValue) {
            return Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    String s = mPersistent.get(key, defaultValue);
                    // This check runs whatever defaultValue was passed, so a caller-supplied
                    // default of $default also becomes empty, unlike getStringSync(key,
                    // defaultValue).
                    if ("$default".equals(s)) {
                        s = "";
                    }
                    subscriber.onNext(s);
                    if (!subscriber.isUnsubscribed())
                        subscriber.onCompleted();
                }
            });
        }

        /**
         * Returns the store's success flag unchanged.
         */
        public boolean putStringSync(@NonNull String key, String value) {
            return mPersistent.put(key, value);
        }

        public Observable<Boolean> putStringAsync(@NonNull final String key, final String value) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onNext(mPersistent.put(key, value));
                    if (!subscriber.isUnsubscribed())
                        subscriber.onCompleted();
                }
            });
        }

        public boolean deleteStringSync(@NonNull String key) {
            return mPersistent.delete(key);
        }

        public Observable<Boolean> deleteStringAsync(@NonNull final String key) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onNext(mPersistent.delete(key));
                    if (!subscriber.isUnsubscribed())
                        subscriber.onCompleted();
                }
            });
        }

        public boolean getBooleanSync(@NonNull String key) {
            return getBooleanSync(key, false);
        }

        public boolean getBooleanSync(@NonNull String key, boolean defaultValue) {

            // Boolean.valueOf(String) never throws and yields true only for the text true, in any
            // letter case. So a stored yes or 1 reads as false, not as the default. The catch and
            // the initial false matter only if the store call itself throws.
            boolean result = false;
            try {
                // The default goes to the store as text, for example false becomes "false", and is
                // parsed back exactly like a stored value.
                result = Boolean.valueOf(mPersistent.get(key, String.valueOf(defaultValue)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        public Observable<Boolean> getBooleanAsync(@NonNull String key) {
            return getBooleanAsync(key, false);
        }

        public Observable<Boolean> getBooleanAsync(@NonNull final String key, final boolean defaultValue) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    // The read sits outside the try, so an exception from the store is not routed
                    // to onError by this catch.
                    String value = mPersistent.get(key, String.valueOf(defaultValue));
                    try {
                        subscriber.onNext(Boolean.valueOf(value));
                    } catch (Exception e) {
                        subscriber.onError(e);
                    } finally {
                        if (!subscriber.isUnsubscribed())
                            subscriber.onCompleted();
                    }
                }
            });
        }

        public boolean putBooleanSync(@NonNull String key, @NonNull boolean value) {
            // Written as the text true or false, which getBooleanSync parses back.
            return mPersistent.put(key, String.valueOf(value));
        }

        public Observable<Boolean> putBooleanAsync(@NonNull final String key, @NonNull final boolean value) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onNext(mPersistent.put(key, String.valueOf(value)));
                    if (!subscriber.isUnsubscribed())
                        subscriber.onCompleted();
                }
            });
        }

        /**
         * Removes the key whatever type is stored under it; every typed delete method below makes
         * the same single store call.
         */
        public boolean deleteBooleanSync(@NonNull String key) {
            return mPersistent.delete(key);
        }

        public Observable<Boolean> deleteBooleanAsync(@NonNull final String key) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onNext(mPersistent.delete(key));
                    if (!subscriber.isUnsubscribed())
                        subscriber.onCompleted();
                }
            });
        }

        public int getIntSync(@NonNull String key) {
            return getIntSync(key, -1);
        }

        public int getIntSync(@NonNull String key, int defaultValue) {
            // Starts at -1 rather than at defaultValue, so a parse failure returns -1 even when
            // another default was given. With default 5 and stored text abc, Integer.valueOf
            // throws and -1 is returned. Text written by putDoubleSync, such as 1.5, fails the
            // same way.
            int result = -1;
            try {
                result = Integer.valueOf(mPersistent.get(key, String.valueOf(defaultValue)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        public Observable<Integer> getIntAsync(@NonNull String key) {
            return getIntAsync(key, -1);
        }

        public Observable<Integer> getIntAsync(@NonNull final String key, final int defaultValue) {
            return Observable.create(new Observable.OnSubscribe<Integer>() {
                @Override
                public void call(Subscriber<? super Integer> subscriber) {
                    String value = mPersistent.get(key, String.valueOf(defaultValue));
                    try {
                        // A stored 1.5 or an empty string makes Integer.valueOf throw
                        // NumberFormatException, and that exception reaches the subscriber through
                        // onError.
                        subscriber.onNext(Integer.valueOf(value));
                    } catch (Exception e) {
                        subscriber.onError(e);
                    } finally {
                        if (!subscriber.isUnsubscribed())
                            subscriber.onCompleted();
                    }
                }
            });
        }

        public boolean putIntSync(@NonNull String key, @NonNull int value) {
            // Stored as plain decimal text, for example 42 becomes "42", so getLongSync and
            // getDoubleSync can read it too.
            return mPersistent.put(key, String.valueOf(value));
        }

        public Observable<Boolean> putIntAsync(@NonNull final String key, @NonNull final int value) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onNext(mPersistent.put(key, String.valueOf(value)));
                    if (!subscriber.isUnsubscribed())
                        subscriber.onCompleted();
                }
            });
        }

        /**
         * This untyped overload removes any string key; the Class overload further down removes
         * the key built from a class's simple name.
         */
        public boolean deleteSync(@NonNull String key) {
            return mPersistent.delete(key);
        }

        public Observable<Boolean> deleteIntAsync(@NonNull final String key) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onNext(mPersistent.delete(key));
                    if (!subscriber.isUnsubscribed())
                        subscriber.onCompleted();
                }
            });
        }

        public long getLongSync(@NonNull String key) {
            return getLongSync(key, -1L);
        }

        public long getLongSync(@NonNull String key, long defaultValue) {
            // Same rule as getIntSync: a parse failure returns -1, not defaultValue. Text written
            // by putIntSync parses here, but text from putDoubleSync such as 2.0 does not.
            long result = -1l;
            try {
                result = Long.valueOf(mPersistent.get(key, String.valueOf(defaultValue)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        public Observable<Long> getLongAsync(@NonNull String key) {
            return getLongAsync(key, -1L);
        }

        public Observable<Long> getLongAsync(@NonNull final String key, final long defaultValue) {
            return Observable.create(new Observable.OnSubscribe<Long>() {
                @Override
                public void call(Subscriber<? super Long> subscriber) {
                    String value = mPersistent.get(key, String.valueOf(defaultValue));
                    try {
                        subscriber.onNext(Long.valueOf(value));
                    } catch (Exception e) {
                        subscriber.onError(e);
                    } finally {
                        if (!subscriber.isUnsubscribed())
                            subscriber.onCompleted();
                    }
                }
            });
        }

        public boolean putLongSync(@NonNull String key, @NonNull long value) {
            // String.valueOf writes 10L as "10" with no suffix, which is the form Long.valueOf
            // reads back.
            return mPersistent.put(key, String.valueOf(value));
        }

        public Observable<Boolean> putLongAsync(@NonNull final String key, @NonNull final long value) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onNext(mPersistent.put(key, String.valueOf(value)));
                    if (!subscriber.isUnsubscribed())
                        subscriber.onCompleted();
                }
            });
        }

        public boolean deleteLongSync(@NonNull String key) {
            return mPersistent.delete(key);
        }

        public Observable<Boolean> deleteLongAsync(@NonNull final String key) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onNext(mPersistent.delete(key));
                    if (!subscriber.isUnsubscribed())
                        subscriber.onCompleted();
                }
            });
        }

        public double getDoubleSync(@NonNull String key) {
            return getDoubleSync(key, -1.0d);
        }

        public double getDoubleSync(@NonNull String key, @NonNull double defaultValue) {
            // A parse failure returns -1.0 whatever default was passed. Double.valueOf reads the
            // text of any stored int, long, float or double (42 reads as 42.0), as well as the NaN
            // and Infinity text that String.valueOf writes for those values.
            double result = -1d;
            try {
                result = Double.valueOf(mPersistent.get(key, String.valueOf(defaultValue)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        public Observable<Double> getDoubleAsync(@NonNull String key) {
            return getDoubleAsync(key, -1.0d);
        }

        public Observable<Double> getDoubleAsync(@NonNull final String key, @NonNull final double defaultValue) {
            return Observable.create(new Observable.OnSubscribe<Double>() {
                @Override
                public void call(Subscriber<? super Double> subscriber) {
                    String value = mPersistent.get(key, String.valueOf(defaultValue));
                    try {
                        subscriber.onNext(Double.valueOf(value));
                    } catch (Exception e) {
                        subscriber.onError(e);
                    } finally {
                        if (!subscriber.isUnsubscribed())
                            subscriber.onCompleted();
                    }
                }
            });
        }

        public boolean putDoubleSync(@NonNull String key, @NonNull double value) {
            // String.valueOf keeps enough digits to round-trip: 0.1 is stored as "0.1", and large
            // values use exponent form such as "1.0E10", which Double.valueOf reads back.
            return mPersistent.put(key, String.valueOf(value));
        }

        public Observable<Boolean> putDoubleAsync(@NonNull final String key, @NonNull final double value) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onNext(mPersistent.put(key, String.valueOf(value)));
                    if (!subscriber.isUnsubscribed())
                        subscriber.onCompleted();
                }
            });
        }

        public boolean deleteDoubleSync(@NonNull String key) {
            return mPersistent.delete(key);
        }

        public Observable<Boolean> deleteDoubleAsync(@NonNull final String key) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onNext(mPersistent.delete(key));
                    if (!subscriber.isUnsubscribed())
                        subscriber.onCompleted();
                }
            });
        }

        public float getFloatSync(@NonNull String key) {
            return getFloatSync(key, -1.0f);
        }

        public float getFloatSync(@NonNull String key, float defaultValue) {
            // Same -1.0f fallback as the other numeric getters. Text from putDoubleSync is parsed
            // to the nearest float, so a stored double such as 0.1 loses precision when read here.
            float result = -1.0f;
            try {
                result = Float.valueOf(mPersistent.get(key, String.valueOf(defaultValue)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        public Observable<Float> getFloatAsync(@NonNull String key) {
            return getFloatAsync(key, -1.0f);
        }

        public Observable<Float> getFloatAsync(@NonNull final String key, final float defaultValue) {
            return Observable.create(new Observable.OnSubscribe<Float>() {
                @Override
                public void call(Subscriber<? super Float> subscriber) {
                    String value = mPersistent.get(key, String.valueOf(defaultValue));
                    try {
                        subscriber.onNext(Float.valueOf(value));
                    } catch (Exception e) {
                        subscriber.onError(e);
                    } finally {
                        if (!subscriber.isUnsubscribed())
                            subscriber.onCompleted();
                    }
                }
            });
        }

        public boolean putFloatSync(@NonNull String key, @NonNull float value) {
            // Written as the float's own shortest text, for example 0.1f becomes "0.1".
            return mPersistent.put(key, String.valueOf(value));
        }

        public Observable<Boolean> putFloatAsync(@NonNull final String key, @NonNull final float value) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onNext(mPersistent.put(key, String.valueOf(value)));
                    if (!subscriber.isUnsubscribed())
                        subscriber.onCompleted();
                }
            });
        }

        public boolean deleteFloatSync(@NonNull String key) {
            return mPersistent.delete(key);
        }

        public Observable<Boolean> deleteFloatAsync(@NonNull final String key) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onNext(mPersistent.delete(key));
                    if (!subscriber.isUnsubscribed())
                        subscriber.onCompleted();
                }
            });
        }

        public <T> T getSync(@NonNull Class<T> clazz) {
            // The key is the simple class name, so two classes with the same simple name in
            // different packages share one entry. The empty fallback stands for a missing key. A
            // missing entry, an empty entry and JSON that fails to convert all give null, so null
            // alone cannot tell these cases apart.
            String value = mPersistent.get(clazz.getSimpleName(), "");
            if (!TextUtils.isEmpty(value)) {
                T t = JsonHelper.convertStringToBean(value, clazz);
                if (t != null) {
                    return t;
                }
            }
            return null;
        }

        public <T> Observable<T> getAsync(@NonNull final Class<T> clazz) {
            return Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(Subscriber<? super T> subscriber) {
                    // Unlike getSync, a conversion failure is reported through onError. A missing
                    // or empty entry emits null, which RxJava 1 allows.
                    String value = mPersistent.get(clazz.getSimpleName(), "");
                    if (!TextUtils.isEmpty(value)) {
                        T t = JsonHelper.convertStringToBean(value, clazz);
                        if (t != null) {
                            subscriber.onNext(t);
                        } else {
                            subscriber.onError(new RuntimeException("Format " + value + "to " + clazz.getSimpleName() + " failed."));
                        }
                    } else {
                        subscriber.onNext(null);
                    }
                    if (!subscriber.isUnsubscribed())
                        subscriber.onCompleted();
                }
            });
        }

        public boolean putSync(@NonNull Object value) {
            // The key comes from the runtime class of value, so storing a subclass instance writes
            // under the subclass's simple name, and getSync with the parent class will not find
            // it.
            String json = JsonHelper.convertBeanToString(value);
            if (TextUtils.isEmpty(json)) {
                // Throws instead of returning false, so callers can tell a conversion failure
                // apart from a store failure.
                throw new RuntimeException("Format json failed.");
            }
            return mPersistent.put(value.getClass().getSimpleName(), json);
        }

        public Observable<Boolean> putAsync(@NonNull final Object value) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    // Conversion happens at subscription time, and an empty result goes to onError
                    // instead of being thrown.
                    String json = JsonHelper.convertBeanToString(value);
                    if (TextUtils.isEmpty(json)) {
                        subscriber.onError(new RuntimeException("Format json failed."));
                    } else {
                        subscriber.onNext(mPersistent.put(value.getClass().getSimpleName(), json));
                    }
                    if (!subscriber.isUnsubscribed())
                        subscriber.onCompleted();
                }
            });
        }

        public <T> Observable<Boolean> deleteAsync(@NonNull final Class<T> clazz) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    // Removes the entry that putSync or putAsync wrote for an object of exactly
                    // this class.
                    subscriber.onNext(mPersistent.delete(clazz.getSimpleName()));
                    if (!subscriber.isUnsubscribed())
                        subscriber.onCompleted();
                }
            });
        }

        public <T> boolean deleteSync(@NonNull Class<T> clazz) {
            return mPersistent.delete(clazz.getSimpleName());
        }

    }

    private KvCache() {

    }

    public static Observable<Boolean> init(Context context) {
        // The context is recorded before SPRequestManager is started, so prepareEngine's check
        // passes as soon as this returns, whether or not the returned Observable has been
        // subscribed.
        mApplicationCtx = context.getApplicationContext();
        return SPRequestManager.getInstance().start();
    }

    public static void registContext(Context context) {
        // Records the context without starting SPRequestManager, and still satisfies
        // prepareEngine's check.
        mApplicationCtx = context.getApplicationContext();
    }

    public static KvCacheEngine prepareEngine(@NonNull IPersistent persistent) {
        // Checks only that a context was recorded, not the store. A null persistent is accepted
        // here and fails with a NullPointerException on the engine's first call.
        if (mApplicationCtx == null) {
            throw new RuntimeException("Must invoke #init in main process first.");
        }

        // Created through the single KVCACHE instance. Engines are not cached, so each call
        // returns a new one bound to the given store.
        KvCacheEngine engine = KVCACHE.new KvCacheEngine();
        engine.setPersistent(persistent);

        return engine;
    }

}
