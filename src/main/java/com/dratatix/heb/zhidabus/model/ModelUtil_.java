/*
 * Context-holding subclass of ModelUtil. Each getInstance_ call builds a fresh instance, and
 * rebind replaces the stored context.
 */
package com.dratatix.heb.zhidabus.model;

import android.content.Context;

public final class ModelUtil_ extends ModelUtil {
    private Context context_;
    private Object rootFragment_;

    private ModelUtil_(Context context) {
        context_ = context;
        init_();
    }

    private ModelUtil_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ModelUtil_ getInstance_(Context context) {
        return new ModelUtil_(context);
    }

    public static ModelUtil_ getInstance_(Context context, Object rootFragment) {
        return new ModelUtil_(context, rootFragment);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Has no steps, so the constructors and rebind only store references; the inherited static
     * converters never read these fields.
     */
    private void init_() {
    }

}
