/*
 * Hands out the shared finder while recording the caller's task ids. Later it cancels every
 * BackgroundExecutor task registered under those ids, using each id's decimal string as the key.
 */
package com.dratatix.heb.zhidabus.controller;

import com.dratatix.heb.zhidabus.finder.ZhidaBusFinder;

import org.androidannotations.api.BackgroundExecutor;

/**
 * 逻辑总接口
 */
public class FinderController {

    ZhidaBusFinder zhidaBusFinder;

    private int[] threadId;// 线程Id集合

    public ZhidaBusFinder getZhidaBusFinder(int... integers) {
        // Each call replaces the stored ids rather than adding to them, so only the latest call's
        // ids get cancelled.
        this.threadId = integers;
        return zhidaBusFinder;
    }

    public void cancaleBackground() {
        if (threadId != null && threadId.length > 0) {
            for (int id : threadId) {
                BackgroundExecutor.cancelAll(String.valueOf(id), true);
            }
        }
        this.threadId = null;
    }

}
