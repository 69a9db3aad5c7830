package com.dratatix.heb.zhidabus.ui.view.swipemenulistview;

/**
 * Fills the menu that a row of a SwipeMenuListView reveals when swiped left. Called once for each
 * new row view.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
