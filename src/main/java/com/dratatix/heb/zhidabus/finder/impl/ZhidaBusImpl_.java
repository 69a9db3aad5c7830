package com.dratatix.heb.zhidabus.finder.impl;

import android.content.Context;

/**
 * Companion of ZhidaBusImpl. ZhidaBusImpl injects nothing, so init_ has nothing to bind; each
 * call returns a new instance holding the context it was made for.
 */
public final class ZhidaBusImpl_
    extends ZhidaBusImpl
{

    private Context context_;
    private Object rootFragment_;

    private ZhidaBusImpl_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ZhidaBusImpl_ getInstance_(Context context, Object rootFragment) {
        return new ZhidaBusImpl_(context, rootFragment);
    }

    private void init_() {
    }

}
