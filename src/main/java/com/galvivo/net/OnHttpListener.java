package com.galvivo.net;

import com.galvivo.utils.OnHttpStateListener;

/**
 * Result callback of a request: onSuccess with the item, onFailure with any error.
 */
public abstract class OnHttpListener<T> extends OnHttpStateListener<T> {
}
