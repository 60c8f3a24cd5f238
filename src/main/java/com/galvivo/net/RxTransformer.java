/*
 * Supplies transformers that move subscription work to Schedulers.io() and deliver results on the
 * Android main thread; one variant also unwraps BaseResult.
 */
package com.galvivo.net;

import com.galvivo.exception.BaseException;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.FlowableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Work on the IO pool, results on the main thread.
 */
public class RxTransformer {

    /**
     * This is a raw type, so applying it needs an unchecked cast; applySchedulers is the typed
     * equivalent.
     */
    @SuppressWarnings("rawtypes")
    public static final FlowableTransformer ioToMain = upstream -> upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

    public static <T> FlowableTransformer<T, T> applySchedulers() {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // Unwraps a BaseResult: its data for code 200, else a BaseException with the server's message.
    public static <T> FlowableTransformer<BaseResult<T>, T> ioToMain() {
        return upstream -> upstream
                .map(result -> {
                    if (result.getCode() != 200 || result.getData() == null) {
                        throw new BaseException(result.getMessage() != null ? result.getMessage() : "code " + result.getCode());
                    }
                    return result.getData();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
