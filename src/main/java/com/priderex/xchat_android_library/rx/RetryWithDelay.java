/*
 * Function for Flowable.retryWhen that turns each upstream error into either a delayed retry
 * signal or the final error.
 */
package com.priderex.xchat_android_library.rx;

import org.reactivestreams.Publisher;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * retryWhen 用: 出错后等待 delayMillis 毫秒重新订阅, 最多重试 maxRetries 次, 之后把最后的错误传下去
 */
public class RetryWithDelay implements Function<Flowable<Throwable>, Publisher<?>> {

    private final int maxRetries;
    private final long delayMillis;

    public RetryWithDelay(int maxRetries, long delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public Publisher<?> apply(Flowable<Throwable> errors) {
        // One counter per apply call and never reset; e.g. maxRetries 2 gives the source three
        // tries in total.
        final int[] retryCount = {0};
        return errors.flatMap(throwable -> {
            if (++retryCount[0] <= maxRetries) {
                // The timer's single item tells retryWhen to resubscribe after the delay.
                return Flowable.timer(delayMillis, TimeUnit.MILLISECONDS);
            }
            return Flowable.error(throwable);
        });
    }
}
