/*
 * Subclass of ZhidaBusImpl that overrides its request methods and both doUi overloads so the work
 * runs on a thread other than the caller's. A request call wraps its arguments in a zero-delay
 * BackgroundExecutor task and returns at once; the task calls the parent's method with the same
 * arguments, and any Throwable from it goes to the default uncaught-exception handler. The doUi
 * overloads do the same hop the other way, posting the parent's doUi through UiThreadExecutor.
 * Results reach callers only through the FinderCallBack they pass in, and the class declares no
 * state of its own.
 */
package com.dratatix.heb.zhidabus.finder.impl;

import android.content.Context;

import com.dratatix.heb.zhidabus.finder.FinderCallBack;
import com.dratatix.heb.zhidabus.model.json.JsonBaseModel;
import java.io.File;
import java.util.List;
import java.util.Map;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

/**
 * Companion of ZhidaBusImpl: each request runs on a background thread (its calls block on the
 * network) and doUi hands the answer to the callback on the main thread.
 */
public final class ZhidaBusImpl_
    extends ZhidaBusImpl
{

    /**
     * Private, so code outside this class can get an instance only through getInstance_.
     */
    private ZhidaBusImpl_() {
    }

    /**
     * Each call returns a fresh instance; since this class declares no fields, two callers holding
     * separate instances share nothing set up here.
     */
    public static ZhidaBusImpl_ getInstance_(Context context, Object rootFragment) {
        return new ZhidaBusImpl_();
    }

    /**
     * Overload for a parsed JsonBaseModel; the four arguments are final so the Runnable can still
     * read them after this method has returned, and the calling thread does not wait for the
     * callback.
     */
    @Override
    void doUi(final boolean flag, final int requestCode, final JsonBaseModel jsonResult, final FinderCallBack findBack) {
        // The Runnable is handed to UiThreadExecutor with a 0L delay, so it goes onto the main
        // thread's queue with no added wait.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The qualified super call reaches the parent's doUi; a plain doUi call inside the
                // Runnable would land back in this override and post itself again without end.
                ZhidaBusImpl_.super.doUi(flag, requestCode, jsonResult, findBack);
            }
        }, 0L);
    }

    /**
     * Java picks a doUi overload by the static type of the third argument, so the String form
     * needs its own override for the hop to the main thread to happen.
     */
    @Override
    void doUi(final boolean flag, final int requestCode, final String res, final FinderCallBack findBack) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The string is forwarded untouched; a null res reaches the parent as null, with
                // no check here.
                ZhidaBusImpl_.super.doUi(flag, requestCode, res, findBack);
            }
        }, 0L);
    }

    /**
     * The int first argument is forwarded as is, ahead of the string; the Map<String,String> is
     * the caller's own instance, not a copy, so the caller should leave it unchanged until the
     * task has run.
     */
    @Override
    public void didaRequest(final int p0, final String p1, final FinderCallBack p2, final Map<String, String> p3) {
        // A Task with 0L delay is queued for a background thread at once, and didaRequest returns
        // without waiting for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Qualified super again: a plain didaRequest call here would enter this
                    // override and queue one more task instead of doing the work.
                    ZhidaBusImpl_.super.didaRequest(p0, p1, p2, p3);
                } catch (final Throwable e) {
                    // Catching Throwable also takes in Errors; each goes to the default
                    // uncaught-exception handler, the path an uncaught crash on this thread would
                    // take, and the task then ends.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Two-argument form with no map: only the string and the callback reach the parent, and any
     * answer can come back only through that callback.
     */
    @Override
    public void getTopNews(final String p0, final FinderCallBack p1) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getTopNews(p0, p1);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * A call made twice queues two tasks, since nothing here tracks, merges or cancels requests
     * already queued.
     */
    @Override
    public void getNews(final String p0, final FinderCallBack p1) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getNews(p0, p1);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Both arguments are forwarded in the order received; null for either is passed on unchecked,
     * leaving the parent to deal with it.
     */
    @Override
    public void getOneBusStation(final String p0, final FinderCallBack p1) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getOneBusStation(p0, p1);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The List<File> is not copied: the task reads the caller's list when it runs, so files added
     * to or removed from it before then change what the parent receives.
     */
    @Override
    public void uploadRequest(final String p0, final List<File> p1, final FinderCallBack p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.uploadRequest(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same shape as didaRequest (int, string, callback, string map); the int is captured by value,
     * so the number given at call time is the one forwarded.
     */
    @Override
    public void commonRequest(final int p0, final String p1, final FinderCallBack p2, final Map<String, String> p3) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.commonRequest(p0, p1, p2, p3);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * If the parent method throws, nothing here calls the callback; the throwable goes only to the
     * default handler, so a screen waiting on p1 hears nothing from this wrapper.
     */
    @Override
    public void unregistAccount(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.unregistAccount(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Returns without waiting for the parent method, so code right after this call must not assume
     * the change has taken effect; the callback is where that is known.
     */
    @Override
    public void changeAccount(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.changeAccount(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Map<String,String> form: every value must already be a string when handed in, since nothing
     * here converts or checks the entries.
     */
    @Override
    public void saveAccountSetting(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.saveAccountSetting(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Callable from the main thread: the only work done on the caller's thread is building the
     * Task and queuing it.
     */
    @Override
    public void loginUser(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.loginUser(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The parameters are final because the anonymous Task reads them after this method has
     * returned.
     */
    @Override
    public void addUser(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.addUser(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The task reads the caller's map reference, not a snapshot of its contents at call time.
     */
    @Override
    public void saveUser(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.saveUser(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * A read like the others: the data is not returned here but delivered later through the
     * callback, which is why the method is void.
     */
    @Override
    public void getUser(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getUser(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Two-argument variant with no map; like getNews and getTopNews it forwards just the string
     * and the callback.
     */
    @Override
    public void getPanelNews(final String p0, final FinderCallBack p1) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getPanelNews(p0, p1);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The 0L delay adds no wait before the task may run.
     */
    @Override
    public void getLocation(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getLocation(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Nothing here makes a later call wait for this one: an addLocation followed at once by
     * getLocation gives two separate tasks with no ordering tie in this class.
     */
    @Override
    public void addLocation(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.addLocation(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same string-map wrapper; the caller gets control back at once, so any check result can only
     * be acted on inside the callback.
     */
    @Override
    public void getCheckVersion(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getCheckVersion(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Like addLocation, a delete queues its own task; repeating the call sends the parent a second
     * delete, as nothing here drops duplicates.
     */
    @Override
    public void delLocation(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.delLocation(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The map goes through with whatever entries the caller put in; no key is added, removed or
     * checked on the way to the parent.
     */
    @Override
    public void getOrderPrice(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getOrderPrice(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Two-argument form; the string and callback are the parent's only inputs.
     */
    @Override
    public void getLineInfo(final String p0, final FinderCallBack p1) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getLineInfo(p0, p1);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Forwards the three arguments unchanged to the parent's getHct on a background thread.
     */
    @Override
    public void getHct(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getHct(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Map<String,Object> form: values of any type pass through here unconverted, so how they are
     * sent depends only on the parent.
     */
    @Override
    public void getBDRouteList(final String p0, final FinderCallBack p1, final Map<String, Object> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getBDRouteList(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same Object-map hop as getBDRouteList; the map instance is shared with the caller until the
     * task has run.
     */
    @Override
    public void getBDRouteDetail(final String p0, final FinderCallBack p1, final Map<String, Object> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getBDRouteDetail(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Arguments are forwarded positionally, p0 to p2 in the parent's order.
     */
    @Override
    public void getFindRoute(final String p0, final FinderCallBack p1, final Map<String, Object> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getFindRoute(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Takes a Map<String,Object>, while findStation below takes a Map<String,String>; each wrapper
     * forwards the type it was given.
     */
    @Override
    public void getFindStation(final String p0, final FinderCallBack p1, final Map<String, Object> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getFindStation(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * String-map counterpart of getFindStation; the two are separate overrides and queue separate
     * tasks.
     */
    @Override
    public void findStation(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.findStation(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Any exception from the parent is caught inside the task, so it never reaches the caller of
     * getFindStationRoute, which has already returned.
     */
    @Override
    public void getFindStationRoute(final String p0, final FinderCallBack p1, final Map<String, Object> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getFindStationRoute(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same Object-map wrapper; a null map is forwarded as null rather than replaced with an empty
     * one.
     */
    @Override
    public void findStationRouteByName(final String p0, final FinderCallBack p1, final Map<String, Object> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.findStationRouteByName(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Identical hop to getFindStation: queue, then run the parent's method off the caller's
     * thread.
     */
    @Override
    public void getFindStationWithNoStation(final String p0, final FinderCallBack p1, final Map<String, Object> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getFindStationWithNoStation(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The callback is passed straight through, so the parent decides when and on which path it is
     * called.
     */
    @Override
    public void getRouteDetail(final String p0, final FinderCallBack p1, final Map<String, Object> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getRouteDetail(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same pattern; the three arguments are captured as finals and read when the task runs.
     */
    @Override
    public void getRouteDirection(final String p0, final FinderCallBack p1, final Map<String, Object> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getRouteDirection(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Each call queues a new task, so calling this repeatedly queues one parent call per
     * invocation with no merging here.
     */
    @Override
    public void getBusRealTime(final String p0, final FinderCallBack p1, final Map<String, Object> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getBusRealTime(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Object-map form, forwarded unchanged to the parent's getLineEta.
     */
    @Override
    public void getLineEta(final String p0, final FinderCallBack p1, final Map<String, Object> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getLineEta(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Two-argument form; a failure in the parent reaches only the default handler, not the
     * callback.
     */
    @Override
    public void feedBack(final String p0, final FinderCallBack p1) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.feedBack(p0, p1);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Two-argument wrapper, same as feedBack: the string and callback are all the parent receives.
     */
    @Override
    public void satisfaction(final String p0, final FinderCallBack p1) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.satisfaction(p0, p1);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Only the string and the callback go to the parent; any result must come back through the
     * callback.
     */
    @Override
    public void downLoadImage(final String p0, final FinderCallBack p1) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.downLoadImage(p0, p1);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * String-map form; the method returns before the list is known, so callers fill their views
     * from the callback.
     */
    @Override
    public void getBusList(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getBusList(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Takes a Map<String,String>, unlike addFavorite below, which takes a Map<String,Object>.
     */
    @Override
    public void getFavorite(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getFavorite(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Object-map form; a later getFavorite queued right after is not made to wait for this task.
     */
    @Override
    public void addFavorite(final String p0, final FinderCallBack p1, final Map<String, Object> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.addFavorite(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Two-argument wrapper like satisfaction and feedBack.
     */
    @Override
    public void evaluate(final String p0, final FinderCallBack p1) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.evaluate(p0, p1);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Object-map form, forwarded as is; the caller regains control at once, before the parent
     * method finishes.
     */
    @Override
    public void statMenuClick(final String p0, final FinderCallBack p1, final Map<String, Object> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.statMenuClick(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same string-map hop; nothing here caches a result, so each call queues a fresh parent call.
     */
    @Override
    public void getDemandList(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getDemandList(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * A save is queued like any read; the callback is the only sign of its outcome.
     */
    @Override
    public void saveDemand(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.saveDemand(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Forwards the string, callback and string map to the parent's getCustomBusList on a
     * background thread.
     */
    @Override
    public void getCustomBusList(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getCustomBusList(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same wrapper; a null callback is passed on unchecked.
     */
    @Override
    public void getScenicSpot(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getScenicSpot(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * String-map form, arguments forwarded in order.
     */
    @Override
    public void getTourLine(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getTourLine(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same as getTourLine; each call gets its own task.
     */
    @Override
    public void getTourLineDetail(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getTourLineDetail(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * String-map form; the returned void means the list arrives only by callback.
     */
    @Override
    public void getPassengerSecurityList(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getPassengerSecurityList(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The delete goes through the same queue; calling it twice queues two parent calls.
     */
    @Override
    public void deletePassengerSecurity(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.deletePassengerSecurity(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same wrapper as deletePassengerSecurity, forwarding to the parent's update.
     */
    @Override
    public void updatePassengerSecurity(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.updatePassengerSecurity(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * The caller's map is read when the task runs, so it should stay unchanged until then.
     */
    @Override
    public void savePassengerSecurity(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.savePassengerSecurity(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Returns at once; a screen should act on the login only in the callback.
     */
    @Override
    public void authLogin(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.authLogin(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same string-map wrapper as authLogin, forwarding to the parent's authReg.
     */
    @Override
    public void authReg(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.authReg(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Object-map form; an exception in the parent ends only this task and is reported to the
     * default handler.
     */
    @Override
    public void statAppAccess(final String p0, final FinderCallBack p1, final Map<String, Object> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.statAppAccess(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * String-map form; the map instance is shared with the caller, not copied.
     */
    @Override
    public void updatePassword(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.updatePassword(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Object-map form; a repeat call queues a second request, as nothing here limits how often it
     * runs.
     */
    @Override
    public void getSmsCode(final String p0, final FinderCallBack p1, final Map<String, Object> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getSmsCode(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Forwards the three arguments unchanged to the parent's getLunDu.
     */
    @Override
    public void getLunDu(final String p0, final FinderCallBack p1, final Map<String, Object> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getLunDu(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * String-map form; the answer can only be read in the callback.
     */
    @Override
    public void isAnswer(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.isAnswer(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Counterpart of isAnswer; a later isAnswer call is not made to wait for this one.
     */
    @Override
    public void setAnswer(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.setAnswer(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Object-map form, forwarded without conversion.
     */
    @Override
    public void calTaxiFee(final String p0, final FinderCallBack p1, final Map<String, Object> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.calTaxiFee(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same Object-map wrapper; the caller does not wait for the parent method.
     */
    @Override
    public void getWeather(final String p0, final FinderCallBack p1, final Map<String, Object> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getWeather(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * String-map form forwarded to the parent's getCaptchaImage on a background thread.
     */
    @Override
    public void getCaptchaImage(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getCaptchaImage(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * String-map form; the list arrives by callback.
     */
    @Override
    public void getCustomBusBookList(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.getCustomBusBookList(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * A save queued like the others; repeating the call sends it twice.
     */
    @Override
    public void saveCustomBusBook(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.saveCustomBusBook(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Same wrapper as saveCustomBusBook, forwarding to the parent's delete.
     */
    @Override
    public void delCustomBusBook(final String p0, final FinderCallBack p1, final Map<String, String> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.delCustomBusBook(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Object-map form, forwarded in order to the parent's scanZpbh; any Throwable it throws goes
     * to the default handler.
     */
    @Override
    public void scanZpbh(final String p0, final FinderCallBack p1, final Map<String, Object> p2) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ZhidaBusImpl_.super.scanZpbh(p0, p1, p2);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
