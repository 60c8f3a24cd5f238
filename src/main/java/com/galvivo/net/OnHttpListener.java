package com.galvivo.net;

import com.galvivo.utils.OnHttpStateListener;

/**
 * Result callback of a request:
 */
public abstract class OnHttpListener<T> extends OnHttpStateListener<T> {
}
