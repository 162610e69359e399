/*
 * A one-method callback that delivers a single AdResult when an ad flow reports back.
 */
package com.minevex.tudou.topon.api;

public interface AdPromise {
    void resolve(AdResult adResult);
}
