package com.lormevio.common.baserx;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Event bus by tag: every register(tag) gets its own stream, post(tag, content) delivers to all
 * streams of that tag, and unregister(tag) drops them so later posts reach nobody.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Map<Object, List<PublishSubject<Object>>> mSubjects = new ConcurrentHashMap<>();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    /** Raw, so that callers subscribe with the type they expect for this tag. */
    @SuppressWarnings("rawtypes")
    public Observable register(Object tag) {
        PublishSubject<Object> subject = PublishSubject.create();
        mSubjects.computeIfAbsent(tag, k -> new CopyOnWriteArrayList<>()).add(subject);
        return subject;
    }

    public void unregister(Object tag) {
        mSubjects.remove(tag);
    }

    public void post(Object tag, Object content) {
        List<PublishSubject<Object>> subjects = mSubjects.get(tag);
        if (subjects != null) {
            for (PublishSubject<Object> subject : subjects) {
                subject.onNext(content);
            }
        }
    }
}
