/*
 * Empty subclass that exposes OnHttpStateListener under the net package and adds nothing.
 */
package com.galvivo.net;

import com.galvivo.utils.OnHttpStateListener;

public abstract class OnHttpListener<T> extends OnHttpStateListener<T> {
}
