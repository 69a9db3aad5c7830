/*
 * A LunDuAdapter subclass that can only be created through the static getInstance_ factories,
 * because both constructors are private. It keeps its own copy of the context, which rebind
 * replaces. The base class's context and inflater stay the ones given at creation.
 */
package com.dratatix.heb.zhidabus.ui.adapter;

import android.content.Context;

public final class LunDuAdapter_
    extends LunDuAdapter
{

    private Context context_;
    private Object rootFragment_;

    private LunDuAdapter_(Context context) {
        super(context);
        this.context_ = context;
        init_();
    }

    private LunDuAdapter_(Context context, Object rootFragment) {
        super(context);
        this.context_ = context;
        this.rootFragment_ = rootFragment;
        init_();
    }

    public static LunDuAdapter_ getInstance_(Context context) {
        return new LunDuAdapter_(context);
    }

    public static LunDuAdapter_ getInstance_(Context context, Object rootFragment) {
        return new LunDuAdapter_(context, rootFragment);
    }

    /**
     * Empty, so construction and rebind add no setup beyond storing fields.
     */
    private void init_() {
    }

    public void rebind(Context context) {
        this.context_ = context;
        init_();
    }

}
